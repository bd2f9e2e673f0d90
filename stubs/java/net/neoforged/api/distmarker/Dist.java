// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist (not the real API): only the members this project calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
