// Stand-in for Minecraft's net.minecraft.world.entity.MoverType (not the real API): only the members this project calls.
package net.minecraft.world.entity;

public enum MoverType { SELF }
