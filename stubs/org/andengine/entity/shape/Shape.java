/* Stand-in for the AndEngine engine (see stubs/): the base of drawable shapes (blending state, touch, collision). */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    protected boolean mBlendingEnabled;
    /**
     * Both blend factors start at 0 in this stub, unlike AndEngine, whose Shape starts them at its
     * default source and destination blend factors.
     */
    protected int mBlendFunctionSource;
    protected int mBlendFunctionDestination;

    public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public void setBlendingEnabled(final boolean pBlendingEnabled) {
        mBlendingEnabled = pBlendingEnabled;
    }

    public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
        mBlendFunctionSource = pBlendFunctionSource;
        mBlendFunctionDestination = pBlendFunctionDestination;
    }

    /** Not handled unless a subclass says otherwise. */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {
        return false;
    }

    /** The outline in scene coordinates, as x0, y0, x1, y1, ... (a convex polygon or a segment). */
    protected abstract float[] getSceneVertices();

    /** True when the two outlines (through their whole transforms) overlap. */
    public boolean collidesWith(final IShape pOtherShape) {
        if (!(pOtherShape instanceof Shape)) {
            return false;
        }
        final float[] verticesA = getSceneVertices();
        final float[] verticesB = ((Shape) pOtherShape).getSceneVertices();
        return !hasSeparatingAxis(verticesA, verticesA, verticesB) && !hasSeparatingAxis(verticesB, verticesA, verticesB);
    }

    /** Tests the edge normals of pEdges as separating axes between the two polygons. */
    private static boolean hasSeparatingAxis(final float[] pEdges, final float[] pVerticesA, final float[] pVerticesB) {
        final int count = pEdges.length / 2;
        for (int i = 0; i < count; i++) {
            final int j = (i + 1) % count;
            final float axisX = -(pEdges[2 * j + 1] - pEdges[2 * i + 1]);
            final float axisY = pEdges[2 * j] - pEdges[2 * i];
            if (axisX == 0 && axisY == 0) {
                continue;
            }
            float minA = Float.POSITIVE_INFINITY;
            float maxA = Float.NEGATIVE_INFINITY;
            for (int k = 0; k < pVerticesA.length; k += 2) {
                final float projection = pVerticesA[k] * axisX + pVerticesA[k + 1] * axisY;
                minA = Math.min(minA, projection);
                maxA = Math.max(maxA, projection);
            }
            float minB = Float.POSITIVE_INFINITY;
            float maxB = Float.NEGATIVE_INFINITY;
            for (int k = 0; k < pVerticesB.length; k += 2) {
                final float projection = pVerticesB[k] * axisX + pVerticesB[k + 1] * axisY;
                minB = Math.min(minB, projection);
                maxB = Math.max(maxB, projection);
            }
            if (maxA <= minB || maxB <= minA) {
                return true;
            }
        }
        return false;
    }
}
