// Stand-in for a Minecraft server, not the real one; main() is its console (see the README).
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final File pluginsFolder;
	final CommandSender console = new CommandSender("CONSOLE", true);
	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, Player> online = new LinkedHashMap<>();
	final PluginManager pluginManager = new PluginManager();
	JavaPlugin plugin;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Each new Server replaces the global one, whereas Bukkit.setServer throws once a server
		// is set.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public JavaPlugin load(ClassLoader loader) throws Exception {
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	// A line such as "joinalert reload", with the label as typed
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		// There is no permission check and no handling of unknown labels: a label without a
		// command throws NullPointerException, while Bukkit's dispatchCommand returns false, and
		// Bukkit's PluginCommand tests the command's permission first.
		Command command = plugin.getCommand(words[0]);
		command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public List<String> tab(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		Command command = plugin.getCommand(words[0]);
		return command.completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// The join or quit message goes out after the listeners, unless they cleared it
	public Player join(String name, boolean op, String... permissions) {
		// Locations are fixed by join order, with x counting the names seen before, not taken from
		// a world.
		Player player = new Player(name, op, players.containsKey(name), new Location(players.size(), 64, 0), permissions);
		players.put(name, player);
		online.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
		pluginManager.callEvent(event);
		broadcast(event.message);
		return player;
	}

	public void quit(String name) {
		PlayerQuitEvent event = new PlayerQuitEvent(online.get(name), "\u00a7e" + name + " left the game");
		pluginManager.callEvent(event);
		online.remove(name);
		broadcast(event.message);
	}

	void broadcast(String message) {
		if (message != null && !message.isEmpty()) {
			console.sendMessage(message);
			online.values().forEach(player -> player.sendMessage(message));
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	// The plugin jar as the argument
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");) {
			String[] words = line.split(" ");
			try {
				switch (words[0]) {
					case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"), Arrays.copyOfRange(words, 2, words.length));
					case "quit" -> server.quit(words[1]);
					case "tab" -> System.out.println(server.tab(server.console, line.substring(4)));
					// "NAME /command" is typed by that player
					default -> server.dispatch(line.matches("\\S+ /.*") ? server.online.get(words[0]) : server.console, line.replaceFirst("^\\S+ /", ""));
				}
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}
}
