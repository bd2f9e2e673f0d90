// Stand-in for Minecraft's net.minecraft.world.entity.Entity (not the real API): only the members this project calls.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private EntityDimensions dimensions;
    private Vec3 position, deltaMovement = Vec3.ZERO;
    private BlockPos blockPosition;
    private AABB bb;
    private float yRot, xRot;
    public float yRotO, xRotO, fallDistance;
    public double xo, yo, zo, xOld, yOld, zOld;
    public int tickCount;
    public boolean noPhysics, horizontalCollision, verticalCollision;
    protected boolean onGround, wasTouchingWater, wasInLava;
    private boolean noGravity;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    public SynchedEntityData getEntityData() { return entityData; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double heightScale) { return position.y + getBbHeight() * heightScale; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
    public int getBlockY() { return blockPosition.getY(); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    /** Moves at once; a living entity goes there over the steps of its own ticks instead. */
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public AABB getBoundingBox() { return bb; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public void refreshDimensions() {
        // Always STANDING here; Minecraft uses the entity's current pose.
        dimensions = getDimensions(Pose.STANDING);
        setPos(getX(), getY(), getZ());
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F); }
    public float getYHeadRot() { return 0; }
    public void setYHeadRot(float yHeadRot) {}
    public Vec3 getForward() { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInLiquid() { return wasTouchingWater || wasInLava; }
    /**
     * Always false here; Minecraft's isPassenger is true while riding a vehicle.
     */
    public boolean isPassenger() { return false; }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void discard() { remove(RemovalReason.DISCARDED); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.entityRemoved(this);
    }

    public boolean isAlive() { return !isRemoved(); }
    public void tick() { baseTick(); }

    /**
     * Only detects water and lava contact; Minecraft's baseTick also pushes entities along fluid
     * currents and handles fire, lava damage and portals.
     */
    public void baseTick() {
        AABB b = bb.deflate(0.001);
        wasTouchingWater = wasInLava = false;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(b.minX); x <= Mth.floor(b.maxX); x++)
            for (int y = Mth.floor(b.minY); y <= Mth.floor(b.maxY); y++)
                for (int z = Mth.floor(b.minZ); z <= Mth.floor(b.maxZ); z++) {
                    FluidState f = level.getFluidState(p.set(x, y, z));
                    if (f.isEmpty() || y + f.getHeight(level, p) < b.minY) continue;
                    wasTouchingWater |= f.is(FluidTags.WATER);
                    wasInLava |= f.is(FluidTags.LAVA);
                }
        // Lava zeroes fallDistance here too; Minecraft halves it in lava and resets it in water.
        if (isInLiquid()) fallDistance = 0;
    }

    public float maxUpStep() { return 0; }
    public int getMaxFallDistance() { return 3; }

    public void move(MoverType moverType, Vec3 delta) {
        // moverType is ignored here; Minecraft limits PISTON moves through it.
        Vec3 v = noPhysics ? delta : collide(delta), m = deltaMovement;
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        boolean hx = Math.abs(delta.x - v.x) > 1e-5, hz = Math.abs(delta.z - v.z) > 1e-5;
        horizontalCollision = hx || hz;
        verticalCollision = delta.y != v.y;
        onGround = verticalCollision && delta.y < 0;
        // Landing only resets fallDistance here; Minecraft's move also applies fall damage and the
        // block's landing effect.
        fallDistance = onGround ? 0 : fallDistance - (float) Math.min(v.y, 0);
        setDeltaMovement(hx ? 0 : m.x, verticalCollision ? 0 : m.y, hz ? 0 : m.z);
    }

    protected Vec3 collide(Vec3 d) {
        float step = maxUpStep();
        List<VoxelShape> shapes = level.getBlockCollisions(this, bb.expandTowards(d.x, d.y, d.z).expandTowards(0, step, 0));
        Vec3 r = slide(bb, d, shapes);
        if (step > 0 && (r.x != d.x || r.z != d.z) && (onGround || d.y < 0 && r.y != d.y)) {
            double up = Shapes.collide(Direction.Axis.Y, bb, shapes, step);
            Vec3 a = slide(bb.move(0, up, 0), new Vec3(d.x, 0, d.z), shapes);
            double down = Shapes.collide(Direction.Axis.Y, bb.move(a.x, up, a.z), shapes, Math.min(d.y, 0) - up);
            if (a.horizontalDistanceSqr() > r.horizontalDistanceSqr() + 1e-7) return new Vec3(a.x, up + down, a.z);
        }
        return r;
    }

    private static Vec3 slide(AABB box, Vec3 d, List<VoxelShape> shapes) {
        double y = Shapes.collide(Direction.Axis.Y, box, shapes, d.y), x, z = 0;
        box = box.move(0, y, 0);
        boolean zFirst = Math.abs(d.x) < Math.abs(d.z);
        if (zFirst) box = box.move(0, 0, z = Shapes.collide(Direction.Axis.Z, box, shapes, d.z));
        box = box.move(x = Shapes.collide(Direction.Axis.X, box, shapes, d.x), 0, 0);
        if (!zFirst) z = Shapes.collide(Direction.Axis.Z, box, shapes, d.z);
        return new Vec3(x, y, z);
    }

    public void moveRelative(float speed, Vec3 input) {
        double l = input.lengthSqr();
        if (l < 1e-7) return;
        Vec3 v = (l > 1 ? input.normalize() : input).scale(speed);
        double s = Math.sin(Math.toRadians(yRot)), c = Math.cos(Math.toRadians(yRot));
        deltaMovement = deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s);
    }


    public boolean hurt(DamageSource source, float amount) { return false; }
    public ItemStack getPickResult() { return null; }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }

    /**
     * A fixed 0.05 per axis on this entity only; Minecraft scales the push by their distance and
     * pushes both entities apart.
     */
    public void push(Entity other) { push(getX() > other.getX() ? 0.05 : -0.05, 0, getZ() > other.getZ() ? 0.05 : -0.05); }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + EntityType.getKey(type) + ", id=" + id + ", " + position + "]"; }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
