package lele.JoinAlert.Events;

import java.util.Collection;
import java.util.List;

import lele.JoinAlert.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * What the join and leave listeners share. The config is read at each event, so that an edited
 * config applies after a reload.
 */
public abstract class AlertListener implements Listener {
	final Main plugin;

	AlertListener(Main plugin) {
		this.plugin = plugin;
	}

	// The section of the player's group: OP, else the first group whose node it holds; null for none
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

	// Whether the player's last join or leave lies within the section's cooldown; this one is the last now
	boolean onCooldown(Player player, String path) {
		long now = System.currentTimeMillis();
		Long last = plugin.lastAlerts.put(player.getName(), now);
		return plugin.getConfig().getBoolean(path + ".cooldown.enabled") && last != null
				&& now - last < plugin.getConfig().getInt(path + ".cooldown.time") * 1000L;
	}

	List<Player> others(Player player) {
		return Bukkit.getOnlinePlayers().stream().filter(other -> other != player).toList();
	}

	// %unique% is the number of players who ever joined
	String text(String path, Player player) {
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(path)
				.replace("%player%", player.getName())
				.replace("%unique%", "" + Bukkit.getOfflinePlayers().length));
	}

	// Each enabled part of the section: title, message after path's prefix and sound to the receivers,
	// lightning at the player
	void alert(String section, String path, Player player, Collection<Player> receivers) {
		FileConfiguration config = plugin.getConfig();
		for(Player receiver : receivers) {
			if(config.getBoolean(section + ".title.enabled")) {
				receiver.sendTitle(text(section + ".title.title", player), text(section + ".title.subtitle", player), 10, 70, 20);
			}
			if(config.getBoolean(section + ".message.enabled")) {
				receiver.sendMessage(text(path + ".prefix", player) + " " + text(section + ".message.text", player));
			}
			if(config.getBoolean(section + ".sound.enabled")) {
				receiver.playSound(receiver.getLocation(), Sound.valueOf(config.getString(section + ".sound.sound").toUpperCase()), 1, 1);
			}
		}
		if(config.getBoolean(section + ".lightning.enabled")) {
			// Mode true is the harmless effect, false a real strike
			if(config.getBoolean(section + ".lightning.mode")) {
				player.getWorld().strikeLightningEffect(player.getLocation());
			} else {
				player.getWorld().strikeLightning(player.getLocation());
			}
		}
	}
}
