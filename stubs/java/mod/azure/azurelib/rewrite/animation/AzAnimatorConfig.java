// Stand-in for AzureLib's mod.azure.azurelib.rewrite.animation.AzAnimatorConfig (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.animation;

/** boneResetTime: ticks an undriven bone takes to return to rest (no keyframes drive bones here, so they start each render at rest). */
public record AzAnimatorConfig(double boneResetTime) {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private double boneResetTime = 1;

        public Builder withBoneResetTime(double boneResetTime) {
            this.boneResetTime = boneResetTime;
            return this;
        }

        public AzAnimatorConfig build() { return new AzAnimatorConfig(boneResetTime); }
    }
}
