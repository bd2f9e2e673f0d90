// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (not the real API): only the members this project calls.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
    }

    /**
     * Adds only movement speed; Minecraft's player also gets attack damage and speed.
     */
    public static AttributeSupplier.Builder createAttributes() { return createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1F); }

    @Override
    public void tick() { baseTick(); }

}
