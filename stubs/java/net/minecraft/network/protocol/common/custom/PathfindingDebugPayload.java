// Stand-in for Minecraft's net.minecraft.network.protocol.common.custom.PathfindingDebugPayload (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.world.level.pathfinder.Path;

public record PathfindingDebugPayload(int entityId, Path path, float maxNodeDistance) implements CustomPacketPayload {
    public static final Type<PathfindingDebugPayload> TYPE = CustomPacketPayload.createType("debug/path");

    @Override
    public Type<PathfindingDebugPayload> type() { return TYPE; }
}
