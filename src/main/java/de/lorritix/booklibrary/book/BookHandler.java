/*
 * Keeps a shared library of written books in a database table: players commit the written book in
 * their hand, search, buy copies, rate, set flags and prices, and view bestseller, top-rated and
 * newest lists. Each public method takes a player, runs prepared statements from the
 * DatabaseConnector, and reports back through MessageHandler or through chat lines labeled from
 * messagesConfig. Money moves through the Vault Economy only when one was supplied; with a null
 * economy, commits, copies and purchases cost nothing. SQL errors are logged and swallowed, so
 * callers never see an exception and the player may get no reply. The free-text flags column
 * controls visibility: rows whose flags contain "private" are left out of search and of all three
 * lists, "nosearch" out of search, and "notop" out of the bestseller and top-rated lists.
 */
package de.lorritix.booklibrary.book;

import de.lorritix.booklibrary.CommandInfo;
import de.lorritix.booklibrary.database.DatabaseConnector;
import de.lorritix.booklibrary.messages.MessageHandler;
import de.lorritix.booklibrary.permissions.PermissionHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class BookHandler {

    /**
     * Source of every prepared statement in this class. Each statement and result set is opened in
     * try-with-resources, so it is closed even when a query throws.
     */
    private final DatabaseConnector dbConnector;
    /**
     * Shared by all instances. Every SQLException path logs here at SEVERE and then returns
     * normally.
     */
    private static final Logger logger = Logger.getLogger(BookHandler.class.getName());

    private final MessageHandler messageHandler;
    /**
     * Supplies the localized column labels for list headers and the info view, read by keys such
     * as "id", "title", "sold" and "price".
     */
    private final FileConfiguration messagesConfig;
    /**
     * Read on every call for bookCommitPrice, bookPricePerPage and bookCopyPrice, so the values in
     * effect are those of the configuration object at call time.
     */
    private final FileConfiguration settingsConfig;
    private final PermissionHandler permissionHandler;
    /**
     * May be null. Every money step checks for null first and skips charging when there is no
     * economy.
     */
    private final Economy economy;

    /**
     * initializes the book handler
     */
    public BookHandler(DatabaseConnector dbConnector, PermissionHandler permissionHandler, Economy economy, MessageHandler messageHandler, FileConfiguration messagesConfig, FileConfiguration settingsConfig) {
        // Only stores the collaborators. A null economy is allowed and switches the class to free
        // operation.
        this.dbConnector = dbConnector;
        this.permissionHandler = permissionHandler;
        this.economy = economy;
        this.messageHandler = messageHandler;
        this.messagesConfig = messagesConfig;
        this.settingsConfig = settingsConfig;
    }

    /**
     * commits a book
     */
    public void commitBook(Player player, String flags) {
        PlayerInventory playerInventory = player.getInventory();
        // The held item is read once, and this same stack is what submitBook turns into a library
        // entry.
        ItemStack itemInHand = playerInventory.getItemInHand();

        // Only a signed WRITTEN_BOOK can be committed; anything else, including a writable book,
        // gets the unsigned-book message.
        if (itemInHand.getType() == Material.WRITTEN_BOOK) {
            if (economy != null) {
                // The commit fee is checked before submitBook runs and charged only once the book
                // is in the library.
                if (!economy.has(player.getName(), settingsConfig.getDouble("bookCommitPrice"))) {
                    messageHandler.sendMsgNotEnoughMoney(player);
                    return;
                }
            }

            // submitBook returns false both when the title already exists and when a SQL error was
            // logged. Both cases lead to the exists-already message, and the player is not
            // charged.
            if (submitBook(itemInHand, flags)) {
                if (economy != null) {
                    // Only the flat bookCommitPrice is withdrawn. The per-page amount is never
                    // charged here; submitBook folds it into the stored sale price instead.
                    economy.withdrawPlayer(player.getName(), settingsConfig.getDouble("bookCommitPrice"));
                }
                messageHandler.sendMsgBookCommited(player);
            } else {
                messageHandler.sendMsgBookExistsAlready(player);
            }
        } else {
            messageHandler.sendMsgUnsignedBook(player);
        }
    }

    /**
     * submits an book to the database. Depending on the given flags it's
     * visible in lists like search and for other players.
     */
    private boolean submitBook(ItemStack bookItem, String flags) {
        try {
            // The Book wrapper supplies the title, author, page list and joined text that are
            // written to the row.
            Book book = new Book(bookItem);

            // Titles are unique library-wide: the duplicate check matches on title alone, so a
            // second book with an existing title is refused even if a different author wrote it.
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT id FROM <prefix>books WHERE title=?")) {
                prest.setString(1, book.getTitle());

                try (ResultSet rsLookup = prest.executeQuery()) {
                    if (!rsLookup.next()) {
                        // The sale price is the commit price plus a per-page amount. For example,
                        // with bookCommitPrice 10, bookPricePerPage 0.5 and 20 pages, the price is
                        // 10 + 20 * 0.5 = 20.
                        double price = settingsConfig.getDouble("bookCommitPrice") + book.getPages().size() * settingsConfig.getDouble("bookPricePerPage");

                        try (PreparedStatement prestInsert = dbConnector.prepareStatement("INSERT INTO <prefix>books (title, author, pagescount, text, flags, price) VALUES (?, ?, ?, ?, ?, ?)")) {
                            prestInsert.setString(1, book.getTitle());
                            prestInsert.setString(2, book.getAuthor());
                            prestInsert.setInt(3, book.getPages().size());
                            prestInsert.setString(4, book.getText());
                            // The flags are stored exactly as given. Later queries test them with
                            // LIKE substring matches, so "private", "nosearch" and "notop" count
                            // wherever they appear in the string.
                            prestInsert.setString(5, flags);
                            prestInsert.setDouble(6, price);
                            prestInsert.execute();
                        }
                        // True is returned only after the insert has executed without throwing.
                        return true;
                    }
                }
            }

        } catch (SQLException ex) {
            logger.log(Level.SEVERE, "[BookLibrary] ", ex);
        }
        // Reached both when the title already exists and after a logged SQLException.
        return false;
    }

    /**
     * creates an copy of a written book
     */
    public void copyBook(Player player, ItemStack bookItem, int amount) {
        // Unlike commitBook, this checks for a null item before reading its type.
        if (player.getItemInHand() != null && player.getItemInHand().getType().equals(Material.WRITTEN_BOOK)) {
            // The copy fee applies only when amount is exactly 1. Any other amount skips the
            // economy, so no money is taken.
            if (amount == 1 && economy != null) {

                double price = settingsConfig.getDouble("bookCopyPrice");
                if (!economy.has(player.getName(), price)) {
                    messageHandler.sendMsgNotEnoughMoney(player);
                    return;
                } else {
                    // Money is withdrawn before the copy is added, on the balance check just made.
                    economy.withdrawPlayer(player.getName(), price);
                }

            }

            // The copy is built from the bookItem parameter, not from the item in hand. The in-hand
            // check only requires that the player is holding some written book.
            player.getInventory().addItem(new Book(bookItem).generateItemStack(amount));
            // The confirmation is sent regardless of how many of the copies fitted into the
            // inventory.
            messageHandler.sendMsgBookCopied(player);

        } else {
            messageHandler.sendMsgUnsignedBook(player);
        }

    }

    /**
     * searches the book by title or author names
     */
    public void searchBook(Player player, String keyWord, int page) {
        try {
            // The header is sent before the query runs, so it appears even when the query fails or
            // finds nothing.
            messageHandler.searchHeader(player, keyWord);

            try (PreparedStatement prest = dbConnector
                    .prepareStatement("SELECT id, title, author, pagescount FROM <prefix>books WHERE flags NOT LIKE '%nosearch%' AND flags NOT LIKE '%private%' AND (title LIKE ? OR author LIKE ?)")) {
                // The keyword is wrapped in % on both sides, so it matches anywhere in the title
                // or author. Any % or _ typed by the player also acts as a LIKE wildcard.
                prest.setString(1, "%" + keyWord + "%");
                prest.setString(2, "%" + keyWord + "%");
                try (ResultSet rs = prest.executeQuery()) {
                    // Gives the 1-based row at which the requested page begins, with 10 rows per
                    // page: page 1 gives 1, page 3 gives 21. Page 0 gives -9, and negative pages
                    // go lower still.
                    int start = (page - 1) * 10 + 1;

                    // Starting before the first row, relative(start) lands on row start and
                    // returns false when there are fewer rows. In that case, and for page 0 or
                    // below, no column header and no rows are printed.
                    if (rs.relative(start)) {
                        player.sendMessage(ChatColor.RED + messageHandler
                                .getId() + ChatColor.WHITE + " " + ChatColor.GRAY + messageHandler
                                .getTitle() + ChatColor.WHITE + " " + ChatColor.DARK_AQUA + messageHandler
                                .getAuthor() + ChatColor.WHITE);

                        // Steps back one row so that the loop's first next() lands again on row
                        // start instead of skipping it.
                        rs.previous();

                        // Prints at most 10 rows. Once next() runs past the end, the remaining
                        // iterations do nothing.
                        for (int i = 0; i < 10; i++) {
                            if (rs.next()) {
                                player.sendMessage(ChatColor.RED + String.valueOf(rs
                                        .getInt("id")) + ChatColor.WHITE + " " + ChatColor.GRAY + rs
                                        .getString("title") + ChatColor.WHITE + " " + ChatColor.DARK_AQUA + rs
                                        .getString("author") + ChatColor.WHITE);
                            }
                        }
                    }

                    // first() rewinds to test whether the search matched anything at all, whatever
                    // page was asked for.
                    if (!rs.first()) {
                        messageHandler.sendMsgNoBookFound(player, keyWord);
                    } else {
                        // last() moves to the final row, whose getRow() number is the total match
                        // count.
                        if (rs.last()) {
                            // Counts the matches after the current page. With 25 matches, page 2
                            // gives 25 - 20 = 5 and page 3 gives -5, so no message is sent. With
                            // 20 matches, page 2 gives 0, which is still reported.
                            int remainingRows = rs.getRow() - page * 10;
                            if (remainingRows >= 0) {
                                messageHandler.sendMsgMoreBooksFound(player, remainingRows);
                            }
                        }
                    }
                }
            }

        } catch (SQLException ex) {
            logger.log(Level.SEVERE, "[BookLibrary] ", ex);
        }
    }

    /**
     * buys a book by the given book ID.
     */
    public void buyBook(Player player, int id) {
        // getBook and getBookPrice each run their own query, and both run before the inventory
        // check.
        Book book = getBook(id);
        // A missing id or a SQL error makes getBookPrice return 0. Math.max also raises any
        // negative stored price to 0.
        double price = Math.max(0, getBookPrice(id));

        // firstEmpty() returns -1 when no slot is free. This check comes first, so a full
        // inventory is reported even for an id that does not exist.
        if (player.getInventory().firstEmpty() == -1) {
            messageHandler.sendMsgInvFull(player);
        } else if (book == null) {
            messageHandler.sendMsgIDNotExists(player);
        } else if (economy == null || economy.has(player.getName(), price)) {
            // With no economy plugin present, buying is free.
            if (economy != null) {
                economy.withdrawPlayer(player.getName(), price);
            }
            // The sale is counted after payment and before the item is handed over.
            addBuyCounter(id);

            // The copy is built from the stored title, author and pages, not from any item the
            // player holds.
            player.getInventory().addItem(book.generateItemStack(1));
            messageHandler.sendMsgBookBought(player, book.getTitle());
        } else {
            messageHandler.sendMsgNotEnoughMoney(player);
        }
    }

    /**
     * returns a book by given book ID.
     */
    public Book getBook(int id) {
        try {
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT * FROM <prefix>books WHERE id=?")) {
                prest.setInt(1, id);
                try (ResultSet rsBook = prest.executeQuery()) {
                    if (rsBook.next()) {
                        // The stored text is split on the "<!>" separator to rebuild the page
                        // list. String.split drops trailing empty strings, so trailing empty pages
                        // are not restored.
                        return new Book(rsBook.getString("title"), rsBook.getString("author"), Arrays.asList(rsBook.getString("text").split("<!>")));
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, "[BookLibrary] ", ex);
        }
        // Null means either that no row has this id or that a SQL error was logged. buyBook and
        // uncommitBook treat both as an unknown id.
        return null;
    }

    /**
     * returns the price of a book by given book ID.
     */
    public double getBookPrice(int id) {
        try {
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT * FROM <prefix>books WHERE id=?")) {
                prest.setInt(1, id);
                try (ResultSet rsBook = prest.executeQuery()) {
                    if (rsBook.next()) {
                        // The stored double price is returned as it is; buyBook clamps it at 0.
                        return rsBook.getDouble("price");
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, "[BookLibrary] ", ex);
        }
        // A missing book, a book priced at 0 and a SQL error all return 0, and callers cannot tell
        // them apart.
        return 0;
    }

    /**
     * increases the counter variable of a book by given book ID.
     */
    public void addBuyCounter(int id) {
        try {
            // The count is read and then written back as a separate update. If no row has this id,
            // nothing is written.
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT sold FROM <prefix>books WHERE id=?")) {
                prest.setInt(1, id);
                try (ResultSet rsSolds = prest.executeQuery()) {
                    if (rsSolds.next()) {
                        try (PreparedStatement prestUpdate =
                                dbConnector.prepareStatement("UPDATE <prefix>books SET sold=? WHERE id=?")) {
                            // The new count is the stored sold value plus one.
                            prestUpdate.setInt(1, rsSolds.getInt("sold") + 1);
                            prestUpdate.setInt(2, id);
                            prestUpdate.execute();
                        }
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, "[BookLibrary] ", ex);
        }
    }

    /**
     * uncommits a book by given book ID.
     */
    public void uncommitBook(Player player, int id) {
        // getBook is used both to check that the id exists and to get the author name for the
        // ownership test.
        Book book = getBook(id);

        if (book != null) {
            // The author may delete their own book; anyone else needs the uncommit-all permission.
            if (book.getAuthor().equals(player.getName()) || permissionHandler.hasBookUncommitAllPerm(player)) {
                try (PreparedStatement prest =
                        dbConnector.prepareStatement("DELETE FROM <prefix>books WHERE id=?")) {
                    prest.setInt(1, id);
                    // Only the books row is deleted. This method does not touch rows in the
                    // ratings table that carry this book id.
                    prest.execute();
                    messageHandler.sendMsgBookDeleted(player, id);
                } catch (SQLException ex) {
                    // Only the exception message is logged, and the player gets no reply in this
                    // case.
                    logger.log(Level.SEVERE, ex.getMessage());
                }
            } else {
                messageHandler.sendMsgNoAuthor(player);
            }
        } else {
            messageHandler.sendMsgIDNotExists(player);
        }
    }

    /**
     * shows a list with the 10 best selling books.
     */
    public void showBestseller(Player player) {
        messageHandler.sendMsgShowBestseller(player);
        // The header labels come from messagesConfig, in the same order as the columns in each row
        // below.
        player.sendMessage(ChatColor.AQUA + messagesConfig
                .getString("rank") + " " + ChatColor.RED + messagesConfig
                .getString("id") + " " + ChatColor.GRAY + messagesConfig
                .getString("title") + " " + ChatColor.DARK_AQUA + messagesConfig
                .getString("author") + " " + ChatColor.LIGHT_PURPLE + messagesConfig
                .getString("sold") + " " + ChatColor.YELLOW + messagesConfig
                .getString("price"));
        try {
            // Ranked by copies sold, leaving out rows flagged notop or private. LIMIT 10 caps the
            // result, so the loop below never runs out of ranks.
            try (PreparedStatement prest = dbConnector
                    .prepareStatement("SELECT id, title, author, sold, flags, price FROM <prefix>books WHERE flags NOT LIKE '%notop%' AND flags NOT LIKE '%private%' ORDER BY sold DESC LIMIT 10");
                    ResultSet rs = prest.executeQuery()) {
                // i is the displayed rank, from 1 to 10. Iterations after the last row print
                // nothing.
                for (int i = 1; i <= 10; i++) {
                    if (rs.next()) {
                        // The price is read with getInt, so it is shown as an integer even though
                        // it is stored as a double.
                        player.sendMessage(ChatColor.AQUA + String.valueOf(i) + ChatColor.WHITE + " " + ChatColor.RED + rs
                                .getInt("id") + ChatColor.WHITE + " " + ChatColor.GRAY + rs
                                .getString("title") + ChatColor.WHITE + " " + ChatColor.DARK_AQUA + rs
                                .getString("author") + ChatColor.WHITE + " " + ChatColor.LIGHT_PURPLE + rs
                                .getInt("sold") + " " + ChatColor.YELLOW + rs.getInt("price"));
                    }
                }
            }

        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }

    }

    /**
     * shows a list with the 10 top rated books.
     */
    public void showTopBooks(Player player) {
        messageHandler.sendMsgShowTop(player);
        player.sendMessage(ChatColor.AQUA + messagesConfig
                .getString("rank") + " " + ChatColor.RED + messagesConfig
                .getString("id") + " " + ChatColor.GRAY + messagesConfig
                .getString("title") + " " + ChatColor.DARK_AQUA + messagesConfig
                .getString("author") + " " + ChatColor.LIGHT_PURPLE + messagesConfig
                .getString("sold") + " " + ChatColor.GOLD + messagesConfig
                .getString("rating") + " " + ChatColor.YELLOW + messagesConfig
                .getString("price"));

        try {
            // Same filters as the bestseller list, ordered by the stored average rating instead of
            // by sales.
            try (PreparedStatement prest = dbConnector
                    .prepareStatement("SELECT id, title, author, sold, flags, price, rating FROM <prefix>books WHERE flags NOT LIKE '%notop%' AND flags NOT LIKE '%private%' ORDER BY rating DESC LIMIT 10");
                    ResultSet rs = prest.executeQuery()) {
                for (int i = 1; i <= 10; i++) {
                    if (rs.next()) {
                        // Both rating and price are shown as integers through getInt.
                        player.sendMessage(ChatColor.AQUA + String.valueOf(i) + " " + ChatColor.RED + rs
                                .getInt("id") + " " + ChatColor.GRAY + rs
                                .getString("title") + " " + ChatColor.DARK_AQUA + rs
                                .getString("author") + " " + ChatColor.LIGHT_PURPLE + rs
                                .getInt("sold") + " " + ChatColor.GOLD + rs.getInt("rating") + " " + ChatColor.YELLOW + rs.getInt("price"));
                    }
                }
            }

        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * shows a list with the 10 latest added books.
     */
    public void showNewestBooks(Player player) {
        messageHandler.sendMsgShowNewest(player);
        player.sendMessage(ChatColor.RED + messagesConfig
                .getString("id") + " " + ChatColor.GRAY + messagesConfig
                .getString("title") + " " + ChatColor.DARK_AQUA + messagesConfig
                .getString("author") + " " + ChatColor.LIGHT_PURPLE + messagesConfig
                .getString("sold") + " " + ChatColor.YELLOW + messagesConfig
                .getString("date"));
        try {
            // Newest is decided by the highest id. Only private rows are left out here; notop does
            // not apply to this list.
            try (PreparedStatement prest = dbConnector
                    .prepareStatement("SELECT id, title, author, sold, flags, price, date FROM <prefix>books WHERE flags NOT LIKE '%private%' ORDER BY id DESC LIMIT 10");
                    ResultSet rs = prest.executeQuery()) {
                for (int i = 1; i <= 10; i++) {
                    if (rs.next()) {
                        // The header here has a date column instead of rank and price, and each
                        // row ends with the stored date.
                        player.sendMessage(ChatColor.RED + String.valueOf(rs
                                .getInt("id")) + " " + ChatColor.GRAY + rs
                                .getString("title") + " " + ChatColor.DARK_AQUA + rs
                                .getString("author") + " " + ChatColor.LIGHT_PURPLE + rs
                                .getInt("sold") + " " + ChatColor.YELLOW + rs.getDate("date"));
                    }
                }
            }

        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * unsigns the written book in the player's hand if the player is its
     * author or may unsign all books.
     */
    public void unsignBook(Player player) {
        ItemStack itemInHand = player.getInventory().getItemInHand();

        // Only a signed book can be unsigned; any other held item gets the unsigned-book message.
        if (itemInHand.getType() == Material.WRITTEN_BOOK) {
            Book book = new Book(itemInHand);
            // The player's name is the receiver of equals, so a book with a null author simply
            // fails the test. Players with the unsign-all permission may unsign any book.
            if (player.getName().equals(book.getAuthor()) || permissionHandler.hasBookUnsignAllPerm(player)) {
                // The held stack is replaced with whatever book.unsign() returns.
                player.getInventory().setItemInHand(book.unsign());
                messageHandler.sendMsgBookUnsigned(player);
            } else {
                messageHandler.sendMsgNoPerm(player);
            }
        } else {
            messageHandler.sendMsgUnsignedBook(player);
        }
    }

    /**
     * sets the book flags. Flags are used to set a book private
     * or exclude it from search or lists.
     */
    public void setBookFlags(Player player, int id, String flags) {
        try {
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT id, author FROM <prefix>books WHERE id=?")) {
                prest.setInt(1, id);
                try (ResultSet rsBook = prest.executeQuery()) {
                    if (rsBook.next()) {
                        // Only the author may change flags; unlike uncommitBook, no permission
                        // allows others to do it.
                        if (rsBook.getString("author").equals(player.getName())) {

                            try (PreparedStatement prestUpdate =
                                    dbConnector.prepareStatement("UPDATE <prefix>books SET flags=? WHERE id=?")) {
                                // The whole flags string is replaced. Flags that are not included
                                // in the new value are cleared.
                                prestUpdate.setString(1, flags);
                                prestUpdate.setInt(2, id);
                                prestUpdate.execute();
                                messageHandler.sendMsgFlagsset(player);
                            }
                        } else {
                            messageHandler.sendMsgNoAuthor(player);
                        }
                    } else {
                        messageHandler.sendMsgIDNotExists(player);
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * sets the price of a book by the given book ID.
     */
    public void setBookPrice(Player player, int id, double price) {
        // Negative, NaN and infinite prices are rejected without any message to the player. A
        // price of 0 is accepted.
        if (price < 0 || Double.isNaN(price) || Double.isInfinite(price)) {
            return;
        }
        try {
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT id, author FROM <prefix>books WHERE id=?")) {
                prest.setInt(1, id);
                try (ResultSet rsBook = prest.executeQuery()) {
                    if (rsBook.next()) {
                        // Only the author may set the price, which replaces the value computed at
                        // commit time.
                        if (rsBook.getString("author").equals(player.getName())) {
                            try (PreparedStatement prestUpdate =
                                    dbConnector.prepareStatement("UPDATE <prefix>books SET price=? WHERE id=?")) {
                                prestUpdate.setDouble(1, price);
                                prestUpdate.setInt(2, id);
                                prestUpdate.execute();
                                messageHandler.sendMsgPriceset(player);
                            }
                        } else {
                            messageHandler.sendMsgNoAuthor(player);
                        }
                    } else {
                        messageHandler.sendMsgIDNotExists(player);
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * shows a page of the books written by the player.
     */
    public void showPlayerBooks(Player player, int page) {
        try {
            // Lists only books whose author column equals the player's current name.
            try (PreparedStatement prest = dbConnector.prepareStatement("SELECT * FROM <prefix>books WHERE author=?")) {
                prest.setString(1, player.getName());
                try (ResultSet rs = prest.executeQuery()) {

                    player.sendMessage(ChatColor.RED + messagesConfig
                            .getString("id") + " " + ChatColor.GRAY + messagesConfig
                            .getString("title") + " " + ChatColor.LIGHT_PURPLE + messagesConfig
                            .getString("sold") + " " + ChatColor.YELLOW + messagesConfig
                            .getString("price") + " " + ChatColor.DARK_AQUA + messagesConfig
                            .getString("rating") + " ");

                    // Page 1 starts before the first row. Later pages move the cursor onto the last
                    // row of the page before; a page past the end lists nothing.
                    if (page == 1 || rs.relative((page - 1) * 10)) {

                        // Prints up to 10 rows after the cursor position set above.
                        for (int i = 0; i < 10; i++) {
                            if (rs.next()) {
                                player.sendMessage(ChatColor.RED + String.valueOf(rs
                                        .getInt("id")) + ChatColor.WHITE + " " + ChatColor.GRAY + rs
                                        .getString("title") + ChatColor.WHITE + " " + ChatColor.LIGHT_PURPLE + rs
                                        .getInt("sold") + ChatColor.WHITE + " " + ChatColor.YELLOW + rs
                                        .getInt("price") + ChatColor.WHITE + " " + ChatColor.DARK_AQUA + rs
                                        .getInt("rating") + ChatColor.WHITE + " ");
                            }
                        }
                    }
                }

            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, "[BookLibrary] ", ex.getMessage());
        }

    }

    /**
     * you can rate a book by the given book ID.
     */
    public void rateBook(Player player, int id, int rating) {
        // Ratings must be 1 to 5 inclusive. Any other value sends the usage text for the rate
        // command and writes nothing.
        if (rating < 1 || rating > 5) {
            messageHandler.sendMsgCorrectUsage(player, new String[]{
                CommandInfo.RATE.getCmd()});
            return;
        }

        try {
            try (PreparedStatement prestSelectAuthor =
                    dbConnector.prepareStatement("SELECT id, author FROM <prefix>books WHERE id=?")) {
                prestSelectAuthor.setInt(1, id);
                try (ResultSet rsBook = prestSelectAuthor.executeQuery()) {
                    if (rsBook.next()) {
                        // Authors cannot rate their own books.
                        if (!rsBook.getString("author").equals(player.getName())) {

                            try (PreparedStatement prestSelectRating =
                                    dbConnector.prepareStatement("SELECT rating FROM <prefix>ratings WHERE player=? AND bookid=?")) {
                                prestSelectRating.setString(1, player.getName());
                                prestSelectRating.setInt(2, id);
                                try (ResultSet rsPlayerRate = prestSelectRating.executeQuery()) {
                                    // Each player may rate a book only once; an existing ratings
                                    // row for this player and book stops here.
                                    if (!rsPlayerRate.next()) {

                                        try (PreparedStatement prestSelectRatings =
                                                dbConnector.prepareStatement("SELECT rating FROM <prefix>ratings WHERE bookid=?")) {
                                            prestSelectRatings.setInt(1, id);
                                            try (ResultSet rsRatings = prestSelectRatings.executeQuery()) {
                                                // The sum and count start with the new rating, which
                                                // is not stored yet, and then take in every stored
                                                // rating for the book.
                                                int ratings = rating;
                                                int ratingscount = 1;

                                                while (rsRatings.next()) {
                                                    ratings += rsRatings.getInt("rating");
                                                    ratingscount++;
                                                }

                                                // The division is integer division and happens
                                                // before conversion to double. Stored ratings 4 and
                                                // 5 plus a new 5 give 14 / 3 = 4, so the average is
                                                // stored as 4.0.
                                                double newRating = ratings / ratingscount;

                                                try (PreparedStatement prestUpdateRating =
                                                        dbConnector.prepareStatement("UPDATE <prefix>books SET rating=?, ratings=? WHERE id=?")) {
                                                    prestUpdateRating.setDouble(1, newRating);
                                                    prestUpdateRating.setInt(2, ratingscount);
                                                    prestUpdateRating.setInt(3, id);
                                                    prestUpdateRating.execute();
                                                }
                                                // The player's rating row is inserted after the
                                                // average is updated. The confirmation is sent only
                                                // once both statements have executed.
                                                try (PreparedStatement prestInsert =
                                                        dbConnector.prepareStatement("INSERT INTO <prefix>ratings (player, bookid, rating) VALUES (?, ?, ?)")) {
                                                    prestInsert.setString(1, player.getName());
                                                    prestInsert.setInt(2, id);
                                                    prestInsert.setDouble(3, rating);
                                                    prestInsert.execute();
                                                    messageHandler.sendMsgBookrated(player);
                                                }
                                            }
                                        }
                                    } else {
                                        messageHandler.sendMsgAlreadyrated(player);
                                    }
                                }
                            }
                        } else {
                            messageHandler.sendMsgYouCantRateYourOwn(player);
                        }
                    } else {
                        messageHandler.sendMsgIDNotExists(player);
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * shows some information of a book.
     */
    public void showBookInfo(Player player, int id) {
        try {
            // The info header is sent before the lookup, so it appears even for an unknown id.
            messageHandler.sendMsgShowInfo(player);
            try (PreparedStatement prest =
                    dbConnector.prepareStatement("SELECT * FROM <prefix>books WHERE id=?")) {
                prest.setInt(1, id);
                try (ResultSet rsBook = prest.executeQuery()) {
                    if (rsBook.next()) {
                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("id") + ": " + ChatColor.WHITE + rsBook
                                .getInt("id"));

                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("title") + ": " + ChatColor.WHITE + rsBook
                                .getString("title"));

                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("author") + ": " + ChatColor.WHITE + rsBook
                                .getString("author"));

                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("pagesCount") + ": " + ChatColor.WHITE + rsBook
                                .getInt("pagescount"));

                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("sold") + ": " + ChatColor.WHITE + rsBook
                                .getInt("sold"));

                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("rating") + ": " + ChatColor.WHITE + rsBook
                                .getInt("rating"));

                        // Rating and price are shown as integers through getInt.
                        player.sendMessage(ChatColor.YELLOW + messagesConfig
                                .getString("price") + ": " + ChatColor.WHITE + rsBook
                                .getInt("price"));

                        // The flags are shown only to the book's author.
                        if (player.getName().equals(rsBook.getString("author"))) {
                            player.sendMessage(ChatColor.YELLOW + messagesConfig
                                    .getString("flags") + ": " + ChatColor.WHITE + rsBook
                                    .getString("flags"));
                        }

                    } else {
                        messageHandler.sendMsgIDNotExists(player);
                    }
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, ex.getMessage());
        }
    }

    /**
     * calculates the income for a player depending on the income multiplicator.
     * The income share of the book price grows with the number of sold copies.
     */
    public int calculateIncome(int bookPrice, double multiplicator, int soldCount) {
        // bookPrice / 100 is integer division done first, so any price below 100 yields 0, and 250
        // yields 2 * 40 = 80. The base share is 40 percent.
        int income = (bookPrice / 100) * 40;

        // Each tier threshold is a sold count scaled by multiplicator. The checks run in rising
        // order, so the highest tier reached sets the result.
        if (soldCount >= 1.0 * multiplicator) {
            income = (bookPrice / 100) * 50;
        }
        if (soldCount >= 3.0 * multiplicator) {
            income = (bookPrice / 100) * 60;
        }
        if (soldCount >= 5.0 * multiplicator) {
            income = (bookPrice / 100) * 70;
        }
        if (soldCount >= 8.0 * multiplicator) {
            // Example: with multiplicator 2 and soldCount 7, the checks pass at 2 and 6 but fail
            // at 10, so the share is 60; a price of 500 gives 5 * 60 = 300.
            income = (bookPrice / 100) * 80;
        }
        if (soldCount >= 10.0 * multiplicator) {
            income = (bookPrice / 100) * 90;
        }
        if (soldCount >= 20.0 * multiplicator) {
            // With a multiplicator of 0 or less, every threshold is at most 0, so any non-negative
            // soldCount reaches this 100 percent tier.
            income = (bookPrice / 100) * 100;
        }

        return income;
    }
}
