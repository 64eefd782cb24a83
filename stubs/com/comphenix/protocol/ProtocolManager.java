// Stand-in for ProtocolLib's ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class ProtocolManager
{
    public PacketContainer createPacket(int id)
    {
        return new PacketContainer(id);
    }

    public void sendServerPacket(Player player, PacketContainer packet)
    {
        // Kept on the player and printed here; ProtocolLib sends it to the client.
        player.packets.add(packet);
        System.out.println("[" + player.getName() + "] " + packet);
    }
}
