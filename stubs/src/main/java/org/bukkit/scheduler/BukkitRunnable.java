// Stands in for the Bukkit API's BukkitRunnable: a task that the server's scheduler runs.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}

	/**
	 * Silent when unscheduled; Bukkit throws.
	 */
	public void cancel() {
		Bukkit.getServer().cancel(this);
	}
}
