/*
 * Adds and removes rows pairing a player's name with an author, using SQL from SQLPool run through
 * the shared DatabaseConnector. Each method binds two parameters, executes once and lets
 * try-with-resources close the statement. SQL errors are logged at SEVERE and not rethrown, so
 * callers get no sign of failure.
 */
package de.lorritix.booklibrary.subscribe;

import de.lorritix.booklibrary.database.DatabaseConnector;
import de.lorritix.booklibrary.database.SQLPool;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class SubscribeHandler
{
    private DatabaseConnector dbConnector;

    public SubscribeHandler(DatabaseConnector dbConnector)
    {
        this.dbConnector = dbConnector;
    }

    public void subscribe(Player player, String author)
    {
        try (PreparedStatement prest = dbConnector.prepareStatement(SQLPool.insertIntoSubscribes))
        {
            // The name goes to the first placeholder and the author to the second, matching the
            // order the insert statement expects.
            prest.setString(1, player.getName());
            prest.setString(2, author);
            prest.execute();
        }
        catch (SQLException ex)
        {
            Logger.getLogger(SubscribeHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void unsubscribe(Player player, String author)
    {
        try (PreparedStatement prest = dbConnector.prepareStatement(SQLPool.deleteSubscriber))
        {
            // Uses the same name-then-author order as subscribe.
            prest.setString(1, player.getName());
            prest.setString(2, author);
            prest.execute();
        }
        catch (SQLException ex)
        {
            Logger.getLogger(SubscribeHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
