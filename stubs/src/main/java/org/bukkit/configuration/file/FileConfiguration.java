// Stand-in for Bukkit's FileConfiguration: values at dotted paths in nested sections, falling back
// to the defaults, saved as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	final Map<String, Object> root = new LinkedHashMap<>();
	FileConfiguration defaults;
	boolean copyDefaults;

	// Bukkit's options object; here the configuration itself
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

	// With copyDefaults, the defaults that were not set are written too
	public void save(File file) throws IOException {
		if (copyDefaults) {
			merge(root, defaults.root);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(root));
	}

	// Adds what "from" holds and "into" lacks, section by section, each key as text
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
