/* Stand-in for the AndEngine engine (see stubs/): the GL state; never used at run time, its methods do nothing. */
package org.andengine.opengl.util;

public class GLState {
    public void pushModelViewGLMatrix() {
    }

    public void popModelViewGLMatrix() {
    }

    public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
    }

    public void pushProjectionGLMatrix() {
    }

    public void popProjectionGLMatrix() {
    }

    public boolean enableScissorTest() {
        return false;
    }

    public boolean disableScissorTest() {
        return false;
    }

    public boolean enableDither() {
        return false;
    }
}
