/*
 * Implements a /recording command with which players mark themselves as recording and later as
 * done, with a short per-player cooldown on every use. The starts list of UUIDs is the state that
 * the start and done subcommands share. The cooldownTime and cooldownTask maps track the cooldown,
 * and a repeating task counts it down and then deletes both entries. Config strings supply the
 * prefix and message texts, and clearchat is handed to a separate executor.
 */
package me.beltara.imrecording;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {
  /**
   * UUIDs of players currently recording; start adds one, done removes it, and done is refused for
   * any UUID absent here.
   */
  List<UUID> starts = new ArrayList<UUID>();
  
  /**
   * Remaining cooldown count per player; the mere presence of a key blocks the command, whatever
   * its value.
   */
  private HashMap<Player, Integer> cooldownTime;
  /**
   * Timer task driving each player's countdown, removed together with the matching cooldownTime
   * entry.
   */
  private HashMap<Player, BukkitRunnable> cooldownTask;
  
  public void onEnable() {
    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[" + ChatColor.GRAY + "im Recording" + ChatColor.GREEN + "] " + ChatColor.BLUE + "Enabled!");
    // Writes the bundled config only when none exists; Prefix, DoneMSG, StartMSG and PermissionMSG
    // are read from it on each use.
    saveDefaultConfig();
    registerCommands();
    
    // Both maps are first created here, and onCommand dereferences them without a null check.
    this.cooldownTime = new HashMap<Player, Integer>();
    this.cooldownTask = new HashMap<Player, BukkitRunnable>();
  }
  
  public void onDisable() {
    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[" + ChatColor.GRAY + "im Recording" + ChatColor.GREEN + "] " + ChatColor.BLUE + "Disabled!");
  }
  
  /**
   * Binds clearchat to ClearChat; onEnable calls it, so that command never reaches onCommand.
   */
  public void registerCommands() {
    getCommand("clearchat").setExecutor(new ClearChat());
  }
  
  public boolean onCommand(final CommandSender sender, Command cmd, String label, final String[] args) {
    // Non-player senders get no reply; returning true keeps Bukkit from printing the usage text.
    if (!(sender instanceof Player)) {
      return true;
    }
    final Player p = (Player)sender;
    if (cmd.getName().equalsIgnoreCase("recording")) {
      // The cooldown check comes before any argument parsing, so every /recording call, even with
      // an unknown subcommand, starts a cooldown.
      if (this.cooldownTime.containsKey(p)) {
        p.sendMessage(ChatColor.DARK_GREEN + getConfig().getString("Prefix") + " " + ChatColor.RED + "You must wait for " + ChatColor.YELLOW + this.cooldownTime.get(p) + ChatColor.RED + " Seconds before use this command!");
        return true;
      } 
      // With a start of 5 and the task running every 5 ticks after a 5-tick delay, the count goes
      // 4, 3, 2, 1, 0 at ticks 5 to 25, so the block lasts 25 ticks.
      this.cooldownTime.put(p, 5);
      
      // Counts the cooldown down on each run and clears it once it reaches zero
      this.cooldownTask.put(p, new BukkitRunnable() {
            public void run() {
              Main.this.cooldownTime.put(p, Main.this.cooldownTime.get(p) - 1);
              if (Main.this.cooldownTime.get(p) == 0) {
                Main.this.cooldownTime.remove(p);
                Main.this.cooldownTask.remove(p);
                cancel();
              } 
            }
          });
      // runTaskTimer runs on the main server thread, so run() and onCommand touch the maps without
      // racing.
      this.cooldownTask.get(p).runTaskTimer(this, 5L, 5L);
      if (args.length == 0 && sender instanceof Player) {
        // Thirteen blank lines push earlier chat out of view before the banner is drawn.
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage("");
        p.sendMessage(ChatColor.GRAY + "-------------------------");
        p.sendMessage(ChatColor.GREEN + "   -------( " + ChatColor.RED + " I'm Recording " + ChatColor.GREEN + " )-------");
        p.sendMessage(ChatColor.GREEN + "               v1.5        ");
        p.sendMessage(ChatColor.GREEN + "        Made By " + ChatColor.GOLD + "ExampleCreator     ");
        p.sendMessage(ChatColor.WHITE + "       You" + ChatColor.DARK_RED + "Tube" + ChatColor.GOLD + " : ExampleCreator ");
        p.sendMessage(ChatColor.GRAY + "             Commands:      ");
        p.sendMessage(ChatColor.RED + "         /recording [start:done:clearchat]   ");
        p.sendMessage(ChatColor.GREEN + "   -----------------------------");
        p.sendMessage(ChatColor.GRAY + "-------------------------");
        p.sendMessage("");
      } 
      // Any other argument count, or an unrecognised single word, falls through with no reply.
      if (args.length == 1)
        if (args[0].equalsIgnoreCase("done")) {
          if (p.hasPermission("imrecording.recording")) {
            if (sender instanceof Player) {
              UUID uuid = p.getUniqueId();
              // Done is accepted only after start, since only start puts the UUID into starts.
              if (this.starts.contains(uuid)) {
                p.sendMessage(ChatColor.DARK_GREEN + getConfig().getString("Prefix") + " " + ChatColor.GOLD + p.getName() + ChatColor.GREEN + " " + getConfig().getString("DoneMSG"));
                p.playSound(p.getLocation(), Sound.CLICK, 1.0F, 1.0F);
                // Only holders of imrecording.color got the red name at start, so only theirs is
                // reset.
                if (p.hasPermission("imrecording.color"))
                  p.setPlayerListName(ChatColor.RESET + p.getName()); 
                this.starts.remove(uuid);
              } else {
                p.sendMessage(ChatColor.DARK_GREEN + getConfig().getString("Prefix") + " " + ChatColor.RED + "You have to start record first!");
              } 
            } 
          } else {
            p.sendMessage(ChatColor.DARK_GREEN + getConfig().getString("Prefix") + " " + ChatColor.RED + getConfig().getString("PermissionMSG"));
          } 
        } else if (args[0].equalsIgnoreCase("start") && 
          sender instanceof Player) {
          if (p.hasPermission("imrecording.recording")) {
            UUID uuid = p.getUniqueId();
            // This check keeps each UUID in the list at most once, so a single remove in done
            // fully clears the recording state.
            if (this.starts.contains(uuid)) {
              p.sendMessage(ChatColor.DARK_GREEN + " " + getConfig().getString("Prefix") + ChatColor.RED + "You have already started recording!");
            } else {
              this.starts.add(uuid);
              // Start is announced to every online player, whereas done only messages the player
              // who ran it.
              Bukkit.getServer().broadcastMessage(ChatColor.DARK_GREEN + getConfig().getString("Prefix") + " " + ChatColor.GOLD + p.getName() + ChatColor.DARK_RED + " " + getConfig().getString("StartMSG"));
              p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1.0F, 1.0F);
              if (p.hasPermission("imrecording.color"))
                p.setPlayerListName(ChatColor.RED + p.getName()); 
            } 
          } else {
            p.sendMessage(ChatColor.DARK_GREEN + getConfig().getString("Prefix") + " " + ChatColor.RED + getConfig().getString("PermissionMSG"));
          } 
        }  
    } 
    return true;
  }
}
