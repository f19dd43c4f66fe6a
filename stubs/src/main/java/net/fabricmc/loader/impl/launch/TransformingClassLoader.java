// Stand-in for Fabric Loader's class loader: game and mod classes are loaded through the Mixin transformer;
// the JDK, the libraries and Mixin itself come from the parent, so that one copy of each exists.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "net.fabricmc.loader.impl.launch.", "com.google.", "org.slf4j.", "org.lwjgl.", "org.joml.",
            "it.unimi.", "org.junit.", "org.opentest4j."};

    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] raw;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) {
                        return super.loadClass(name, resolve);
                    }
                    raw = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                byte[] out = transformer.transformClassBytes(name, name, raw);
                // The class is defined with no code source and no package definition, whereas
                // Fabric's Knot loader sets both for game and mod classes.
                c = defineClass(name, out, 0, out.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
