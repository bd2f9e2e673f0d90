/*
 * Measures, once per update, how far the collision surface lies below each foot of an entity, and
 * keeps a per-leg height that can be blended across partial ticks. update turns the entity's yaw
 * into scaled side and forward vectors. Each Leg then places its foot at fixed offsets from the
 * entity's position and clamps the measured drop to its range.
 */
package travelers.client.render.animation.entity.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersLegSolver {

    public final Leg[] legs;

    public TravelersLegSolver(Leg... legs) {
        this.legs = legs;
    }

    public final void update(SmartAnimalBase entity, float scale) {
        update(entity, entity.getYRot(), scale);

    }

    public final void update(SmartAnimalBase entity, float yRot, float scale) {
        // yRot is in degrees. Forward is side rotated by a quarter turn, giving (-sin, cos) times
        // scale. At yaw 0, forward points along +Z and side along +X.
        double yawRad = Math.toRadians(yRot);
        double sideX = Math.cos(yawRad) * scale;
        double sideZ = Math.sin(yawRad) * scale;
        double forwardX = Math.cos(yawRad + Math.PI / 2.0) * scale;
        double forwardZ = Math.sin(yawRad + Math.PI / 2.0) * scale;

        double posX = entity.position().x;
        double posY = entity.position().y;
        double posZ = entity.position().z;

        for (Leg leg : this.legs) {
            leg.update(entity, posX, posY, posZ, sideX, sideZ, forwardX, forwardZ, scale);
        }
    }

    public static class Leg {
        public final float forward;
        public final float side;
        private final float range;
        private float height;
        private float prevHeight;

        public Leg(float forward, float side, float range) {
            this.forward = forward;
            this.side = side;
            this.range = range;
        }

        public final float getHeight(float partialTicks) {
            return Mth.lerp(partialTicks, this.prevHeight, this.height);
        }

        public void update(SmartAnimalBase entity, double posX, double posY,
                            double posZ, double sideX, double sideZ, double forwardX,
                            double forwardZ, float scale) {
            // Saving the old height before overwriting it is what lets getHeight blend between the
            // last two updates.
            this.prevHeight = this.height;

            double x = posX
                    + sideX * this.side
                    + forwardX * this.forward;
            double z = posZ
                    + sideZ * this.side
                    + forwardZ * this.forward;
            double y = posY;

            float settledHeight = settle(entity, x, y, z, this.height, scale);

            // A positive height means the surface is below the entity's feet. Both directions are
            // limited to range * scale.
            this.height = Math.clamp(settledHeight, -this.range * scale, this.range * scale);
        }


        /**
         * Returns how far the surface lies below targetY, in blocks. It returns 0 whenever the
         * entity is not on the ground.
         */
        private float settle(SmartAnimalBase entity, double targetX, double targetY, double targetZ,
                             float height, float scale) {
            Level level = entity.level();
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            pos.set(targetX, targetY, targetZ);
            double fractionalY = targetY - Math.floor(targetY);
            float surface = this.getSurfaceOffset(entity, level, pos);

            // a nearly full block of air below: look one block further down
            if (surface >= 0.999) {
                pos.setY(pos.getY() - 1);
                surface = this.getSurfaceOffset(entity, level, pos) + (float) fractionalY;
            } else {
                // The offset is measured from the block's top, so the part of the block above the
                // foot is removed. On a bottom slab at y 64.5, the offset is 0.5, fractionalY is
                // 0.5, and the result is 0.
                surface -= 1.0f - (float) fractionalY;
            }
            return entity.onGround() ? surface : 0;
        }

        /**
         * Walks down at most floor(bbHeight / 3) blocks, and at least one. It adds 1 for each
         * block with no collision. At the first solid block it adds the gap between that block's
         * top and its shape's top. Air above full stone gives 1. A scan that finds nothing returns
         * the scan depth.
         */
        private float getSurfaceOffset(SmartAnimalBase entity, Level level, BlockPos pos) {
            BlockPos.MutableBlockPos mutableBlockPos = pos.mutable();

            int scanDepth = (int) Math.floor(entity.getBbHeight() / 3.0f);
            if (scanDepth < 1) scanDepth = 1;

            float desiredHeight = 0;
            for (int j = 0; j < scanDepth; ++j) {
                pos = mutableBlockPos.below(j);
                BlockState state = level.getBlockState(pos);
                VoxelShape shape = state.getCollisionShape(level, pos);
                if (!shape.isEmpty()) {
                    desiredHeight += (float) (1.0 - shape.max(Direction.Axis.Y));
                    break;
                }
                desiredHeight += 1.0f;
            }
            return desiredHeight;
        }
    }
}
