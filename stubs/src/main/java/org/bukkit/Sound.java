// Stand-in for Bukkit's sounds: the one the default config names.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING
}
