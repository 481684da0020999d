package lele.JoinAlert.Commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MainCommandTabCompleter implements TabCompleter {
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> completions = new ArrayList<>();
		// Only the sub-command has completions
		if(args.length == 1) {
			for(String sub : new String[] {"help", "version", "reload", "enable", "disable"}) {
				if(sub.startsWith(args[0].toLowerCase())) {
					completions.add(sub);
				}
			}
		}
		return completions;
	}
}
