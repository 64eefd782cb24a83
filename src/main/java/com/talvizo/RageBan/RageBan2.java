/*
 * Lets permitted senders toggle players into a name-based annoyance list with /annoy, then
 * harasses those players while they are online. A repeating sync task sends each annoyed player an
 * explosion packet at their location. Listeners taunt them on moving, placing or breaking blocks,
 * cancel their block clicks while setting them alight, reverse their chat, and turn melee damage
 * they deal back onto them. The task and every listener read the shared list, so a toggle takes
 * effect on the next event or run. onEnable must run first: it fetches the ProtocolLib manager the
 * task uses and registers the listeners.
 */
package com.talvizo.RageBan;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RageBan2 extends JavaPlugin implements Listener
{
    /**
     * Holds player names rather than Player objects, so an entry stays through logouts and
     * rejoins; it is synchronized because the async chat listener reads it off the main thread.
     */
    private List<String> annoyed = Collections.synchronizedList(new ArrayList<>());
    private ProtocolManager protocolManager;
    private Random random = new Random();
    
    /**
     * Prefixes put in front of the taunts; getRandomMessage picks one uniformly.
     */
    private static final String[] messages =
    {
            "I just thought I'd let you know that",
            "By the way",
            "Here's some really important information: ",
            "ALERT!!!",
            "Wait a second...",
            "Careful,",
            "OMG!",
            "Wow!",
            "You're not joking are you? Because",
            "Noo wayyy!",
            "Well done!",
            "Listen:",
            "Don't be scared but",
            "Stop it now! I mean stop it!",
            "Calm it mate!",
            "Take it easy.",
            "OH MY GOODNESS",
            "It's incredible!",
            "What?",      
            "Hahahahah!",
            "Easy there.",
            "*whispers*",
            "*shouts*"
    };

    public void onEnable()
    {
        protocolManager = ProtocolLibrary.getProtocolManager();
        // Delay and period are each drawn once, from 20 to 99 ticks inclusive; for example,
        // nextInt(80) returning 45 gives 65 ticks, and that interval then stays fixed for the life
        // of the task.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
        {
            public void run()
            {
                for(Player player : getAnnoyedPlayers())
                {
                    // Packet id 60 is the explosion packet
                    PacketContainer explosion = protocolManager.createPacket(60);
                    // Coordinates are taken from the player's current position on each run, so the
                    // effect follows them.
                    explosion.getDoubles().write(0, player.getLocation().getX()).write(1, player.getLocation().getY()).write(2, player.getLocation().getZ());
                    explosion.getFloat().write(0, 10F);
                    try
                    {
                        protocolManager.sendServerPacket(player, explosion);
                    }
                    catch(Exception e)
                    {
                        // A failed send for one player is logged and the loop carries on with the
                        // rest.
                        e.printStackTrace();
                    }
                }
                
            }
        }, random.nextInt(80) + 20, random.nextInt(80) + 20);
        getServer().getPluginManager().registerEvents(this, this);
    }
    
    /**
     * Returns true in every branch, so the server never prints the command's usage text; other
     * command names fall through untouched.
     */
    public boolean onCommand(CommandSender sc, Command cmd, String label, String[] args)
    {
        if(cmd.getName().equalsIgnoreCase("annoy"))
        {
            if(sc.hasPermission("RageBan.annoy"))
            {
                if(args.length > 0)
                {
                    Player toannoy = Bukkit.getPlayer(args[0]);
                    if(toannoy != null)
                    {
                        // Toggles on the resolved player's exact name, so running the command
                        // again on the same player undoes it; the feedback echoes args[0] as
                        // typed.
                        if(annoyed.contains(toannoy.getName()))
                        {
                            annoyed.remove(toannoy.getName());
                            sc.sendMessage(ChatColor.YELLOW + args[0] + " is now not being annoyed.");
                        }
                        else
                        {
                            annoyed.add(toannoy.getName());
                            sc.sendMessage(ChatColor.YELLOW + args[0] + " is now being annoyed.");
                        }
                    }
                    else
                    {
                        sc.sendMessage(ChatColor.YELLOW + args[0] + " is not online!");
                    }
                }
                else
                {
                    sc.sendMessage(ChatColor.YELLOW + "Incorrect number of arguments! Usage: /annoy [player]");
                }
            }
            else
            {
                sc.sendMessage(ChatColor.YELLOW + "You don't have permission to annoy players.");
            }
        }
        return true;
    }
    
    /**
     * Filters online players against the name list, so stored names of offline players get no
     * packets.
     */
    public List<Player> getAnnoyedPlayers()
    {
        List<Player> ret = new ArrayList<>();
        for(Player player : this.getServer().getOnlinePlayers())
        {
            if(annoyed.contains(player.getName()))
            {
                ret.add(player);
            }
        }
        return ret;
    }
    
    public boolean isAnnoyed(Player player)
    {
        return annoyed.contains(player.getName());
    }
    
    public String getRandomMessage()
    {
        return messages[random.nextInt(messages.length)];
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerMove(PlayerMoveEvent event)
    {
        if(isAnnoyed(event.getPlayer()))
        {
            // Lets about one move event in ten through, because a uniform double in [0,1) exceeds
            // 0.9 with probability 0.1.
            if(random.nextDouble() > 0.9)
            {
                event.getPlayer().sendMessage(ChatColor.YELLOW + getRandomMessage() + " You just moved!");
            }
        }
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent event)
    {
        if(isAnnoyed(event.getPlayer()))
        {
            event.getPlayer().sendMessage(ChatColor.YELLOW + getRandomMessage() + " You just placed a block!");
        }
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockBreak(BlockBreakEvent event)
    {
        if(isAnnoyed(event.getPlayer()))
        {
            event.getPlayer().sendMessage(ChatColor.YELLOW + getRandomMessage() + " You just broke a block!");
        }
    }
    
    /**
     * HIGHEST priority lets this cancellation take effect after handlers at lower priorities; only
     * block clicks are caught, and air clicks pass.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event)
    {
        if(isAnnoyed(event.getPlayer()))
        {
            if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK)
            {
                event.getPlayer().sendMessage(ChatColor.YELLOW + "Ouch. Better not touch that!");
                event.getPlayer().setFireTicks(20);
                event.setCancelled(true);
            }
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event)
    {
        if(isAnnoyed(event.getPlayer()))
        {
            // Rewrites the text other players see; for example, "hello there" becomes "ereht
            // olleh".
            event.setMessage(new StringBuffer(event.getMessage()).reverse().toString());
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event)
    {
        if(event.getDamager() instanceof Player)
        {
            Player player = (Player)event.getDamager();
            if(isAnnoyed(player))
            {
                // The attacker takes the amount they dealt; for example, a 6.0 hit deals 6.0 to
                // the player and, once the event is cancelled, nothing to the target.
                player.damage(event.getDamage());
                player.sendMessage(ChatColor.YELLOW + "Ouch, that hurts!");
                event.setCancelled(true);
            }
        }
    }
}
