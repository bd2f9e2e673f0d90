// Stand-in for Minecraft's net.minecraft.util.RandomSource (not the real API): only the members this project calls.
package net.minecraft.util;

import java.util.Random;
import java.util.random.RandomGenerator;

public interface RandomSource extends RandomGenerator {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return random::nextLong;
    }

    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }
}
