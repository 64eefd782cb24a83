// Stand-in for Bukkit's Event.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event
{
    public Player player;
    private boolean cancelled;

    public Player getPlayer()
    {
        return player;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Every event can be cancelled here; in Bukkit only Cancellable events can.
     */
    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
}
