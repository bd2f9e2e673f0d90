// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation (not the real API): only the members this project calls.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation {
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);

    private final String namespace, path;

    private ResourceLocation(String namespace, String path) {
        // For invalid characters, Minecraft throws ResourceLocationException, not
        // IllegalArgumentException.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Bad location " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }

    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return i <= 0 ? withDefaultNamespace(id.substring(i + 1)) : new ResourceLocation(id.substring(0, i), id.substring(i + 1));
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
