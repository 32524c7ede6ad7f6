/* Stand-in for the AndEngine engine (see stubs/): layers that shift by their factor times the parallax value; only the state is kept. */
package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

public class ParallaxBackground extends Background {
    private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
    protected float mParallaxValue;

    public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
        super(pRed, pGreen, pBlue);
    }

    public void setParallaxValue(final float pParallaxValue) {
        mParallaxValue = pParallaxValue;
    }

    public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
        mParallaxEntities.add(pParallaxEntity);
    }

    public static class ParallaxEntity {
        final float mParallaxFactor;
        final IAreaShape mAreaShape;

        public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
            mParallaxFactor = pParallaxFactor;
            mAreaShape = pAreaShape;
        }

        /** Draw hook; never called (nothing is drawn). */
        public void onDraw(final GLState pGLState, final Camera pCamera, final float pParallaxValue) {
        }
    }
}
