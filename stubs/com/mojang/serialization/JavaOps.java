// Stand-in for DataFixerUpper's JavaOps (only what this mod calls).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class JavaOps implements DynamicOps<Object> {
    public static final JavaOps INSTANCE = new JavaOps();

    private JavaOps() {
    }

    @Override
    public Object createNumeric(Number value) {
        return value;
    }

    @Override
    public Object createBoolean(boolean value) {
        return value;
    }

    @Override
    public Object createString(String value) {
        return value;
    }

    @Override
    public Object createList(Stream<Object> values) {
        return values.toList();
    }

    @Override
    public Object createMap(Map<String, Object> values) {
        return new LinkedHashMap<>(values);
    }

    @Override
    public DataResult<Number> getNumberValue(Object input) {
        return input instanceof Number n ? DataResult.success(n) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Object input) {
        return input instanceof Boolean b ? DataResult.success(b) : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Object input) {
        return input instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Object>> getStream(Object input) {
        return input instanceof List<?> l ? DataResult.success(l.stream().map(o -> (Object) o))
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataResult<Map<String, Object>> getMapValues(Object input) {
        return input instanceof Map<?, ?> m ? DataResult.success((Map<String, Object>) m)
                : DataResult.error(() -> "Not a map: " + input);
    }
}
