// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (not the real API): only the members this project calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.network.protocol.game.DebugPackets;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Only follows a Path given to it, with no path finder or stuck check, unlike Minecraft's
 * navigation.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return !isDone();
    }

    public void tick() {
        if (isDone()) return;
        Node n = path.getNextNode();
        double dx = n.x + 0.5 - mob.getX(), dz = n.z + 0.5 - mob.getZ();
        if (dx * dx + dz * dz < 0.25 && Math.abs(n.y - mob.getY()) < 1) path.advance();
        else mob.getMoveControl().setWantedPosition(n.x + 0.5, n.y, n.z + 0.5, speedModifier);
        DebugPackets.sendPathFindingPacket(level, mob, path, 0.5F);
    }

    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }
    public Path getPath() { return path; }
}
