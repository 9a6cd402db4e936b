// Stands in for the Bukkit API's Player: prints, under its name, what it gets.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final UUID uniqueId = UUID.randomUUID();
	private final String name;
	private final Collection<String> permissions;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	/**
	 * The stub ignores location, volume and pitch and prints only the sound name, where Bukkit
	 * plays the sound.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("* sound " + sound);
	}

	public Location getLocation() {
		return new Location();
	}

	public void setPlayerListName(String listName) {
		sendMessage("* list name " + listName);
	}
}
