/*
 * Manages book hints, which are rows in a bookhints table that tie an item frame holding paper to
 * a book id, keyed by the string form of the frame's location. addHint and removeHint find frames
 * the same way. They take the block the player looks at within five blocks, then scan every entity
 * in that block's chunk for an item frame closer than one block that shows paper. Each matching
 * frame is handled in turn. Outcomes go back to the player through the message handler, and SQL
 * failures are logged. getHintItemStack maps a frame location back to a single book item through
 * the book handler.
 */
package de.lorritix.booklibrary.bookhint;

import de.lorritix.booklibrary.book.Book;
import de.lorritix.booklibrary.book.BookHandler;
import de.lorritix.booklibrary.database.DatabaseConnector;
import de.lorritix.booklibrary.messages.MessageHandler;
import de.lorritix.booklibrary.permissions.PermissionHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HintHandler {
    
    /**
     * Collaborators are set once in the constructor and never reassigned, so every method shares
     * the same database connector and handlers.
     */
    private final DatabaseConnector dbConnector;
    private final MessageHandler messageHandler;
    private final BookHandler bookHandler;
    private final PermissionHandler permHandler;
    
    public HintHandler(DatabaseConnector connector, MessageHandler handler, BookHandler bookHandler, PermissionHandler permHandler) {
        this.dbConnector = connector;
        this.messageHandler = handler;
        this.bookHandler = bookHandler;
        this.permHandler = permHandler;
    }
    
    /**
     * Creates a hint only when the book id exists and no hint row already has this frame's
     * location. The autodelete flag is stored as 0 or 1, so a caller passing 5 stores 0.
     */
    public void addHint(Player p, int bookid, int autodelete) {
        // anything other than 1 counts as "no autodelete"
        if (autodelete != 1) {
            autodelete = 0;
        }
        // The null set means only air is treated as see-through, so the ray stops at the first
        // solid block within five blocks.
        Block targetBlock = p.getTargetBlock(null, 5);
        Location itemFrameLocation = null;
        // look for an item frame holding paper on the targeted block
        for (Entity e : targetBlock.getChunk().getEntities()) {
            // Only entities in the target block's own chunk are scanned. The distance is measured
            // from the block's corner location to the frame, so only frames right at that block
            // pass.
            if (e instanceof ItemFrame && (targetBlock.getLocation().distance(e.getLocation()) < 1)) {
                ItemFrame itemFrame = (ItemFrame) e;
                if (itemFrame.getItem().getType().equals(Material.PAPER)) {
                    // This is set before any query runs. A failed query or an existing hint
                    // therefore still counts as having found a frame, and the wrong-item-frame
                    // message below is skipped.
                    itemFrameLocation = itemFrame.getLocation();
                    try (PreparedStatement prestSelectFromBooks = dbConnector.prepareStatement("SELECT title FROM <prefix>books WHERE id=?")) {
                        prestSelectFromBooks.setInt(1, bookid);
                        // Both queries are run before either result is read. The book check is
                        // decided first, so a missing book wins over an existing hint.
                        try (ResultSet rsBook = prestSelectFromBooks.executeQuery(); PreparedStatement prestSelectFromHints = dbConnector.prepareStatement("SELECT id, bookID FROM <prefix>bookhints WHERE location=?")) {
                            // Locations are compared as Location.toString() text, so any later
                            // lookup must produce exactly the same string for the frame.
                            prestSelectFromHints.setString(1, itemFrameLocation.toString());
                            try (ResultSet rsHint = prestSelectFromHints.executeQuery()) {
                                if (rsBook.next()) {
                                    if (!rsHint.next()) {
                                        // The creator is stored by player name. removeHint matches
                                        // against that name when it checks ownership.
                                        try (PreparedStatement prestInsert = dbConnector.prepareStatement("INSERT INTO <prefix>bookhints(player, bookID, location, autodelete) VALUES(?,?,?,?)")) {
                                            prestInsert.setString(1, p.getName());
                                            prestInsert.setInt(2, bookid);
                                            prestInsert.setString(3, itemFrameLocation.toString());
                                            prestInsert.setInt(4, autodelete);
                                            prestInsert.execute();
                                            messageHandler.sendMsgHintCreated(p);
                                        }
                                    } else {
                                        messageHandler.sendMsgHintAlreadyExists(p);
                                    }
                                } else {
                                    messageHandler.sendMsgIDNotExists(p);
                                }
                            }
                        }
                    } catch (SQLException ex) {
                        // The error is reported for this frame only, and the loop goes on to any
                        // other matching frames in the chunk.
                        Logger.getLogger(HintHandler.class.getName()).log(Level.SEVERE, null, ex);
                        messageHandler.sendMsgDatabaseError(p);
                    }
                }
            }
        }
        // This is reached with null only when no paper-holding frame was found next to the
        // targeted block.
        if (itemFrameLocation == null) {
            messageHandler.sendMsgWrongItemframe(p);
        }
    }
    
    /**
     * Unlike addHint, no message is sent when no paper-holding frame is found near the targeted
     * block.
     */
    public void removeHint(Player p) {
        Block targetBlock = p.getTargetBlock(null, 5);
        for (Entity e : targetBlock.getChunk().getEntities()) {
            if (e instanceof ItemFrame && (targetBlock.getLocation().distance(e.getLocation()) < 1)) {
                ItemFrame itemFrame = (ItemFrame) e;
                if (itemFrame.getItem().getType().equals(Material.PAPER)) {
                    Location itemFrameLocation = itemFrame.getLocation();
                    
                    // This first query only decides whether any hint exists at the frame. Its row
                    // also supplies the id used for the hintholders delete further down.
                    try (PreparedStatement prestHintLoc = dbConnector.prepareStatement("SELECT id, bookID FROM <prefix>bookhints WHERE location=?")) {
                        prestHintLoc.setString(1, itemFrameLocation.toString());
                        try (ResultSet rsHint = prestHintLoc.executeQuery()) {
                            if (rsHint.next()) {
                                
                                // only the creator of this hint or players with the permission may remove it
                                try (PreparedStatement prestHintPlayer = dbConnector.prepareStatement("SELECT id FROM <prefix>bookhints WHERE player=? AND location=?")) {
                                    prestHintPlayer.setString(1, p.getName());
                                    prestHintPlayer.setString(2, itemFrameLocation.toString());
                                    try (ResultSet rsOwnHint = prestHintPlayer.executeQuery()) {
                                        // The ownership query runs first. The permission check is
                                        // evaluated only when the player did not create a hint at
                                        // this location.
                                        if (rsOwnHint.next() || permHandler.hasBookRemAllHints(p)) {
                                            
                                            // Every bookhints row with this location is deleted,
                                            // not only the one read into rsHint.
                                            try (PreparedStatement prestDeleteBookhints = dbConnector.prepareStatement("DELETE FROM <prefix>bookhints WHERE location=?")) {
                                                prestDeleteBookhints.setString(1, itemFrameLocation.toString());
                                                prestDeleteBookhints.execute();
                                            }
                                            
                                            // hintholders rows keep the bookhints id as hintID, read
                                            // from rsHint before the delete above, so it is still
                                            // available here.
                                            try (PreparedStatement prestDeleteHintholders = dbConnector.prepareStatement("DELETE FROM <prefix>hintholders WHERE hintID=?")) {
                                                prestDeleteHintholders.setInt(1, rsHint.getInt("id"));
                                                prestDeleteHintholders.execute();
                                                // If this second delete throws, the bookhints rows
                                                // are already gone, and the player gets the database
                                                // error message instead of this one.
                                                messageHandler.sendMsgHintDeleted(p);
                                            } 
                                            
                                        } else {
                                            messageHandler.sendMsgHintNotOwner(p);
                                        }
                                    }
                                }
                                
                            } else {
                                messageHandler.sendMsgHintNotFound(p);
                            }
                        }
                    } catch (SQLException ex) {
                        Logger.getLogger(HintHandler.class.getName()).log(Level.SEVERE, null, ex);
                        messageHandler.sendMsgDatabaseError(p);
                    }
                }
            }
        }
    }
    
    /**
     * Returns a single copy of the book linked to the hint at loc, or null when no hint exists
     * there, its book is gone or the query fails.
     */
    public ItemStack getHintItemStack(Location loc) {
        // Only the first row found for the location is used. Its bookID is resolved through the
        // book handler instead of being read from the database here.
        try (PreparedStatement prest = dbConnector.prepareStatement("SELECT id, bookID FROM <prefix>bookhints WHERE location=?")) {
            prest.setString(1, loc.toString());
            try (ResultSet rs = prest.executeQuery()) {
                if (!rs.next()) {
                    return null;
                } else {
                    // The book handler may return null for an id with no book, which the next line
                    // turns into a null result.
                    Book book = bookHandler.getBook(rs.getInt("bookID"));
                    return book == null ? null : book.generateItemStack(1);
                }
            }
            
        } catch (SQLException ex) {
            // No player is involved here, so a failure is only logged and the method falls through
            // to return null.
            Logger.getLogger(HintHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
}
