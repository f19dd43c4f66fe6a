/*
 * A small typed config layer over a night-config file. A Builder collects ConfigValue definitions
 * into a list that build hands to the spec; each definition has a section path, a default, a type
 * check and an optional comment. bake walks that list in definition order, caches each value from
 * the file or its default, and saves once at the end. Callers read only the cached copies through
 * get.
 */
package io.github.lansanex.bridge.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void bake(CommentedFileConfig config) {
        for (ConfigValue<?> value : values) {
            value.bake(config);
        }
        // A single save after the loop writes every default and replacement together.
        config.save();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;

        private T cached;

        private ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        private void bake(CommentedFileConfig config) {
            Object raw = config.get(path);

            // A key absent from the file is added with its default and its comment; the leading
            // space separates the comment text from the comment marker.
            if (raw == null) {
                config.set(path, defaultValue);
                if (comment != null) {
                    config.setComment(path, " " + comment);
                }
                cached = defaultValue;
                return;
            }

            // A present value that fails the check is overwritten with the default; for example,
            // botToken = 5 fails the String check.
            if (!validator.test(raw)) {
                config.set(path, defaultValue);
                cached = defaultValue;
                return;
            }

            // The cast relies on the validator having already checked the value's type.
            cached = (T) raw;
        }

        public T get() {
            return cached;
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Deque<String> path = new ArrayDeque<>();
        private String pendingComment;

        public Builder comment(String comment) {
            this.pendingComment = comment;
            return this;
        }

        public Builder push(String category) {
            path.addLast(category);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public ConfigValue<String> define(String name, String defaultValue) {
            return define(name, defaultValue, o -> o instanceof String);
        }

        public ConfigValue<Boolean> define(String name, boolean defaultValue) {
            return define(name, defaultValue, o -> o instanceof Boolean);
        }

        public ConfigValue<Integer> defineInRange(String name, int defaultValue, int min, int max) {
            // Bounds are inclusive: with min 1 and max 10, both 1 and 10 pass, while 0 and 11 are
            // replaced by the default.
            return define(name, defaultValue, o ->
                    o instanceof Integer i && i >= min && i <= max
            );
        }

        private <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            // The current section stack is copied, so later pushes and pops don't change this
            // value's path.
            List<String> fullPath = new ArrayList<>(path);
            fullPath.add(name);

            ConfigValue<T> value = new ConfigValue<>(fullPath, defaultValue, validator, pendingComment);
            // Clearing the comment keeps it from attaching to the next definition as well.
            pendingComment = null;

            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }
}
