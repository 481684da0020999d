/*
 * The plugin's entry point. On enable it logs banner lines to the console, creates config.yml with
 * default values if the file is absent, registers the command executor and the join and leave
 * listeners, and then asks the Spigot API for the latest release. It overrides the config methods
 * to keep its own FileConfiguration and file: getConfig loads them lazily, reloadConfig replaces
 * them, and the config.yml bundled in the jar serves as defaults. The version found online is kept
 * in latestversion for the version subcommand.
 */
package lele.JoinAlert;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import lele.JoinAlert.Commands.MainCommand;
import lele.JoinAlert.Commands.MainCommandTabCompleter;
import lele.JoinAlert.Events.OnLeave;
import lele.JoinAlert.Events.PlayerJoin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
	/**
	 * Null until updateChecker has read a line. It holds the raw first line of the response even
	 * when that line is too long to be announced.
	 */
	public String latestversion;
	// Each player's last join or leave, for both listeners' cooldown
	public final Map<String, Long> lastAlerts = new HashMap<>();
	/**
	 * Field initializers run in declaration order, so pdfFile is set before version and name read
	 * it.
	 */
	final PluginDescriptionFile pdfFile = this.getDescription();
	public final String version = pdfFile.getVersion();
	final char color = 'c';
	/**
	 * With color 'c' this gives "&f[&c" + plugin name + "&f]", with the ampersand codes already
	 * turned into colour codes, so every console line starts with the name in red inside white
	 * brackets.
	 */
	final String name = ChatColor.translateAlternateColorCodes('&', "&f[&" + color + pdfFile.getName() + "&f]");
	final String exclamation = "&e&l(&4&l!&e&l)";
	
	public void send(String msg) {
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', name + msg));
	}
	@Override
	public void onEnable() {
		this.send("&aEnabled&f. Version: &e" + version);
		this.send("&fThank you for using my plugin! &" + color + pdfFile.getName() + "&f By "
				+ pdfFile.getAuthors().get(0));
		this.send("&fJoin my discord server at &chttps://chat.example/invite/server");
		this.send("Please consider subscribing to my yt channel: &c" + pdfFile.getWebsite());
		// The config is registered before the command executor, which reads it. The update check
		// runs last and on the enabling thread, so enabling can wait for its timeouts.
		this.registerConfig();
		this.registerCommands();
		this.registerEvents();
		this.updateChecker();
	}
	
	@Override
	public void onDisable() {
		this.send("&cDisabled&f. Version: &e" + version);
		this.send("&fThank you for using my plugin! &" + color + pdfFile.getName() + "&f By "
				+ pdfFile.getAuthors().get(0));
		this.send("&fJoin my discord server at &chttps://chat.example/invite/server");
		this.send("Please consider subscribing to my yt channel: &c" + pdfFile.getWebsite());
	}
	// Asks the Spigot API for the latest published version and announces it if it differs
	public void updateChecker() {
		URLConnection con;
		try {
			con = new URL(
					"https://api.spigotmc.org/legacy/update.php?resource=71422")
					.openConnection();
			// The same timeout applies to connecting and to reading separately, so a slow server
			// can hold the check for about 2.5 seconds.
			int timeout = 1250;
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
				// Only the first line of the response is kept.
				this.latestversion = reader.readLine();
			}
			// A version string of seven characters or fewer, e.g. "2.1.4", is announced when it
			// differs from the running version, while a longer body is not. A missing line makes
			// length() throw, which lands in the catch below.
			if (latestversion.length() <= 7 && !this.version.equals(latestversion)) {
				send(exclamation + " &cThere is a new version available. &e(&7" + latestversion + "&e)");
				send(exclamation + " &cDownload it here: &fhttp://download.example/plugin");
			}
		} catch (Exception ex) {
			send("&cThere was an error while checking for updates");
		}
	}
	public String getVersion(){
		return version;
	}
	public String getlatestVersion(){
		return latestversion;
	}
	public void registerConfig(){
		File config = new File(this.getDataFolder(), "config.yml");
		// Defaults are only written when no config.yml exists yet, and an existing file is left as
		// it is.
		if (!config.exists()) {
			// copyDefaults makes the save also write the values taken from the bundled defaults.
			this.getConfig().options().copyDefaults(true);
			// Unsaved defaults still apply from memory
			try {
				addPaths();
				saveConfig();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	public void registerEvents(){
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerJoin(this), this);
		pm.registerEvents(new OnLeave(this), this);
	}
	public void registerCommands(){
		getCommand("JoinAlert").setExecutor(new MainCommand(this));
		getCommand("JoinAlert").setTabCompleter(new MainCommandTabCompleter());
	}
	/**
	 * These back the overridden config methods, and both stay null until the first call to
	 * getConfig or reloadConfig.
	 */
	private FileConfiguration config = null;
	private File configFile = null;

	public FileConfiguration getConfig() {
		// Lazy load: the first call reads the file from disk.
		if (config == null) {
			this.reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		if (config == null) {
			// The file is chosen only on the first load, and later reloads reuse it.
			configFile = new File(this.getDataFolder(), "config.yml");
		}
		// A new object is loaded from disk and replaces the previous one, so unsaved changes held
		// in memory are dropped.
		config = YamlConfiguration.loadConfiguration(configFile);

		Reader defConfigStream;
		try {
			defConfigStream = new InputStreamReader(this.getResource("config.yml"),
					"UTF8");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);

				// Keys missing from the file on disk fall back to the bundled values through these
				// defaults.
				config.setDefaults(defConfig);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void saveConfig() {
		try {
			// Writes the in-memory config to configFile. reloadConfig must have run first so that
			// both are set.
			config.save(configFile);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addPaths() {
		// Going through getConfig makes sure the config field is loaded before addGroupPaths
		// writes to it directly.
		FileConfiguration config = this.getConfig();
		String path = "config.first join";
		config.set(path + ".enabled", true);
		config.set(path + ".prefix", "[&4JoinAlert&r]");
		path += ".others";
		config.set(path + ".title.enabled", true);
		config.set(path + ".title.title", "&6&lWelcome &3&l%player%!");
		config.set(path + ".title.subtitle", "");
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&6Welcome &c%player% &6to the server! (user #%unique%)");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		config.set(path + ".lightning.enabled", true);
		config.set(path + ".lightning.mode", true);
		path = "config.first join.self";
		config.set(path + ".title.enabled", true);
		config.set(path + ".title.title", "&6&lWelcome &3&l%player%!");
		config.set(path + ".title.subtitle", "&6You are the user #%unique% to join this server");
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&6Welcome &c%player% &6to the server! (user #%unique%)");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		path = "config.OP";
		config.set(path + ".prefix", "&f[&4&lOP&f]");
		// The paths build on each other: "config.OP", then ".cooldown", then ".alerts" gives
		// "config.OP.cooldown.alerts.on join.text", so the alert texts sit inside the cooldown
		// section.
		path += ".cooldown";
		config.set(path + ".enabled", true);
		config.set(path + ".time", 10);
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&cYou are on cooldown, join alerts are paused for you");
		path += ".alerts";
		config.set(path + ".on join.enabled", true);
		config.set(path + ".on join.text", "&e%player% joined the game");
		config.set(path + ".on leave.enabled", true);
		config.set(path + ".on leave.text", "&e%player% left the game");
		path = "config.OP.OnJoin";
		config.set(path + ".title.enabled", true);
		config.set(path + ".title.title", "&4&l%player%");
		config.set(path + ".title.subtitle", "&3has joined the game");
		config.set(path + ".lightning.enabled", true);
		config.set(path + ".lightning.mode", true);
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&6&l%player% just joined the server");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		path += ".self";
		config.set(path + ".title.enabled", true);
		config.set(path + ".title.title", "&4&l%player%");
		config.set(path + ".title.subtitle", "&3Welcome back!");
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&eWe missed you &c%player%");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		path = "config.OP.OnLeave";
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&6&l%player% just left the server");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		// Groups 1 through 10 get the same layout as OP, each under "config.<number>".
		for(int i = 1; i <= 10; i++) {
			this.addGroupPaths(i);
		}
		this.saveConfig();
	}
	// Writes the default settings for the numbered group i
	public void addGroupPaths(int i) {
		// This writes to the config field directly, so it must run after the config is loaded,
		// which addPaths makes sure of.
		String path = "config." + i;
		// For 3 this gives "&f[&33&f]"; for 10 it gives "&f[&a10&f]".
		config.set(path + ".prefix", "&f[&" + Integer.toHexString(i) + i + "&f]");
		path += ".cooldown";
		config.set(path + ".enabled", true);
		config.set(path + ".time", 10);
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&cYou are on cooldown, join alerts are paused for you");
		path += ".alerts";
		config.set(path + ".on join.enabled", true);
		config.set(path + ".on join.text", "&e%player% joined the game");
		config.set(path + ".on leave.enabled", true);
		config.set(path + ".on leave.text", "&e%player% left the game");
		// path is reset here because the join section sits beside cooldown rather than inside it,
		// e.g. "config.3.OnJoin".
		path = "config." + i + ".OnJoin";
		config.set(path + ".title.enabled", true);
		config.set(path + ".title.title", "&4&l%player%");
		config.set(path + ".title.subtitle", "&3has joined the game");
		config.set(path + ".lightning.enabled", true);
		config.set(path + ".lightning.mode", true);
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&6&l%player% just joined the server");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		path += ".self";
		config.set(path + ".title.enabled", true);
		config.set(path + ".title.title", "&4&l%player%");
		config.set(path + ".title.subtitle", "&3Welcome back!");
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&eWe missed you &c%player%");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
		path = "config." + i + ".OnLeave";
		config.set(path + ".message.enabled", true);
		config.set(path + ".message.text", "&6&l%player% just left the server");
		config.set(path + ".sound.enabled", true);
		config.set(path + ".sound.sound", "block_note_block_pling");
	}
}
