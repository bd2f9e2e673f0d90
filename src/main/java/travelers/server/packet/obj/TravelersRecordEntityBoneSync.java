/*
 * Syncs an animal's bone positions between client and server. The payload holds a dimension id,
 * the entity's UUID as a string, a vector and a hook string. On the server, a reporting player's
 * payload is resolved to a level and an entity, checked against the animal's tracking range, and
 * applied through updateSubEntityPosition. The same payload is then relayed to players tracking
 * the animal. On the client, the relayed payload is matched through TravelersClient's UUID map and
 * applied in the same way.
 */
package travelers.server.packet.obj;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import travelers.TravelersMain;
import travelers.client.TravelersClient;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.TravelersPacketsHandler;
import travelers.util.helper.PlatformHelper;
import travelers.util.helper.TravelersPacketDistributor;

public record TravelersRecordEntityBoneSync(ResourceLocation registryName, String entityId, Vector3f vector3f,
                                            String hook) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TravelersRecordEntityBoneSync> TYPE = new CustomPacketPayload.Type<>(TravelersMain.createId("bone_sync"));

    /**
     * The decoded values go to the constructor by position, so the codec's order must match the
     * record's components: dimension, id, vector, hook.
     */
    public static final StreamCodec<ByteBuf, TravelersRecordEntityBoneSync> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, TravelersRecordEntityBoneSync::registryName,
            ByteBufCodecs.STRING_UTF8, TravelersRecordEntityBoneSync::entityId,
            ByteBufCodecs.VECTOR3F, TravelersRecordEntityBoneSync::vector3f,
            ByteBufCodecs.STRING_UTF8, TravelersRecordEntityBoneSync::hook,
            TravelersRecordEntityBoneSync::new
    );

    public static TravelersPacketsHandler<TravelersRecordEntityBoneSync> createHandler() {
        return new TravelersPacketsHandler<>() {
            @Override
            public void clientPacket(CustomPacketPayload packet) {
                TravelersRecordEntityBoneSync boneSync = (TravelersRecordEntityBoneSync) packet;
                LocalPlayer player = Minecraft.getInstance().player;
                // The update applies only when a local player exists and the map holds a
                // SmartAnimalBase for that UUID; otherwise the payload is dropped. A malformed id
                // string makes UUID.fromString throw here, because nothing in this method catches
                // it.
                if (player != null &&
                        TravelersClient.getUuidEntityMap()
                                .get(UUID.fromString(boneSync.entityId)) instanceof SmartAnimalBase entity) {
                    entity.updateSubEntityPosition(boneSync);
                }
            }

            @Override
            public void serverPacket(CustomPacketPayload packet, Player sender) {
                TravelersRecordEntityBoneSync boneSync = (TravelersRecordEntityBoneSync) packet;
                // registryName is read as a dimension id, for example minecraft:overworld. An
                // unknown dimension makes getLevel return null, and the packet then has no effect.
                ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, boneSync.registryName());
                try {
                    ServerLevel level = PlatformHelper.properties.getServer().getLevel(dimension);
                    if (level != null) {
                        Entity entity = level.getEntity(UUID.fromString(boneSync.entityId));
                        // Only a player within the animal's tracking range, who has a copy to render,
                        // may report its bones.
                        if (entity instanceof SmartAnimalBase animal && sender.position().distanceTo(animal.position()) <= animal.getType().clientTrackingRange() * 16) {
                            // The check compares a distance in blocks with the tracking range in
                            // chunks times 16. For example, a tracking range of 10 admits senders
                            // up to 160 blocks away. The server applies the update before it
                            // relays the unchanged payload.
                            animal.updateSubEntityPosition(boneSync);
                            TravelersPacketDistributor.sendToPlayersTrackingEntity(animal, boneSync);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
