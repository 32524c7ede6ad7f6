/* Stand-in for the AndEngine engine (see stubs/): replays a modifier a number of times, or for ever. */
package org.andengine.util.modifier;

public class LoopModifier<T> extends BaseModifier<T> {
    public static final int LOOP_CONTINUOUS = -1;

    private final IModifier<T> mModifier;
    private final int mLoopCount;
    private int mLoop;

    public LoopModifier(final IModifier<T> pModifier) {
        this(pModifier, LOOP_CONTINUOUS);
    }

    public LoopModifier(final IModifier<T> pModifier, final int pLoopCount) {
        this(pModifier, pLoopCount, null);
    }

    /**
     * Takes only a plain modifier listener; AndEngine's LoopModifier also accepts a loop listener
     * that is told when each loop starts and finishes, which this stub has no way to notify.
     */
    public LoopModifier(final IModifier<T> pModifier, final int pLoopCount, final IModifierListener<T> pListener) {
        super(pListener);
        mModifier = pModifier;
        mLoopCount = pLoopCount;
    }

    @Override
    public float getDuration() {
        return mLoopCount == LOOP_CONTINUOUS ? Float.POSITIVE_INFINITY : mModifier.getDuration() * mLoopCount;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final T pItem) {
        if (mFinished) {
            return 0;
        }
        if (isFirstUpdate()) {
            onModifierStarted(pItem);
            if (mLoopCount == 0) {
                mFinished = true;
                onModifierFinished(pItem);
                return 0;
            }
        }
        float secondsElapsedRemaining = pSecondsElapsed;
        while (secondsElapsedRemaining > 0 && !mFinished) {
            final float secondsElapsedUsed = mModifier.onUpdate(secondsElapsedRemaining, pItem);
            secondsElapsedRemaining -= secondsElapsedUsed;
            if (mModifier.isFinished()) {
                mLoop++;
                if (mLoopCount != LOOP_CONTINUOUS && mLoop >= mLoopCount) {
                    mFinished = true;
                } else {
                    mModifier.reset();
                    if (mModifier.getDuration() <= 0) {
                        break;
                    }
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
        mLoop = 0;
        mModifier.reset();
    }
}
