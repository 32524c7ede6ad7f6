/* Stand-in for the AndEngine engine (see stubs/): a scroll detector that measures in surface pixels (the MotionEvent's coordinates). */
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
    public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
        super(pScrollDetectorListener);
    }

    @Override
    protected float getX(final TouchEvent pTouchEvent) {
        final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
        if (motionEvent == null) {
            return pTouchEvent.getX();
        }
        // The followed pointer's own index is used (0 if it is absent); AndEngine reads
        // MotionEvent.getX(), which gives the first pointer's x.
        final int pointerIndex = motionEvent.findPointerIndex(pTouchEvent.getPointerID());
        return motionEvent.getX(pointerIndex < 0 ? 0 : pointerIndex);
    }

    @Override
    protected float getY(final TouchEvent pTouchEvent) {
        final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
        if (motionEvent == null) {
            return pTouchEvent.getY();
        }
        final int pointerIndex = motionEvent.findPointerIndex(pTouchEvent.getPointerID());
        return motionEvent.getY(pointerIndex < 0 ? 0 : pointerIndex);
    }
}
