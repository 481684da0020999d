// Stand-in for a Bukkit world: each lightning strike goes to the console.
package org.bukkit;

public class World {
	public void strikeLightning(Location location) {
		Bukkit.getConsoleSender().sendMessage("lightning at " + location);
	}

	public void strikeLightningEffect(Location location) {
		Bukkit.getConsoleSender().sendMessage("lightning effect at " + location);
	}
}
