/*
 * One object serves as server, plugin manager, services manager and scheduler, so each of those
 * getters returns itself, and only one plugin is ever loaded.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Rotation;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server with the Bukkit API (stubs/, not the real server). It loads one plugin
 * jar as a server does, with plugins/NAME/ under its directory as data folder, registers a stand-in
 * economy as Vault's Economy, and plays typed lines, one action each (README): players joining,
 * typing commands, writing signs and clicking blocks and item frames in a plain world of blocks,
 * signs and item frames. Every chat message a player gets is printed as "[to NAME] text".
 */
public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    private static final Logger logger = Logger.getLogger("Server");

    private final File directory;
    private final PrintStream out;
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final StandInEconomy economy = new StandInEconomy();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, StandInBlock> blocks = new HashMap<>();
    private final Map<String, List<Entity>> chunks = new HashMap<>();
    private final CommandSender console = message -> print("CONSOLE", message);

    public StandInServer(File directory, PrintStream out) {
        this.directory = directory;
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * java -jar stubs/target/booklibrary-stubs-1.0-server.jar PLUGIN.jar, then one line an action on
     * standard input.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.play(line);
            } catch (RuntimeException ex) {
                server.out.println("cannot play '" + line + "': " + ex);
            }
        }
        server.async.shutdown();
    }

    /**
     * Reads the jar's plugin.yml, registers its commands, creates its main class and enables it.
     */
    public void load(File jar) throws Exception {
        Map<String, Object> description;
        try (JarFile jarFile = new JarFile(jar); InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<?, ?> pluginCommands = (Map<?, ?>) description.get("commands");
        if (pluginCommands != null) {
            for (Map.Entry<?, ?> command : pluginCommands.entrySet()) {
                Object usage = command.getValue() == null ? null : ((Map<?, ?>) command.getValue()).get("usage");
                // Aliases and permissions from plugin.yml are not read, so only the command's own
                // name works and nothing is checked before the executor, unlike Bukkit.
                commands.put(command.getKey().toString(), new PluginCommand(command.getKey().toString(), usage == null ? "" : usage.toString()));
            }
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, jar, new File(directory, "plugins/" + name), name);
        plugin.onEnable();
    }

    /**
     * Plays one line, then waits until the plugins' background tasks are done.
     */
    public void play(String line) throws InterruptedException, ExecutionException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
        case "join":
            StandInPlayer joining = player(words[1]);
            callEvent(new PlayerJoinEvent(joining));
            joining.playedBefore = true;
            break;
        case "op":
            player(words[1]).op = true;
            break;
        case "perm":
            player(words[1]).permissions.add(words[2]);
            break;
        case "money":
            if (words.length > 2) {
                economy.balances.put(words[1], Double.parseDouble(words[2]));
            } else {
                out.println(words[1] + " has " + economy.balance(words[1]));
            }
            break;
        case "book":
            String[] parts = line.trim().split(" +", 3)[2].split("\\|");
            ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
            BookMeta meta = (BookMeta) book.getItemMeta();
            meta.setTitle(parts[0]);
            meta.setAuthor(words[1]);
            meta.setPages(Arrays.asList(parts).subList(1, parts.length));
            book.setItemMeta(meta);
            player(words[1]).setItemInHand(book);
            break;
        case "hold":
            player(words[1]).setItemInHand(new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            break;
        case "sign":
            StandInBlock sign = block(words[2], words[3], words[4]);
            sign.type = Material.SIGN_POST;
            SignChangeEvent event = new SignChangeEvent(sign, player(words[1]), new String[] {line.trim().split(" +", 6)[5], "", "", ""});
            callEvent(event);
            if (sign.type == Material.SIGN_POST) {
                sign.lines = event.getLines();
            }
            break;
        case "frame":
            double x = Double.parseDouble(words[1]);
            double z = Double.parseDouble(words[3]);
            chunk((int) Math.floor(x), (int) Math.floor(z)).add(new StandInFrame(new Location(x, Double.parseDouble(words[2]), z), new ItemStack(Material.valueOf(words[4].toUpperCase()))));
            break;
        case "look":
            player(words[1]).target = block(words[2], words[3], words[4]);
            break;
        case "click":
            StandInPlayer clicking = player(words[1]);
            callEvent(new PlayerInteractEvent(clicking, Action.RIGHT_CLICK_BLOCK, clicking.inventory.held(), block(words[2], words[3], words[4])));
            break;
        case "use":
            StandInPlayer using = player(words[1]);
            callEvent(new PlayerInteractEvent(using, Action.RIGHT_CLICK_AIR, using.inventory.held(), null));
            break;
        case "clickframe":
            Location at = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            for (Entity entity : chunk((int) Math.floor(Double.parseDouble(words[2])), (int) Math.floor(Double.parseDouble(words[4])))) {
                if (entity.getLocation().distance(at) == 0) {
                    callEvent(new PlayerInteractEntityEvent(player(words[1]), entity));
                }
            }
            break;
        case "inv":
            ItemStack[] slots = player(words[1]).inventory.slots;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    out.println("slot " + i + ": " + describe(slots[i]));
                }
            }
            break;
        case "block":
            StandInBlock shown = block(words[1], words[2], words[3]);
            out.println(shown.type + (shown.type == Material.SIGN_POST ? " " + String.join(" | ", shown.lines) : ""));
            break;
        default:
            if (words.length > 1 && words[1].startsWith("/")) {
                CommandSender sender = words[0].equals("console") ? console : player(words[0]);
                PluginCommand command = commands.get(words[1].substring(1).toLowerCase());
                if (command == null) {
                    sender.sendMessage("Unknown command.");
                } else {
                    command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                }
            } else {
                out.println("unknown line: " + line);
            }
        }
        // An empty task on the single background thread returns only after every task queued
        // before it has run, so async work started for this line ends before the next line, a wait
        // a real server does not make.
        async.submit(() -> { }).get();
    }

    private static String describe(ItemStack stack) {
        String text = stack.getType() + " x" + stack.getAmount();
        if (stack.getItemMeta() instanceof BookMeta) {
            BookMeta meta = (BookMeta) stack.getItemMeta();
            text += " \"" + meta.getTitle() + "\" by " + meta.getAuthor() + ": " + String.join(" | ", meta.getPages());
        }
        return text;
    }

    private void print(String name, String message) {
        out.println("[to " + name + "] " + message.replaceAll("\u00A7.", ""));
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private StandInBlock block(String x, String y, String z) {
        return block(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
    }

    private StandInBlock block(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new StandInBlock(x, y, z));
    }

    private List<Entity> chunk(int x, int z) {
        return chunks.computeIfAbsent((x >> 4) + "," + (z >> 4), key -> new ArrayList<>());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Only one plugin is loaded: its commands and listeners go.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        // The plugin is not told and its queued tasks still run, unlike Bukkit, which calls
        // onDisable and cancels its tasks; later command lines get Unknown command.
        commands.clear();
        listeners.clear();
    }

    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public methods whose one parameter is exactly the event's class are called,
                // in listener order; Bukkit also finds non-public handlers and orders them by
                // priority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException ex) {
                        logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), ex);
                    }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Tasks run one after another on one thread, while Bukkit's asynchronous tasks can run
        // side by side, and the returned task carries nothing.
        async.execute(task);
        return new BukkitTask() { };
    }

    /** Balances kept in memory; a player without one has 0. */
    private static class StandInEconomy implements Economy {

        private final Map<String, Double> balances = new HashMap<>();

        double balance(String playerName) {
            return balances.getOrDefault(playerName, 0.0);
        }

        @Override
        public boolean has(String playerName, double amount) {
            return balance(playerName) >= amount;
        }

        @Override
        public EconomyResponse withdrawPlayer(String playerName, double amount) {
            if (!has(playerName, amount)) {
                return new EconomyResponse(0, balance(playerName), EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
            }
            balances.put(playerName, balance(playerName) - amount);
            return new EconomyResponse(amount, balance(playerName), EconomyResponse.ResponseType.SUCCESS, null);
        }
    }

    private class StandInPlayer implements Player {

        private final String name;
        private final Set<String> permissions = new HashSet<>();
        private final StandInInventory inventory = new StandInInventory();
        private boolean op;
        private boolean playedBefore;
        private Block target;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String node) {
            // Only nodes added by perm lines count and being op grants nothing, while Bukkit gives
            // ops every permission whose default is op, undeclared ones included.
            return permissions.contains(node);
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public ItemStack getItemInHand() {
            return inventory.getItemInHand();
        }

        @Override
        public void setItemInHand(ItemStack item) {
            inventory.setItemInHand(item);
        }

        @Override
        public void updateInventory() {
        }

        /**
         * The block set with "look", without ray casting.
         */
        @Override
        public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
            // Without a look line this is the block at 0,0,0, whatever the distance.
            return target != null ? target : block(0, 0, 0);
        }
    }

    /** 36 slots, the first of them held in hand. */
    private static class StandInInventory implements PlayerInventory {

        private final ItemStack[] slots = new ItemStack[36];

        ItemStack held() {
            return slots[0];
        }

        @Override
        public ItemStack getItemInHand() {
            return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
        }

        @Override
        public void setItemInHand(ItemStack stack) {
            slots[0] = stack == null || stack.getType() == Material.AIR ? null : stack;
        }

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            // Each stack takes a whole free slot, with no merging into matching stacks and no
            // stack size limit, unlike Bukkit.
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                int slot = firstEmpty();
                if (slot == -1) {
                    left.put(i, items[i]);
                } else {
                    slots[slot] = items[i];
                }
            }
            return left;
        }

        @Override
        public int firstEmpty() {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** A block is its own sign state while it is a sign. */
    private class StandInBlock implements Block, Sign {

        private final int x;
        private final int y;
        private final int z;
        private Material type = Material.AIR;
        private String[] lines = {"", "", "", ""};

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public BlockState getState() {
            // A sign gives the live block, so its lines follow later changes, whereas Bukkit's
            // state is a snapshot; other blocks give an empty state.
            return type == Material.SIGN_POST ? this : new BlockState() { };
        }

        @Override
        public Chunk getChunk() {
            return () -> chunk(x, z).toArray(new Entity[0]);
        }

        @Override
        public Location getLocation() {
            return new Location(x, y, z);
        }

        @Override
        public boolean breakNaturally() {
            // Nothing drops here, unlike Bukkit, which drops the block's items, and the old sign
            // lines stay in the field.
            type = Material.AIR;
            return true;
        }

        @Override
        public String getLine(int index) {
            return lines[index];
        }
    }

    private static class StandInFrame implements ItemFrame {

        private final Location location;
        private final ItemStack item;

        StandInFrame(Location location, ItemStack item) {
            this.location = location;
            this.item = item;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public ItemStack getItem() {
            return item;
        }

        @Override
        public void setRotation(Rotation rotation) {
            // nothing draws the frame
        }
    }
}
