/* Stand-in for the AndEngine engine (see stubs/): a node of the scene tree (see Entity). */
package org.andengine.entity;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

/**
 * Declares only part of AndEngine's IEntity: members that the library's interface offers, such as
 * detachSelf, setColor or getChildByTag, are absent here.
 */
public interface IEntity {
    // Tree.
    boolean hasParent();

    IEntity getParent();

    void setParent(IEntity pEntity);

    void onAttached();

    void onDetached();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void attachChild(IEntity pEntity) throws IllegalStateException;

    boolean detachChild(IEntity pEntity);

    <L extends List<IEntity>> L query(IEntityMatcher pEntityMatcher, L pResult);

    // State.
    int getTag();

    Object getUserData();

    int getZIndex();

    boolean isVisible();

    void setVisible(boolean pVisible);

    // Position, rotation, scale.
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    float getRotation();

    void setRotation(float pRotation);

    void setScale(float pScaleX, float pScaleY);

    // Colour.
    void setAlpha(float pAlpha);

    // Coordinates.
    float[] getSceneCenterCoordinates();

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    // Update.
    void onUpdate(float pSecondsElapsed);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    // Drawing (never called in the stand-in).
    void onDraw(GLState pGLState, Camera pCamera);
}
