/* Stand-in for the AndEngine engine (see stubs/): accelerates along a quarter sine wave. */
package org.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
    private static EaseSineIn INSTANCE;

    private EaseSineIn() {
    }

    public static EaseSineIn getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseSineIn();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Nonpositive duration gives the end value; AndEngine divides unchecked.
        return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
    }

    public static float getValue(final float pPercentage) {
        return (float) (1 - Math.cos(pPercentage * Math.PI / 2));
    }
}
