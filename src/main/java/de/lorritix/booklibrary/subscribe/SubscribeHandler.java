package de.lorritix.booklibrary.subscribe;

import de.lorritix.booklibrary.database.DatabaseConnector;

import org.bukkit.entity.Player;

public class SubscribeHandler
{
    private DatabaseConnector dbConnector;

    /**
     * Keeps the given connector reference as is, without checking it for null.
     */
    public SubscribeHandler(DatabaseConnector dbConnector)
    {
        this.dbConnector = dbConnector;
    }

    public void subscribe(Player player, String author)
    {

    }

    public void unsubscribe(Player player, String author)
    {

    }
}
