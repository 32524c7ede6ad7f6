/* Stand-in for the AndEngine engine (see stubs/): holds no buffers, nothing is drawn. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
    public VertexBufferObjectManager() {
    }
}
