package org.bukkit;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the item and block types that the plugin and the stand-in world use.
 */
public enum Material {
    AIR, STONE, PAPER, SIGN_POST, BOOK_AND_QUILL, WRITTEN_BOOK
}
