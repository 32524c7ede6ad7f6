/* Stand-in for the AndEngine engine (see stubs/): a modifier that runs for a fixed duration. */
package org.andengine.util.modifier;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
    private float mSecondsElapsed;
    protected float mDuration;

    public BaseDurationModifier(final float pDuration) {
        mDuration = pDuration;
    }

    public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
        super(pModifierListener);
        mDuration = pDuration;
    }

    public float getSecondsElapsed() {
        return mSecondsElapsed;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    /** Called once, on the first update, before the started listeners. */
    protected abstract void onManagedInitialize(T pItem);

    /** Called on each update after the elapsed time has been advanced. */
    protected abstract void onManagedUpdate(float pSecondsElapsed, T pItem);

    @Override
    public float onUpdate(final float pSecondsElapsed, final T pItem) {
        if (mFinished) {
            return 0;
        }
        if (isFirstUpdate()) {
            onManagedInitialize(pItem);
            onModifierStarted(pItem);
        }
        final float secondsElapsedUsed = Math.max(0, Math.min(mDuration - mSecondsElapsed, pSecondsElapsed));
        mSecondsElapsed += secondsElapsedUsed;
        onManagedUpdate(secondsElapsedUsed, pItem);
        if (mSecondsElapsed >= mDuration) {
            mSecondsElapsed = mDuration;
            mFinished = true;
            onModifierFinished(pItem);
        }
        return secondsElapsedUsed;
    }

    @Override
    public void reset() {
        super.reset();
        mSecondsElapsed = 0;
    }
}
