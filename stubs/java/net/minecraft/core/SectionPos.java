// Stand-in for Minecraft's net.minecraft.core.SectionPos (not the real API): only the members this project calls.
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int block) { return block >> 4; }
}
