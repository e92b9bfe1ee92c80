package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a player on the server.
 */
public interface Player extends CommandSender {

    String getName();

    boolean hasPermission(String name);

    boolean isOp();

    boolean hasPlayedBefore();

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    void updateInventory();

    Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}
