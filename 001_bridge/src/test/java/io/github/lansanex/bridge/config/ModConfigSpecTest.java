package io.github.lansanex.bridge.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigSpecTest {

    @TempDir
    Path dir;

    @Test
    void pathsRangesAndDefaults() throws Exception {
        Path file = dir.resolve("t.toml");
        Files.writeString(file, "top = 5\n[A.B]\nlow = 1\nhigh = 10\nbelow = 0\nabove = 11\nword = 3\n");
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("A").push("B");
        var low = builder.defineInRange("low", 5, 1, 10);
        var high = builder.defineInRange("high", 5, 1, 10);
        var below = builder.defineInRange("below", 5, 1, 10);
        var above = builder.defineInRange("above", 5, 1, 10);
        var word = builder.comment("A word.").define("word", "w");
        builder.pop();
        var missing = builder.comment("Missing.").define("missing", true);
        builder.pop();
        var top = builder.defineInRange("top", 1, 0, 9);
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build();
        config.load();
        builder.build().bake(config);

        assertEquals(List.of(1, 10, 5, 5, 5), List.of(low.get(), high.get(), below.get(), above.get(), top.get()));
        assertEquals("w", word.get());
        assertEquals(true, missing.get());
        assertEquals(" Missing.", config.getComment(List.of("A", "missing")));
        assertEquals(null, config.getComment(List.of("A", "B", "word")));
        assertEquals("w", config.get(List.of("A", "B", "word")));
        assertThrows(NoSuchElementException.class, builder::pop);
    }
}
