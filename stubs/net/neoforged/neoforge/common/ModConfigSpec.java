// Stand-in for NeoForge 21.1 (see shared/HOST.md): a config spec of typed, ranged values with their comments.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Entries in the file that match no defined path are left in place here, while NeoForge's
     * correction removes them.
     */
    @Override
    public int correct(CommentedConfig config) {
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                corrected++;
            }
            config.setComment(value.path, value.comment);
        }
        return corrected;
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            value.accept(config.get(value.path));
        }
        loaded = true;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        /** The lines go above the next value defined. */
        public Builder comment(String... lines) {
            comment.addAll(List.of(lines));
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private String takeComment(String rangeLine) {
            if (rangeLine != null) {
                comment.add(rangeLine);
            }
            String text = comment.isEmpty() ? null : String.join("\n", comment);
            comment.clear();
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private T value;

        ConfigValue(String path, T defaultValue, String comment, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.converter = converter;
        }

        void accept(Object raw) {
            value = converter.apply(raw);
        }

        /** Throws until the config has loaded, as NeoForge does. */
        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment,
                    raw -> (raw instanceof Integer || raw instanceof Long)
                            && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
