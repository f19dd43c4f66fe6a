/*
 * Test helper that starts the client in a separate JVM through the mixin launcher, writes console
 * lines to its input and collects everything it printed. The assert helpers then search that text,
 * either for presence, for order or by counting.
 */
package net.melvilia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** Runs the stand-in client, as its README command does, in a forked JVM in {@code dir}; returns what it printed. */
public final class ClientConsole {
    private ClientConsole() {}

    /** What the client printed, with the chat's § format codes taken out. */
    public static String run(Path dir, List<String> jvmOptions, String... lines) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        command.addAll(jvmOptions);
        // The launcher is the java main class and receives the game's main class as its argument.
        // The JVM options added above must come before it to take effect.
        command.addAll(List.of("net.fabricmc.loader.impl.launch.MixinLauncher", "net.minecraft.client.main.Main"));
        // Stderr is merged into stdout, so one read captures both and the child cannot stall on a
        // full error pipe.
        Process client = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer console = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                console.write(line + "\n");
            }
            // ":quit" is always appended and the writer is closed, so the client reaches the end
            // of its input even when a script omits the quit.
            console.write(":quit\n");
        }
        // Reading to the end of the stream blocks until the client closes its output. The timed
        // wait then confirms the process ended and shows the output if it did not.
        String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(client.waitFor(60, TimeUnit.SECONDS), out);
        // Removes each § together with the character after it, so "§b[Beacon] §fX" becomes
        // "[Beacon] X".
        return out.replaceAll("§.", "");
    }

    public static String run(Path dir, String... lines) throws IOException, InterruptedException {
        return run(dir, List.of(), lines);
    }

    public static void assertHas(String out, String... expected) {
        for (String text : expected) {
            assertTrue(out.contains(text), () -> "missing \"" + text + "\" in:\n" + out);
        }
    }

    /** The texts appear in this order. */
    public static void assertInOrder(String out, String... expected) {
        int at = 0;
        for (String text : expected) {
            int found = out.indexOf(text, at);
            assertTrue(found >= 0, () -> "missing \"" + text + "\" in order in:\n" + out);
            // The search resumes after the end of the last match, so two expected texts cannot
            // both match the same place.
            at = found + text.length();
        }
    }

    public static int count(String out, String text) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts: "a,b,"
        // split on "," gives 3 parts, which means 2 matches.
        return out.split(Pattern.quote(text), -1).length - 1;
    }
}
