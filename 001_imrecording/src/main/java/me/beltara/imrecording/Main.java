/*
 * Handles the recording command for a Bukkit plugin: players mark themselves as recording with
 * start and clear that mark with done, and chat messages, a sound and, with a permission, the
 * tab-list name show the change. Recording players are held by UUID in a shared list, while a
 * per-player counter and repeating task impose a short cooldown on every use of the command. The
 * clearchat command is handed to a separate executor, so onCommand acts only on recording.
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
	 * UUIDs of players currently recording; start adds one only after a contains check, so each
	 * UUID appears at most once, and done removes it.
	 */
	List<UUID> starts = new ArrayList<>();

	private HashMap<Player,Integer> cooldownTime; // Keep track of cooldown times
	private HashMap<Player,BukkitRunnable> cooldownTask; // Keep track of cooldown tasks
	
	@Override
	public void onEnable() {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"["+ChatColor.GRAY+"im Recording"+ChatColor.GREEN+"] "+ChatColor.BLUE+"Enabled v1.7!");
		// Writes the bundled config to disk if it is absent, so the Prefix, StartMSG, DoneMSG,
		// PermissionMSG and TabMSG lookups below find values.
		saveDefaultConfig();

		getCommand("clearchat").setExecutor(new ClearChat());

		// Both maps are created only here, so onCommand relies on the plugin having been enabled
		// first.
		cooldownTime = new HashMap<Player,Integer>();
		cooldownTask = new HashMap<Player,BukkitRunnable>();
	}
	
	@Override
	public void onDisable() {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"["+ChatColor.GRAY+"im Recording"+ChatColor.GREEN+"] "+ChatColor.BLUE+"Disabled v1.7!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and other non-player senders get no reply; returning true keeps Bukkit from
		// printing usage text.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p =(Player)sender;

		if(cmd.getName().equalsIgnoreCase("recording")) {

			// The cooldown check runs before any argument is read, so info, start, done and
			// unknown subcommands all share the cooldown and each use restarts it.
			if(cooldownTime.containsKey(p)){

				p.sendMessage(ChatColor.DARK_GREEN+getConfig().getString("Prefix").replaceAll("&", "§")+" "+ChatColor.RED+"You must wait for "+ChatColor.YELLOW+cooldownTime.get(p)+ChatColor.RED+" Seconds before use this command!");

				return true;

			}

            cooldownTime.put(p, 5); // Place the player in the cooldown hashmap

            cooldownTask.put(p, new BukkitRunnable(){
            	public void run(){
					cooldownTime.put(p, cooldownTime.get(p)-1); // Take 1 away from cooldownTime

					// Starting from 5, the fifth run brings the count to 0, about 25 ticks after
					// the command; removing both entries lets the player use the command again,
					// and cancel stops the timer.
					if(cooldownTime.get(p) == 0){

						cooldownTime.remove(p);
						cooldownTask.remove(p);
						cancel();
					}
				}
			});
			cooldownTask.get(p).runTaskTimer(this, 5l, 5l); // Start the runnable after 5 ticks & run every 5 ticks (1/4 second)

			if (args.length == 0 && sender instanceof Player){
				// Fourteen empty lines push earlier chat out of view before the info box is shown.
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
				p.sendMessage("");
				p.sendMessage("§a§m---------------------------");
			p.sendMessage("§f§l              I'm Recording");
			p.sendMessage("");
			p.sendMessage("§eAuthor: §7ExampleAuthor");
			p.sendMessage("§eVersion: §71.7");
			p.sendMessage("");
			p.sendMessage("§a§l           Commands:");
			p.sendMessage("§e/recording §6» §7Plugin info");
			p.sendMessage("§e/recording start §6» §7Start recording");
			p.sendMessage("§e/recording done §6» §7Finish recording");
			p.sendMessage("");
				p.sendMessage("§a§m---------------------------");

			}
			// Only a single argument is handled; any other count, or an unrecognised word, gets no
			// reply even though the cooldown has already started.
			if (args.length == 1){
				if (args[0].equalsIgnoreCase("done")){
					if (p.hasPermission("imrecording.recording")) {
						if (sender instanceof Player) {
							UUID uuid = p.getUniqueId();
							if (starts.contains(uuid)) {
								// The done notice goes only to this player, unlike the start
								// notice, which is broadcast.
								p.sendMessage(ChatColor.DARK_GREEN+getConfig().getString("Prefix").replaceAll("&", "§")+" "+ChatColor.GOLD + p.getName() + ChatColor.GREEN + " " + getConfig().getString("DoneMSG").replaceAll("&", "§"));
								p.playSound(p.getLocation(), Sound.CLICK, 1F, 1F);
								if (p.hasPermission("imrecording.color")) {
								// Only holders of imrecording.color got the TabMSG prefix at start,
								// so only theirs is reset.
								p.setPlayerListName(ChatColor.RESET + p.getName());
								}
								// Clearing the UUID lets the player start again.
								starts.remove(uuid);
							} else {
								p.sendMessage(ChatColor.DARK_GREEN+getConfig().getString("Prefix").replaceAll("&", "§")+" "+ChatColor.RED + "You have to start recording!");
							}
						}
					}else{
						p.sendMessage(ChatColor.DARK_GREEN+getConfig().getString("Prefix").replaceAll("&", "§")+" "+ChatColor.RED + getConfig().getString("PermissionMSG").replaceAll("&", "§"));
					}
				}
				if (args[0].equalsIgnoreCase("start")) {
					if (sender instanceof Player) {
						if (p.hasPermission("imrecording.recording")) {
							UUID uuid = p.getUniqueId();
							if (starts.contains(uuid)) {
								p.sendMessage(ChatColor.DARK_GREEN + " "+ getConfig().getString("Prefix").replaceAll("&", "§")+ChatColor.RED + "You have already started recording!");
							} else {
								starts.add(uuid);
								// Announces the start to every online player.
								Bukkit.getServer().broadcastMessage(ChatColor.DARK_GREEN +getConfig().getString("Prefix").replaceAll("&", "§")+" "+ ChatColor.GOLD + p.getName() +ChatColor.DARK_RED+ " " + getConfig().getString("StartMSG").replaceAll("&", "§"));
								p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
								if (p.hasPermission("imrecording.color")) {
								p.setPlayerListName(getConfig().getString("TabMSG").replaceAll("&", "§")+p.getName());
								}
							}
						}else{
							p.sendMessage(ChatColor.DARK_GREEN+getConfig().getString("Prefix").replaceAll("&", "§")+" "+ChatColor.RED + getConfig().getString("PermissionMSG").replaceAll("&", "§"));
						}
					}
				}
			}
		}
		// Always true, so Bukkit never shows the command's usage text.
		return true;
	}

}
