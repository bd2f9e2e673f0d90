// Stand-in for AzureLib's mod.azure.azurelib.core.animatable.model.CoreGeoBone (not the real API): only the members this project calls.
package mod.azure.azurelib.core.animatable.model;

import java.util.List;

/** Rotations in radians, positions in model units (1/16 block), both on top of the bone's rest pose. */
public interface CoreGeoBone {
    String getName();
    float getRotX();
    float getRotY();
    float getRotZ();
    void setRotX(float value);
    void setRotY(float value);
    void setRotZ(float value);
    float getPosX();
    float getPosY();
    float getPosZ();
    void setPosX(float value);
    void setPosY(float value);
    void setPosZ(float value);
    List<? extends CoreGeoBone> getChildBones();
}
