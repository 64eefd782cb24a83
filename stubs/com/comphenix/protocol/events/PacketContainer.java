// Stand-in for ProtocolLib's PacketContainer.
package com.comphenix.protocol.events;

import java.util.TreeMap;

public record PacketContainer(int id, Fields doubles, Fields floats)
{
    public static class Fields extends TreeMap<Integer, Object>
    {
        public Fields write(int index, Object value)
        {
            // Any index is kept here; ProtocolLib writes only fields the packet has.
            put(index, value);
            return this;
        }
    }

    public PacketContainer(int id)
    {
        this(id, new Fields(), new Fields());
    }

    public Fields getDoubles()
    {
        return doubles;
    }

    public Fields getFloat()
    {
        return floats;
    }
}
