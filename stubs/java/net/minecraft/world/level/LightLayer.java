// Stand-in for Minecraft's net.minecraft.world.level.LightLayer (not the real API): only the members this project calls.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
