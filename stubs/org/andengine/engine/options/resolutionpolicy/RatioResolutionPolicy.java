/* Stand-in for the AndEngine engine (see stubs/): the largest surface of the given width/height ratio that fits the window. */
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(final float pRatio) {
        mRatio = pRatio;
    }

    @Override
    public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
        final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
        int width = specWidth;
        int height = specHeight;
        // A zero, infinite or NaN ratio (or no room at all) leaves the view the whole space.
        if (specWidth > 0 && specHeight > 0 && mRatio > 0 && !Float.isInfinite(mRatio) && !Float.isNaN(mRatio)) {
            final float realRatio = (float) specWidth / specHeight;
            if (realRatio < mRatio) {
                height = Math.round(specWidth / mRatio);
            } else {
                width = Math.round(specHeight * mRatio);
            }
        }
        pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
    }
}
