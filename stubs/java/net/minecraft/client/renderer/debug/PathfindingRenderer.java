// Stand-in for Minecraft's net.minecraft.client.renderer.debug.PathfindingRenderer (not the real API): only the members this project calls.
package net.minecraft.client.renderer.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class PathfindingRenderer extends DebugRenderer.Recorder {
    public final Map<Integer, Path> pathMap = new HashMap<>();
    public final Map<Integer, Float> pathMaxDist = new HashMap<>();

    public PathfindingRenderer() {
        super("pathfinding");
    }

    public void addPath(int entityId, Path path, float maxNodeDistance) {
        pathMap.put(entityId, path);
        pathMaxDist.put(entityId, maxNodeDistance);
    }

    /** Each stored path as one line segment between consecutive node centres, camera-relative. */
    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
        super.render(poseStack, bufferSource, camX, camY, camZ);
        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());
        PoseStack.Pose pose = poseStack.last();
        // Every stored path is drawn as plain blue segments with no distance cut-off or expiry,
        // and pathMaxDist is never read here, while the game's renderer draws more than these
        // lines.
        for (Path path : pathMap.values()) {
            for (int i = 1; i < path.getNodeCount(); i++) {
                Node a = path.getNode(i - 1), b = path.getNode(i);
                float dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
                float len = Math.max(1e-4f, (float) Math.sqrt(dx * dx + dy * dy + dz * dz));
                for (Node n : new Node[]{a, b})
                    lines.addVertex(pose, (float) (n.x + 0.5 - camX), (float) (n.y + 0.5 - camY), (float) (n.z + 0.5 - camZ))
                            .setColor(0f, 0f, 1f, 1f).setNormal(pose, dx / len, dy / len, dz / len);
            }
        }
    }
}
