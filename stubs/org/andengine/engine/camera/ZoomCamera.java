/* Stand-in for the AndEngine engine (see stubs/): a camera that zooms about its centre. */
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {
    protected float mZoomFactor = 1.0f;

    public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public float getZoomFactor() {
        return mZoomFactor;
    }

    /** A factor above 1 shows less of the scene (zoomed in), below 1 more. */
    public void setZoomFactor(final float pZoomFactor) {
        mZoomFactor = pZoomFactor;
    }

    @Override
    public float getXMin() {
        return getCenterX() - (mXMax - mXMin) * 0.5f / mZoomFactor;
    }

    @Override
    public float getXMax() {
        return getCenterX() + (mXMax - mXMin) * 0.5f / mZoomFactor;
    }

    @Override
    public float getYMin() {
        return getCenterY() - (mYMax - mYMin) * 0.5f / mZoomFactor;
    }

    @Override
    public float getYMax() {
        return getCenterY() + (mYMax - mYMin) * 0.5f / mZoomFactor;
    }
}
