/* Stand-in for the AndEngine engine (see stubs/): linear progress. */
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
    private static EaseLinear INSTANCE;

    private EaseLinear() {
    }

    public static EaseLinear getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseLinear();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Nonpositive pDuration yields 1 here; AndEngine divides unchecked.
        return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
    }

    public static float getValue(final float pPercentage) {
        return pPercentage;
    }
}
