/* Stand-in for the AndEngine engine (see stubs/): a duration modifier that moves one value from one end to the other. */
package org.andengine.util.modifier;

import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseSingleValueSpanModifier<T> extends BaseDurationModifier<T> {
    private float mFromValue;
    private float mValueSpan;
    protected final IEaseFunction mEaseFunction;

    public BaseSingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue,
            final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pModifierListener);
        mFromValue = pFromValue;
        mValueSpan = pToValue - pFromValue;
        // In this stub a null ease function becomes linear; AndEngine stores null unchanged and
        // then fails when updating.
        mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
    }

    protected abstract void onSetInitialValue(T pItem, float pValue);

    protected abstract void onSetValue(T pItem, float pPercentageDone, float pValue);

    @Override
    protected void onManagedInitialize(final T pItem) {
        onSetInitialValue(pItem, mFromValue);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final T pItem) {
        final float percentageDone = mEaseFunction.getPercentage(getSecondsElapsed(), mDuration);
        onSetValue(pItem, percentageDone, mFromValue + percentageDone * mValueSpan);
    }
}
