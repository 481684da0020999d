package lele.JoinAlert.Events;

import java.util.List;

import lele.JoinAlert.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

// What both listeners share; they read the config at each event
public abstract class AlertListener implements Listener {
	final Main plugin;

	AlertListener(Main plugin) {
		this.plugin = plugin;
	}

	boolean on(String path) {
		return plugin.getConfig().getBoolean(path);
	}

	// OP, else the first group whose node the player holds, else null
	String group(Player player) {
		if(player.isOp()) {
			return "config.OP";
		}
		for(int i = 1; i <= 10; i++) {
			if(player.hasPermission("joinalert.group." + i)) {
				return "config." + i;
			}
		}
		return null;
	}

	// Whether the last join or leave is within the cooldown; this one is the last now
	boolean onCooldown(Player player, String path) {
		long now = System.currentTimeMillis();
		Long last = plugin.lastAlerts.put(player.getName(), now);
		return on(path + ".cooldown.enabled") && last != null
				&& now - last < plugin.getConfig().getInt(path + ".cooldown.time") * 1000L;
	}

	String text(String path, Player player) {
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(path)
				.replace("%player%", player.getName())
				.replace("%unique%", "" + Bukkit.getOfflinePlayers().length));
	}

	// The section's enabled title, message and sound to the player or all others, and lightning
	void alert(String section, String path, Player player, boolean self) {
		for(Player receiver : self ? List.of(player) : Bukkit.getOnlinePlayers().stream().filter(other -> other != player).toList()) {
			if(on(section + ".title.enabled")) {
				receiver.sendTitle(text(section + ".title.title", player), text(section + ".title.subtitle", player), 10, 70, 20);
			}
			if(on(section + ".message.enabled")) {
				receiver.sendMessage(text(path + ".prefix", player) + " " + text(section + ".message.text", player));
			}
			if(on(section + ".sound.enabled")) {
				receiver.playSound(receiver.getLocation(), Sound.valueOf(plugin.getConfig().getString(section + ".sound.sound").toUpperCase()), 1, 1);
			}
		}
		if(on(section + ".lightning.enabled")) {
			// Mode true is the harmless effect, false a real strike
			if(on(section + ".lightning.mode")) {
				player.getWorld().strikeLightningEffect(player.getLocation());
			} else {
				player.getWorld().strikeLightning(player.getLocation());
			}
		}
	}
}
