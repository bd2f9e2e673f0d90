// Stand-in for the mod loader's mixin launch (not a real API): a Java agent that weaves the mods' mixins at class load.
package standin.mixin;

import java.io.InputStream;
import java.lang.instrument.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    /** The last weaving error (the JVM swallows it and loads the class unwoven); null when none. */
    public static volatile Throwable lastError;

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Named outright: the mixin jar's own LaunchWrapper service, met first on the class path, fails to load here.
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            String section = "";
            try (InputStream in = url.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    line = line.strip();
                    if (line.startsWith("[")) section = line;
                    else if (section.equals("[[mixins]]") && line.startsWith("config")) Mixins.addConfiguration(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.gotoDefaultPhase();
        List<String> skip = new ArrayList<>(List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/mixin/"));
        for (Config config : Mixins.getConfigs()) skip.add(config.getConfig().getMixinPackage().replace('.', '/'));
        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || skip.stream().anyMatch(name::startsWith)) return null;
                try {
                    byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    lastError = t;
                    System.err.println("[mixin] weaving " + name + " failed: " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
