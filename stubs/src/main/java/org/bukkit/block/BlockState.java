package org.bukkit.block;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the state of a block, such as a sign's text.
 */
public interface BlockState {
}
