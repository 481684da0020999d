// Stand-in for Bukkit's CommandSender: records and prints what it gets; an operator has every node.
package org.bukkit.command;

import java.util.*;

import org.bukkit.entity.Player;

public class CommandSender {
	final String name;
	final boolean op;
	final String[] permissions;
	public final List<String> received = new ArrayList<>();

	public CommandSender(String name, boolean op, String... permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		// Bukkit gives operators only the nodes whose default is op or true.
		return op || Arrays.stream(permissions).anyMatch(node::equalsIgnoreCase);
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println(this instanceof Player ? "[to " + name + "] " + message : message);
	}
}
