package lele.JoinAlert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class MainTest {
	// What the update URL answers, from a local server; null for a 404
	static String answer;

	static {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				exchange.sendResponseHeaders(answer == null ? 404 : 200, 0);
				exchange.getResponseBody().write(String.valueOf(answer).getBytes());
				exchange.close();
			});
			http.start();
			URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http://127.0.0.1:" + http.getAddress().getPort() + url.getFile()).openConnection();
				}
			} : null);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	static final String PLING = "sound: BLOCK_NOTE_BLOCK_PLING at Location[x=0.0, y=64.0, z=0.0]";
	@TempDir
	File folder;
	Server server;
	Main plugin;
	CommandSender console;

	String enable(String update) throws Exception {
		answer = update;
		server = new Server(folder);
		plugin = (Main) server.load(getClass().getClassLoader());
		console = Bukkit.getConsoleSender();
		return console.received.toString();
	}

	Path config() {
		return new File(folder, "JoinAlert/config.yml").toPath();
	}

	@Test
	void enableWritesTheConfigAndAnnouncesANewVersion() throws Exception {
		String lines = enable("1.1");
		assertTrue(lines.startsWith("[§f[§cJoinAlert§f]§aEnabled§f. Version: §e1.0, §f[§cJoinAlert§f]§fThank you for using my plugin! §cJoinAlert§f By lele, §f[§cJoinAlert§f]§fJoin my discord server at §chttps://chat.example/invite/server, §f[§cJoinAlert§f]Please consider subscribing to my yt channel: §chttps://video.example/channel, "));
		assertTrue(lines.endsWith("§cThere is a new version available. §e(§71.1§e), §f[§cJoinAlert§f]§e§l(§4§l!§e§l) §cDownload it here: §fhttp://download.example/plugin]"));
		FileConfiguration saved = YamlConfiguration.loadConfiguration(config().toFile());
		assertTrue(saved.getBoolean("config.enabled"));
		assertEquals("&f[&1010&f]", saved.getString("config.10.prefix"));
		assertEquals("&cYou do not have permission to do that", saved.getString("config.messages.no permission"));
	}

	@Test
	void updateCheckAnnouncesOnlyAShortOtherVersion() throws Exception {
		assertFalse(enable("1.0").contains("new version"));
		server.dispatch(console, "joinalert version");
		assertTrue(console.received.contains("§f[§cJoinAlert§f] §fVersion: §e1.0§f. §aUp to date!"));
		assertFalse(enable("1.0.0-beta").contains("new version"));
		assertTrue(enable(null).endsWith("§cThere was an error while checking for updates]"));
	}

	@Test
	void existingConfigIsLeftAsItIs() throws Exception {
		Files.createDirectories(config().getParent());
		Files.writeString(config(), "config:\n  enabled: false\n");
		enable("1.0");
		assertEquals("config:\n  enabled: false\n", Files.readString(config()));
	}

	@Test
	void disable() throws Exception {
		enable("1.0");
		console.received.clear();
		server.stop();
		assertEquals("[§f[§cJoinAlert§f]§cDisabled§f. Version: §e1.0, §f[§cJoinAlert§f]§fThank you for using my plugin! §cJoinAlert§f By lele, §f[§cJoinAlert§f]§fJoin my discord server at §chttps://chat.example/invite/server, §f[§cJoinAlert§f]Please consider subscribing to my yt channel: §chttps://video.example/channel]", console.received.toString());
	}

	@Test
	void commandsFromTheConsole() throws Exception {
		enable("1.1");
		console.received.clear();
		for(String line : List.of("JoinAlert", "joinalert version", "joinalert bogus", "joinalert enable", "joinalert disable")) {
			server.dispatch(console, line);
		}
		assertFalse(YamlConfiguration.loadConfiguration(config().toFile()).getBoolean("config.enabled"));
		Files.writeString(config(), Files.readString(config()).replace("Join alerts are already disabled", "Edited"));
		for(String line : List.of("joinalert reload", "joinalert disable", "joinalert enable", "joinalert help")) {
			server.dispatch(console, line);
		}
		assertTrue(YamlConfiguration.loadConfiguration(config().toFile()).getBoolean("config.enabled"));
		assertEquals(List.of("§6List of commands:", "§f/JoinAlert version", "§f/JoinAlert reload", "§f/JoinAlert enable",
				"§f/JoinAlert disable", "§fVersion: §e1.0§f. §cUpdate available!", "§fDownload here: http://download.example/plugin",
				"§cUnknown command, see /joinalert help", "§eJoin alerts are already enabled", "§cJoin alerts disabled",
				"§aThe config was reloaded", "§eEdited", "§aJoin alerts enabled", "§6List of commands:", "§f/joinalert version",
				"§f/joinalert reload", "§f/joinalert enable", "§f/joinalert disable"),
				console.received.stream().map(line -> line.replace("§f[§cJoinAlert§f] ", "")).toList());
	}

	@Test
	void playersNeedTheirNodes() throws Exception {
		enable("1.0");
		Player bob = server.join("Bob", false, "joinalert.version", "joinalert.enable");
		bob.received.clear();
		for(String sub : List.of("version", "reload", "enable", "disable")) {
			server.dispatch(bob, "joinalert " + sub);
		}
		assertEquals(List.of("§fVersion: §e1.0§f. §aUp to date!", "§cYou do not have permission to do that",
				"§eJoin alerts are already enabled", "§cJoin alerts disabled"),
				bob.received.stream().map(line -> line.replace("§f[§cJoinAlert§f] ", "")).toList());
	}

	@Test
	void tabCompletesTheSubCommand() throws Exception {
		enable("1.0");
		assertEquals(List.of("reload"), server.tab(console, "joinalert RE"));
		assertEquals(List.of("help", "version", "reload", "enable", "disable"), server.tab(console, "joinalert "));
		assertEquals(List.of(), server.tab(console, "joinalert reload "));
	}

	@Test
	void firstJoinAlertsOthersAndWelcomesThePlayer() throws Exception {
		enable("1.0");
		Player alice = server.join("Alice", false);
		alice.received.clear();
		Player bob = server.join("Bob", false);
		String message = "[§4JoinAlert§r] §6Welcome §cBob §6to the server! (user #2)";
		assertEquals(List.of("title: §6§lWelcome §3§lBob! | ", message, PLING), alice.received);
		assertEquals(List.of("title: §6§lWelcome §3§lBob! | §6You are the user #2 to join this server", message,
				PLING.replace("x=0", "x=1")), bob.received);
		assertTrue(console.received.contains("lightning effect at Location[x=1.0, y=64.0, z=0.0]"));
	}

	@Test
	void groupJoinAndLeave() throws Exception {
		enable("1.0");
		FileConfiguration config = plugin.getConfig();
		config.set("config.first join.enabled", false);
		config.set("config.3.cooldown.time", 0);
		config.set("config.OP.OnJoin.title.enabled", false);
		config.set("config.OP.OnJoin.lightning.mode", false);
		Player alice = server.join("Alice", false);
		Player op = server.join("Op", true);
		Player bob = server.join("Bob", false, "joinalert.group.3");
		server.quit("Bob");
		server.quit("Alice");
		assertEquals(List.of("§eAlice joined the game", "§f[§4§lOP§f] §6§lOp just joined the server", PLING,
				"title: §4§lBob | §3has joined the game", "§f[§33§f] §6§lBob just joined the server", PLING,
				"§f[§33§f] §6§lBob just left the server", PLING), alice.received);
		assertEquals(List.of("title: §4§lBob | §3Welcome back!", "§f[§33§f] §eWe missed you §cBob",
				PLING.replace("x=0", "x=2")), bob.received);
		assertEquals("§eAlice left the game", op.received.get(op.received.size() - 1));
		assertTrue(console.received.contains("lightning at Location[x=1.0, y=64.0, z=0.0]"));
	}

	@Test
	void cooldownPausesTheAlerts() throws Exception {
		enable("1.0");
		plugin.getConfig().set("config.first join.enabled", false);
		Player alice = server.join("Alice", false);
		server.join("Bob", false, "joinalert.group.3");
		server.quit("Bob");
		Player bob = server.join("Bob", false, "joinalert.group.3");
		server.quit("Bob");
		assertEquals(List.of("§f[§33§f] §cYou are on cooldown, join alerts are paused for you", "§eBob joined the game"),
				bob.received);
		assertEquals(List.of("§eBob left the game", "§eBob joined the game", "§eBob left the game"),
				alice.received.subList(alice.received.size() - 3, alice.received.size()));
	}

	@Test
	void disabledAlertsLeaveTheServerMessages() throws Exception {
		enable("1.0");
		server.dispatch(console, "joinalert disable");
		Player alice = server.join("Alice", false);
		server.join("Op", true);
		server.quit("Op");
		assertEquals(List.of("§eAlice joined the game", "§eOp joined the game", "§eOp left the game"), alice.received);
		server.dispatch(console, "joinalert enable");
		server.join("Bob", false);
		assertTrue(alice.received.contains("title: §6§lWelcome §3§lBob! | "));
	}
}
