package org.bukkit;

import org.bukkit.entity.Entity;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a 16x16 column of the world and the entities standing in it.
 */
public interface Chunk {

    Entity[] getEntities();
}
