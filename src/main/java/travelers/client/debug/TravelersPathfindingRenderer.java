/*
 * Keeps the latest path for each entity id together with the client tick it arrived on, and draws
 * the stored paths as camera-relative line geometry. addPath only writes into the map; render
 * first prunes stale entries and then draws whatever is left. Every coordinate has the camera
 * position subtracted, so the pose stack needs no translation to the camera.
 */
package travelers.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import travelers.client.TravelersClient;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

/**
 * Draws the latest travelers path of each entity: a white line through the node centres, a small
 * box on each node (grey once passed, green for the next one with its reach box, blue after) and
 * the target block in red. A path not renewed within 100 client ticks is dropped.
 */
public class TravelersPathfindingRenderer implements DebugRenderer.SimpleDebugRenderer {
    /**
     * A second path for the same entity id replaces the first.
     */
    private final Map<Integer, Entry> paths = new HashMap<>();

    public void addPath(int entityId, TravelersPath path, float maxNodeDistance) {
        // The tick stamp is what render's age check compares against.
        paths.put(entityId, new Entry(path, maxNodeDistance, TravelersClient.clientTicks));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, double camX, double camY, double camZ) {
        // A path added at tick 1000 is still drawn at tick 1100 and dropped at tick 1101.
        paths.values().removeIf(entry -> TravelersClient.clientTicks - entry.tick > 100);
        if (paths.isEmpty())
            return;
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        PoseStack.Pose pose = poseStack.last();
        for (Entry entry : paths.values()) {
            TravelersPath path = entry.path;
            float prevX = 0, prevY = 0, prevZ = 0;
            for (int i = 0; i < path.getNodeCount(); i++) {
                TravelersNode node = path.getNode(i);
                // The +0.5 moves each point from the node's block corner to the block centre.
                float x = (float) (node.x + 0.5 - camX), y = (float) (node.y + 0.5 - camY), z = (float) (node.z + 0.5 - camZ);
                if (i > 0) {
                    float dx = x - prevX, dy = y - prevY, dz = z - prevZ;
                    // The length is floored at 1e-4 so two nodes at the same spot don't divide by
                    // zero; the normal is the segment's unit direction.
                    float len = Math.max(1e-4f, (float) Math.sqrt(dx * dx + dy * dy + dz * dz));
                    // Each segment runs from the previous node, so n nodes give n-1 segments.
                    lines.addVertex(pose, prevX, prevY, prevZ).setColor(1f, 1f, 1f, 1f).setNormal(pose, dx / len, dy / len, dz / len);
                    lines.addVertex(pose, x, y, z).setColor(1f, 1f, 1f, 1f).setNormal(pose, dx / len, dy / len, dz / len);
                }
                int next = path.getNextNodeIndex();
                // With maxNodeDistance 0.5, the next node gets a 1-block box showing how close the
                // mob must come for that node to count.
                float halfSize = i == next ? Math.max(0.1f, entry.maxNodeDistance) : 0.1f;
                float shade = i < next ? 0.5f : 0f;
                // The RGB works out to (0.5, 0.5, 0.5) before next, (0, 1, 0) at next and (0, 0,
                // 1) after next.
                LevelRenderer.renderLineBox(poseStack, lines, new AABB(x - halfSize, y - halfSize, z - halfSize, x + halfSize, y + halfSize, z + halfSize), shade, i == next ? 1f : shade, i > next ? 1f : shade, 1f);
                prevX = x;
                prevY = y;
                prevZ = z;
            }
            BlockPos target = path.getTarget();
            // Unlike the nodes, the target box spans the whole block from its corner.
            LevelRenderer.renderLineBox(poseStack, lines, new AABB(target.getX() - camX, target.getY() - camY, target.getZ() - camZ, target.getX() + 1 - camX, target.getY() + 1 - camY, target.getZ() + 1 - camZ), 1f, 0f, 0f, 1f);
        }
    }

    private record Entry(TravelersPath path, float maxNodeDistance, int tick) {
    }
}
