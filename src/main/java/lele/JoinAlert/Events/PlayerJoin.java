/*
 * Alerts a join from the first-join section for a new player when that is on, else from the
 * player's group, unless the plugin is off or there is no group. Within the cooldown, an optional
 * notice to the player and an optional broadcast text replace the default message.
 */
package lele.JoinAlert.Events;

import lele.JoinAlert.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin extends AlertListener {
	public PlayerJoin(Main plugin) {
		super(plugin);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// A first join gets the first join alerts instead of its group's
		boolean first = !player.hasPlayedBefore() && on("config.first join.enabled");
		String path = first ? "config.first join" : group(player);
		if(!on("config.enabled") || path == null) {
			return;
		}
		// The alerts stand in for the server's join message
		event.setJoinMessage(null);
		if(onCooldown(player, path)) {
			if(on(path + ".cooldown.message.enabled")) {
				player.sendMessage(text(path + ".prefix", player) + " " + text(path + ".cooldown.message.text", player));
			}
			if(on(path + ".cooldown.alerts.on join.enabled")) {
				event.setJoinMessage(text(path + ".cooldown.alerts.on join.text", player));
			}
			return;
		}
		// Group sections nest self under OnJoin, while first-join ones put others and self side by
		// side: config.3.OnJoin.self against config.first join.self.
		String others = path + (first ? ".others" : ".OnJoin");
		this.alert(others, path, player, false);
		this.alert(first ? path + ".self" : others + ".self", path, player, true);
	}
}
