/* Stand-in for the AndEngine engine (see stubs/): an entity with a body that can be touched and can collide. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface IShape extends IEntity, ITouchArea {
    boolean collidesWith(IShape pOtherShape);

    boolean isBlendingEnabled();

    void setBlendingEnabled(boolean pBlendingEnabled);

    void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);

    VertexBufferObjectManager getVertexBufferObjectManager();
}
