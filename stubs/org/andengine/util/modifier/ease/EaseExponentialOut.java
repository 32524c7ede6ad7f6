/* Stand-in for the AndEngine engine (see stubs/): starts fast and decelerates exponentially. */
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
    private static EaseExponentialOut INSTANCE;

    private EaseExponentialOut() {
    }

    public static EaseExponentialOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseExponentialOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Duration zero or below gives 1 here; AndEngine divides unchecked.
        return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
    }

    public static float getValue(final float pPercentage) {
        return pPercentage >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * pPercentage));
    }
}
