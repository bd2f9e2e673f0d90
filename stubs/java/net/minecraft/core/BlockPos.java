// Stand-in for Minecraft's net.minecraft.core.BlockPos (not the real API): only the members this project calls.
package net.minecraft.core;

import java.util.stream.Stream;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    // Packed long: x in the top 26 bits, z in the next 26, y in the low 12 (each two's complement).
    private static final long MASK26 = (1L << 26) - 1, MASK12 = (1L << 12) - 1;

    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public static long asLong(int x, int y, int z) { return (x & MASK26) << 38 | (z & MASK26) << 12 | (y & MASK12); }
    public long asLong() { return asLong(x, y, z); }
    public static int getX(long packed) { return (int) (packed >> 38); }
    public static int getY(long packed) { return (int) (packed << 52 >> 52); }
    public static int getZ(long packed) { return (int) (packed << 26 >> 38); }
    public static BlockPos of(long packed) { return new BlockPos(getX(packed), getY(packed), getZ(packed)); }
    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
    public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos above() { return above(1); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos below() { return below(1); }
    public BlockPos below(int n) { return offset(0, -n, 0); }
    public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }
    public double distSqr(BlockPos o) { return (double) (o.x - x) * (o.x - x) + (double) (o.y - y) * (o.y - y) + (double) (o.z - z) * (o.z - z); }
    public int distManhattan(BlockPos o) { return Math.abs(o.x - x) + Math.abs(o.y - y) + Math.abs(o.z - z); }

    /**
     * Each step yields a new BlockPos, so callers may keep the positions. The game's version hands
     * back one reused MutableBlockPos, which changes on the next step, so code that also runs
     * against the game must copy each position before keeping it.
     */
    public static Iterable<BlockPos> randomBetweenClosed(RandomSource r, int limit, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        return () -> Stream.generate(() -> new BlockPos(r.nextIntBetweenInclusive(minX, maxX), r.nextIntBetweenInclusive(minY, maxY),
                r.nextIntBetweenInclusive(minZ, maxZ))).limit(limit).iterator();
    }

    @Override
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos(double x, double y, double z) { this(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos set(double x, double y, double z) { return set(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
        public MutableBlockPos setY(int y) { return set(x, y, z); }
        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }
        public MutableBlockPos move(Direction d) { return move(d.getStepX(), d.getStepY(), d.getStepZ()); }

        @Override
        public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    }
}
