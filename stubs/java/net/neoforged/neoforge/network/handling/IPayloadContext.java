// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext (not the real API): only the members this project calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the server player for serverbound payloads, the local player for clientbound ones. */
    Player player();

    PacketFlow flow();
}
