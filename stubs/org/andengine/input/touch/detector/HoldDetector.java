/* Stand-in for the AndEngine engine (see stubs/): a pointer held down long enough without moving far is a hold. */
package org.andengine.input.touch.detector;

import android.os.SystemClock;

import org.andengine.input.touch.TouchEvent;

public class HoldDetector extends BaseDetector {
    protected static final long TRIGGER_HOLD_MINIMUM_MILLISECONDS_DEFAULT = 200;
    protected static final float TRIGGER_HOLD_MAXIMUM_DISTANCE_DEFAULT = 10;
    private static final int POINTER_ID_INVALID = -1;

    private final IHoldDetectorListener mHoldDetectorListener;
    private long mTriggerHoldMinimumMilliseconds = TRIGGER_HOLD_MINIMUM_MILLISECONDS_DEFAULT;
    private float mTriggerHoldMaximumDistance = TRIGGER_HOLD_MAXIMUM_DISTANCE_DEFAULT;

    private int mPointerID = POINTER_ID_INVALID;
    private long mDownTimeMilliseconds;
    private float mDownX;
    private float mDownY;
    private boolean mMovedTooFar;
    private boolean mHolding;

    public HoldDetector(final IHoldDetectorListener pHoldDetectorListener) {
        mHoldDetectorListener = pHoldDetectorListener;
    }

    /** Whether the current (or the just released) touch is a hold. */
    public boolean isHolding() {
        // A hold is only noticed here, when isHolding is called directly or through a touch event
        // of the held pointer; AndEngine's detector also checks on each engine update, so there a
        // hold can start without any further touch event.
        if (!mHolding && mPointerID != POINTER_ID_INVALID && !mMovedTooFar
                && SystemClock.uptimeMillis() - mDownTimeMilliseconds >= mTriggerHoldMinimumMilliseconds) {
            mHolding = true;
            mHoldDetectorListener.onHoldStarted(this, mPointerID, mDownX, mDownY);
        }
        return mHolding;
    }

    @Override
    public boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
        final int pointerID = pTouchEvent.getPointerID();
        final float x = pTouchEvent.getX();
        final float y = pTouchEvent.getY();
        if (pTouchEvent.isActionDown()) {
            mPointerID = pointerID;
            mDownTimeMilliseconds = SystemClock.uptimeMillis();
            mDownX = x;
            mDownY = y;
            mMovedTooFar = false;
            mHolding = false;
            return true;
        }
        if (pointerID != mPointerID) {
            return false;
        }
        if (Math.abs(x - mDownX) > mTriggerHoldMaximumDistance || Math.abs(y - mDownY) > mTriggerHoldMaximumDistance) {
            mMovedTooFar = true;
        }
        final boolean holding = isHolding();
        final long holdTime = SystemClock.uptimeMillis() - mDownTimeMilliseconds;
        if (pTouchEvent.isActionMove()) {
            if (holding) {
                mHoldDetectorListener.onHold(this, holdTime, pointerID, x, y);
            }
            return true;
        }
        if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
            // mHolding stays set until the next down, so the release can still be told from a tap.
            mPointerID = POINTER_ID_INVALID;
            if (holding) {
                mHoldDetectorListener.onHoldFinished(this, holdTime, pointerID, x, y);
            }
            return true;
        }
        return false;
    }

    public interface IHoldDetectorListener {
        void onHoldStarted(HoldDetector pHoldDetector, int pPointerID, float pHoldX, float pHoldY);

        void onHold(HoldDetector pHoldDetector, long pHoldTimeMilliseconds, int pPointerID, float pHoldX, float pHoldY);

        void onHoldFinished(HoldDetector pHoldDetector, long pHoldTimeMilliseconds, int pPointerID, float pHoldX, float pHoldY);
    }
}
