// Stand-in for a Bukkit location.
package org.bukkit;

public record Location(double x, double y, double z) {
}
