/* Stand-in for the AndEngine engine (see stubs/): runs modifiers together; finished when all of them are. */
package org.andengine.util.modifier;

public class ParallelModifier<T> extends BaseModifier<T> {
    private final IModifier<T>[] mModifiers;

    @SafeVarargs
    public ParallelModifier(final IModifier<T>... pModifiers) {
        this(null, pModifiers);
    }

    @SafeVarargs
    public ParallelModifier(final IModifierListener<T> pModifierListener, final IModifier<T>... pModifiers) {
        super(pModifierListener);
        // An empty array is accepted here and the modifier then finishes on its first update,
        // using 0 seconds; AndEngine's constructor throws IllegalArgumentException when no
        // modifiers are given.
        mModifiers = pModifiers;
    }

    @Override
    public float getDuration() {
        float duration = 0;
        for (final IModifier<T> modifier : mModifiers) {
            duration = Math.max(duration, modifier.getDuration());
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
        float secondsElapsedUsed = 0;
        boolean allFinished = true;
        for (final IModifier<T> modifier : mModifiers) {
            if (!modifier.isFinished()) {
                secondsElapsedUsed = Math.max(secondsElapsedUsed, modifier.onUpdate(pSecondsElapsed, pItem));
            }
            allFinished &= modifier.isFinished();
        }
        if (allFinished) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return secondsElapsedUsed;
    }

    @Override
    public void reset() {
        super.reset();
        for (final IModifier<T> modifier : mModifiers) {
            modifier.reset();
        }
    }
}
