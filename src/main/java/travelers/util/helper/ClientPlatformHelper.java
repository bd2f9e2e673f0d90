/*
 * Keeps entity and block-entity renderer providers in two static maps, each keyed by the supplier
 * of the type it renders.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;

import java.util.HashMap;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientPlatformHelper {
    public static final HashMap<Supplier<EntityType<? extends Entity>>, EntityRendererProvider> entityRenderFactory = new HashMap<>();
    public static final HashMap<Supplier<BlockEntityType<? extends BlockEntity>>, BlockEntityRendererProvider> blockEntityFactory = new HashMap<>();

    /**
     * putIfAbsent keeps the first provider stored under a key, so a second call with the same
     * supplier is ignored. Keys are suppliers, not the types they return.
     */
    public static void registerEntityRenders(Supplier<EntityType<? extends Entity>> entityType, EntityRendererProvider entityRendererFactory) {
        entityRenderFactory.putIfAbsent(entityType, entityRendererFactory);
    }

    /**
     * The same first-wins rule applies here.
     */
    public static void registerBlockEntityRenders(Supplier<BlockEntityType<?>> blockEntityType, BlockEntityRendererProvider blockEntityRendererFactory) {
        blockEntityFactory.putIfAbsent(blockEntityType, blockEntityRendererFactory);
    }

}
