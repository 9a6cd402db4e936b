// Stands in for the Bukkit API's Location: where a player stands; the stand-in has no world.
package org.bukkit;

/**
 * Empty, unlike Bukkit's Location, which holds a world and coordinates.
 */
public class Location {
}
