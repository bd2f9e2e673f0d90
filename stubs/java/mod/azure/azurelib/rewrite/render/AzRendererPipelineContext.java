// Stand-in for AzureLib's mod.azure.azurelib.rewrite.render.AzRendererPipelineContext (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.azure.azurelib.rewrite.model.AzBakedModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** Everything one render of one animatable works with; renderColor is ARGB. */
public record AzRendererPipelineContext<T>(PoseStack poseStack, T animatable, AzBakedModel bakedModel, MultiBufferSource multiBufferSource,
                                          VertexConsumer vertexConsumer, float partialTick, int packedLight, int packedOverlay,
                                          int renderColor, RenderType renderType) {
}
