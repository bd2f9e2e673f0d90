// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (not the real API): only the members this project calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() { return mainCamera; }
}
