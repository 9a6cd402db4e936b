package me.beltara.imrecording;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ClearChat implements CommandExecutor {
  /**
   * Sends the sender 100 empty lines, which push all earlier chat out of view; only the sender's
   * own chat is cleared.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    for (int i = 0; i < 100; i++) {
      sender.sendMessage("");
    }
    sender.sendMessage(ChatColor.GREEN + "[" + ChatColor.GRAY + "im Recording" + ChatColor.GREEN + "] " + ChatColor.BLUE + "Your chat was cleared!");
    // Returning true tells Bukkit the command was handled, so it prints no usage message for this
    // label.
    return true;
  }
}
