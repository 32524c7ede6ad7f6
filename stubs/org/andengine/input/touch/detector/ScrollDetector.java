/* Stand-in for the AndEngine engine (see stubs/): follows one pointer and reports scrolling (in scene units) once it has moved past a minimum distance. */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
    protected static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;
    private static final int POINTER_ID_INVALID = -1;

    private float mTriggerScrollMinimumDistance;
    private final IScrollDetectorListener mScrollDetectorListener;

    private int mPointerID = POINTER_ID_INVALID;
    private boolean mTriggering;
    private float mLastX;
    private float mLastY;

    public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
        this(TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT, pScrollDetectorListener);
    }

    public ScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pScrollDetectorListener) {
        mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
        mScrollDetectorListener = pScrollDetectorListener;
    }

    public void setTriggerScrollMinimumDistance(final float pTriggerScrollMinimumDistance) {
        mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
    }

    public void reset() {
        mTriggering = false;
        mPointerID = POINTER_ID_INVALID;
    }

    /**
     * Down takes the pointer (if none is followed); moves of that pointer start the scroll once it
     * is more than the trigger distance away from where it went down (onScrollStarted, then
     * onScroll with that distance), then report each move's distance (onScroll); up or cancel
     * ends it (onScrollFinished if it had started). Returns true for the followed pointer's events.
     */
    @Override
    public boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
        final int pointerID = pTouchEvent.getPointerID();
        final float x = getX(pTouchEvent);
        final float y = getY(pTouchEvent);

        if (pTouchEvent.isActionDown()) {
            if (mPointerID != POINTER_ID_INVALID && mPointerID != pointerID) {
                return false;
            }
            mPointerID = pointerID;
            mTriggering = false;
            mLastX = x;
            mLastY = y;
            return true;
        }
        if (pointerID != mPointerID) {
            return false;
        }
        final float distanceX = x - mLastX;
        final float distanceY = y - mLastY;
        if (pTouchEvent.isActionMove()) {
            if (!mTriggering) {
                if (Math.abs(distanceX) > mTriggerScrollMinimumDistance || Math.abs(distanceY) > mTriggerScrollMinimumDistance) {
                    mTriggering = true;
                    mLastX = x;
                    mLastY = y;
                    mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
                    // The listener may have reset the detector.
                    if (mTriggering && mPointerID == pointerID) {
                        mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
                    }
                }
            } else {
                mLastX = x;
                mLastY = y;
                mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
            }
            return true;
        }
        if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
            final boolean triggering = mTriggering;
            reset();
            if (triggering) {
                mScrollDetectorListener.onScrollFinished(this, pointerID, distanceX, distanceY);
            }
            return true;
        }
        return false;
    }

    /** The x used for distances; SurfaceScrollDetector measures in surface pixels instead. */
    protected float getX(final TouchEvent pTouchEvent) {
        return pTouchEvent.getX();
    }

    protected float getY(final TouchEvent pTouchEvent) {
        return pTouchEvent.getY();
    }

    public interface IScrollDetectorListener {
        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }
}
