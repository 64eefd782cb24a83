// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public class ChatColor
{
    public static final String YELLOW = "\u00a7e";
}
