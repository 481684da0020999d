// Stand-in for a Bukkit player: what it is sent, titles and sounds too, is recorded and printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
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
		return new World();
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		sendMessage("title: " + title + " | " + subtitle);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound: " + sound + " at " + location);
	}
}
