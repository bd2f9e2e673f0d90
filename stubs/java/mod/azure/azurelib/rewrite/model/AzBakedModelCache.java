// Stand-in for AzureLib's mod.azure.azurelib.rewrite.model.AzBakedModelCache (not the real API): baked models by model location.
package mod.azure.azurelib.rewrite.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Models not put in by hand are read from the class path at assets/<namespace>/<path>, a Bedrock geometry file:
 * {"format_version": ..., "minecraft:geometry": [{"description": {...}, "bones": [{"name": "body", "parent": "root",
 * "pivot": [x, y, z], "rotation": [x, y, z] (degrees), "cubes": [{"origin": [x, y, z], "size": [x, y, z]}]}]}]} in model
 * units; parent, rotation and cubes are optional, other keys are not read. Baking flips X: pivot X, rotation X and Y, cube X.
 */
public class AzBakedModelCache {
    private static final AzBakedModelCache INSTANCE = new AzBakedModelCache();
    private final Map<ResourceLocation, AzBakedModel> models = new HashMap<>();

    public static AzBakedModelCache getInstance() { return INSTANCE; }
    public void put(ResourceLocation location, AzBakedModel model) { models.put(location, model); }
    public @Nullable AzBakedModel getNullable(ResourceLocation location) { return models.computeIfAbsent(location, AzBakedModelCache::load); }

    private static AzBakedModel load(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null)
                return null;
            JsonArray bones = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones");
            Map<String, AzBone> byName = new HashMap<>();
            for (JsonElement e : bones) {
                JsonObject o = e.getAsJsonObject();
                float[] pivot = vec(o, "pivot"), rot = vec(o, "rotation");
                pivot[0] = -pivot[0];
                for (int i = 0; i < 3; i++)
                    rot[i] = (float) Math.toRadians(i < 2 ? -rot[i] : rot[i]);
                List<float[]> cubes = new ArrayList<>();
                for (JsonElement c : o.has("cubes") ? o.getAsJsonArray("cubes") : new JsonArray()) {
                    float[] origin = vec(c.getAsJsonObject(), "origin"), size = vec(c.getAsJsonObject(), "size");
                    cubes.add(new float[]{-origin[0] - size[0], origin[1], origin[2], size[0], size[1], size[2]});
                }
                byName.put(o.get("name").getAsString(), new AzBone(o.get("name").getAsString(), pivot, rot, cubes));
            }
            List<AzBone> top = new ArrayList<>();
            for (JsonElement e : bones) {
                JsonObject o = e.getAsJsonObject();
                AzBone bone = byName.get(o.get("name").getAsString());
                (o.has("parent") ? byName.get(o.get("parent").getAsString()).getChildBones() : top).add(bone);
            }
            return new AzBakedModel(top);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static float[] vec(JsonObject o, String key) {
        float[] v = new float[3];
        if (o.has(key))
            for (int i = 0; i < 3; i++)
                v[i] = o.getAsJsonArray(key).get(i).getAsFloat();
        return v;
    }
}
