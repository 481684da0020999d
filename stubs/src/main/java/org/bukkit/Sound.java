// Stand-in for Bukkit's sounds.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING
}
