// Stand-in for ProtocolLib's entry point.
package com.comphenix.protocol;

public class ProtocolLibrary
{
    public static ProtocolManager getProtocolManager()
    {
        // This stub returns a new manager per call, unlike ProtocolLib, which returns one shared
        // manager.
        return new ProtocolManager();
    }
}
