/* Stand-in for the AndEngine engine (see stubs/): springs past the end and oscillates into it. */
package org.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {
    private static EaseElasticOut INSTANCE;

    private EaseElasticOut() {
    }

    public static EaseElasticOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseElasticOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // With zero or negative pDuration this stub returns the end value; AndEngine divides
        // without guarding.
        return getValue(pDuration <= 0 ? 1 : pSecondsElapsed / pDuration);
    }

    public static float getValue(final float pPercentage) {
        if (pPercentage <= 0) {
            return 0;
        }
        if (pPercentage >= 1) {
            return 1;
        }
        final float period = 0.3f;
        final float shift = period / 4;
        return (float) (Math.pow(2, -10 * pPercentage) * Math.sin((pPercentage - shift) * (2 * Math.PI) / period) + 1);
    }
}
