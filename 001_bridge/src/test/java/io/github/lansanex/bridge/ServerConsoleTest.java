package io.github.lansanex.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs run from the stand-in dedicated server's console, in a forked JVM, as a server owner runs them. */
class ServerConsoleTest {

    @TempDir
    Path dir;

    private String run(String... lines) throws IOException, InterruptedException {
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer console = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                console.write(line + "\n");
            }
        }
        String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    private Path config() {
        return dir.resolve("config/bridge.toml");
    }

    @Test
    void firstStartWritesTheConfigAndLaterStartsRepairIt() throws Exception {
        run("stop");
        String written = Files.readString(config());
        assertTrue(written.contains("[Discord]") && written.contains("[Messages]"), written);
        assertTrue(written.contains("# The channel ID to read messages from.\n\tchannelId = \"\""), written);
        assertTrue(written.contains("deathMessages = true"), written);

        Files.writeString(config(), written.replace("deathMessages = true", "deathMessages = \"x\"")
                .replace("guildId = \"\"", "guildId = \"123\""));
        run("stop");
        String repaired = Files.readString(config());
        assertTrue(repaired.contains("# Whether to relay death messages. Enabled by default.\n\tdeathMessages = true"), repaired);
        assertTrue(repaired.contains("guildId = \"123\""), repaired);
    }

    @Test
    void startAndStopInOrderAndBadSettingsOnlyLogged() throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "[Discord]\nchannelId = \"general\"\nwebhookURL = \"not-a-webhook\"\n");
        String out = run("join Alice", "say still here", "stop");
        int webhook = out.indexOf("Invalid webhook URL!");
        int token = out.indexOf("Invalid bot token!");
        int channel = out.indexOf("Channel ID is invalid!");
        int started = out.indexOf("Server started");
        assertTrue(webhook >= 0 && webhook < token && token < channel && channel < started, out);
        assertTrue(out.contains("[to Alice] still here"), out);
        assertTrue(out.indexOf("[to Alice] still here") < out.indexOf("Server stopped"), out);
    }

    @Test
    void joiningPlayerGetsTheNoticeAndAWellFormedInvite() throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "[Discord]\ninviteURL = \"https://discord.gg/abc\"\n");
        String out = run("join Alice", "stop");
        assertTrue(out.contains("[to Alice] This chat is bridged with Discord. Anything you publicly send here is visible to all members.\n"
                + "[to Alice] The server being relayed to can be found here."), out);

        Files.writeString(config(), Files.readString(config()).replace("https://discord.gg/abc", "https://discord gg"));
        out = run("join Alice", "stop");
        assertTrue(out.contains("[to Alice] This chat is bridged with Discord."), out);
        assertTrue(out.contains("Invalid invite URL (https://discord gg)!"), out);
        assertFalse(out.contains("can be found"), out);
        assertEquals(1, out.split("bridged with", -1).length - 1, out);
    }
}
