package travelers.server.animal.obj.attributes;

import travelers.server.animal.obj.locator.ResourceLocator;

/**
 * Rendering and turning values of one animal. Setters return this so they chain.
 */
public class EntityBaseProperties {
    private final ResourceLocator<?> locator;
    private boolean requiresSpecialRenderer;
    private double renderScale = 1;
    // Negative means not set: males use renderScale.
    private double renderScaleMale = -1;
    // Tenths of the remaining turn closed per tick: 2 closes 20%, 10 snaps.
    private double turnSmoothRate = 2;

    public EntityBaseProperties(ResourceLocator<?> locator) {
        this.locator = locator;
    }

    public ResourceLocator<?> getLocator() {
        return locator;
    }

    /**
     * True draws the animal translucent.
     */
    public boolean isRequiresSpecialRenderer() {
        return requiresSpecialRenderer;
    }

    public EntityBaseProperties setRequiresSpecialRenderer(boolean requiresSpecialRenderer) {
        this.requiresSpecialRenderer = requiresSpecialRenderer;
        return this;
    }

    public double getRenderScale() {
        return renderScale;
    }

    public EntityBaseProperties setRenderScale(double renderScale) {
        this.renderScale = renderScale;
        return this;
    }

    public double getRenderScaleMale() {
        return renderScaleMale < 0 ? renderScale : renderScaleMale;
    }

    public EntityBaseProperties setRenderScaleMale(double renderScaleMale) {
        this.renderScaleMale = renderScaleMale;
        return this;
    }

    public double getTurnSmoothRate() {
        return turnSmoothRate;
    }

    public EntityBaseProperties setTurnSmoothRate(double turnSmoothRate) {
        this.turnSmoothRate = turnSmoothRate;
        return this;
    }
}
