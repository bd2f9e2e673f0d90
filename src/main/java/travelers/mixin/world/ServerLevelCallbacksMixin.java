/*
 * Keeps ServerLevelMixin's part-entity map in step with the level's entity tracking. When tracking
 * starts or stops for a PartEntity in a server level, the part is added to or removed from that
 * map through the ServerLevelExtension cast.
 */
package travelers.mixin.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.server.entity.PartEntity;
import travelers.util.ServerLevelExtension;

@Mixin(targets = "net/minecraft/server/level/ServerLevel$EntityCallbacks")
public class ServerLevelCallbacksMixin {

    /**
     * TAIL runs this after the vanilla start-tracking work has finished.
     */
    @Inject(method = "onTrackingStart(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
    public void startTracking(Entity entity, CallbackInfo ci) {
        try {
            if (entity instanceof PartEntity<?> partEntity) {
                if(entity.level() instanceof ServerLevel level){
                    // The cast holds because ServerLevelMixin makes ServerLevel implement
                    // ServerLevelExtension.
                    ServerLevelExtension levelExtension = (ServerLevelExtension) level;
                    levelExtension.travelers$addToList(partEntity);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure here never aborts the vanilla
            // callback, though the map may then miss the part.
            e.printStackTrace();
        }
    }

    @Inject(method = "onTrackingEnd(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
    public void stopTracking(Entity entity, CallbackInfo ci) {
        try {
            if (entity instanceof PartEntity<?> partEntity) {
                if(entity.level() instanceof ServerLevel level) {
                    ServerLevelExtension levelExtension = (ServerLevelExtension) level;
                    // Removal goes by entity id, matching the key used when the part was added.
                    levelExtension.travelers$removeFromList(partEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
