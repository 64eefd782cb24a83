// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements Entity
{
    public final List<PacketContainer> packets = new ArrayList<>();
    public Location location = new Location(0, 0, 0);
    public double health = 20;
    public int fireTicks;

    public Player(String name, boolean op)
    {
        super(name, op);
    }

    public Location getLocation()
    {
        return location;
    }

    public void damage(double amount)
    {
        // No floor and no damage event here; Bukkit keeps health at zero or above and fires one.
        health -= amount;
        System.out.println(getName() + " takes " + amount + ", health " + health);
    }

    public void setFireTicks(int ticks)
    {
        fireTicks = ticks;
        System.out.println(getName() + " on fire " + ticks);
    }
}
