// Stands in for the Bukkit API's Sound: the sounds the plug-ins play.
package org.bukkit;

public enum Sound {
	CLICK, ORB_PICKUP
}
