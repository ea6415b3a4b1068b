// Stand-in for DataFixerUpper's Products (only what this mod calls).
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        /**
         * The instance argument is ignored here, while DataFixerUpper combines the fields through
         * that applicative instance; this stub builds the record codec straight from the field
         * list.
         */
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> f) {
            return RecordCodecBuilder.build(List.of(t1), v -> f.apply((T1) v[0]));
        }
    }

    record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> f) {
            return RecordCodecBuilder.build(List.of(t1, t2), v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }

    record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return RecordCodecBuilder.build(List.of(t1, t2, t3), v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
            RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, O> f) {
            return RecordCodecBuilder.build(List.of(t1, t2, t3, t4),
                    v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
            RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                Function5<T1, T2, T3, T4, T5, O> f) {
            return RecordCodecBuilder.build(List.of(t1, t2, t3, t4, t5),
                    v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }

    record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
            RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5,
            RecordCodecBuilder<O, T6> t6) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                Function6<T1, T2, T3, T4, T5, T6, O> f) {
            return RecordCodecBuilder.build(List.of(t1, t2, t3, t4, t5, t6),
                    v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }
}
