package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a thing in the world that is not a block.
 */
public interface Entity {

    Location getLocation();
}
