// Stand-in for Bukkit's gateway to the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	// Everyone who has ever joined
	public static Player[] getOfflinePlayers() {
		return server.players.values().toArray(new Player[0]);
	}
}
