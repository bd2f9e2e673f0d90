/*
 * Keeps a static registry from each animal type to one shared client animator and routes
 * per-entity work to it. Bone-position packets set a trigger on the packet's entity, and client
 * ticks call clientTick. Lookups key on the animal type, so all entities of a type share one
 * animator, which keeps its per-entity state keyed by UUID.
 */
package travelers.client.render.animation.entity;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import travelers.client.TravelersClient;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.obj.TravelersGetBonePos;

public class TravelersAnimationMap {

    private static final HashMap<TravelersAnimal<?>, TravelersClientAnimator> CLIENT_ANIMATOR_HASH_MAP = new HashMap<>();

    public static void register(TravelersAnimal<?> animal, TravelersClientAnimator animator) {
        // putIfAbsent keeps the first animator registered for an animal, and later registrations
        // for it are ignored.
        CLIENT_ANIMATOR_HASH_MAP.putIfAbsent(animal, animator);
    }

    public static TravelersClientAnimator get(SmartAnimalBase animatable) {
        return CLIENT_ANIMATOR_HASH_MAP.get(animatable.getAnimal());
    }

    public static void update(TravelersGetBonePos customPacketPayload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // The packet carries the entity id as text, which is parsed to a UUID (a malformed
            // string makes UUID.fromString throw). This only happens while a local player exists.
            Entity entity = TravelersClient.getUuidEntityMap().get(UUID.fromString(customPacketPayload.entityId()));
            if (entity != null) {
                TravelersClientAnimator animator = get((SmartAnimalBase) entity);
                if (animator != null) {
                    animator.setTrigger((SmartAnimalBase) entity);
                }
            }
        }
    }
    
    public static void tick(SmartAnimalBase base) {
        TravelersClientAnimator animator = get(base);
        if (animator!=null) {
            animator.clientTick(base);
        }
    }
}
