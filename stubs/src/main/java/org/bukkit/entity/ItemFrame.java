package org.bukkit.entity;

import org.bukkit.Rotation;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): an item frame on a wall and the item it holds.
 */
public interface ItemFrame extends Entity {

    ItemStack getItem();

    void setRotation(Rotation rotation);
}
