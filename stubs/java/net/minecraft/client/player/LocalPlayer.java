// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (not the real API): only the members this project calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's own player; the host gives it the server player's id and UUID. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level, UUID.randomUUID());
    }
}
