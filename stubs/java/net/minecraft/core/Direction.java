// Stand-in for Minecraft's net.minecraft.core.Direction (not the real API): only the members this project calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ, data2d;

    Direction(int x, int y, int z, int data2d) {
        this.stepX = x;
        this.stepY = y;
        this.stepZ = z;
        this.data2d = data2d;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public int get2DDataValue() { return data2d; }
    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    /**
     * UP and DOWN come back unchanged in this stub, while the game throws IllegalStateException
     * for a vertical direction.
     */
    public Direction getClockWise() { return data2d < 0 ? this : Plane.HORIZONTAL.faces.get((Plane.HORIZONTAL.faces.indexOf(this) + 1) % 4); }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        for (Direction d : values()) {
            if (x * d.stepX + y * d.stepY + z * d.stepZ > x * best.stepX + y * best.stepY + z * best.stepZ) best = d;
        }
        return best;
    }

    public enum Axis {
        X, Y, Z;

        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        public boolean isHorizontal() { return this != Y; }
    }

    public enum Plane implements Iterable<Direction> {
        /**
         * Only the horizontal plane exists in this stub; the game also has a vertical one.
         */
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        public int length() { return faces.size(); }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
