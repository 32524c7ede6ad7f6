/* Stand-in for the AndEngine engine (see stubs/): a shape with a width and a height; touch areas test against it. */
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Shape implements IAreaShape {
    protected float mWidth;
    protected float mHeight;

    /** The rotation and scale centres start at the middle of the initial size. */
    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pVertexBufferObjectManager);
        mWidth = pWidth;
        mHeight = pHeight;
        mRotationCenterX = pWidth * 0.5f;
        mRotationCenterY = pHeight * 0.5f;
        mScaleCenterX = mRotationCenterX;
        mScaleCenterY = mRotationCenterY;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public float getWidthScaled() {
        return getWidth() * mScaleX;
    }

    public float getHeightScaled() {
        return getHeight() * mScaleY;
    }

    @Override
    public void setWidth(final float pWidth) {
        mWidth = pWidth;
    }

    @Override
    public void setHeight(final float pHeight) {
        mHeight = pHeight;
    }

    /** Sets both fields directly (it does not go through setWidth/setHeight). */
    @Override
    public void setSize(final float pWidth, final float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** Whether the scene point falls inside 0..getWidth() x 0..getHeight() of this shape's own space. */
    @Override
    public boolean contains(final float pX, final float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    @Override
    protected float[] getSceneVertices() {
        final float width = getWidth();
        final float height = getHeight();
        final float[] topLeft = convertLocalToSceneCoordinates(0, 0);
        final float[] topRight = convertLocalToSceneCoordinates(width, 0);
        final float[] bottomRight = convertLocalToSceneCoordinates(width, height);
        final float[] bottomLeft = convertLocalToSceneCoordinates(0, height);
        return new float[] { topLeft[0], topLeft[1], topRight[0], topRight[1], bottomRight[0], bottomRight[1],
                bottomLeft[0], bottomLeft[1] };
    }
}
