/*
 * Exercises the RageBan plugin through the stub server by feeding it text lines, with a freshly
 * started server for each test. Every test begins with op Admin and plain Steve online and Steve
 * annoyed. It then checks the newest message a sender holds, or the packets, health and fire ticks
 * kept on the stub players.
 */
package com.talvizo.RageBan;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RageBan2Test
{
    private Bukkit server;
    private Player admin, steve;

    @BeforeEach
    void start() throws Exception
    {
        // Replaces the static server, so nothing carries over between tests.
        server = Bukkit.start();
        server.handle("join Admin op");
        server.handle("join Steve");
        admin = Bukkit.getPlayer("Admin");
        steve = Bukkit.getPlayer("Steve");
        server.handle("/annoy Steve");
    }

    private String run(CommandSender sender, String... lines) throws Exception
    {
        for(String line : lines)
        {
            server.handle(line);
        }
        // Gives the newest message the sender has ever held, or an empty string if it has none;
        // the sender need not be the one the lines name.
        return sender.messages.isEmpty() ? "" : sender.messages.get(sender.messages.size() - 1);
    }

    @Test
    void annoyTogglesAndRefuses() throws Exception
    {
        assertEquals("\u00a7eSteve is now not being annoyed.", run(admin, "Admin /annoy Steve"));
        // Steve has no messages yet, so an empty result means placing went untaunted.
        assertEquals("", run(steve, "Steve place"));
        assertEquals("\u00a7eSteve is now being annoyed.", run(admin, "Admin /annoy Steve"));
        assertEquals("\u00a7eIncorrect number of arguments! Usage: /annoy [player]", run(server.console, "/annoy"));
        assertEquals("\u00a7eBob is not online!", run(server.console, "/annoy Bob"));
        assertEquals("\u00a7eYou don't have permission to annoy players.", run(steve, "Steve /annoy Admin"));
    }

    @Test
    void explosionsReachTheAnnoyedPlayerWhileOnline() throws Exception
    {
        // Steve's first packet holds his moved position as doubles 0 to 2 and 10.0 as float 0.
        run(steve, "Steve move 1.5 64 -3", "tick 99");
        assertEquals("PacketContainer[id=60, doubles={0=1.5, 1=64.0, 2=-3.0}, floats={0=10.0}]", steve.packets.get(0).toString());
        assertTrue(admin.packets.isEmpty());
        steve.packets.clear();
        // The stale steve object gets nothing after quitting, but the rejoined Steve, a new
        // object, still gets packets.
        run(steve, "quit Steve", "tick 200", "join Steve", "tick 99");
        assertTrue(steve.packets.isEmpty());
        assertFalse(Bukkit.getPlayer("Steve").packets.isEmpty());
    }

    @Test
    void movesPlacesAndBreaksAreTaunted() throws Exception
    {
        assertTrue(run(steve, "Steve place").endsWith(" You just placed a block!"));
        assertTrue(run(steve, "Steve break").endsWith(" You just broke a block!"));
        for(int i = 0; i < 200; i++)
        {
            server.handle("Steve move 0 0 0");
        }
        // The two taunts above count too, so 200 moves drew some taunts but not one each.
        assertTrue(steve.messages.size() > 2 && steve.messages.size() < 202);
    }

    @Test
    void blockClicksAreRefusedWithFire() throws Exception
    {
        assertTrue(server.handle("Steve click LEFT_CLICK_BLOCK").isCancelled());
        assertEquals("\u00a7eOuch. Better not touch that!", run(steve, "Steve click RIGHT_CLICK_AIR"));
        assertEquals(1, steve.messages.size());
        assertEquals(20, steve.fireTicks);
    }

    @Test
    void chatOfTheAnnoyedIsReversed() throws Exception
    {
        // Chat goes to everyone online, so Admin sees Steve's text reversed.
        assertEquals("<Steve> olleh", run(admin, "Steve chat hello"));
        assertEquals("<Admin> hello", run(admin, "Admin chat hello"));
    }

    @Test
    void annoyedAttackerTakesTheDamage() throws Exception
    {
        // Both hits land on Steve: 20 - 5 - 3 = 12, while Admin stays at 20.
        assertEquals("\u00a7eOuch, that hurts!", run(steve, "Steve hit Admin 5", "Admin hit Steve 3"));
        assertEquals(12, steve.health);
        assertEquals(20, admin.health);
    }
}
