/*
 * Handles the plugin's main command: the help, version, reload, enable and disable subcommands
 * print messages taken from the config, and enable and disable can change the saved
 * "config.enabled" flag. onCommand stores the sender in a field before replying, because send
 * reads that field and adds the configured command prefix.
 */
package lele.JoinAlert.Commands;

import lele.JoinAlert.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {
	private final Main plugin;
	/**
	 * onCommand sets this on every call, and send writes to whichever sender was stored last, so
	 * send only works after onCommand has run.
	 */
	CommandSender sender;

	public MainCommand(Main plugin) {
		this.plugin = plugin;
	}

	public void send(String msg) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
				(plugin.getConfig().getString("config.prefix-for-cmds") + " "
				+ msg)));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The messages are read again on every call so that edits show up after a reload. The
		// "reloaded" text itself comes from the config as it was before the reload.
		FileConfiguration config = plugin.getConfig();
		final String noPerm = config.getString("config.messages.no permission");
		final String reloaded = config.getString("config.messages.reloaded");
		final String unknown = config.getString("config.messages.unknown");
		final String alreadyEnabled = config.getString("config.messages.already enabled");
		final String enabled = config.getString("config.messages.enabled");
		final String alreadyDisabled = config.getString("config.messages.already disabled");
		final String disabled = config.getString("config.messages.disabled");
		this.sender = sender;
		// Both a bare command and "help" print the list, using the label that was typed, e.g. "/ja
		// version".
		if(args.length == 0 || args[0].equalsIgnoreCase("help")) {
			send("&6List of commands:");
			send("&f/" + label + " version");
			send("&f/" + label + " reload");
			send("&f/" + label + " enable");
			send("&f/" + label + " disable");
		} else if(args[0].equalsIgnoreCase("version")) {
			// Only players are checked for permission, so the console and other senders always
			// pass. The branches below work the same way.
			if(sender instanceof Player &&!sender.hasPermission("joinalert.version")) {
				send(noPerm);
				return true;
			}
			// latestversion stays null when the update check failed, and the version is then
			// reported as up to date. A non-null value that differs, even an over-long response,
			// reports an update.
			if(plugin.getlatestVersion() != null && !plugin.getVersion().equals(plugin.getlatestVersion())) {
				send("&fVersion: &e" + plugin.getVersion() + "&f. &cUpdate available!");
				send("&fDownload here: http://download.example/plugin");
				return true;
			}
			send("&fVersion: &e" + plugin.getVersion() + "&f. &aUp to date!");
		}else if(args[0].equalsIgnoreCase("reload")) {
			if(sender instanceof Player &&!sender.hasPermission("joinalert.reload")) {
				send(noPerm);
				return true;
			}
			plugin.reloadConfig();
			send(reloaded);
		} else if(args[0].equalsIgnoreCase("enable")) {
			if(sender instanceof Player &&!sender.hasPermission("JoinAlert.enable")) {
				send(noPerm);
				return true;
			}
			if(config.getBoolean("config.enabled")) {
				send(alreadyEnabled);
			} else {
				config.set("config.enabled", true);
				plugin.saveConfig();
				send(enabled);
			}
		} else if(args[0].equalsIgnoreCase("disable")) {
			if(sender instanceof Player && !sender.hasPermission("JoinAlert.enable")) {
				send(noPerm);
				return true;
			}
			if(config.getBoolean("config.enabled")) {
				config.set("config.enabled", false);
				plugin.saveConfig();
				send(disabled);
			} else {
				send(alreadyDisabled);
			}
		}else {
			send(unknown);
		}
		// Returning true in every case stops Bukkit from printing the command's usage text.
		return true;
	}
}
