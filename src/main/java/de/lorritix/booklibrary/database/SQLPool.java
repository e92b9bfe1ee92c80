/*
 * Holds the SQL text used with DatabaseConnector as public constants, grouped by table. Each
 * string names its table as "<prefix>" plus the table name. The prepare methods replace "<prefix>"
 * with the configured table prefix before preparing. Callers bind the "?" parameters in the order
 * they appear in each string.
 */
package de.lorritix.booklibrary.database;

/**
 * Has constants only; nothing here is executed directly.
 */
public class SQLPool {

    // Table: books ------------------------------------
    public final static String insertIntoBooks = "INSERT INTO <prefix>books (title, author, pagescount, text, flags, price) VALUES (?, ?, ?, ?, ?, ?)";
    /**
     * The schema does not make title unique, so several ids can come back.
     */
    public final static String selectIDFromBooks = "SELECT id FROM <prefix>books WHERE title=?";
    public final static String selectTitleFromBooks = "SELECT title FROM <prefix>books WHERE id=?";
    public final static String selectAllFromBooksWhereAuthor = "SELECT * FROM <prefix>books WHERE author=?";
    public final static String selectAllFromBooksWhereID = "SELECT * FROM <prefix>books WHERE id=?";
    public final static String selectAuthorFromBooks = "SELECT id, author FROM <prefix>books WHERE id=?";
    public final static String updateFlagsFromBooks = "UPDATE <prefix>books SET flags=? WHERE id=?";
    public final static String updatePriceFromBooks = "UPDATE <prefix>books SET price=? WHERE id=?";
    /**
     * The caller computes both the rating value and the new count; the database only stores them.
     */
    public final static String updateRatingsFromBooks = "UPDATE <prefix>books SET rating=?, ratings=? WHERE id=?";
    /**
     * The flag filters cover both the title and the author match. Callers supply any % wildcards
     * in the bound values.
     */
    public final static String selectSearchFromBooks = "SELECT id, title, author, pagescount FROM <prefix>books WHERE flags NOT LIKE '%nosearch%' AND flags NOT LIKE '%private%' AND (title LIKE ? OR author LIKE ?)";
    /**
     * The ten highest sellers. LIKE matches a flag anywhere in the flags text. A row whose flags
     * is NULL drops out, because NOT LIKE on NULL is not true.
     */
    public final static String selectBestsellerFromBooks = "SELECT id, title, author, sold, flags, price FROM <prefix>books WHERE flags NOT LIKE '%notop%' AND flags NOT LIKE '%private%' ORDER BY sold DESC LIMIT 10";
    /**
     * Same filters as the bestseller list, but ordered by the stored rating column.
     */
    public final static String selectTopFromBooks = "SELECT id, title, author, sold, flags, price, rating FROM <prefix>books WHERE flags NOT LIKE '%notop%' AND flags NOT LIKE '%private%' ORDER BY rating DESC LIMIT 10";
    /**
     * id is auto-increment, so the highest ids are the latest inserts. Only private books are
     * hidden here; notop does not apply.
     */
    public final static String selectNewestFromBooks = "SELECT id, title, author, sold, flags, price, date FROM <prefix>books WHERE flags NOT LIKE '%private%' ORDER BY id DESC LIMIT 10";
    /**
     * Writes an absolute value. The caller reads the count with the next query and writes back the
     * new total, for example reading 4 and writing 5.
     */
    public final static String updateSoldsFromBooks = "UPDATE <prefix>books SET sold=? WHERE id=?";
    public final static String selectSoldsFromBooks = "SELECT sold FROM <prefix>books WHERE id=?";
    /**
     * Looks up by title rather than id, so it may match several books.
     */
    public final static String selectFlagsFromBooks = "SELECT flags FROM <prefix>books WHERE title=?";
    public final static String deleteFromBooks = "DELETE FROM <prefix>books WHERE id=?";

    // Table: ratings ----------------------------------
    public final static String selectRatingFromRatings = "SELECT rating FROM <prefix>ratings WHERE bookid=?";
    /**
     * Finds whether this player has already rated this book.
     */
    public final static String selectRatingFromRatingsWherePlayer = "SELECT rating FROM <prefix>ratings WHERE player=? AND bookid=?";
    public final static String insertIntoRatings = "INSERT INTO <prefix>ratings (player, bookid, rating) VALUES (?, ?, ?)";

    // Table: bookhints --------------------------------
    public final static String selectIdFromBookhintsWhereLoc = "SELECT id, bookID FROM <prefix>bookhints WHERE location=?";
    public final static String selectIdFromBookhintsWherePlayer = "SELECT id FROM <prefix>bookhints WHERE player=?";
    public final static String insertIntoBookhints = "INSERT INTO <prefix>bookhints(player, bookID, location, autodelete) VALUES(?,?,?,?)";
    /**
     * Removes every hint stored at that location.
     */
    public final static String deleteFromBookhints = "DELETE FROM <prefix>bookhints WHERE location=?";

    // Table: hintholders ------------------------------
    public final static String deleteFromHintholders = "DELETE FROM <prefix>hintholders WHERE id=?";
    public final static String selectIDFromHintholdersWherePlayer = "SELECT id FROM <prefix>hintholders WHERE player=? AND hintID=?";
    public final static String selectIDHintIDFromHintholdersWherePlayer = "SELECT id, hintID FROM <prefix>hintholders WHERE player=?";
    /**
     * Queries bookhints rather than hintholders. It resolves a hintID taken from a hintholders row
     * into its book and autodelete setting.
     */
    public final static String selectBookIDAutoDeleteFromBookHints = "SELECT bookID, autodelete FROM <prefix>bookhints WHERE id=?";
    public final static String insertIntoHintholders = "INSERT INTO <prefix>hintholders (player, hintID) VALUES(?,?)";

    // Table: subscribers ------------------------------
    public final static String insertIntoSubscribes = "INSERT INTO <prefix>subscribers (subscriber, publisher) VALUES (?,?)";
    /**
     * Deletes only rows matching both names exactly.
     */
    public final static String deleteSubscriber = "DELETE FROM <prefix>subscribers WHERE subscriber=? AND publisher=?";

}
