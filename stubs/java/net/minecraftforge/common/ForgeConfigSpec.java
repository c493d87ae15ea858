// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/** Typed values at dotted paths, each with a default, a comment and a check, loaded from a TOML file. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /**
     * Reads the file (written with defaults and comments when absent); a missing or invalid value
     * is set back to its default, as Forge does.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            cfg.load();
            for (ConfigValue<?> v : values) {
                if (!v.accepts(cfg.get(v.path))) cfg.set(v.path, v.defaultValue);
                cfg.setComment(v.path, v.comment);
                v.loaded = cfg.get(v.path);
            }
            cfg.save();
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private Object loaded;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        boolean accepts(Object v) { return defaultValue.getClass().isInstance(v); }

        @SuppressWarnings("unchecked")
        public T get() {
            if (loaded == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return (T) loaded;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, def, comment); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int def, int min, int max, String comment) {
            super(path, def, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object v) { return v instanceof Integer i && i >= min && i <= max; }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String section) {
            // A dotted name stays one path element here, while Forge splits it into nested
            // sections.
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private List<String> at(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = "";
            return v;
        }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(at(name), def, comment)); }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(at(name), def, min, max, comment + "\nRange: " + min + " ~ " + max));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}
