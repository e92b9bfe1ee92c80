package org.bukkit.inventory.meta;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the data an item carries beside its type and amount.
 */
public interface ItemMeta {
}
