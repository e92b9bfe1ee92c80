package org.bukkit.block;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a sign's four lines.
 */
public interface Sign extends BlockState {

    String getLine(int index);
}
