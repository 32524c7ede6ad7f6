/* Stand-in for the AndEngine engine (see stubs/): overshoots the end a little, then settles back. */
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
    private static EaseBackOut INSTANCE;

    private EaseBackOut() {
    }

    public static EaseBackOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseBackOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
    }

    public static float getValue(final float pPercentage) {
        final float overshoot = 1.70158f;
        final float t = pPercentage - 1;
        return t * t * ((overshoot + 1) * t + overshoot) + 1;
    }
}
