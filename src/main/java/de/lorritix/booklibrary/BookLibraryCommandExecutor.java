/*
 * Handles the /book command for players. The first argument picks a CommandInfo constant, which
 * supplies the permission node, the allowed argument count and the usage text. The remaining
 * arguments are checked for digits and passed to the book, hint, subscribe or message handler.
 * Checks run in a fixed order: subcommand lookup, then permission (operators pass regardless),
 * then argument count, then the digit checks for each subcommand. Most handler calls are scheduled
 * asynchronously on the plugin, so they run off the server's main thread after onCommand has
 * already returned true.
 */
package de.lorritix.booklibrary;

import de.lorritix.booklibrary.book.BookHandler;
import de.lorritix.booklibrary.bookhint.HintHandler;
import de.lorritix.booklibrary.messages.MessageHandler;
import de.lorritix.booklibrary.permissions.PermissionHandler;
import de.lorritix.booklibrary.subscribe.SubscribeHandler;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bukkit executor that holds the handlers it was built with and keeps no other state between
 * calls.
 */
public class BookLibraryCommandExecutor
  implements CommandExecutor
{
  private final BookLibrary plugin;
  private final PermissionHandler permHandler;
  private final MessageHandler messageHandler;
  private final BookHandler bookHandler;
  private final HintHandler hintHandler;
  private final SubscribeHandler subscribeHandler;
  
  public BookLibraryCommandExecutor(BookLibrary plugin, PermissionHandler permHandler, MessageHandler messageHandler, BookHandler bookHandler, HintHandler hintHandler, SubscribeHandler subscribeHandler)
  {
    this.plugin = plugin;
    this.permHandler = permHandler;
    this.messageHandler = messageHandler;
    this.bookHandler = bookHandler;
    this.hintHandler = hintHandler;
    this.subscribeHandler = subscribeHandler;
  }
  
  /**
   * Returns true for every call whose command name is book, so Bukkit does not print the
   * registered usage for it; any other command name returns false. Non-players are answered before
   * the command name is even checked.
   */
  public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args)
  {
    if (!(cs instanceof Player))
    {
      cs.sendMessage("BookLibrary - Befehle koennen nur von Spielern ausgefuehrt werden!");
      return true;
    }
    if (cmd.getName().equalsIgnoreCase("book"))
    {
      // Declared final so the anonymous Runnables below can capture the player.
      final Player player = (Player)cs;
      if (args.length == 0)
      {
        this.messageHandler.sendPluginInfo(player);
        return true;
      }
      CommandInfo ci;
      try
      {
        // Any unknown subcommand falls back to help page 1. Upper-casing ignores the server's locale,
        // which could turn an "i" into a letter no enum name has.
        ci = CommandInfo.valueOf(args[0].toUpperCase(Locale.ENGLISH));
      }
      catch (Exception e)
      {
        this.messageHandler.sendHelp(player, "1");
        return true;
      }
      // Operators skip the permission node of the subcommand entirely.
      if ((!player.hasPermission(ci.getPerm())) && (!player.isOp()))
      {
        this.messageHandler.sendMsgNoPerm(player);
        return true;
      }
      // args[0] is the subcommand itself, so args.length - 1 counts only its parameters; e.g.
      // /book rate 5 4 gives 2, which must lie within the constant's min and max. The direct
      // args[1] and args[2] reads below rely on this check having required them.
      if ((args.length - 1 < ci.getMinArgs()) || (args.length - 1 > ci.getMaxArgs()))
      {
        this.messageHandler.sendMsgCorrectUsage(player, new String[] { ci.getCmd() });
        return true;
      }
      switch (ci)
      {
      case HELP: 
        // A page that is not a number is still passed on, since sendHelp takes the raw string.
        String strPage = "1";
        if (args.length > 1) {
          strPage = args[1];
        }
        this.messageHandler.sendHelp(player, strPage);
        
        break;
      case COPY: 
        int amount = 1;
        // Without the extra copy permission, or with a non-numeric amount, exactly one copy is
        // made and no message is sent.
        if ((this.permHandler.hasBookCopyExtraPerm(player)) && (args.length > 1) && (args[1].matches("[0-9]+")))
        {
          // Capped at one stack of 64. Parsed as a double, so digit strings too long for an int
          // come out over 64 as well.
          amount = (int)Math.min(Double.parseDouble(args[1]), 65);
          // E.g. "12" gives 12 and is copied, while "100" becomes min(100, 65) = 65 and is refused
          // here.
          if (amount > 64)
          {
            this.messageHandler.sendMsgToBigNumber(player);
            return true;
          }
        }
        this.bookHandler.copyBook(player, player.getItemInHand(), amount);
        
        break;
      case INFO: 
        // Ids, prices and pages are taken with at most nine digits, so they fit an int.
        if (args[1].matches("[0-9]{1,9}")) {
          // Digits only, so parseInt cannot throw and no negative id arrives; the lookup then runs
          // off the main thread.
          Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
          {
            public void run()
            {
              BookLibraryCommandExecutor.this.bookHandler.showBookInfo(player, Integer.parseInt(args[1]));
            }
          });
        } else {
          this.messageHandler.sendMsgInvalidID(player);
        }
        break;
      case COMMIT: 
        // Flags are joined inside the task. With no extra arguments the literal none is sent
        // instead, which also keeps flagsToString from getting an empty range.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            String flagsToString = "none";
            if (args.length > 1) {
              flagsToString = BookLibraryCommandExecutor.this.flagsToString(args, 1);
            }
            BookLibraryCommandExecutor.this.bookHandler.commitBook(player, flagsToString);
          }
        });
        
        break;
      case UNCOMMIT: 
        // Same one to nine digit id rule as INFO, with the same invalid id reply.
        if (args[1].matches("[0-9]{1,9}"))
        {
          Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
          {
            public void run()
            {
              BookLibraryCommandExecutor.this.bookHandler.uncommitBook(player, Integer.parseInt(args[1]));
            }
          });
        }
        else
        {
          this.messageHandler.sendMsgInvalidID(player);
        }
        break;
      case UNSIGN: 
        this.bookHandler.unsignBook(player);
        
        break;
      case SETPRICE: 
        // When either value fails the digit check, no task is scheduled and no reply is sent.
        if ((args[1].matches("[0-9]{1,9}")) && (args[2].matches("[0-9]{1,9}"))) {
          Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
          {
            public void run()
            {
              BookLibraryCommandExecutor.this.bookHandler.setBookPrice(player, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            }
          });
        }
        break;
      case SETFLAGS: 
        if (args[1].matches("[0-9]{1,9}"))
        {
          Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
          {
            public void run()
            {
              // Only the id is checked for digits; the flags from index 2 on pass through unchecked.
              BookLibraryCommandExecutor.this.bookHandler.setBookFlags(player, Integer.parseInt(args[1]), BookLibraryCommandExecutor.this.flagsToString(args, 2));
            }
          });
        }
        break;
      case BUY: 
        // Same id rule as INFO and UNCOMMIT.
        if (args[1].matches("[0-9]{1,9}"))
        {
          Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
          {
            public void run()
            {
              BookLibraryCommandExecutor.this.bookHandler.buyBook(player, Integer.parseInt(args[1]));
            }
          });
        }
        else
        {
          this.messageHandler.sendMsgInvalidID(player);
        }
        break;
      case RATE: 
        // As with SETPRICE, a value that is not digits schedules nothing and sends no reply.
        if ((args[1].matches("[0-9]{1,9}")) && (args[2].matches("[0-9]{1,9}"))) {
          Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
          {
            public void run()
            {
              BookLibraryCommandExecutor.this.bookHandler.rateBook(player, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            }
          });
        }
        break;
      case SEARCH: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            int page = 1;
            // The page defaults to 1. The regex allows only non-negative values, so page < 1
            // catches just "0"; e.g. /book search word 0 shows page 1.
            if ((args.length > 2) && (args[2].matches("[0-9]{1,9}"))) {
              page = Integer.parseInt(args[2]);
              if (page < 1) {
                page = 1;
              }
            }
            // args[1] is the search term and args[2] the page.
            BookLibraryCommandExecutor.this.bookHandler.searchBook(player, args[1], page);
          }
        });
        
        break;
      case TOP: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            BookLibraryCommandExecutor.this.bookHandler.showTopBooks(player);
          }
        });
        
        break;
      case BESTSELLER: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            BookLibraryCommandExecutor.this.bookHandler.showBestseller(player);
          }
        });
        
        break;
      case NEWEST: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            BookLibraryCommandExecutor.this.bookHandler.showNewestBooks(player);
          }
        });
        
        break;
      case MYBOOKS: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            // Same paging rule as SEARCH, but the page sits in args[1] because MYBOOKS takes no
            // search term.
            int page = 1;
            if ((args.length > 1) && (args[1].matches("[0-9]{1,9}"))) {
              page = Integer.parseInt(args[1]);
              if (page < 1) {
                page = 1;
              }
            }
            BookLibraryCommandExecutor.this.bookHandler.showPlayerBooks(player, page);
          }
        });
        
        break;
      case ADDHINT: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            // Unlike SETPRICE and RATE, the digit check runs inside the task, so a task is
            // scheduled even when it ends up doing nothing.
            if ((args[1].matches("[0-9]{1,9}")) && (args[2].matches("[0-9]{1,9}"))) {
              BookLibraryCommandExecutor.this.hintHandler.addHint(player, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            }
          }
        });
        
        break;
      case REMHINT: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            BookLibraryCommandExecutor.this.hintHandler.removeHint(player);
          }
        });
        
        break;
      case SUBSCRIBE: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            // The second argument reaches the subscribe handler as raw text, with no check here.
            BookLibraryCommandExecutor.this.subscribeHandler.subscribe(player, args[1]);
          }
        });
        
        break;
      case UNSUBSCRIBE: 
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, new Runnable()
        {
          public void run()
          {
            // Mirrors SUBSCRIBE, passing args[1] unchecked.
            BookLibraryCommandExecutor.this.subscribeHandler.unsubscribe(player, args[1]);
          }
        });
        
        break;
      }
      return true;
    }
    return false;
  }
  
  // Joins args from index start on into a comma separated list
  private String flagsToString(String[] args, int start)
  {
    StringBuilder bufFlag = new StringBuilder();
    for (int i = start; i < args.length; i++) {
      bufFlag.append(args[i]).append(",");
    }
    // Drops the trailing comma. E.g. {"setflags","5","a","b"} with start 2 builds "a,b," and
    // returns "a,b". With no argument at or after start the builder is empty and deleteCharAt(-1)
    // throws StringIndexOutOfBoundsException, so callers must pass at least one.
    bufFlag.deleteCharAt(bufFlag.length() - 1);
    return bufFlag.toString();
  }
}
