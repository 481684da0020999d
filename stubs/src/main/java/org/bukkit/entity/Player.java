// Stand-in for a Bukkit player; titles and sounds are recorded as messages.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	final boolean playedBefore;
	final Location location;

	public Player(String name, boolean op, boolean playedBefore, Location location, String... permissions) {
		super(name, op, permissions);
		this.playedBefore = playedBefore;
		this.location = location;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		// A new World each call, so two calls never give equal worlds, unlike Bukkit.
		return new World();
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		sendMessage("title: " + title + " | " + subtitle);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound: " + sound + " at " + location);
	}
}
