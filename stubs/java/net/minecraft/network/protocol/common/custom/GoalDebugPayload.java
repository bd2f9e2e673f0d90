// Stand-in for Minecraft's net.minecraft.network.protocol.common.custom.GoalDebugPayload (not the real API): only the members this project calls.
package net.minecraft.network.protocol.common.custom;

import java.util.List;
import net.minecraft.core.BlockPos;

public record GoalDebugPayload(int entityId, BlockPos pos, List<DebugGoal> goals) implements CustomPacketPayload {
    public static final Type<GoalDebugPayload> TYPE = CustomPacketPayload.createType("debug/goal_selector");

    @Override
    public Type<GoalDebugPayload> type() { return TYPE; }

    public record DebugGoal(int priority, boolean isRunning, String name) {
    }
}
