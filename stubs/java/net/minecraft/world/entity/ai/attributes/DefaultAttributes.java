// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes (not the real API): only the members this project calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /**
     * Only the player is present until put adds types; Minecraft's table is fixed and complete.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(EntityType.PLAYER, Player.createAttributes().build()));

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for " + type);
        return s;
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
