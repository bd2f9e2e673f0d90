// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent (not the real API): only the members this project calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
