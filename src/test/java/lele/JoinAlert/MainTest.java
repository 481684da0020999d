/*
 * Drives Main on the stub server: each test builds a fresh Server over a temporary folder, enables
 * Main and compares what the console and players received since the last got call. A loopback HTTP
 * server, reached by rerouting https URLs, answers the update check with the static answer set
 * beforehand. The tests cover enabling and the saved config, commands and tab completion, and join
 * and leave alerts.
 */
package lele.JoinAlert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class MainTest {
	// Main's update check's answer; null for an error
	static String answer;

	@BeforeAll
	static void serveUpdates() throws IOException {
		// Port 0 picks a free port; a null answer gives 404.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(answer == null ? 404 : 200, 0);
			exchange.getResponseBody().write(String.valueOf(answer).getBytes());
			exchange.close();
		});
		http.start();
		// The factory can be set only once per JVM; other protocols get null, which keeps their
		// default handlers.
		URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				return new URL("http://127.0.0.1:" + http.getAddress().getPort() + url.getFile()).openConnection();
			}
		} : null);
	}

	@TempDir
	Path folder;
	Path config;
	Server server;
	Main plugin;
	CommandSender console;

	String enable(String update) throws Exception {
		answer = update;
		// The new Server becomes the one Bukkit returns.
		server = new Server(folder.toFile());
		plugin = (Main) server.load(getClass().getClassLoader());
		config = folder.resolve("JoinAlert/config.yml");
		console = Bukkit.getConsoleSender();
		return got(console);
	}

	// What the sender got since the last call, without colours and prefix
	static String got(CommandSender sender) {
		String lines = String.join("|", sender.received).replaceAll("\u00a7.", "").replaceAll("\\[JoinAlert] ?", "");
		sender.received.clear();
		return lines;
	}

	static String pling(int x) {
		return "|sound: BLOCK_NOTE_BLOCK_PLING at Location[x=" + x + ".0, y=64.0, z=0.0]";
	}

	@Test
	void enableUpdateCheckAndDisable() throws Exception {
		assertEquals("Enabled. Version: 1.0|Thank you for using my plugin! JoinAlert By lele|Join my discord server at https://chat."
				+ "example/invite/server|Please consider subscribing to my yt channel: https://video.example/channel|(!) There is a new "
				+ "version available. (1.1)|(!) Download it here: http://download.example/plugin", enable("1.1"));
		String saved = Files.readString(config);
		// Numeric group keys are saved quoted, since the stub keeps every key as text.
		assertTrue(saved.contains("'10':") && saved.contains("  enabled: true\n  prefix-for-cmds: '&f[&cJoinAlert&f]'"));
		// An existing config is kept as written.
		Files.writeString(config, "config: {}\n");
		assertTrue(enable("1.0").endsWith("channel"));
		assertEquals("config: {}\n", Files.readString(config));
		assertTrue(enable(null).endsWith("channel|There was an error while checking for updates"));
		server.stop();
		assertTrue(got(console).matches("Disabled. Version: 1.0\\|Thank you .* By lele\\|Join my discord.*channel.*"));
	}

	@Test
	void commandsAndTabCompletion() throws Exception {
		enable("1.1");
		// Each later disable prints Off only if reload reads this change.
		Files.writeString(config, Files.readString(config).replace("&cDisabled", "Off"));
		// The mixed-case Version still gets the version reply; the last disable is saved to the
		// file.
		for(String sub : List.of("", " Version", " bogus", " reload", " enable", " disable", " disable", " enable", " disable")) {
			server.dispatch(console, "JoinAlert" + sub);
		}
		assertTrue(Files.readString(config).contains("  enabled: false"));
		assertEquals("List of commands:|/JoinAlert version|/JoinAlert reload|/JoinAlert enable|/JoinAlert disable|Version: 1.0. Update "
				+ "available!|Download here: http://download.example/plugin|Unknown command|Reloaded|Already enabled|Off|"
				+ "Already disabled|Enabled|Off", got(console));
		// The stub matches this upper-case node ignoring case.
		var bob = server.join("Bob", false, "JOINALERT.ENABLE");
		got(bob);
		server.dispatch(bob, "joinalert reload");
		server.dispatch(bob, "joinalert enable");
		assertEquals("No permission|Enabled", got(bob));
		// The typed prefix is lowercased; a trailing space adds an empty second argument, which
		// gets nothing.
		assertEquals(List.of("reload"), server.tab(console, "joinalert RE"));
		assertEquals(List.of(), server.tab(console, "joinalert reload "));
	}

	@Test
	void joinAndLeaveAlerts() throws Exception {
		enable("1.0");
		var alice = server.join("Alice", false);
		got(alice);
		// Bob stands at x = 1, one name having joined before, and %unique% counts 2.
		var bob = server.join("Bob", false);
		// Sounds play at each receiver's location.
		assertEquals("title: Welcome Bob! | |Welcome Bob to the server! (user #2)" + pling(0), got(alice));
		assertEquals("title: Welcome Bob! | You are the user #2 to join this server|Welcome Bob to the server! (user #2)" + pling(1), got(bob));
		assertTrue(got(console).endsWith("lightning effect at " + bob.getLocation()));
		// Listeners read this in-memory config at each event, so no reload is needed.
		var config = plugin.getConfig();
		config.set("config.first join.enabled", false);
		config.set("config.OP.OnJoin.title.enabled", false);
		config.set("config.OP.OnJoin.lightning.mode", false);
		// Bob's groupless quit records no time, so his rejoin in group 3 falls within the cooldown
		// of his first join.
		server.quit("Bob");
		assertEquals("[3] You are on cooldown, join alerts are paused for you|Bob joined the game",
				got(server.join("Bob", false, "joinalert.group.3")));
		server.quit("Bob");
		// With time 0 the cooldown never applies; two names have joined, hence x = 2.
		config.set("config.3.cooldown.time", 0);
		assertEquals("title: Bob | Welcome back!|[3] We missed you Bob" + pling(2), got(server.join("Bob", false, "joinalert.group.3")));
		// Op takes the OP group, whose lightning now strikes for real.
		var op = server.join("Op", true);
		assertTrue(got(console).endsWith("lightning at " + op.getLocation()));
		server.quit("Bob");
		// Once disabled, the plugin leaves Op's quit message alone.
		server.dispatch(console, "joinalert disable");
		server.quit("Op");
		assertEquals("Bob left the game|Bob joined the game|Bob left the game|title: Bob | has joined the game|[3] Bob just joined the "
				+ "server" + pling(0) + "|[OP] Op just joined the server" + pling(0) + "|[3] Bob just left the server" + pling(0)
				+ "|Op left the game", got(alice));
	}
}
