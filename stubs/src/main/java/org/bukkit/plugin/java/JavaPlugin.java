// Stand-in for Bukkit's JavaPlugin; reads plugin.yml before the subclass's fields.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
	private final Map<String, Command> commands = new HashMap<>();

	protected JavaPlugin() {
		// A plugin.yml without commands throws here; Bukkit allows one.
		description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new Command()));
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return new File(getServer().pluginsFolder, description.getName());
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		// Aliases are not looked up, unlike Bukkit.
		return commands.get(name.toLowerCase());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
