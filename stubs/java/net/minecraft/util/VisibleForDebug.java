// Stand-in for Minecraft's net.minecraft.util.VisibleForDebug (not the real API): only the members this project calls.
package net.minecraft.util;

public @interface VisibleForDebug {
}
