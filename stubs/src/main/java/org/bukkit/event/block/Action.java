package org.bukkit.event.block;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): what a player did in a PlayerInteractEvent.
 */
public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
