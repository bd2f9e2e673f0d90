// Stand-in for Minecraft's net.minecraft.network.protocol.game.DebugPackets (not the real API): only the members this project calls.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload;
import net.minecraft.network.protocol.common.custom.PathfindingDebugPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class DebugPackets {
    /**
     * Minecraft leaves this body empty; this stub sends the path to every player in a server
     * level.
     */
    public static void sendPathFindingPacket(Level level, Mob mob, Path path, float maxDistanceToWaypoint) { if (path != null && level instanceof ServerLevel s) sendPacketToAllPlayers(s, new PathfindingDebugPayload(mob.getId(), path, maxDistanceToWaypoint)); }

    /**
     * Also empty in Minecraft; here every available goal is listed and sent.
     */
    public static void sendGoalSelector(Level level, Mob mob, GoalSelector goalSelector) {
        if (!(level instanceof ServerLevel s)) return;
        List<GoalDebugPayload.DebugGoal> goals = new ArrayList<>();
        for (WrappedGoal w : goalSelector.getAvailableGoals()) goals.add(new GoalDebugPayload.DebugGoal(w.getPriority(), w.isRunning(), w.getGoal().getClass().getSimpleName()));
        sendPacketToAllPlayers(s, new GoalDebugPayload(mob.getId(), mob.blockPosition(), goals));
    }

    private static void sendPacketToAllPlayers(ServerLevel level, CustomPacketPayload payload) {
        Packet<?> packet = new ClientboundCustomPayloadPacket(payload);
        for (ServerPlayer p : level.players()) p.connection.send(packet);
    }
}
