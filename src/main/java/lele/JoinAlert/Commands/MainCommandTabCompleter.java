/*
 * Completes only the first argument: each of help, version, reload, enable and disable that starts
 * with the typed text lowercased, so RE gives reload; any other argument count gets none.
 */
package lele.JoinAlert.Commands;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MainCommandTabCompleter implements TabCompleter {
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		return Stream.of("help", "version", "reload", "enable", "disable")
				.filter(sub -> args.length == 1 && sub.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
	}
}
