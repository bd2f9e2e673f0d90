// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory (not the real API): only the members this project calls.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, WATER_AMBIENT, MISC }
