/*
 * Gives ServerLevel a map of part entities keyed by entity id, which the tracking callbacks fill
 * and empty. It also makes getEntityOrPart fall back to that map whenever the vanilla lookup finds
 * nothing, so id-based lookups can resolve parts.
 */
package travelers.mixin.world;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import travelers.server.entity.PartEntity;
import travelers.util.ServerLevelExtension;

@Mixin(value = ServerLevel.class)
public class ServerLevelMixin implements ServerLevelExtension {
    /**
     * One entry per id: adding a second part with the same id replaces the first.
     */
    @Unique
    final Int2ObjectMap<PartEntity<?>> newWorld$partEntities = new Int2ObjectOpenHashMap<>();

    @Inject(at = @At(value = "TAIL"), method = "getEntityOrPart", cancellable = true)
    public void getEntityOrPart(int id, CallbackInfoReturnable<Entity> cir) {
        // Fall back to the tracked part entities when no regular entity matches
        if(cir.getReturnValue() == null){
            // When the id is not in the map either, get returns the map's default value of null,
            // so the result stays null.
            cir.setReturnValue(newWorld$partEntities.get(id));
        }
    }

    @Override
    public void travelers$addToList(PartEntity<?> partEntity){
        this.newWorld$partEntities.put(partEntity.getId(), partEntity);
    }

    @Override
    public void travelers$removeFromList(PartEntity<?> partEntity){
        // Removing an id that is not present leaves the map unchanged.
        this.newWorld$partEntities.remove(partEntity.getId());
    }

}
