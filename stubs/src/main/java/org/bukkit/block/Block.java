package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a block of the world.
 */
public interface Block {

    BlockState getState();

    Chunk getChunk();

    Location getLocation();

    boolean breakNaturally();
}
