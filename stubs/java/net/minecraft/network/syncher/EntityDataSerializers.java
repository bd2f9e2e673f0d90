// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (not the real API): only the members this project calls.
package net.minecraft.network.syncher;

import org.joml.Vector3f;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Float> FLOAT = v -> v;
    public static final EntityDataSerializer<Boolean> BOOLEAN = v -> v;
    public static final EntityDataSerializer<Vector3f> VECTOR3 = Vector3f::new;
}
