/* Stand-in for the AndEngine engine (see stubs/): follows two pointers (in surface pixels) and reports the zoom factor, current distance / start distance. */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector extends BaseDetector {
    private static final int POINTER_ID_INVALID = -1;
    /** Two pointers closer than this (pixels) at the start do not start a pinch. */
    private static final float TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT = 10;

    private final IPinchZoomDetectorListener mPinchZoomDetectorListener;

    /**
     * The two followed pointers are kept in these slots by ID, so any two pointers can pinch;
     * AndEngine's detector instead reads the pointers at indexes 0 and 1 of the MotionEvent.
     */
    private final int[] mPointerIDs = { POINTER_ID_INVALID, POINTER_ID_INVALID };
    private final float[] mPointerX = new float[2];
    private final float[] mPointerY = new float[2];
    private float mInitialDistance;
    private float mZoomFactor = 1;
    private boolean mPinchZooming;

    public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) {
        mPinchZoomDetectorListener = pPinchZoomDetectorListener;
    }

    /** Returns true while a pinch is in progress (and for the event that ends it). */
    @Override
    public boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
        final int pointerID = pTouchEvent.getPointerID();
        final int slot = slotOf(pointerID);

        if (pTouchEvent.isActionDown()) {
            if (slot >= 0) {
                setPosition(slot, pTouchEvent);
                return mPinchZooming;
            }
            final int freeSlot = slotOf(POINTER_ID_INVALID);
            if (freeSlot < 0) {
                return mPinchZooming;
            }
            mPointerIDs[freeSlot] = pointerID;
            setPosition(freeSlot, pTouchEvent);
            if (mPointerIDs[0] != POINTER_ID_INVALID && mPointerIDs[1] != POINTER_ID_INVALID) {
                final float distance = distance();
                if (distance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE_DEFAULT) {
                    mInitialDistance = distance;
                    mZoomFactor = 1;
                    mPinchZooming = true;
                    mPinchZoomDetectorListener.onPinchZoomStarted(this, pTouchEvent);
                }
            }
            return mPinchZooming;
        }
        if (slot < 0) {
            return false;
        }
        if (pTouchEvent.isActionMove()) {
            setPosition(slot, pTouchEvent);
            if (mPinchZooming) {
                mZoomFactor = distance() / mInitialDistance;
                mPinchZoomDetectorListener.onPinchZoom(this, pTouchEvent, mZoomFactor);
                return true;
            }
            return false;
        }
        if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
            final boolean wasZooming = mPinchZooming;
            if (wasZooming) {
                setPosition(slot, pTouchEvent);
                mZoomFactor = distance() / mInitialDistance;
                mPinchZooming = false;
            }
            mPointerIDs[slot] = POINTER_ID_INVALID;
            if (wasZooming) {
                mPinchZoomDetectorListener.onPinchZoomFinished(this, pTouchEvent, mZoomFactor);
            }
            return wasZooming;
        }
        return false;
    }

    private int slotOf(final int pPointerID) {
        if (mPointerIDs[0] == pPointerID) {
            return 0;
        }
        if (mPointerIDs[1] == pPointerID) {
            return 1;
        }
        return -1;
    }

    private void setPosition(final int pSlot, final TouchEvent pTouchEvent) {
        final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
        // With no MotionEvent the stub falls back to the event's own coordinates, which are not
        // surface pixels, and an unknown pointer ID falls back to index 0; AndEngine always reads
        // the MotionEvent.
        if (motionEvent == null) {
            mPointerX[pSlot] = pTouchEvent.getX();
            mPointerY[pSlot] = pTouchEvent.getY();
        } else {
            int pointerIndex = motionEvent.findPointerIndex(pTouchEvent.getPointerID());
            if (pointerIndex < 0) {
                pointerIndex = 0;
            }
            mPointerX[pSlot] = motionEvent.getX(pointerIndex);
            mPointerY[pSlot] = motionEvent.getY(pointerIndex);
        }
    }

    private float distance() {
        final float dX = mPointerX[0] - mPointerX[1];
        final float dY = mPointerY[0] - mPointerY[1];
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    public interface IPinchZoomDetectorListener {
        void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

        void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

        void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
    }
}
