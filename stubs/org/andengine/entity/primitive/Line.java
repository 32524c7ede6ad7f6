/* Stand-in for the AndEngine engine (see stubs/): a line segment from (x1, y1) to (x2, y2) in the parent's space. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** The entity position is the first point; the second point moves with it. */
public class Line extends Shape {
    public static final float LINE_WIDTH_DEFAULT = 1.0f;

    protected float mX2;
    protected float mY2;
    protected float mLineWidth;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX1, pY1, pX2, pY2, LINE_WIDTH_DEFAULT, pVertexBufferObjectManager);
    }

    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1, pVertexBufferObjectManager);
        mX2 = pX2;
        mY2 = pY2;
        mLineWidth = pLineWidth;
        mRotationCenterX = (pX2 - pX1) * 0.5f;
        mRotationCenterY = (pY2 - pY1) * 0.5f;
        mScaleCenterX = mRotationCenterX;
        mScaleCenterY = mRotationCenterY;
    }

    public float getY1() {
        return mY;
    }

    public void setLineWidth(final float pLineWidth) {
        mLineWidth = pLineWidth;
    }

    /** Moves both points, keeping the segment's shape. */
    @Override
    public void setX(final float pX) {
        setPosition(pX, mY);
    }

    @Override
    public void setY(final float pY) {
        setPosition(mX, pY);
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX2 += pX - mX;
        mY2 += pY - mY;
        super.setPosition(pX, pY);
    }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
        mX2 = pX2;
        mY2 = pY2;
        super.setPosition(pX1, pY1);
    }

    /** A line has no area. */
    @Override
    public boolean contains(final float pX, final float pY) {
        return false;
    }

    @Override
    protected float[] getSceneVertices() {
        final float[] first = convertLocalToSceneCoordinates(0, 0);
        final float[] second = convertLocalToSceneCoordinates(mX2 - mX, mY2 - mY);
        return new float[] { first[0], first[1], second[0], second[1] };
    }
}
