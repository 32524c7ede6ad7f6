/* Stand-in for the AndEngine engine (see stubs/): runs modifiers one after another; time left over by one goes to the next. */
package org.andengine.util.modifier;

public class SequenceModifier<T> extends BaseModifier<T> {
    private final IModifier<T>[] mSubSequenceModifiers;
    private int mCurrentSubSequenceModifierIndex;

    @SafeVarargs
    public SequenceModifier(final IModifier<T>... pModifiers) {
        this(null, pModifiers);
    }

    @SafeVarargs
    public SequenceModifier(final IModifierListener<T> pModifierListener, final IModifier<T>... pModifiers) {
        super(pModifierListener);
        // This stub accepts an empty array (finishing on the first update) and null entries,
        // whereas AndEngine's constructor throws IllegalArgumentException for either.
        mSubSequenceModifiers = pModifiers;
    }

    @Override
    public float getDuration() {
        float duration = 0;
        for (final IModifier<T> modifier : mSubSequenceModifiers) {
            duration += modifier.getDuration();
        }
        return duration;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final T pItem) {
        if (mFinished) {
            return 0;
        }
        if (isFirstUpdate()) {
            onModifierStarted(pItem);
        }
        float secondsElapsedRemaining = pSecondsElapsed;
        if (mSubSequenceModifiers.length == 0) {
            mFinished = true;
        }
        while (secondsElapsedRemaining > 0 && !mFinished) {
            final IModifier<T> current = mSubSequenceModifiers[mCurrentSubSequenceModifierIndex];
            final float secondsElapsedUsed = current.onUpdate(secondsElapsedRemaining, pItem);
            secondsElapsedRemaining -= secondsElapsedUsed;
            if (current.isFinished()) {
                mCurrentSubSequenceModifierIndex++;
                if (mCurrentSubSequenceModifierIndex >= mSubSequenceModifiers.length) {
                    mFinished = true;
                }
            } else if (secondsElapsedUsed <= 0) {
                break;
            }
        }
        final float secondsElapsedUsed = pSecondsElapsed - secondsElapsedRemaining;
        if (mFinished) {
            onModifierFinished(pItem);
        }
        return secondsElapsedUsed;
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentSubSequenceModifierIndex = 0;
        for (final IModifier<T> modifier : mSubSequenceModifiers) {
            modifier.reset();
        }
    }
}
