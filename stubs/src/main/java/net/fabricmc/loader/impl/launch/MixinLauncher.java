// Stand-in for Fabric Loader's launcher: applies the mixin configs that the mod files name, with the real
// Mixin library, then starts the game's main class (the first argument) through a transforming class loader.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class MixinLauncher {
    public static void main(String[] args) throws Throwable {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        // Every injection must find its target, require = 0 ones included.
        System.setProperty("mixin.debug.countInjections", "true");
        MixinBootstrap.init();
        // The side is always the client here, where Fabric Loader sets the side its launch is for.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL url : Collections.list(MixinLauncher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                    }
                }
            }
        }
        // Configs are registered for the DEFAULT phase; the service starts in PREINIT.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        TransformingClassLoader loader = new TransformingClassLoader(MixinLauncher.class.getClassLoader(), StandInMixinService.createTransformer());
        Thread.currentThread().setContextClassLoader(loader);
        // Mixin takes the configs out of this set when the first class loads and prepares them.
        List<Config> configs = List.copyOf(Mixins.getConfigs());
        Class<?> main = Class.forName(args[0], false, loader);
        // Transform every target now, so that a mixin that cannot apply fails the start.
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                Class.forName(target.replace('/', '.'), false, loader);
            }
        }
        try {
            main.getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
