// Stand-in for Minecraft's net.minecraft.world.entity.Pose (not the real API): only the members this project calls.
package net.minecraft.world.entity;

public enum Pose { STANDING }
