// Stands in for the Bukkit API's JavaPlugin: a plug-in's commands, config and life cycle.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin implements CommandExecutor {
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private Path configFile;
	private FileConfiguration config;

	/** Host part: what the server does with plugin.yml before onEnable. */
	public void init(Map<String, Object> description, Path dataFolder) {
		configFile = dataFolder.resolve("config.yml");
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new PluginCommand((String) name, this));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		if (Files.exists(configFile)) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.createDirectories(configFile.getParent());
			Files.copy(in, configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		try {
			// Bukkit's getConfig uses the jar's config.yml as defaults and gives an empty config
			// for a missing file; this stub has no defaults and throws instead.
			if (config == null) {
				config = new FileConfiguration(configFile);
			}
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
