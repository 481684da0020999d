// Stand-in for Bukkit's FileConfiguration, saved through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.*;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	final Map<String, Object> root = new LinkedHashMap<>();
	FileConfiguration defaults;
	boolean copyDefaults;

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored rather than removing the key as Bukkit does, and a non-section
		// value on the way throws ClassCastException.
		section.put(keys[keys.length - 1], value);
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public void save(File file) throws IOException {
		if (copyDefaults) {
			// Without defaults set, this throws NullPointerException; Bukkit skips the copy.
			merge(root, defaults.root);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}

	// Adds what "into" lacks, each key as text
	static void merge(Map<String, Object> into, Map<?, ?> from) {
		from.forEach((key, value) -> {
			if (value instanceof Map<?, ?> section) {
				merge((Map<String, Object>) into.computeIfAbsent(key.toString(), k -> new LinkedHashMap<>()), section);
			} else {
				into.putIfAbsent(key.toString(), value);
			}
		});
	}
}
