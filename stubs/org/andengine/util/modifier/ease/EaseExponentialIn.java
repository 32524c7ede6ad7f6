/* Stand-in for the AndEngine engine (see stubs/): starts slowly and accelerates exponentially. */
package org.andengine.util.modifier.ease;

public class EaseExponentialIn implements IEaseFunction {
    private static EaseExponentialIn INSTANCE;

    private EaseExponentialIn() {
    }

    public static EaseExponentialIn getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseExponentialIn();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Zero or negative duration yields the end value here; AndEngine divides unchecked.
        return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
    }

    public static float getValue(final float pPercentage) {
        return pPercentage <= 0 ? 0 : (float) Math.pow(2, 10 * (pPercentage - 1));
    }
}
