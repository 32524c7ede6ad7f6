/* Stand-in for the AndEngine engine (see stubs/): the game's surface, a plain View that draws nothing; its size is the surface size, and its touches go to the engine. */
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    /** Connects the view to the engine whose camera and scene it shows. */
    public void setRenderer(final Engine pEngine) {
        mEngine = pEngine;
    }

    @Override
    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        final IResolutionPolicy resolutionPolicy = mEngine == null ? null : mEngine.getEngineOptions().getResolutionPolicy();
        if (resolutionPolicy == null) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        } else {
            resolutionPolicy.onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
        }
    }

    /** Lets a resolution policy set the measured size. */
    public void setMeasuredDimensionProxy(final int pMeasuredWidth, final int pMeasuredHeight) {
        setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
    }

    @Override
    protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
        super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
        if (mEngine != null) {
            mEngine.setSurfaceSize(pWidth, pHeight);
        }
    }

    /**
     * One TouchEvent a pointer: down and pointer-down give ACTION_DOWN for that pointer, pointer-up
     * and up ACTION_UP, move ACTION_MOVE for every pointer, cancel ACTION_CANCEL for every pointer,
     * outside ACTION_OUTSIDE. Surface pixels become camera coordinates
     * (x * cameraWidth / surfaceWidth).
     */
    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        if (mEngine == null) {
            return false;
        }
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                    dispatch(pMotionEvent, i, TouchEvent.ACTION_MOVE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                    dispatch(pMotionEvent, i, TouchEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_OUTSIDE);
                break;
            default:
                return false;
        }
        return true;
    }

    private void dispatch(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
        final Camera camera = mEngine.getCamera();
        final int surfaceWidth = getWidth();
        final int surfaceHeight = getHeight();
        // Before the first layout the surface has no size; pixels are then taken as camera units.
        final float scaleX = surfaceWidth > 0 ? camera.getWidth() / surfaceWidth : 1;
        final float scaleY = surfaceHeight > 0 ? camera.getHeight() / surfaceHeight : 1;
        final float x = pMotionEvent.getX(pPointerIndex) * scaleX;
        final float y = pMotionEvent.getY(pPointerIndex) * scaleY;
        final TouchEvent touchEvent = TouchEvent.obtain(x, y, pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent);
        try {
            mEngine.onTouchEvent(touchEvent);
        } finally {
            touchEvent.recycle();
        }
    }
}
