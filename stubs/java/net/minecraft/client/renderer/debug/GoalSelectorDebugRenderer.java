// Stand-in for Minecraft's net.minecraft.client.renderer.debug.GoalSelectorDebugRenderer (not the real API): only the members this project calls.
package net.minecraft.client.renderer.debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload;

public class GoalSelectorDebugRenderer extends DebugRenderer.Recorder {
    /** The latest goals each mob reported, keyed by mob id, with the position they were sent from. */
    public final Map<Integer, GoalDebugPayload> goalSelectors = new HashMap<>();

    public GoalSelectorDebugRenderer() {
        super("goal_selector");
    }

    public void addGoalSelector(int mobId, BlockPos entityPos, List<GoalDebugPayload.DebugGoal> goals) {
        goalSelectors.put(mobId, new GoalDebugPayload(mobId, entityPos, goals));
    }
}
