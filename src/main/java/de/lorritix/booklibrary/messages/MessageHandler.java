package de.lorritix.booklibrary.messages;

import de.lorritix.booklibrary.BookLibrary;
import de.lorritix.booklibrary.CommandInfo;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * This class manages the chat output texts of the books plugin, supports
 * i18n and makes it able to send colored text ingame.
 */
public class MessageHandler {
	/**
	 * Holds the language texts. Every message looks up its key here on each call, so changes to
	 * the loaded configuration show up on the next send.
	 */
	private final FileConfiguration messagesConfig;

	/**
	 * Constructor of this class.
	 *
	 * @param config
	 *            is the configurationfile for the players messages
	 *            configuration
	 */
	public MessageHandler(FileConfiguration config) {
		messagesConfig = config;
	}

	/**
	 * This method sends the headermessage when a player searches something
	 * in the library.
	 *
	 * @param player
	 *            the person which search for something
	 * @param keyword
	 *            the searched keyword
	 */
	public void searchHeader(Player player, String keyword) {
		// The keyword is appended after the colour code unchanged, so any colour codes it contains
		// also take effect in chat.
		player.sendMessage(ChatColor.GOLD + "[Book] "
				+ messagesConfig.getString("startSearch") + ": "
				+ ChatColor.DARK_RED + keyword);
	}

	/**
	 * This method returns the configured text for the id.
	 *
	 * @return messages id
	 */
	public String getId() {
		// These getters return the raw configured label without a prefix or colour, so callers can
		// build their own lines. They return null when the key is missing.
		return messagesConfig.getString("id");
	}

	public String getTitle() {
		return messagesConfig.getString("title");
	}

	public String getAuthor() {
		return messagesConfig.getString("author");
	}

	public String getPagesCount() {
		return messagesConfig.getString("pagesCount");
	}

	/**
	 * This method sends NoPermissionMessage.
	 *
	 * @param player
	 *            the person who should get the message
	 */
	public void sendMsgNoPerm(Player player) {
		// Every message starts with the gold "[Book] " prefix followed by a colour. Red is used
		// for errors, yellow for information and aqua for notices. A missing key is appended as
		// the text "null", because string concatenation turns a null reference into "null".
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("noPermission"));
	}

	/**
	 * This method sends the enter ID message.
	 *
	 * @param player
	 *            the person who should get the message
	 */
	public void sendMsgEnterID(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("enterID"));
	}

	/**
	 * This method sends invalidMessage.
	 *
	 * @param player
	 *            the person who should get the message
	 */
	public void sendMsgInvalidID(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("invalidID"));
	}

	/**
	 * This method sends the notexist Message.
	 *
	 * @param player
	 *            the person who should get the message
	 */
	public void sendMsgIDNotExists(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("idNotExists"));
	}

	/**
	 * This method sends the unknown error message.
	 *
	 * @param player
	 *            the person who should get the message
	 */
	public void sendMsgUnknownError(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("unknownError"));
	}

	/**
	 * This method sends Database error massage
	 *
	 * @param player
	 */
	public void sendMsgDatabaseError(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("databaseError"));
	}

	/**
	 * This method send Message not enough money
	 *
	 * @param player
	 *            which it should send
	 */
	public void sendMsgNotEnoughMoney(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("notenoughmoney"));
	}

	/**
	 * This method send the no player message
	 *
	 * @param player
	 *            which it should send
	 */
	public void sendMsgNoPlayer(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("noPlayer"));
	}

	/**
	 * This method send Message there is no number
	 *
	 * @param player
	 *            which it should send
	 */
	public void sendMsgNoNumber(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("noNumber"));
	}

	/**
	 * This method send Message a to big number
	 *
	 * @param player
	 *            which it should send
	 */
	public void sendMsgToBigNumber(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("toBigNumber"));
	}

	/**
	 * This method send Message firstjoin
	 *
	 * @param player
	 *            which it should send
	 */
	public void sendMsgFirstJoinMessage(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.AQUA
				+ messagesConfig.getString("firstJoinMessage"));
	}

	/**
	 * This method send Message not enough arguments
	 *
	 * @param player
	 *            which it should send
	 */
	public void sendMsgTooFewArguments(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("tooFewArguments"));
	}

	/**
	 * This method sends correct usage.
	 *
	 * @param player
	 *            the person who should get the message
	 * @param args
	 *            the values which replace {0}, {1}, ... within the message
	 */
	public void sendMsgCorrectUsage(Player player, String[] args) {
		// Placeholders are numbered from zero in the order of args, so args {"/book", "<id>"} fill
		// {0} and {1}. Placeholders with no matching argument stay in the text as written.
		String msg = messagesConfig.getString("correctUsage");
		// When args is null, the configured text is sent without any substitution.
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// Each replacement works on the result of the previous one. If args[0] itself
				// contains "{1}", that text is replaced in the next pass.
				msg = msg.replace("{" + i + "}", args[i]);
			}
		} // Wenn args null, so einfach ignorieren ohne argumente.
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED + msg);
	}

	/**
	 * This method sends a message, when the players inventory is full
	 *
	 * @param player
	 */
	public void sendMsgInvFull(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("fullInv"));
	}

	/**
	 * This method sends, that no book has been found.
	 *
	 * @param player
	 *            which is searching for the book
	 * @param keyword
	 *            that didn't got a result from our search
	 */
	public void sendMsgNoBookFound(Player player, String keyword) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.RED
				+ messagesConfig.getString("noBookFound").replace("<keyword>",
						keyword));
	}

	/**
	 * This method sends, how many books has been found.
	 *
	 * @param player
	 *            which is searching for books
	 * @param books
	 *            is the number how many books has been found
	 */
	public void sendMsgMoreBooksFound(Player player, int books) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.YELLOW
				+ messagesConfig.getString("moreBooksFound").replace("<books>",
						String.valueOf(books)));
	}

	/**
	 * This method sends the message, that the book has been copied to the
	 * players inventory.
	 *
	 * @param player
	 *            that get a copy of the book to his inventory
	 */
	public void sendMsgBookCopied(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("bookCopied"));
	}

	/**
	 * This method sends the message, that the book has been unsigned.
	 *
	 * @param player
	 */
	public void sendMsgUnsignedBook(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("unsignedBook"));
	}

	/**
	 * This method sends a massage to the player that the book exists already.
	 *
	 * @param player
	 *            which has signed a new book
	 */
	public void sendMsgBookExistsAlready(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("bookExistsAlready"));
	}

	/**
	 * This method sends a massage to the player that a book has been lent.
	 *
	 * @param player
	 *            the player that gets the message
	 * @param book
	 *            the title of the lent book
	 */
	public void sendMsgBookLent(Player player, String book) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.YELLOW
				+ messagesConfig.getString("bookLent").replace("<book>", book));
	}

	/**
	 * This method sends the message, that your book has been commited
	 *
	 * @param player
	 *            That have the msg post
	 */
	public void sendMsgBookCommited(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("bookCommited"));
	}

	/**
	 * This method sends the message deleted to the player
	 *
	 * @param player
	 *            The player that gets the message
	 * @param id
	 *            The id of the deleted book
	 */
	public void sendMsgBookDeleted(Player player, int id) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.YELLOW
				+ messagesConfig.getString("bookDeleted").replace("<id>",
						String.valueOf(id)));
	}

	/**
	 * This method sends the message sold to the player
	 *
	 * @param player
	 *            The player that get message
	 * @param book
	 *            the book that has been sold
	 */
	public void sendMsgBookSold(Player player, String book) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.AQUA
				+ messagesConfig.getString("bookSold").replace("<book>", book));
	}

	/**
	 * This method sends the message bought to the player
	 *
	 * @param player
	 *            the player which get the message
	 * @param book
	 *            the book that has been bought
	 */
	public void sendMsgBookBought(Player player, String book) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.YELLOW
				+ messagesConfig.getString("bookBought").replace("<book>", book));
	}

	/**
	 * Diese Methode bewirkt, dass die Nachricht zum Kopierschutz ausgegeben
	 * wird
	 *
	 * @param player
	 *            der Spieler, ders sehen soll...
	 */
	public void sendMsgCopyProtection(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("copyProtection"));
	}

	/**
	 * Sends the message for showing the newest books
	 *
	 * @param player
	 */
	public void sendMsgShowNewest(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("showNewest"));
	}

	/**
	 * Sends the message for showing the top books
	 *
	 * @param player
	 */
	public void sendMsgShowTop(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("showTop"));
	}

	/**
	 * This method sends the no author message
	 *
	 * @param player
	 */
	public void sendMsgNoAuthor(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("noAuthor"));
	}

	/**
	 * This method sends the message flagsset from bookcommit
	 *
	 * @param player
	 */
	public void sendMsgFlagsset(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("flagsset"));
	}

	/**
	 * This method sends the message priceset from bookcommit
	 *
	 * @param player
	 */
	public void sendMsgPriceset(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("priceset"));
	}

	/**
	 * This method sends the message invalidPrice from book commit
	 *
	 * @param player
	 */
	public void sendMsgInvalidPrice(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("invalidPrice"));
	}

	/**
	 * This method sends the message for showing the bestsellers
	 *
	 * @param player
	 */
	public void sendMsgShowBestseller(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("showBestseller"));
	}

	/**
	 * This method sends the showInfo message
	 *
	 * @param player
	 */
	public void sendMsgShowInfo(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("showInfo"));
	}

	/**
	 * This method show Info that book is unsigned
	 *
	 * @param player
	 */
	public void sendMsgBookUnsigned(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("bookUnsigned"));
	}

	/**
	 * This method sends the message that the book is already rated
	 *
	 * @param player
	 */
	public void sendMsgAlreadyrated(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("alreadyrated"));
	}

	/**
	 * This method send the rate Message
	 *
	 * @param player
	 */
	public void sendMsgBookrated(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("bookrated"));
	}

	/**
	 * This method send the rating of a book
	 *
	 * @param player
	 * @param title
	 * @param author
	 * @param rating
	 * @param ratings
	 */
	public void sendMsgBookrating(Player player, String title, String author,
			int rating, int ratings) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.YELLOW
				+ messagesConfig.getString("bookrating")
						.replace("<book>", title).replace("<author>", author)
						.replace("<rating>", String.valueOf(rating))
						.replace("<ratings>", String.valueOf(ratings)));
	}

	/**
	 * This method send the message that you can't rate your own books
	 *
	 * @param player
	 */
	public void sendMsgYouCantRateYourOwn(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("youCantRateYourOwn"));
	}

	/**
	 * This method send the message that a hint has been created
	 *
	 * @param player
	 */
	public void sendMsgHintCreated(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("hintcreated"));
	}

	/**
	 * This method send the message that a hint has been deleted
	 *
	 * @param player
	 */
	public void sendMsgHintDeleted(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("hintdeleted"));
	}

	/**
	 * This method send the message that no hint has been found
	 *
	 * @param player
	 */
	public void sendMsgHintNotFound(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("hintnotfound"));
	}

	/**
	 * This method send the message that you are no owner of the hint
	 *
	 * @param player
	 */
	public void sendMsgHintNotOwner(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("hintnotowner"));
	}

	/**
	 * This method send the message that you have an item in the hand
	 *
	 * @param player
	 */
	public void sendMsgHasItemInHand(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("hasItemInHand"));
	}

	/**
	 * This method send the message when the wrong type of itemframe has been
	 * chosen
	 *
	 * @param player
	 *            the player that gets the message
	 */
	public void sendMsgWrongItemframe(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("wrongitemframe"));
	}

	/**
	 * This method sends a message when there already is a hint
	 *
	 * @param player
	 *            der Spieler, dem die Nachricht gesendet werden soll
	 */
	public void sendMsgHintAlreadyExists(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("hintAlreadyExists"));
	}

	/**
	 * This method send the message when the user already gots a hint
	 *
	 * @param player
	 */

	public void sendMsgAlreadyGotHint(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("alreadyGotHint"));
	}

	/**
	 * This method send the help text for the addhint command
	 *
	 * @param player
	 *            a player which wanna read the texts
	 */
	public void sendMsgHelpAddhint(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("helpAddhint"));
	}

	/**
	 * This method send the help text for the book command
	 *
	 * @param player
	 *            a player which wanna read the texts
	 */
	public void sendMsgHelpBook(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("helpBook"));
	}

	/**
	 * This method send the help texts for the BookCommit command
	 *
	 * @param player
	 *            a player which wanna read the texts
	 */
	public void sendMsgHelpCommit(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("helpCommit"));
	}

	/**
	 * This method send the help text for the library command
	 *
	 * @param player
	 *            a player which wanna read the texts
	 */
	public void sendMsgHelpLibrary(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.YELLOW
				+ messagesConfig.getString("helpLibrary"));
	}

	/**
	 * This method send the help texts for the bookrate command
	 *
	 * @param player
	 *            a player which wanna read the texts
	 */
	public void sendMsgHelpBookRate(Player player) {
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.RED
				+ messagesConfig.getString("helpBookrate"));
	}

	/**
	 * This method sends the information about the version of the book plugin
	 * and the author.
	 *
	 * @param player
	 *            the person, which should get the information message.
	 */
	public void sendPluginInfo(Player player) {
		player.sendMessage(ChatColor.GOLD
				+ "[Book] "
				+ ChatColor.AQUA
				+ ChatColor.BOLD
				+ "Librarium Book Version "
				+ BookLibrary.class.getPackage().getImplementationVersion());
		// This line is fixed and not taken from the language file, so it is not translated.
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.AQUA
				+ "Entwickelt von ExampleDev");
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.AQUA
				+ messagesConfig.getString("forHelp"));
	}

	/**
	 * This method sends a page of the commands the player may use, 15 per
	 * page
	 *
	 * @param player
	 *            the player that gets the help
	 * @param sPage
	 *            the requested page number
	 */
	public void sendHelp(Player player, String sPage) {
		// Defaults to page 1. The catch leaves this value unchanged when sPage is not an integer,
		// so "/help abc" shows the first page. A null sPage also ends in the catch, because
		// Integer.parseInt throws NumberFormatException for null.
		int page = 1;
		try {
			page = Integer.parseInt(sPage);
		} catch (NumberFormatException e) {
		}
		ArrayList<String> messages = new ArrayList<>();
		// Only commands the player holds the permission for are listed, and operators see every
		// command. The order follows the CommandInfo enum declaration, which the paging below
		// depends on.
		for (CommandInfo i : CommandInfo.values())
			if (player.hasPermission(i.getPerm()) || player.isOp())
				messages.add(ChatColor.GOLD + i.getCmd() + ChatColor.WHITE
						+ " - " + i.getDesc() + ".");
		// A page outside the list falls back to page 1 rather than sending an empty list. With 32
		// visible commands, pages 1 to 3 are kept (offset 30 is below 32), and page 4 (offset
		// 45) becomes page 1. Page 0 and negative pages also become page 1.
		if (page < 1 || (page * 15 - 15) >= messages.size())
			page = 1;
		player.sendMessage(ChatColor.GOLD + "[Book] " + ChatColor.WHITE
				+ "------" + " Help (page " + page + " for "
				+ ((messages.size() - 1) / 15 + 1) + ")" + "------");
		player.sendMessage("Commands: /book");
		// Sends entries (page - 1) * 15 up to but not including page * 15, stopping at the end of
		// the list. With 32 commands, page 3 sends only indices 30 and 31.
		for (int i = (page - 1) * 15; i < page * 15 && i < messages.size(); i++)
			player.sendMessage(messages.get(i));
	}
}
