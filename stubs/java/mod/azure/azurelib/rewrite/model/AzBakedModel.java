// Stand-in for AzureLib's mod.azure.azurelib.rewrite.model.AzBakedModel (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AzBakedModel {
    private final List<AzBone> topLevelBones;
    private final Map<String, AzBone> bonesByName = new LinkedHashMap<>();

    public AzBakedModel(List<AzBone> topLevelBones) {
        this.topLevelBones = topLevelBones;
        topLevelBones.forEach(this::index);
    }

    private void index(AzBone bone) {
        bonesByName.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::index);
    }

    public List<AzBone> getTopLevelBones() { return topLevelBones; }
    public Map<String, AzBone> getBonesByName() { return bonesByName; }
    public Optional<AzBone> getBone(String name) { return Optional.ofNullable(bonesByName.get(name)); }
}
