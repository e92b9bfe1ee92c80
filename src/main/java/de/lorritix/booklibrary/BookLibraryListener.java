/*
 * Reacts to server events for a book library kept in SQL tables. It guards the creation of copy
 * signs and copies a held written book when a player right-clicks such a sign. It gives a
 * configured library book to players on their first join and runs a hint system. A hint frame
 * holding paper gives each player one book per hint and records this in a hintholders row; opening
 * that book later can remove it and the row when the hint has autodelete set. All handlers share
 * the injected database connector, message handler and both configurations, and they log SQL
 * failures instead of passing them on.
 */
package de.lorritix.booklibrary;

import de.lorritix.booklibrary.book.Book;
import de.lorritix.booklibrary.book.BookHandler;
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

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Rotation;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class BookLibraryListener implements Listener {

    private static final Logger logger = Logger.getGlobal();
    private final DatabaseConnector dbConnector;
    private final PermissionHandler permHandler;
    private final MessageHandler messageHandler;
    private final FileConfiguration messagesConfig;
    private final FileConfiguration fileConfig;
    private final BookHandler bookHandler;
    private final Economy economy;
    
    /**
     * All collaborators come in through the constructor. economy may be null, and then copying at
     * a sign costs nothing.
     */
    public BookLibraryListener(DatabaseConnector dbConnector, PermissionHandler permHandler, MessageHandler messageHandler, FileConfiguration messagesConfig, FileConfiguration fileConfig, BookHandler bookHandler, Economy economy) {
        this.dbConnector = dbConnector;
        this.permHandler = permHandler;
        this.messageHandler = messageHandler;
        this.messagesConfig = messagesConfig;
        this.fileConfig = fileConfig;
        this.bookHandler = bookHandler;
        this.economy = economy;
    }
    
    /**
     * A sign whose first line equals the configured cloneSign text becomes a copy sign. With the
     * create-sign permission its second line is overwritten with a fixed marker. Without it the
     * player gets the no-permission message and the sign block is broken and dropped.
     */
    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        if (messagesConfig.getString("cloneSign").equals(event.getLine(0))) {
            if (permHandler.hasBookCreatesignPerm(player)) {
                event.setLine(1, "zertifiziert");
            } else {
                messageHandler.sendMsgNoPerm(player);
                event.getBlock().breakNaturally();
            }
        }
    }
    
    /**
     * Right-clicking a copy sign with a written book in hand adds the stack from
     * book.generateItemStack(1). Three checks run first, in order: copy protection, free inventory
     * space, then payment.
     */
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        PlayerInventory playerInventory = player.getInventory();
        ItemStack itemInHand = playerInventory.getItemInHand();
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            try {
                BlockState state = event.getClickedBlock().getState();
                // Only a sign can be a copy sign; clicking any other block ends the handler
                // without a message.
                if (state instanceof Sign) {
                    Sign s = (Sign) state;
                    if (s.getLine(0).equals(messagesConfig.getString("cloneSign"))) {
                        // Any held item other than a signed book, including a writable book or an
                        // empty hand, gets the unsigned-book message.
                        if (itemInHand.getType() == Material.WRITTEN_BOOK) {
                            Book book = new Book(itemInHand);
                            String title = book.getTitle();
                            // The lookup goes by title alone. If no row has that title, the book
                            // is not protected and the copy goes ahead.
                            try (PreparedStatement prest = dbConnector.prepareStatement("SELECT flags FROM <prefix>books WHERE title=?")) {
                                prest.setString(1, title);
                                try (ResultSet rsBook = prest.executeQuery()) {
                                    // Protection applies when the first matching row's flags
                                    // contain the substring copyprotection and the book's author
                                    // is not the clicking player, so the author's own click passes
                                    // this check.
                                    if (rsBook.next() && rsBook.getString("flags").contains("copyprotection") && !book.getAuthor().equals(player.getName())) {
                                        messageHandler.sendMsgCopyProtection(player);
                                        return;
                                    }
                                    // A full inventory has no room for the copy, so nothing is
                                    // charged.
                                    if (playerInventory.firstEmpty() == -1) {
                                        messageHandler.sendMsgInvFull(player);
                                        return;
                                    }
                                    // With no economy the copy is free. Otherwise the configured
                                    // bookCopyPrice, for example 5.0, is checked and withdrawn
                                    // before the book is added. A player holding less than that
                                    // amount gets no copy.
                                    if (economy != null) {
                                        double price = fileConfig.getDouble("bookCopyPrice");
                                        if (economy.has(player.getName(), price)) {
                                            economy.withdrawPlayer(player.getName(), price);
                                        } else {
                                            messageHandler.sendMsgNotEnoughMoney(player);
                                            return;
                                        }
                                    }
                                    ItemStack newBook = book.generateItemStack(1);
                                    playerInventory.addItem(newBook);
                                    player.updateInventory();
                                    messageHandler.sendMsgBookCopied(player);
                                }
                            }
                        } else {
                            messageHandler.sendMsgUnsignedBook(player);
                        }
                    }
                }
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, null, ex);
            }

        }
    }
    
    /**
     * Runs only on a player's first join and only when giveBookOnFirstJoin is set. The book comes
     * from the row whose id equals firstJoinBookID.
     */
    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPlayedBefore() && fileConfig.getBoolean("giveBookOnFirstJoin")) {
            try {
                try (PreparedStatement prest = dbConnector.prepareStatement("SELECT * FROM <prefix>books WHERE id=?")) {
                    prest.setInt(1, fileConfig.getInt("firstJoinBookID"));
                    try (ResultSet rs = prest.executeQuery()) {
                       // If no row has that id, nothing is given and no message is sent.
                       if (rs.next()) {
                           // The stored text is split at every <!> separator, so a<!>b becomes the
                           // list [a, b] for the Book constructor.
                           Book book = new Book(rs.getString("title"), rs.getString("author"), Arrays.asList(rs.getString("text").split("<!>")));
                           ItemStack newBook = book.generateItemStack(1);
                           PlayerInventory playerInventory = player.getInventory();
                           playerInventory.addItem(newBook);
                           messageHandler.sendMsgFirstJoinMessage(player);
                       }
                    }
                }
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Hands out hint books. An item frame holding paper whose location is registered in bookhints
     * gives each player the hint's book once, into an empty hand, and records this in hintholders.
     */
    @EventHandler
    public void onItemFrameClicked(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();
        if (entity instanceof ItemFrame) {
            ItemFrame itemFrame = (ItemFrame)entity;
            Location itemFrameLocation = itemFrame.getLocation();
            if (itemFrame.getItem().getType().equals(Material.PAPER)) {
                
                try {
                    try (PreparedStatement prest = dbConnector.prepareStatement("SELECT id, bookID FROM <prefix>bookhints WHERE location=?")) {
                        // The key is Location.toString(), which includes world, coordinates, yaw
                        // and pitch, so only a frame whose exact location string was stored
                        // matches.
                        prest.setString(1, itemFrameLocation.toString());
                        try (ResultSet rsHint = prest.executeQuery()) {
                            if (rsHint.next()) {
                                // Every click on a registered hint frame sets its rotation to this
                                // fixed value, whether or not the player gets the book.
                                itemFrame.setRotation(Rotation.COUNTER_CLOCKWISE);
                                try (PreparedStatement prestHintHolder = dbConnector.prepareStatement("SELECT id FROM <prefix>hintholders WHERE player=? AND hintID=?")) {
                                    prestHintHolder.setString(1, player.getName());
                                    prestHintHolder.setInt(2, rsHint.getInt("id"));
                                    try (ResultSet rsHolder = prestHintHolder.executeQuery()) {
                                        // A row for this player and hint means the book was
                                        // already taken. onOpenBook deletes that row for
                                        // autodelete hints, which lets the player take the hint
                                        // again.
                                        if (!rsHolder.next()) {
                                            // An empty hand is required because setItemInHand
                                            // below replaces whatever is held.
                                            if (player.getItemInHand().getType().equals(Material.AIR)) {
                                                // The hint's book may have been uncommitted since.
                                                Book hintBook = bookHandler.getBook(rsHint.getInt("bookID"));
                                                if (hintBook == null) {
                                                    messageHandler.sendMsgIDNotExists(player);
                                                    return;
                                                }
                                                player.setItemInHand(hintBook.generateItemStack(1));
                                                // The holder row is written only after the book is
                                                // in the hand, so an ID that no longer exists
                                                // records nothing.
                                                try (PreparedStatement prestInsert = dbConnector.prepareStatement("INSERT INTO <prefix>hintholders (player, hintID) VALUES(?,?)")) {
                                                    prestInsert.setString(1, player.getName());
                                                    prestInsert.setInt(2, rsHint.getInt("id"));
                                                    prestInsert.execute();
                                                }
                                            } else {
                                                messageHandler.sendMsgHasItemInHand(player);
                                            }
                                        } else {
                                            messageHandler.sendMsgAlreadyGotHint(player);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(BookLibraryListener.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    /**
     * When a player uses a written book, every hint the player holds is checked. Its bookID is
     * resolved to a title, and if that title equals the held book's title and the hint has
     * autodelete set, the hand is cleared and the holder row is deleted. Matching goes by title
     * only, so any written book with that title counts.
     */
    @EventHandler
    public void onOpenBook(PlayerInteractEvent event) {
        ItemStack stack = event.getItem();
        Player player = event.getPlayer();
        if (stack != null && stack.getType() == Material.WRITTEN_BOOK) {
            Book book = new Book(stack);
            try {
                try (PreparedStatement prestHolder = dbConnector.prepareStatement("SELECT id, hintID FROM <prefix>hintholders WHERE player=?")) {
                    prestHolder.setString(1, player.getName());
                    try (ResultSet rsHolder = prestHolder.executeQuery()) {
                        // Each holder row runs three lookups: holder to hint, hint to book, book
                        // to title. A missing hint or book row skips that holder row.
                        while (rsHolder.next()) {
                            try (PreparedStatement prestHint = dbConnector.prepareStatement("SELECT bookID, autodelete FROM <prefix>bookhints WHERE id=?")) {
                                prestHint.setInt(1, rsHolder.getInt("hintID"));
                                try (ResultSet rsHint = prestHint.executeQuery()) {
                                    if (rsHint.next()) {
                                        try (PreparedStatement prestBook = dbConnector.prepareStatement("SELECT title FROM <prefix>books WHERE id=?")) {
                                            prestBook.setInt(1, rsHint.getInt("bookID"));
                                            try (ResultSet rsBook = prestBook.executeQuery()) {
                                                if (rsBook.next() && rsBook.getString("title").equals(book.getTitle())) {
                                                    if (rsHint.getBoolean("autodelete")) {
                                                        // The loop goes on after a match, so further
                                                        // matching holder rows are also deleted while the
                                                        // hand is already empty.
                                                        player.setItemInHand(null);
                                                        try (PreparedStatement prestDelete = dbConnector.prepareStatement("DELETE FROM <prefix>hintholders WHERE id=?")) {
                                                            prestDelete.setInt(1, rsHolder.getInt("id"));
                                                            prestDelete.execute();
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (SQLException ex) {
                Logger.getLogger(BookLibraryListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    
}
