/*
 * On a quit by a player in an alert group, replaces the default quit message with the group's
 * leave alerts to everyone else, or within the cooldown with its optional cooldown text.
 */
package lele.JoinAlert.Events;

import lele.JoinAlert.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnLeave extends AlertListener {
	public OnLeave(Main plugin) {
		super(plugin);
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		String path = group(player);
		if(!on("config.enabled") || path == null) {
			return;
		}
		// The alerts stand in for the server's quit message
		event.setQuitMessage(null);
		if(onCooldown(player, path)) {
			if(on(path + ".cooldown.alerts.on leave.enabled")) {
				event.setQuitMessage(text(path + ".cooldown.alerts.on leave.text", player));
			}
			return;
		}
		this.alert(path + ".OnLeave", path, player, false);
	}
}
