package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a player's inventory and the slot held in hand.
 */
public interface PlayerInventory {

    /**
     * An AIR stack when the hand is empty.
     */
    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    /**
     * Puts each stack into a free slot and returns, by argument index, those that did not fit.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /**
     * The first free slot, or -1 when the inventory is full.
     */
    int firstEmpty();
}
