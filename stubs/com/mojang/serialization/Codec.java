// Stand-in for DataFixerUpper's Codec (only what this mod calls).
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.LongStream;

public interface Codec<A> {
    Codec<Integer> INT = numeric(Number::intValue);
    Codec<Long> LONG = numeric(Number::longValue);
    Codec<Float> FLOAT = numeric(Number::floatValue);
    Codec<Double> DOUBLE = numeric(Number::doubleValue);
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };
    Codec<LongStream> LONG_STREAM = LONG.listOf().xmap(l -> l.stream().mapToLong(Long::longValue), s -> s.boxed().toList());
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    private static <N extends Number> Codec<N> numeric(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
                return DataResult.success(ops.createNumeric(input));
            }

            @Override
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> input) {
                return input.map(f -> first.encodeStart(ops, f), s -> second.encodeStart(ops, s));
            }

            @Override
            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
                DataResult<Either<F, S>> left = first.parse(ops, input).map(Either::left);
                return left.isSuccess() ? left : second.parse(ops, input).map(Either::right);
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = valueCodec.encodeStart(ops, e.getValue());
                    if (key.isError()) return key.map(k -> null);
                    if (value.isError()) return value;
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(in -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : in.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, e.getValue());
                        // This stub returns on the first key or value that fails to parse, while
                        // DataFixerUpper's map codec goes on through every entry, joins the errors
                        // and keeps the parsed entries as a partial result.
                        if (key.isError()) return key.map(k -> out);
                        if (value.isError()) return value.map(v -> out);
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max, "Value must be within range [" + min + ";" + max + "]");
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(v -> v >= min && v <= max, "Value must be within range [" + min + ";" + max + "]");
    }

    private Codec<A> validate(java.util.function.Predicate<A> check, String message) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return check.test(input) ? self.encodeStart(ops, input) : DataResult.error(() -> message + ": " + input);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(v -> check.test(v) ? DataResult.success(v)
                        : DataResult.error(() -> message + ": " + v));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = self.parse(ops, t);
                        // Parsing stops at the first bad element here, while DataFixerUpper's list
                        // codec goes on through the rest and keeps the good elements as a partial
                        // result.
                        if (r.isError()) return r.map(a -> out);
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                A key = type.apply(input);
                MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(key);
                Map<String, T> out = new LinkedHashMap<>();
                return self.encodeStart(ops, key).flatMap(k -> {
                    out.put("type", k);
                    return valueCodec.encode(input, ops, out);
                }).map(v -> ops.createMap(out));
            }

            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(in -> {
                    T key = in.get("type");
                    if (key == null) return DataResult.error(() -> "No key type in " + input);
                    return self.parse(ops, key).flatMap(k -> codec.apply(k).decode(ops, in).map(e -> (E) e));
                });
            }
        };
    }

    default <E> Codec<E> dispatchStable(Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch(type, codec);
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, input).map(t -> {
                    out.put(name, t);
                    return null;
                });
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                T value = in.get(name);
                return value == null ? DataResult.error(() -> "No key " + name) : self.parse(ops, value);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Void> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return java.util.Objects.equals(input, defaultValue) ? DataResult.success(null) : field.encode(input, ops, out);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                return in.containsKey(name) ? field.decode(ops, in) : DataResult.success(defaultValue);
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Void> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                return input.isPresent() ? field.encode(input.get(), ops, out) : DataResult.success(null);
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> in) {
                return in.containsKey(name) ? field.decode(ops, in).map(Optional::of) : DataResult.success(Optional.empty());
            }
        };
    }
}
