// Stand-in for Minecraft's net.minecraft.world.level.CollisionGetter (not the real API): only the members this project calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    default List<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> list = new ArrayList<>();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX - 1e-7); x <= Mth.floor(box.maxX + 1e-7); x++)
            for (int y = Mth.floor(box.minY - 1e-7) - 1; y <= Mth.floor(box.maxY + 1e-7); y++)
                for (int z = Mth.floor(box.minZ - 1e-7); z <= Mth.floor(box.maxZ + 1e-7); z++) {
                    VoxelShape s = getBlockState(p.set(x, y, z)).getCollisionShape(this, p);
                    if (!s.isEmpty()) list.add(s.move(x, y, z));
                }
        return list;
    }

    /**
     * Only block shapes are tested; Minecraft's check also covers entities with hard collision
     * boxes and the world border.
     */
    default boolean noCollision(Entity entity, AABB box) {
        for (VoxelShape s : getBlockCollisions(entity, box))
            for (AABB b : s.toAabbs()) if (b.intersects(box)) return false;
        return true;
    }

    default boolean noCollision(AABB box) { return noCollision(null, box); }
}
