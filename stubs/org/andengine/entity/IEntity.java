/* Stand-in for the AndEngine engine (see stubs/): a node of the scene tree (see Entity). */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public interface IEntity {
    // Tree.
    boolean hasParent();

    IEntity getParent();

    void setParent(IEntity pEntity);

    void onAttached();

    void onDetached();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    IEntity getChildByTag(int pTag);

    IEntity getChildByMatcher(IEntityMatcher pEntityMatcher);

    IEntity getFirstChild();

    IEntity getLastChild();

    void attachChild(IEntity pEntity) throws IllegalStateException;

    boolean detachSelf();

    boolean detachChild(IEntity pEntity);

    void detachChildren();

    void sortChildren();

    void callOnChildren(IEntityParameterCallable pEntityParameterCallable);

    void callOnChildren(IEntityParameterCallable pEntityParameterCallable, IEntityMatcher pEntityMatcher);

    ArrayList<IEntity> query(IEntityMatcher pEntityMatcher);

    <L extends List<IEntity>> L query(IEntityMatcher pEntityMatcher, L pResult);

    // State.
    int getTag();

    void setTag(int pTag);

    Object getUserData();

    void setUserData(Object pUserData);

    int getZIndex();

    void setZIndex(int pZIndex);

    boolean isVisible();

    void setVisible(boolean pVisible);

    boolean isIgnoreUpdate();

    void setIgnoreUpdate(boolean pIgnoreUpdate);

    // Position, rotation, scale.
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    void setPosition(IEntity pOtherEntity);

    float getRotation();

    void setRotation(float pRotation);

    float getRotationCenterX();

    float getRotationCenterY();

    void setRotationCenterX(float pRotationCenterX);

    void setRotationCenterY(float pRotationCenterY);

    void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

    boolean isScaled();

    float getScaleX();

    float getScaleY();

    void setScaleX(float pScaleX);

    void setScaleY(float pScaleY);

    void setScale(float pScale);

    void setScale(float pScaleX, float pScaleY);

    float getScaleCenterX();

    float getScaleCenterY();

    void setScaleCenterX(float pScaleCenterX);

    void setScaleCenterY(float pScaleCenterY);

    void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

    // Colour.
    Color getColor();

    float getRed();

    float getGreen();

    float getBlue();

    float getAlpha();

    void setColor(Color pColor);

    void setColor(float pRed, float pGreen, float pBlue);

    void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

    void setAlpha(float pAlpha);

    // Coordinates.
    float[] getSceneCenterCoordinates();

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertLocalToSceneCoordinates(float[] pCoordinates);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float[] pCoordinates);

    // Update.
    void onUpdate(float pSecondsElapsed);

    void registerUpdateHandler(IUpdateHandler pUpdateHandler);

    boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

    void clearUpdateHandlers();

    void registerEntityModifier(IEntityModifier pEntityModifier);

    boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

    void clearEntityModifiers();

    // Drawing (never called in the stand-in).
    void onDraw(GLState pGLState, Camera pCamera);
}
