// Stand-in for AzureLib's mod.azure.azurelib.core.object.Color (not the real API): only the members this project calls.
package mod.azure.azurelib.core.object;

public record Color(int argb) {
    public static final Color DARK_GRAY = ofRGB(64, 64, 64);
    public static final Color RED = ofRGB(255, 0, 0);
    public static final Color GREEN = ofRGB(0, 255, 0);
    public static final Color BLUE = ofRGB(0, 0, 255);

    public static Color ofRGB(int red, int green, int blue) { return ofRGBA(red, green, blue, 255); }

    public static Color ofRGBA(int red, int green, int blue, int alpha) {
        return new Color((alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255);
    }

    public float getAlphaFloat() { return (argb >>> 24) / 255f; }
    public float getRedFloat() { return (argb >> 16 & 255) / 255f; }
    public float getGreenFloat() { return (argb >> 8 & 255) / 255f; }
    public float getBlueFloat() { return (argb & 255) / 255f; }
}
