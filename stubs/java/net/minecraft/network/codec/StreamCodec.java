// Stand-in for Minecraft's net.minecraft.network.codec.StreamCodec (not the real API): only the members this project calls.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * composite comes only in two-, four- and five-field forms here, where Minecraft's StreamCodec
 * also has one-, three- and six-field forms.
 */
@SuppressWarnings("unchecked")
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buffer) { return decoder.decode(buffer); }
            public void encode(B buffer, V value) { encoder.encode(buffer, value); }
        };
    }

    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return of((buffer, value) -> encoder.encode(value, buffer), decoder);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return of((buffer, value) -> encode(buffer, from.apply(value)), buffer -> to.apply(decode(buffer)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> factory) {
        return fields(v -> factory.apply((T1) v[0], (T2) v[1]), c1, g1, c2, g2);
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> factory) {
        return fields(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), c1, g1, c2, g2, c3, g3, c4, g4);
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> factory) {
        return fields(v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5);
    }

    // pairs: codec, getter, codec, getter...
    private static <B, C> StreamCodec<B, C> fields(Function<Object[], C> factory, Object... pairs) {
        int n = pairs.length / 2;
        return of((buffer, value) -> {
            for (int i = 0; i < n; i++) ((StreamCodec<B, Object>) pairs[2 * i]).encode(buffer, ((Function<C, Object>) pairs[2 * i + 1]).apply(value));
        }, buffer -> {
            Object[] v = new Object[n];
            for (int i = 0; i < n; i++) v[i] = ((StreamCodec<B, Object>) pairs[2 * i]).decode(buffer);
            return factory.apply(v);
        });
    }

    interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }
}
