/*
 * Keeps part entities out of the server chunk map's entity tracking by cancelling its add step for
 * them.
 */
package travelers.mixin.world;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.server.entity.PartEntity;

@Mixin(value = ChunkMap.class)
public class ChunkMapMixin {

    /**
     * Cancelling at HEAD skips the whole vanilla addEntity body for parts; every other entity
     * passes through untouched.
     */
    @Inject(at = @At("HEAD"), method = "addEntity", cancellable = true)
    protected void addEntity(Entity entity, CallbackInfo ci) {
        if(entity instanceof PartEntity<?>) {
            ci.cancel();//Entity parts are not tracked by the chunk map
        }
    }
}
