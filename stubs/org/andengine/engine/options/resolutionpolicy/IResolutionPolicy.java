/* Stand-in for the AndEngine engine (see stubs/): how the surface view sizes itself in its window. */
package org.andengine.engine.options.resolutionpolicy;

import org.andengine.opengl.view.RenderSurfaceView;

public interface IResolutionPolicy {
    /** Sets the view's measured size (through {@link RenderSurfaceView#setMeasuredDimensionProxy}). */
    void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec);
}
