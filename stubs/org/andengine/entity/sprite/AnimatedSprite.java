/* Stand-in for the AndEngine engine (see stubs/): a tiled sprite that steps through frames on its own update. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An animation is a list of frames (tile indices) with a duration in milliseconds each. It plays
 * for ever (loop, or a loop count below 0) or the given number of times (at least once), timed
 * by the seconds given to this sprite's update. When it finishes the last frame's tile stays.
 */
public class AnimatedSprite extends TiledSprite {
    public static final int LOOP_CONTINUOUS = -1;

    private boolean mAnimationRunning;
    private boolean mAnimationStartedFired;
    private long[] mFrameDurations;
    private int[] mFrames;
    private long mAnimationDuration;
    private int mLoopCount;
    private int mRemainingLoopCount;
    private double mAnimationElapsedMillis;
    private int mCurrentFrameIndex;
    private IAnimationListener mAnimationListener;
    /** Changes with every animate/stop, so a listener that restarts or stops the animation ends the current step. */
    private int mAnimationGeneration;

    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    /** All tiles in order, each for the same time, for ever. */
    public void animate(final long pFrameDurationEach) {
        animate(pFrameDurationEach, true);
    }

    public void animate(final long pFrameDurationEach, final boolean pLoop) {
        final int tileCount = getTileCount();
        final long[] frameDurations = new long[tileCount];
        final int[] frames = new int[tileCount];
        for (int i = 0; i < tileCount; i++) {
            frameDurations[i] = pFrameDurationEach;
            frames[i] = i;
        }
        animate(frameDurations, frames, pLoop ? LOOP_CONTINUOUS : 0, null);
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
        animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, null);
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop,
            final IAnimationListener pAnimationListener) {
        animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
    }

    /** pLoopCount: below 0 for ever, otherwise the number of plays (0 plays once too). */
    public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount,
            final IAnimationListener pAnimationListener) {
        if (pFrameDurations.length != pFrames.length || pFrames.length == 0) {
            throw new IllegalArgumentException("Frame durations and frames must be non-empty and of the same length!");
        }
        mAnimationGeneration++;
        mFrameDurations = pFrameDurations.clone();
        mFrames = pFrames.clone();
        mAnimationDuration = 0;
        for (final long frameDuration : mFrameDurations) {
            mAnimationDuration += frameDuration;
        }
        mLoopCount = pLoopCount < 0 ? LOOP_CONTINUOUS : pLoopCount;
        mRemainingLoopCount = pLoopCount < 0 ? LOOP_CONTINUOUS : Math.max(1, pLoopCount);
        mAnimationListener = pAnimationListener;
        mAnimationElapsedMillis = 0;
        mCurrentFrameIndex = 0;
        mAnimationStartedFired = false;
        mAnimationRunning = true;
        setCurrentTileIndex(mFrames[0]);
    }

    public void stopAnimation() {
        mAnimationGeneration++;
        mAnimationRunning = false;
    }

    public void stopAnimation(final int pTileIndex) {
        mAnimationGeneration++;
        mAnimationRunning = false;
        setCurrentTileIndex(pTileIndex);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mAnimationRunning) {
            onAnimationUpdate(pSecondsElapsed);
        }
    }

    private void onAnimationUpdate(final float pSecondsElapsed) {
        final int generation = mAnimationGeneration;
        final IAnimationListener listener = mAnimationListener;
        if (!mAnimationStartedFired) {
            mAnimationStartedFired = true;
            if (listener != null) {
                listener.onAnimationStarted(this, mLoopCount);
                if (generation != mAnimationGeneration) {
                    return;
                }
            }
        }
        mAnimationElapsedMillis += pSecondsElapsed * 1000.0;
        while (true) {
            if (mAnimationElapsedMillis >= mAnimationDuration) {
                final boolean anotherLoop;
                if (mRemainingLoopCount == LOOP_CONTINUOUS) {
                    anotherLoop = mAnimationDuration > 0;
                } else {
                    mRemainingLoopCount--;
                    anotherLoop = mRemainingLoopCount > 0;
                }
                if (anotherLoop) {
                    mAnimationElapsedMillis -= mAnimationDuration;
                    if (listener != null) {
                        listener.onAnimationLoopFinished(this, mRemainingLoopCount, mLoopCount);
                        if (generation != mAnimationGeneration) {
                            return;
                        }
                    }
                    continue;
                }
                changeFrame(mFrames.length - 1, listener);
                if (generation != mAnimationGeneration) {
                    return;
                }
                mAnimationRunning = false;
                if (listener != null) {
                    listener.onAnimationFinished(this);
                }
                return;
            }
            long frameEnd = 0;
            int frameIndex = 0;
            for (int i = 0; i < mFrameDurations.length; i++) {
                frameEnd += mFrameDurations[i];
                frameIndex = i;
                if (mAnimationElapsedMillis < frameEnd) {
                    break;
                }
            }
            changeFrame(frameIndex, listener);
            return;
        }
    }

    private void changeFrame(final int pFrameIndex, final IAnimationListener pListener) {
        if (pFrameIndex != mCurrentFrameIndex) {
            final int oldFrameIndex = mCurrentFrameIndex;
            mCurrentFrameIndex = pFrameIndex;
            setCurrentTileIndex(mFrames[pFrameIndex]);
            if (pListener != null) {
                pListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
            }
        }
    }

    /** Frame indices given to the listener are positions in the animation's frame list. */
    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
