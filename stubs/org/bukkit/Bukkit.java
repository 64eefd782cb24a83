// Stand-in for the Bukkit server, run from the console.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit
{
    private record Task(Runnable task, long first, long period)
    {
    }

    private static Bukkit server;
    public final CommandSender console = new CommandSender("CONSOLE", true);
    private final List<Player> online = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();
    private long tick;
    private JavaPlugin plugin;
    private Map<?, ?> commands;

    public static void main(String[] args) throws Exception
    {
        start();
        Scanner in = new Scanner(System.in);
        while(in.hasNextLine())
        {
            try
            {
                server.handle(in.nextLine());
            }
            catch(Exception e)
            {
                System.out.println("Cannot run: " + e);
            }
        }
    }

    public static Bukkit start() throws Exception
    {
        server = new Bukkit();
        Map<?, ?> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        server.commands = (Map<?, ?>) description.get("commands");
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.onEnable();
        return server;
    }

    public static Bukkit getServer()
    {
        return server;
    }

    public static Player getPlayer(String name)
    {
        // Exact case-insensitive match here; Bukkit's getPlayer also accepts a name prefix.
        return server.online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<Player> getOnlinePlayers()
    {
        return online;
    }

    public Bukkit getScheduler()
    {
        return this;
    }

    public Bukkit getPluginManager()
    {
        return this;
    }

    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
    {
        // Tasks run only as tick lines advance the clock, and no task id is returned, unlike
        // Bukkit's int id.
        tasks.add(new Task(task, tick + delay, period));
    }

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        for(Method method : listener.getClass().getMethods())
        {
            if(method.isAnnotationPresent(EventHandler.class))
            {
                handlers.add(Map.entry(method, listener));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    public Event handle(String line) throws Exception
    {
        String[] words = line.trim().split(" +");
        Player player = getPlayer(words[0]);
        // Joins and quits fire no events here, unlike Bukkit's PlayerJoinEvent and
        // PlayerQuitEvent.
        if(words[0].equals("join"))
        {
            online.add(new Player(words[1], words.length > 2 && words[2].equals("op")));
        }
        else if(words[0].equals("quit"))
        {
            online.remove(getPlayer(words[1]));
        }
        else if(words[0].equals("tick"))
        {
            for(long end = tick + Long.parseLong(words[1]); tick < end; )
            {
                tick++;
                tasks.stream().filter(task -> tick >= task.first && (tick - task.first) % task.period == 0).forEach(task -> task.task.run());
            }
        }
        else if(words[0].startsWith("/"))
        {
            command(console, words, 0);
        }
        else if(words[1].startsWith("/"))
        {
            command(player, words, 1);
        }
        else
        {
            return fire(player, words, line.trim().split(" +", 3));
        }
        return null;
    }

    private void command(CommandSender sender, String[] words, int at)
    {
        String name = words[at].substring(1).toLowerCase();
        if(commands.containsKey(name))
        {
            // The boolean result is ignored; Bukkit sends the plugin.yml usage when it is false.
            plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
        }
        else
        {
            sender.sendMessage("Unknown command.");
        }
    }

    private Event fire(Player player, String[] words, String[] chat) throws Exception
    {
        Event event = switch(words[1])
        {
            case "move" -> new PlayerMoveEvent();
            case "place" -> new BlockPlaceEvent();
            case "break" -> new BlockBreakEvent();
            case "click" -> new PlayerInteractEvent(Action.valueOf(words[2]));
            // Fired on the caller's thread here; Bukkit may fire this event asynchronously.
            case "chat" -> new AsyncPlayerChatEvent(chat[2]);
            case "hit" -> new EntityDamageByEntityEvent(player, Double.parseDouble(words[3]));
            default -> throw new IllegalArgumentException(words[1]);
        };
        event.player = player;
        for(Map.Entry<Method, Listener> handler : handlers)
        {
            if(handler.getKey().getParameterTypes()[0].isInstance(event))
            {
                handler.getKey().invoke(handler.getValue(), event);
            }
        }
        if(event.isCancelled())
        {
            System.out.println(event.getClass().getSimpleName() + " cancelled");
        }
        else if(event instanceof PlayerMoveEvent)
        {
            player.location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        }
        else if(event instanceof AsyncPlayerChatEvent said)
        {
            online.forEach(other -> other.sendMessage("<" + player.getName() + "> " + said.getMessage()));
        }
        else if(event instanceof EntityDamageByEntityEvent hit)
        {
            getPlayer(words[2]).damage(hit.getDamage());
        }
        return event;
    }
}
