/*
 * Seeded pseudo-random generator whose whole state is one long. Each next() applies a 13/7/17
 * xorshift step and clears the sign bit, so results are never negative and the same seed replays
 * the same sequence. The ranged, boolean, floating-point and Gaussian helpers all derive from
 * next().
 */
package com.talbevan.ge.gobj;

/**
 * Генератор псевдослучайных чисел на основе xorshift.
 */
public class CommonRandom {

	/**
	 * Masks off the sign bit so every value from xorshift lies in [0, Long.MAX_VALUE].
	 */
	private static final long M = 0x7fffffffffffffffL;

	private boolean haveNextNextGaussian = false;

	private double nextNextGaussian;

	private long seed;

	public CommonRandom(long seed) {
		setSeed(seed);
	}

	public CommonRandom() {
		// Shift binds tighter than XOR, so this is nanoTime ^ (identityHashCode << 7).
		setSeed(System.nanoTime() ^ System.identityHashCode(this) << 7);
	}

	/**
     * @return текущее значение сида.
     */
    public long getSeed() {
        return this.seed;
    }

    /**
     * @return случайное значение [0, LONG_MAX]
     */
    public long next() {
        return (this.seed = xorshift(this.seed));
    }

    public boolean nextBoolean() {
        // Even values give true and odd values give false.
        return next() % 2 == 0;
    }

    /**
     * @return случайное значение [0, 1.0]
     */
    public double nextDouble() {
        return next() / (double) 0x7fffFFFFffffFFFFL;
    }

    /**
     * @return случайное значение [0, 1.0]
     */
    public float nextFloat() {
        return next() / (float) 0x7fffFFFFffffFFFFL;
    }

    /**
     * Marsaglia polar method. It draws points in the square until one lies strictly inside the
     * unit circle and is not the origin. Each accepted point yields two normal values; the second
     * is cached for the next call.
     */
    public synchronized double nextGaussian() {
        if (haveNextNextGaussian) {
            haveNextNextGaussian = false;
            return nextNextGaussian;
        }
        double v1;
        double v2;
        double s;
        do {
            v1 = nextDouble() * 2 - 1;   // between -1.0 and 1.0
            v2 = nextDouble() * 2 - 1;   // between -1.0 and 1.0
            s = v1 * v1 + v2 * v2;
        } while (s >= 1 || s == 0);
        double multiplier = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
        nextNextGaussian = v2 * multiplier;
        haveNextNextGaussian = true;
        return v1 * multiplier;
    }

    public int nextInt(int n) {
        // The result is 0 to n-1 inclusive; for example, n = 6 takes next() % 6. With n = 0 the
        // modulus is 0 and an ArithmeticException is thrown.
        final long r = next(0, n - 1);
        return (int) r;
    }

    /**
     * Устанавливает сид для текущего генератора случайных чисел
     */
    public void setSeed(long seed) {
        this.seed = seed;
    }

    public long next(long end) {
        return next(0, end);
    }

    /**
     * @see #next()
     */
    public long next(long minInclusive, long maxInclusive) {
        // Because next() is non-negative, the result stays in range. For example, min 5 and max 9
        // give next() % 5 + 5, which is 5 to 9.
        return next() % ((maxInclusive - minInclusive) + 1) + minInclusive;
    }

    /**
     * Генератор псевдо-рандомных чисел.
     */
    private static long xorshift(long seed) {
        seed = seed ^ (seed << 13);
        seed = seed ^ (seed >> 7);
        seed = seed ^ (seed << 17);
        seed = seed & M;
        return seed;
    }

}
