package de.lorritix.booklibrary.permissions;

import org.bukkit.entity.Player;

/**
 * Handles all permission stuff!
 */

public class PermissionHandler
{
    /**
     * Holds no state, so one instance can be shared by every command handler.
     */
    public PermissionHandler()
    {

    }

    //Permission for help command
    public boolean hasBookHelpPerm(Player player)
    {
        // Each check in this class grants access if the player either holds the node or is an
        // operator. Only when both are missing does it return false. A null player throws a
        // NullPointerException at the first call.
        if(!player.hasPermission("booklibrary.book.help") && !player.isOp())
            return false;

        // Reached when either condition holds. A non-op player with only "booklibrary.book.help"
        // and an op with no nodes both get true here.
        return true;
    }

    //Permission for copy command
    public boolean hasBookCopyPerm(Player player)
    {
        // Separate from the copy-extra node, so granting "booklibrary.book.copy" does not grant
        // "booklibrary.book.copyext".
        if(!player.hasPermission("booklibrary.book.copy") && !player.isOp())
            return false;

        return true;
    }

    //Permission for copy extra command
    public boolean hasBookCopyExtraPerm(Player player)
    {
        // The node is spelled "copyext", not "copyextra". Permission files must use this exact
        // string.
        if(!player.hasPermission("booklibrary.book.copyext") && !player.isOp())
            return false;

        return true;
    }

    //Permission for commit command
    public boolean hasBookCommitPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.commit") && !player.isOp())
            return false;

        return true;
    }

    //Permission for uncommit command
    public boolean hasBookUncommitPerm(Player player)
    {
        // Holding "booklibrary.book.uncommit" does not grant uncommitall; that uses its own node
        // below.
        if(!player.hasPermission("booklibrary.book.uncommit") && !player.isOp())
            return false;

        return true;
    }

    //Permission for uncommitall command
    public boolean hasBookUncommitAllPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.uncommitall") && !player.isOp())
            return false;

        return true;
    }

    //Permission for info command
    public boolean hasBookInfoPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.info") && !player.isOp())
            return false;

        return true;
    }

    //Permission for buy command
    public boolean hasBookBuyPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.buy") && !player.isOp())
            return false;

        return true;
    }

    //Permission for borrow command
    public boolean hasBookLendPerm(Player player)
    {
        // The borrow command is checked against the node "booklibrary.book.lend", so servers must
        // grant "lend", not "borrow".
        if(!player.hasPermission("booklibrary.book.lend") && !player.isOp())
            return false;

        return true;
    }

    //Permission for search command
    public boolean hasBookSearchPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.search") && !player.isOp())
            return false;

        return true;
    }

    //Permission for unsign command
    public boolean hasBookUnsignPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.unsign") && !player.isOp())
            return false;

        return true;
    }

    //Permission for unsign all command
    public boolean hasBookUnsignAllPerm(Player player)
    {
        // Separate node from single unsign; either can be granted without the other.
        if(!player.hasPermission("booklibrary.book.unsignall") && !player.isOp())
            return false;

        return true;
    }

    //Permission for set flags command
    public boolean hasBookSetFlagsPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.setflags") && !player.isOp())
            return false;

        return true;
    }

    //Permission for set price command
    public boolean hasBookSetPricePerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.setprice") && !player.isOp())
            return false;

        return true;
    }

    //Permission for top command
    public boolean hasBookTopPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.top") && !player.isOp())
            return false;

        return true;
    }

    //Permission for newest command
    public boolean hasBookNewestPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.newest") && !player.isOp())
            return false;

        return true;
    }

    //Permission for bestseller command
    public boolean hasBookBestsellerPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.bestseller") && !player.isOp())
            return false;

        return true;
    }

    //Permission for create sign command
    public boolean hasBookCreatesignPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.createsign") && !player.isOp())
            return false;

        return true;
    }

    //Permission for bookrate command
    public boolean hasBookRatePerm(Player player)
    {
        // The node here is "booklibrary.book.bookrate". The rating check below uses
        // "booklibrary.book.rating".
        if(!player.hasPermission("booklibrary.book.bookrate") && !player.isOp())
            return false;

        return true;
    }

    //Permission for bookrating command
    public boolean hasBookRatingPerm(Player player)
    {
        // Uses "rating", not "bookrating", although the command is named bookrating.
        if(!player.hasPermission("booklibrary.book.rating") && !player.isOp())
            return false;

        return true;
    }

    //Permission for subscribe command
    public boolean hasBookSubsPerm(Player player)
    {
        // Subscribe and unsubscribe use distinct nodes, so a player may be allowed to subscribe
        // but not to unsubscribe.
        if(!player.hasPermission("booklibrary.book.subscribe") && !player.isOp())
            return false;

        return true;
    }

    //Permission for unsubscribe command
    public boolean hasBookUnsubsPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.unsubscribe") && !player.isOp())
            return false;

        return true;
    }

    //Permission for addhint command
    public boolean hasBookAddHintPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.addhint") && !player.isOp())
            return false;

        return true;
    }

    //Permission for removehint command
    public boolean hasBookRemHintPerm(Player player)
    {
        // The node is the shortened "remhint", not "removehint".
        if(!player.hasPermission("booklibrary.book.remhint") && !player.isOp())
            return false;

        return true;
    }

    //Permission for removeallhints command
    public boolean hasBookRemAllHints(Player player)
    {
        // The node is the shortened "remallhints", not "removeallhints".
        if(!player.hasPermission("booklibrary.book.remallhints") && !player.isOp())
            return false;

        return true;
    }

    //Permission for version command
    public boolean hasBookVersionPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.book.version") && !player.isOp())
            return false;

        return true;
    }

    //Permission for library help command
    public boolean hasLibraryHelpPerm(Player player)
    {
        // Library checks use the "booklibrary.library." prefix instead of "booklibrary.book.", so
        // the book help and library help nodes are independent.
        if(!player.hasPermission("booklibrary.library.help") && !player.isOp())
            return false;

        return true;
    }

    //Permission for library mybooks command
    public boolean hasLibraryMyBooksPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.library.mybooks") && !player.isOp())
            return false;

        return true;
    }

    //Permission for library mylends command
    public boolean hasLibraryMyLendsPerm(Player player)
    {
        if(!player.hasPermission("booklibrary.library.mylends") && !player.isOp())
            return false;

        return true;
    }

    //Permission for library mysubscribes command
    public boolean hasLibraryMySubsPerm(Player player)
    {
        // The node spells out "mysubscribes", while the method name shortens it to MySubs.
        if(!player.hasPermission("booklibrary.library.mysubscribes") && !player.isOp())
            return false;

        return true;
    }

    //Permission for library deletelending command
    public boolean hasLibraryDeleteLendingsPerm(Player player)
    {
        // The node is "deletelend", not "deletelending", although the command is named
        // deletelending.
        if(!player.hasPermission("booklibrary.library.deletelend") && !player.isOp())
            return false;

        return true;
    }
}
