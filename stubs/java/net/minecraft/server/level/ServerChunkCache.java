// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache (not the real API): only the members this project calls.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap;

    public ServerChunkCache(ServerLevel level) {
        super(level);
        this.chunkMap = new ChunkMap(level);
    }

    public void broadcast(Entity entity, Packet<?> packet) { chunkMap.broadcast(entity, packet); }
}
