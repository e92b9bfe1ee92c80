package org.bukkit;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the rotation of an item in an item frame.
 */
public enum Rotation {
    COUNTER_CLOCKWISE
}
