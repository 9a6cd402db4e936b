// Stands in for the Bukkit server: its API, and the host that loads a plug-in, plays typed lines and ticks the scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final Path pluginsFolder;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();
	/** Each task with its next tick and its period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long ticks;
	private JavaPlugin plugin;

	public Server(PrintStream out, Path pluginsFolder) {
		this.out = out;
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public void print(String line) {
		out.println(line);
	}

	public void schedule(Runnable task, long delay, long period) {
		// A delay of 0 sets an already passed tick, so the task never runs here; Bukkit runs it on
		// the next tick.
		tasks.put(task, new long[] {ticks + delay, period});
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	/** One tick of the scheduler: each task that is due runs, then waits for its period. */
	public void tick() {
		ticks++;
		for (Runnable task : new ArrayList<>(tasks.keySet())) {
			long[] timer = tasks.get(task);
			if (timer != null && timer[0] == ticks) {
				task.run();
				timer[0] += timer[1];
			}
		}
	}

	/** Creates the class that plugin.yml names as main, gives it its commands and enables it. */
	public void load() throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(description, pluginsFolder.resolve((String) description.get("name")));
		plugin.onEnable();
	}

	/** Plays one typed line: "join NAME [PERMISSION ...]" or "NAME /COMMAND [ARGS ...]". */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = players.get(words[0]);
		if (words.length > 1 && words[0].equals("join")) {
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if (player == null || words.length < 2 || !words[1].startsWith("/")) {
			print("Unknown line: " + line);
		} else {
			String label = words[1].substring(1);
			PluginCommand command = plugin.getCommand(label);
			if (command == null) {
				player.sendMessage("Unknown command. Type \"/help\" for help.");
			} else {
				command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
			}
		}
	}

	/** Loads the plug-in, plays standard input at 20 ticks a second, and disables it at the end. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"), Paths.get("plugins"));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		long start = System.nanoTime();
		for (String line; (line = in.readLine()) != null;) {
			while (server.ticks < (System.nanoTime() - start) / 50_000_000) {
				server.tick();
			}
			server.handle(line);
		}
		server.plugin.onDisable();
	}
}
