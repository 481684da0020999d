// Stand-in for Bukkit's player events.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	final Player player;
	/**
	 * Bukkit keeps messages private in each subclass.
	 */
	public String message;

	PlayerEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}
}
