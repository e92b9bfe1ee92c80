/*
 * Lists each /book subcommand as an enum constant. Each constant carries its usage line,
 * permission node, German help text, and the fewest and most arguments it accepts. The constants
 * hold only fixed data, and the getters are the only way to read it.
 */
package de.lorritix.booklibrary;

public enum CommandInfo {
    
    /**
     * In the usage strings, angle brackets mark required arguments and square brackets optional
     * ones. In most entries the two counts follow these marks: SEARCH, with <Begriff> [Seite],
     * takes 1 to 2, and RATE, with two required arguments, takes exactly 2.
     */
    HELP("/book help [page]", "booklibrary.book.help", "Zeigt die Hilfe für Book", 0, 1),
    COPY("/book copy [amount]", "booklibrary.book.copy", "Kopiert das Buch in deiner Hand", 0, 1),
    INFO("/book info <id>", "booklibrary.book.info", "Zeigt Informationen zu einem Buch an", 1, 1),
    COMMIT("/book commit [flags]", "booklibrary.book.commit", "Fügt ein Buch der Datenbank hinzu. Zusätzlich können Flags übergeben werden. ", 0, 1),
    UNCOMMIT("/book uncommit <BuchID>", "booklibrary.book.uncommit", "Löscht eines deiner Bücher aus der Datenbank", 1, 1),
    UNSIGN("/book unsign", "booklibrary.book.unsign", "Macht eines deiner Bücher wieder beschreibbar", 0, 1),
    SETPRICE("/book setprice <BuchID> <Preis>", "booklibrary.book.setprice", "Legt den Preis für eines deiner Bücher fest", 2, 2),
    SETFLAGS("/book setflags <BuchID> <Flags>", "booklibrary.book.setflags", "Legt die Flags für eines deiner Bücher fest", 2, 2),
    BUY("/book buy <BuchID>", "booklibrary.book.buy", "Kauft ein Buch", 1, 1),
    RATE("/book rate <BuchID> <1-5>", "booklibrary.book.rate", "Bewertet ein Buch mit 1-5 Sternen", 2, 2),
    SEARCH("/book search <Begriff> [Seite]", "booklibrary.book.search", "Sucht nach einem Buch", 1, 2),
    TOP("/book top", "booklibrary.book.top", "Zeigt die besten Bücher an",0 ,0),
    BESTSELLER("/book bestseller", "booklibrary.book.bestseller", "Zeigt die meistverkauften Bücher an",0 ,0),
    NEWEST("/book newest", "booklibrary.book.newest", "Zeigt die neusten Bücher an",0 ,0),
    MYBOOKS("/book mybooks [Seite]", "booklibrary.book.mybooks", "Zeigt deine Bücher an",0 ,1),
    ADDHINT("/book addhint <BuchID> <Autodelete>", "booklibrary.book.addhint","Fügt einen Hinweis hinzu",2,2),
    REMHINT("/book remhint", "booklibrary.book.remhint","Löscht einen Hinweis",0,0),
    SUBSCRIBE("/book subscribe <Autor>", "booklibrary.book.subscribe", "Abonniert die Bücher eines Autors", 1, 1),
    UNSUBSCRIBE("/book unsubscribe <Autor>", "booklibrary.book.unsubscribe", "Beendet das Abonnement eines Autors", 1, 1),
    /**
     * The lone semicolon closes the constant list so the fields and constructor can follow.
     */
    ;
    
    private final String cmd;
    private final int minArgs;
    private final int maxArgs;
    private final String perm;
    private final String desc;
    
    /**
     * Arguments come in the order usage, permission, description, minimum, maximum, which differs
     * from the field order. The two ints are the last pair in each constant above.
     */
    CommandInfo(String cmd, String perm, String desc, int minArgs, int maxArgs) {
        this.cmd = cmd;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.perm = perm;
        this.desc = desc;
    }

    public String getCmd() {
        return cmd;
    }

    public int getMinArgs() {
        return minArgs;
    }

    public int getMaxArgs() {
        return maxArgs;
    }

    public String getPerm() {
        return perm;
    }

    public String getDesc() {
        return desc;
    }
    
}
