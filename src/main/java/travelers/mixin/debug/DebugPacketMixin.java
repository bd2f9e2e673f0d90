/*
 * Replaces two vanilla debug packet senders so that path and goal debug data go out only under the
 * mod's own switches, and adds helpers that broadcast a payload. The sending methods return early
 * unless TravelersMain reports debugging and the matching TravelersDebug flag is on. With
 * onlyDebugTLAnimals set, they also return early for mobs that are not SmartAnimalBase. Smart
 * animals report their tasks as goals, while other mobs report their vanilla goals. Both kinds of
 * payload are sent to the players tracking the mob.
 */
package travelers.mixin.debug;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload;
import net.minecraft.network.protocol.common.custom.PathfindingDebugPayload;
import net.minecraft.network.protocol.game.DebugPackets;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.task.TaskGoal;
import travelers.server.animal.entity.task.TravelerTaskBase;

@Mixin(DebugPackets.class)
public abstract class DebugPacketMixin {
    /**
     * Mixin binds this empty-bodied stub to DebugPackets' own private static sender.
     */
    @Shadow
    private static void sendPacketToAllPlayers(ServerLevel serverLevel, CustomPacketPayload payload) {
    }

    /**
     * Overwrite replaces the whole vanilla body, so the checks below decide alone whether a path
     * packet is sent.
     */
    @Overwrite
    public static void sendPathFindingPacket(Level level, Mob mob, Path path, float maxDistanceToWaypoint) {
        if (!TravelersDebug.debugPath || !TravelersMain.isDebugging())
            return;
        if (path == null || !(level instanceof ServerLevel serverLevel))
            return;
        if (TravelersDebug.onlyDebugTLAnimals && !(mob instanceof SmartAnimalBase))
            return;
        // The reduced-debug-info game rule stops path packets even when every mod flag allows
        // them.
        if (serverLevel.getGameRules().getBoolean(GameRules.RULE_REDUCEDDEBUGINFO))
            return;
        jurassic_Saga_Mod$sendToAllWatching(serverLevel, new PathfindingDebugPayload(mob.getId(), path, maxDistanceToWaypoint), mob);
    }

    @Overwrite
    public static void sendGoalSelector(Level world, Mob entity, GoalSelector goalSelector) {
        if (!TravelersDebug.debugGoal || !TravelersMain.isDebugging())
            return;
        if (!(world instanceof ServerLevel serverLevel) || entity == null || goalSelector == null)
            return;
        if (TravelersDebug.onlyDebugTLAnimals && !(entity instanceof SmartAnimalBase))
            return;
        List<GoalDebugPayload.DebugGoal> debugGoals = new ArrayList<>();
        // For smart animals, the goal selector argument is ignored and the list is built from the
        // task controller instead.
        if (entity instanceof SmartAnimalBase smartAnimal) {
            ArrayList<TravelerTaskBase> tasks = new ArrayList<>();
            // Both task lists are appended in turn without removing duplicates, so a task found in
            // both lists shows up twice.
            tasks.addAll(smartAnimal.getTaskController().getPossibleTasks());
            tasks.addAll(smartAnimal.getTaskController().getPossibleTasksNoOccupations());
            for (TravelerTaskBase task : tasks) {
                StringBuilder name = new StringBuilder(task.getClass().getSimpleName());
                if (!task.getGoals().isEmpty()) {
                    name.append(" [");
                    StringJoiner joiner = new StringJoiner(",");
                    for (TaskGoal taskGoal : task.getGoals()) {
                        String goalName = taskGoal.name();
                        // Each goal is shortened to its first three characters (a goal named SLEEP
                        // shows as SLE), and shorter names are kept whole; for example, a task
                        // with two goals gets a suffix like "[SLE,EAT]".
                        joiner.add(goalName.length() >= 3 ? goalName.substring(0, 3) : goalName);
                    }
                    name.append(joiner);
                    name.append("]");
                }
                // The task priority's ordinal stands in for the numeric goal priority, so the
                // enum's declaration order sets the sort order below.
                debugGoals.add(new GoalDebugPayload.DebugGoal(task.getPriority().ordinal(), task.isRunning(), name.toString()));
            }
        } else {
            for (WrappedGoal availableGoal : goalSelector.getAvailableGoals()) {
                debugGoals.add(new GoalDebugPayload.DebugGoal(availableGoal.getPriority(), availableGoal.isRunning(), availableGoal.getGoal().getClass().getSimpleName()));
            }
        }

        // The list is sorted by ascending priority and then sent as its reversed view, so
        // priorities 0, 2, 1 reach the client as 2, 1, 0.
        debugGoals.sort(Comparator.comparingInt(GoalDebugPayload.DebugGoal::priority));
        jurassic_Saga_Mod$sendToAllWatching(serverLevel, new GoalDebugPayload(entity.getId(), entity.blockPosition(), debugGoals.reversed()), entity);
    }

    @Unique
    private static void jurassic_Saga_Mod$sendToAllWatching(ServerLevel world, CustomPacketPayload payload, Entity watchedEntity) {
        // The broadcast goes through the server chunk source, which sends it to the players
        // tracking the given entity.
        Packet<?> packet = new ClientboundCustomPayloadPacket(payload);
        world.getLevel().getChunkSource().broadcast(watchedEntity, packet);
    }

    @Unique
    private static void jurassic_Saga_Mod$sendToAllWatching(ServerLevel world, CustomPacketPayload payload, BlockPos watchedPos) {
        Packet<?> packet = new ClientboundCustomPayloadPacket(payload);
        // Shifting right by 4 turns a block coordinate into its 16-block chunk coordinate,
        // rounding toward negative infinity: x = 35 gives 2 and x = -1 gives -1.
        int chunkX = watchedPos.getX() >> 4;
        int chunkZ = watchedPos.getZ() >> 4;
        ChunkMap chunkMap = world.getLevel().getChunkSource().chunkMap;
        chunkMap.getPlayers(new ChunkPos(chunkX, chunkZ), false).forEach((player) -> player.connection.send(packet));
    }
}
