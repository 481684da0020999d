// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
	final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream stream) {
		// Nothing is validated; Bukkit rejects a plugin.yml without name, version or main.
		yml = new Yaml().load(stream);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	public List<String> getAuthors() {
		return (List<String>) yml.get("authors");
	}

	public Map<String, Object> getCommands() {
		return (Map<String, Object>) yml.get("commands");
	}
}
