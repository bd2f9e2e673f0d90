// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (not the real API): only the members this project calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private static final double EPSILON = 1.0E-7;
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    /**
     * Returns the boxes exactly as they were given, unmerged, where Minecraft derives them from
     * its voxel grid.
     */
    public List<AABB> toAabbs() { return boxes; }
    public double min(Direction.Axis a) { return boxes.stream().mapToDouble(b -> b.min(a)).min().orElse(Double.POSITIVE_INFINITY); }
    public double max(Direction.Axis a) { return boxes.stream().mapToDouble(b -> b.max(a)).max().orElse(Double.NEGATIVE_INFINITY); }
    /**
     * An empty shape gives an inverted box of infinities here, whereas Minecraft throws
     * UnsupportedOperationException.
     */
    public AABB bounds() {
        return new AABB(min(Direction.Axis.X), min(Direction.Axis.Y), min(Direction.Axis.Z), max(Direction.Axis.X), max(Direction.Axis.Y), max(Direction.Axis.Z));
    }

    public VoxelShape move(double dx, double dy, double dz) { return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList()); }

    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 d = to.subtract(from);
        if (isEmpty() || d.lengthSqr() < EPSILON) return null;
        for (AABB b : boxes) {
            if (b.move(pos).contains(from)) return new BlockHitResult(from, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
        }
        return AABB.clip(boxes, from, to, pos);
    }

    // How far box may move along axis (up to offset) before touching this shape.
    public double collide(Direction.Axis axis, AABB box, double offset) {
        for (AABB b : boxes) {
            if (Math.abs(offset) < EPSILON) return 0;
            boolean overlaps = true;
            for (Direction.Axis o : Direction.Axis.values()) {
                if (o != axis && (b.max(o) <= box.min(o) + EPSILON || b.min(o) >= box.max(o) - EPSILON)) overlaps = false;
            }
            if (overlaps && offset > 0 && b.min(axis) >= box.max(axis) - EPSILON) offset = Math.min(offset, b.min(axis) - box.max(axis));
            else if (overlaps && offset < 0 && b.max(axis) <= box.min(axis) + EPSILON) offset = Math.max(offset, b.max(axis) - box.min(axis));
        }
        return offset;
    }
}
