package org.bukkit;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): chat colours, each written as the section sign and its code.
 */
public enum ChatColor {

    AQUA('b'), BOLD('l'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
