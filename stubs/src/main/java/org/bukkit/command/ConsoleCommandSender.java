// Stands in for the Bukkit API's ConsoleCommandSender: prints what it is sent as it is.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}
}
