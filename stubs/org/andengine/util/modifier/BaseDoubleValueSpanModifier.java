/* Stand-in for the AndEngine engine (see stubs/): a duration modifier that moves two values together. */
package org.andengine.util.modifier;

import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseDoubleValueSpanModifier<T> extends BaseDurationModifier<T> {
    private float mFromValueA;
    private float mValueSpanA;
    private float mFromValueB;
    private float mValueSpanB;
    protected final IEaseFunction mEaseFunction;

    public BaseDoubleValueSpanModifier(final float pDuration, final float pFromValueA, final float pToValueA,
            final float pFromValueB, final float pToValueB, final IModifierListener<T> pModifierListener,
            final IEaseFunction pEaseFunction) {
        super(pDuration, pModifierListener);
        mFromValueA = pFromValueA;
        mValueSpanA = pToValueA - pFromValueA;
        mFromValueB = pFromValueB;
        mValueSpanB = pToValueB - pFromValueB;
        // A null ease function falls back to linear progress in this stub, whereas AndEngine keeps
        // the argument as given, so a null there fails at the first update.
        mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
    }

    protected abstract void onSetInitialValues(T pItem, float pValueA, float pValueB);

    protected abstract void onSetValues(T pItem, float pPercentageDone, float pValueA, float pValueB);

    @Override
    protected void onManagedInitialize(final T pItem) {
        onSetInitialValues(pItem, mFromValueA, mFromValueB);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
        final float percentageDone = mEaseFunction.getPercentage(getSecondsElapsed(), mDuration);
        onSetValues(pItem, percentageDone, mFromValueA + percentageDone * mValueSpanA,
                mFromValueB + percentageDone * mValueSpanB);
    }

    public void reset(final float pDuration, final float pFromValueA, final float pToValueA,
            final float pFromValueB, final float pToValueB) {
        reset();
        mDuration = pDuration;
        mFromValueA = pFromValueA;
        mValueSpanA = pToValueA - pFromValueA;
        mFromValueB = pFromValueB;
        mValueSpanB = pToValueB - pFromValueB;
    }
}
