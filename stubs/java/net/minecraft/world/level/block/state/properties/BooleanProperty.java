// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty (not the real API): only the members this project calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, Boolean.class, true, false); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
