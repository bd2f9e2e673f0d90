// Stand-in for Minecraft's net.minecraft.world.phys.AABB (not the real API): only the members this project calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }


    public double min(Direction.Axis a) { return a.choose(minX, minY, minZ); }
    public double max(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }
    public double getXsize() { return maxX - minX; }
    public double getYsize() { return maxY - minY; }
    public double getZsize() { return maxZ - minZ; }
    public double getSize() { return (getXsize() + getYsize() + getZsize()) / 3.0; }
    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
    public AABB inflate(double dx, double dy, double dz) { return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz); }
    public AABB inflate(double d) { return inflate(d, d, d); }
    public AABB deflate(double d) { return inflate(-d); }

    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(dx, 0), minY + Math.min(dy, 0), minZ + Math.min(dz, 0),
                maxX + Math.max(dx, 0), maxY + Math.max(dy, 0), maxZ + Math.max(dz, 0));
    }

    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }

    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean contains(Vec3 v) { return v.x >= minX && v.x < maxX && v.y >= minY && v.y < maxY && v.z >= minZ && v.z < maxZ; }

    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] best = null;
        for (AABB box : boxes) {
            double[] hit = box.move(pos).enter(from, to);
            if (hit != null && (best == null || hit[0] < best[0])) best = hit;
        }
        return best == null ? null : new BlockHitResult(from.lerp(to, best[0]), Direction.values()[(int) best[1]], pos, false);
    }

    // Slab test: {entry t in [0, 1], ordinal of the face entered}, or null on a miss or a start inside.
    private double[] enter(Vec3 from, Vec3 to) {
        double tIn = Double.NEGATIVE_INFINITY, tOut = Double.POSITIVE_INFINITY;
        Direction face = null;
        for (Direction.Axis a : Direction.Axis.values()) {
            double s = from.get(a), d = to.get(a) - s;
            if (d == 0) {
                if (s < min(a) || s > max(a)) return null;
                continue;
            }
            double t1 = (min(a) - s) / d, t2 = (max(a) - s) / d;
            if (Math.min(t1, t2) > tIn) {
                tIn = Math.min(t1, t2);
                face = Direction.getNearest(a.choose(-d, 0, 0), a.choose(0, -d, 0), a.choose(0, 0, -d));
            }
            tOut = Math.min(tOut, Math.max(t1, t2));
        }
        return face == null || tIn > tOut || tIn < 0 || tIn > 1 ? null : new double[]{tIn, face.ordinal()};
    }

    @Override
    public boolean equals(Object o) {
        // Bounds are compared with ==, so NaN never matches and 0.0 matches -0.0; Minecraft's AABB
        // compares with Double.compare.
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() { return java.util.Arrays.hashCode(new double[]{minX, minY, minZ, maxX, maxY, maxZ}); }

    @Override
    public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
