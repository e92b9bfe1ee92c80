package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the title, author and pages of a book item.
 */
public interface BookMeta extends ItemMeta {

    String getTitle();

    boolean setTitle(String title);

    String getAuthor();

    void setAuthor(String author);

    List<String> getPages();

    void setPages(List<String> pages);
}
