// Stand-in for AzureLib's mod.azure.azurelib.rewrite.model.AzBone (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.model;

import java.util.ArrayList;
import java.util.List;

import mod.azure.azurelib.core.animatable.model.CoreGeoBone;

import org.joml.Vector3d;

/** Pivot and cubes in model units (1/16 block); rotation in radians, starting at the baked rest rotation. */
public class AzBone implements CoreGeoBone {
    private final String name;
    private final float[] pivot, restRotation;
    private final List<float[]> cubes;
    private final List<AzBone> children = new ArrayList<>();
    private final Vector3d worldPosition = new Vector3d();
    private float rotX, rotY, rotZ, posX, posY, posZ;

    /** cubes: each {originX, originY, originZ, sizeX, sizeY, sizeZ}. */
    public AzBone(String name, float[] pivot, float[] restRotation, List<float[]> cubes) {
        this.name = name;
        this.pivot = pivot;
        this.restRotation = restRotation;
        this.cubes = cubes;
        resetToRest();
    }

    /** Back to the baked pose: rest rotation, no position offset. */
    public void resetToRest() {
        rotX = restRotation[0];
        rotY = restRotation[1];
        rotZ = restRotation[2];
        posX = posY = posZ = 0;
    }

    /** Where the pivot was in the world at the last render (a copy). */
    public Vector3d getWorldPosition() { return new Vector3d(worldPosition); }
    public void setWorldPosition(double x, double y, double z) { worldPosition.set(x, y, z); }
    public float[] getPivot() { return pivot; }
    public List<float[]> getCubes() { return cubes; }
    @Override public List<AzBone> getChildBones() { return children; }
    @Override public String getName() { return name; }
    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float value) { rotX = value; }
    @Override public void setRotY(float value) { rotY = value; }
    @Override public void setRotZ(float value) { rotZ = value; }
    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosX(float value) { posX = value; }
    @Override public void setPosY(float value) { posY = value; }
    @Override public void setPosZ(float value) { posZ = value; }
}
