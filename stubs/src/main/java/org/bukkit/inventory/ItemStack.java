package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a stack of items: type, amount and, for books, title, author and pages.
 */
public class ItemStack {

    private final Material type;
    private final int amount;
    private BookMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * A copy of the book data for written and writable books, null for other items.
     */
    public ItemMeta getItemMeta() {
        // Items other than books give null here, unlike Bukkit, which gives meta for any item but
        // air.
        if (type != Material.WRITTEN_BOOK && type != Material.BOOK_AND_QUILL) {
            return null;
        }
        return meta == null ? new BookData() : new BookData(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Always true, even for meta that does not fit the type, where Bukkit returns false.
        meta = itemMeta instanceof BookMeta ? new BookData((BookMeta) itemMeta) : null;
        return true;
    }

    private static class BookData implements BookMeta {

        private String title;
        private String author;
        private List<String> pages = new ArrayList<>();

        BookData() {
        }

        BookData(BookMeta other) {
            title = other.getTitle();
            author = other.getAuthor();
            pages = new ArrayList<>(other.getPages());
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean setTitle(String title) {
            this.title = title;
            return true;
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public void setAuthor(String author) {
            this.author = author;
        }

        @Override
        public List<String> getPages() {
            return pages;
        }

        @Override
        public void setPages(List<String> pages) {
            this.pages = new ArrayList<>(pages);
        }
    }
}
