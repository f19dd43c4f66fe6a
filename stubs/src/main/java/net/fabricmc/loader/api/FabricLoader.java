// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, adds the built-in mods
// (java, minecraft, fabricloader) as the real loader does, makes the entrypoints they name, and puts the
// config folder at config/ under the working directory.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.Person;

public final class FabricLoader {
    /** The versions of the stand-in game and loader that the built-in mods report. */
    private static final String MINECRAFT_VERSION = "26.1";
    private static final String LOADER_VERSION = "0.17.2";
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        builtIn("java", "Java", String.valueOf(Runtime.version().feature()));
        builtIn("minecraft", "Minecraft", MINECRAFT_VERSION);
        builtIn("fabricloader", "Fabric Loader", LOADER_VERSION);
    }

    private void builtIn(String id, String name, String version) {
        JsonObject mod = new JsonObject();
        mod.addProperty("id", id);
        mod.addProperty("name", name);
        mod.addProperty("version", version);
        mods.add(mod);
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config/ folder of the working directory, made when missing. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of("config").toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(mod -> id.equals(mod.get("id").getAsString())).findFirst().map(FabricLoader::container);
    }

    /** Makes the entrypoints of every mod under the key, each entry a class name or {"value": name}. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        getEntrypointContainers(key, type).forEach(container -> entrypoints.add(container.getEntrypoint()));
        return entrypoints;
    }

    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) {
                continue;
            }
            for (JsonElement entry : all.getAsJsonArray(key)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                entrypoints.add(new Entrypoint<>(name, type, container(mod)));
            }
        }
        return entrypoints;
    }

    private static ModContainer container(JsonObject mod) {
        return () -> new Metadata(mod);
    }

    /** The entrypoint object is made when it is asked for. */
    private record Entrypoint<T>(String name, Class<T> type, ModContainer getProvider) implements EntrypointContainer<T> {
        @Override
        public T getEntrypoint() {
            try {
                // Only a public no-argument constructor is used, while Fabric Loader's default
                // adapter also accepts Class::field references.
                return type.cast(Class.forName(name, true, FabricLoader.class.getClassLoader()).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // Fabric Loader reports this failure as an EntrypointException instead.
                throw new IllegalStateException("Cannot make entrypoint " + name, e);
            }
        }
    }

    /** Metadata read from the mod's JSON: authors are names or {"name": ...} objects. */
    private record Metadata(JsonObject json) implements ModMetadata {
        @Override
        public String getId() {
            return json.get("id").getAsString();
        }

        @Override
        public String getName() {
            return json.has("name") ? json.get("name").getAsString() : getId();
        }

        @Override
        public Version getVersion() {
            String version = json.get("version").getAsString();
            return () -> version;
        }

        @Override
        public Collection<Person> getAuthors() {
            List<Person> authors = new ArrayList<>();
            JsonArray all = json.has("authors") ? json.getAsJsonArray("authors") : new JsonArray();
            for (JsonElement author : all) {
                String name = author.isJsonObject() ? author.getAsJsonObject().get("name").getAsString() : author.getAsString();
                authors.add(() -> name);
            }
            return authors;
        }
    }
}
