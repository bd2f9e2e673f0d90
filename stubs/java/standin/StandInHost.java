// Stand-in for NeoForge's loader and an integrated server with one client (not a real API): what the example and the tests start.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.common.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class StandInHost {
    public static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    public static final List<Object> MODS = new ArrayList<>();
    private static boolean loaded, client;
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;
    public static ClientLevel clientLevel;
    public static LocalPlayer localPlayer;

    /**
     * Loads the mods once per JVM, as NeoForge does: each @Mod class built with its mod bus (Dist.CLIENT ones only on a
     * client), @EventBusSubscriber classes registered, then RegisterEvent per registry, attributes, payloads, (client)
     * renderers, FMLLoadCompleteEvent and its queued work.
     */
    public static synchronized void load(boolean client) {
        if (loaded) return;
        loaded = true;
        StandInHost.client = client;
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<String> modIds = new ArrayList<>();
        List<Class<?>> classes = scan(modIds);
        // mods in mods.toml order, moved by their dependencies' ordering, each one's common entry point before its client one
        classes.sort(Comparator.comparingInt(c -> {
            Mod m = c.getAnnotation(Mod.class);
            int i = m == null ? 0 : modIds.indexOf(m.value());
            return m == null ? 0 : (i < 0 ? modIds.size() : i) * 2 + m.dist().length % 2;
        }));
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (mod != null && List.of(mod.dist()).contains(dist)) MODS.add(construct(c, modBus(mod.value()), dist));
            if (sub != null && List.of(sub.value()).contains(dist)) (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus(sub.modid()) : NeoForge.EVENT_BUS).register(c);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) postModBus(new RegisterEvent(registry.key(), registry));
        postModBus(new EntityAttributeCreationEvent());
        postModBus(new RegisterPayloadHandlersEvent());
        if (client) postModBus(new EntityRenderersEvent.RegisterRenderers());
        List<Runnable> work = new ArrayList<>();
        postModBus(new FMLLoadCompleteEvent(work::add));
        work.forEach(Runnable::run);
    }

    private static IEventBus modBus(String modId) {
        return MOD_BUSES.computeIfAbsent(modId, id -> BusBuilder.builder().build());
    }

    private static void postModBus(Event event) {
        for (IEventBus bus : MOD_BUSES.values()) bus.post(event);
    }

    /** A mod constructor may take the mod bus and the Dist. */
    private static Object construct(Class<?> modClass, IEventBus bus, Dist dist) {
        try {
            Constructor<?> constructor = modClass.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(t -> t == IEventBus.class ? bus : t == Dist.class ? dist : null).toArray();
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
    }

    /**
     * The classes carrying a loader annotation in each mod file (a class path root holding META-INF/neoforge.mods.toml);
     * only those are loaded, never a mixin class. Fills modIds from the [[mods]] entries, in class path order except that
     * a mod comes after each dependency it orders AFTER and before each one it orders BEFORE.
     */
    private static List<Class<?>> scan(List<String> modIds) {
        List<Class<?>> found = new ArrayList<>();
        List<String[]> deps = new ArrayList<>(); // {mod, dependency, ordering}
        try {
            ClassLoader loader = StandInHost.class.getClassLoader();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                String section = "";
                for (String line : Files.readAllLines(root.resolve("META-INF/neoforge.mods.toml"))) {
                    line = line.strip();
                    if (line.startsWith("[")) section = line;
                    if (line.startsWith("[[dependencies.")) deps.add(new String[]{line.substring(15, line.length() - 2), "", "NONE"});
                    else if (section.equals("[[mods]]") && line.startsWith("modId")) modIds.add(quoted(line));
                    else if (section.startsWith("[[dependencies.") && line.startsWith("modId")) deps.getLast()[1] = quoted(line);
                    else if (section.startsWith("[[dependencies.") && line.startsWith("ordering")) deps.getLast()[2] = quoted(line);
                }
                try (Stream<Path> paths = Files.walk(root)) {
                    for (Path p : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                        String bytes = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                        if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
                        String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(EventBusSubscriber.class)) found.add(c);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not scan the mod files", e);
        }
        // {earlier, later}: AFTER puts the dependency first, BEFORE the mod
        List<String[]> before = deps.stream().filter(d -> d[2].equals("AFTER") || d[2].equals("BEFORE"))
                .map(d -> d[2].equals("AFTER") ? new String[]{d[1], d[0]} : new String[]{d[0], d[1]}).toList();
        List<String> ordered = new ArrayList<>();
        while (ordered.size() < modIds.size()) {
            String next = modIds.stream().filter(id -> !ordered.contains(id) && before.stream().noneMatch(d -> d[1].equals(id) && modIds.contains(d[0]) && !ordered.contains(d[0])))
                    .findFirst().orElseThrow(() -> new IllegalStateException("Mod ordering has a cycle: " + modIds));
            ordered.add(next);
        }
        modIds.clear();
        modIds.addAll(ordered);
        return found;
    }

    private static String quoted(String line) {
        return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
    }

    /**
     * Starts a world: a server with an overworld and a player; on a client also a client level sharing its blocks and
     * the local player (same id and UUID), fed by the player's connection.
     */
    public static void startWorld() {
        Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD, blocks);
        server.addLevel(level);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        player = new ServerPlayer(server, level, UUID.randomUUID());
        player.connection.sink = StandInHost::toClient;
        if (client) {
            Minecraft minecraft = new Minecraft();
            minecraft.level = clientLevel = new ClientLevel(Level.OVERWORLD, blocks);
            minecraft.player = localPlayer = new LocalPlayer(clientLevel);
            localPlayer.setId(player.getId());
            localPlayer.setUUID(player.getUUID());
            clientLevel.addEntity(localPlayer);
        }
        level.addNewPlayer(player);
    }

    /** Moves the player on both sides, as the client's movement packets would. */
    public static void movePlayer(double x, double y, double z) {
        player.setPos(x, y, z);
        if (client) localPlayer.setPos(x, y, z);
    }

    /** One game tick: the server, then the client and ClientTickEvent.Post. */
    public static void tick() {
        server.tickServer();
        if (client) {
            Minecraft.getInstance().tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public static CommandSourceStack source() {
        return new CommandSourceStack(player, player.permissionLevel);
    }

    /** Runs a typed command as the player; returns the command's result. */
    public static int runCommand(String command) throws CommandSyntaxException {
        return server.getCommands().getDispatcher().execute(command, source());
    }

    /** What the client would offer to complete the typed command with. */
    public static Suggestions suggest(String command) {
        var dispatcher = server.getCommands().getDispatcher();
        return dispatcher.getCompletionSuggestions(dispatcher.parse(command, source())).join();
    }

    private record Context(Player player, PacketFlow flow) implements IPayloadContext {}

    /** The client end of the player's connection: mod payloads go to their handler, the rest to the packet listener. */
    @SuppressWarnings("unchecked")
    public static void toClient(Packet<?> packet) {
        if (!client || packet instanceof ClientboundCustomPayloadPacket p && PayloadRegistrar.deliver(p.payload(), new Context(localPlayer, PacketFlow.CLIENTBOUND))) return;
        ((Packet<PacketListener>) packet).handle(Minecraft.getInstance().getConnection());
    }

    public static void toServer(ServerboundCustomPayloadPacket packet) {
        if (!PayloadRegistrar.deliver(packet.payload(), new Context(player, PacketFlow.SERVERBOUND))) throw new IllegalStateException("Unknown payload");
    }
}
