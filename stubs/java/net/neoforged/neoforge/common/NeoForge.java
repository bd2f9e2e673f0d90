// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge (not the real API): only the members this project calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;

public class NeoForge {
    /** The game bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
