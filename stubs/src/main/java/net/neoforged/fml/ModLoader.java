// Stand-in for FML's mod loading: finds the mod through the classpath entry that holds
// META-INF/neoforge.mods.toml, constructs its @Mod class with the mod bus, registers every
// @EventBusSubscriber class (client ones too: client and server share this JVM), then posts the
// registry fill and the mod-bus setup events. Runs once a JVM.
package net.neoforged.fml;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static IEventBus modBus;

    public static synchronized void loadMods() {
        if (modBus != null) return;
        List.of(Blocks.AIR, Items.AIR, SoundEvents.ZOMBIE_VILLAGER_CURE, NeoForgeRegistries.ATTACHMENT_TYPES);
        modBus = BusBuilder.builder().build();
        try {
            List<Class<?>> classes = modClasses();
            for (Class<?> c : classes) {
                // Only a public constructor taking just the IEventBus is looked up, so any other
                // constructor ends loading with an exception; NeoForge also accepts constructors
                // that take the ModContainer or Dist.
                if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                // The dists in value() and the modid() are not checked here, whereas FML registers
                // a subscriber only on a matching physical side.
                if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Failed to load the mod", e);
        }
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.values())) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // Posted on every run, though NeoForge fires this client-side event only on the physical
        // client.
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** The roots of the classpath entries that hold a mod. */
    public static List<Path> modRoots() throws IOException {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
            URI uri = URI.create(url.toString());
            if (uri.getScheme().equals("jar")) {
                roots.add(FileSystems.newFileSystem(uri, Map.of()).getPath("/"));
            } else {
                roots.add(Path.of(uri).getParent().getParent());
            }
        }
        return roots;
    }

    private static List<Class<?>> modClasses() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : modRoots()) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    if (name.endsWith("-info.class")) continue;
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    /** Every data/ns/folder/name.json of the mods, by id ns:name. */
    public static Map<ResourceLocation, JsonObject> readData(String folder) {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        try {
            for (Path root : modRoots()) {
                Path data = root.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                                String path = dir.relativize(file).toString().replace('\\', '/');
                                try (Reader reader = Files.newBufferedReader(file)) {
                                    found.put(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5)),
                                            JsonParser.parseReader(reader).getAsJsonObject());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private ModLoader() {}
}
