package de.lorritix.booklibrary.book;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * A written book as the library keeps it: title, author and pages.
 */
public class Book {

    private final String title;
    private final String author;
    private final List<String> pages;

    /**
     * reads a written book item
     */
    public Book(ItemStack itemStack) {
        // The cast needs an item whose meta is BookMeta, as written and writable books have; any
        // other item makes it throw.
        BookMeta meta = (BookMeta) itemStack.getItemMeta();
        this.title = meta.getTitle();
        this.author = meta.getAuthor();
        // The list is kept as the meta returns it.
        this.pages = meta.getPages();
    }

    public Book(String title, String author, List<String> pages) {
        this.title = title;
        this.author = author;
        this.pages = pages;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getPages() {
        return pages;
    }

    /**
     * The pages joined by "<!>", as the books table stores them.
     */
    public String getText() {
        // Example: the pages "Seite 1" and "Seite 2" give "Seite 1<!>Seite 2"; no pages give an
        // empty string.
        return String.join("<!>", pages);
    }

    /**
     * creates a stack of written copies of this book
     */
    public ItemStack generateItemStack(int amount) {
        ItemStack itemStack = new ItemStack(Material.WRITTEN_BOOK, amount);
        BookMeta meta = (BookMeta) itemStack.getItemMeta();
        meta.setTitle(title);
        meta.setAuthor(author);
        meta.setPages(pages);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * creates a writable book with the same pages and no title or author
     */
    public ItemStack unsign() {
        ItemStack itemStack = new ItemStack(Material.BOOK_AND_QUILL, 1);
        BookMeta meta = (BookMeta) itemStack.getItemMeta();
        // Title and author stay unset, so the test inventory shows them as null.
        meta.setPages(pages);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
