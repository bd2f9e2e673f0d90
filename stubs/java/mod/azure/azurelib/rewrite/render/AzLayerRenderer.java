// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.AzLayerRenderer (not the real API): this project adds no render layers, so it holds none.
package mod.azure.azurelib.rewrite.render;

public class AzLayerRenderer<T> {
}
