/* Stand-in for the AndEngine engine (see stubs/): the rectangle of the scene that is shown, with its HUD, chase entity and update handlers. */
package org.andengine.engine.camera;

import java.util.ArrayList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

public class Camera {
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    protected float mBoundsXMin;
    protected float mBoundsXMax;
    protected float mBoundsYMin;
    protected float mBoundsYMax;

    private int mSurfaceX;
    private int mSurfaceY;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    protected HUD mHUD;
    private IEntity mChaseEntity;
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        set(pX, pY, pX + pWidth, pY + pHeight);
    }

    // ===========================================================
    // Position and size
    // ===========================================================

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    /** The camera's own width (camera units); a zoom does not change it. */
    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }

    public float getCenterX() {
        return (mXMin + mXMax) * 0.5f;
    }

    public float getCenterY() {
        return (mYMin + mYMax) * 0.5f;
    }

    public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
        mXMin = pXMin;
        mXMax = pXMax;
        mYMin = pYMin;
        mYMax = pYMax;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        final float dX = pCenterX - getCenterX();
        final float dY = pCenterY - getCenterY();
        mXMin += dX;
        mXMax += dX;
        mYMin += dY;
        mYMax += dY;
    }

    public void offsetCenter(final float pX, final float pY) {
        setCenter(getCenterX() + pX, getCenterY() + pY);
    }

    // ===========================================================
    // Bounds (only stored)
    // ===========================================================

    public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
        mBoundsXMin = pBoundsXMin;
        mBoundsYMin = pBoundsYMin;
        mBoundsXMax = pBoundsXMax;
        mBoundsYMax = pBoundsYMax;
    }

    // ===========================================================
    // Surface
    // ===========================================================

    public void setSurfaceSize(final int pSurfaceX, final int pSurfaceY, final int pSurfaceWidth, final int pSurfaceHeight) {
        mSurfaceX = pSurfaceX;
        mSurfaceY = pSurfaceY;
        mSurfaceWidth = pSurfaceWidth;
        mSurfaceHeight = pSurfaceHeight;
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    // ===========================================================
    // HUD and chase entity
    // ===========================================================

    public HUD getHUD() {
        return mHUD;
    }

    public void setHUD(final HUD pHUD) {
        mHUD = pHUD;
        if (pHUD != null) {
            pHUD.setCamera(this);
        }
    }

    public IEntity getChaseEntity() {
        return mChaseEntity;
    }

    public void setChaseEntity(final IEntity pChaseEntity) {
        mChaseEntity = pChaseEntity;
    }

    /** Centres the camera on the chase entity's centre in scene coordinates, if there is one. */
    public void updateChaseEntity() {
        final IEntity chaseEntity = mChaseEntity;
        if (chaseEntity != null) {
            final float[] center = chaseEntity.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
    }

    // ===========================================================
    // Update
    // ===========================================================

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        synchronized (mUpdateHandlers) {
            mUpdateHandlers.add(pUpdateHandler);
        }
    }

    public void clearUpdateHandlers() {
        synchronized (mUpdateHandlers) {
            mUpdateHandlers.clear();
        }
    }

    /**
     * One engine tick: the camera's update handlers (each may unregister or clear handlers, itself
     * included; a handler removed during the pass is not run), then the HUD, then the chase entity.
     */
    public void onUpdate(final float pSecondsElapsed) {
        final IUpdateHandler[] handlers;
        synchronized (mUpdateHandlers) {
            handlers = mUpdateHandlers.toArray(new IUpdateHandler[mUpdateHandlers.size()]);
        }
        for (final IUpdateHandler handler : handlers) {
            final boolean registered;
            synchronized (mUpdateHandlers) {
                registered = mUpdateHandlers.contains(handler);
            }
            if (registered) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        final HUD hud = mHUD;
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
        updateChaseEntity();
    }

    // ===========================================================
    // Coordinates
    // ===========================================================

    /** Scene coordinates to camera coordinates (the HUD's space), in place; returns the array. */
    public float[] getCameraSceneCoordinatesFromSceneCoordinates(final float[] pSceneCoordinates) {
        pSceneCoordinates[0] = (pSceneCoordinates[0] - getXMin()) * getWidth() / (getXMax() - getXMin());
        pSceneCoordinates[1] = (pSceneCoordinates[1] - getYMin()) * getHeight() / (getYMax() - getYMin());
        return pSceneCoordinates;
    }

    /** Camera coordinates (the HUD's space) to scene coordinates, in place; returns the array. */
    public float[] getSceneCoordinatesFromCameraSceneCoordinates(final float[] pCameraSceneCoordinates) {
        pCameraSceneCoordinates[0] = getXMin() + pCameraSceneCoordinates[0] * (getXMax() - getXMin()) / getWidth();
        pCameraSceneCoordinates[1] = getYMin() + pCameraSceneCoordinates[1] * (getYMax() - getYMin()) / getHeight();
        return pCameraSceneCoordinates;
    }

    public void convertSceneToCameraSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float[] coordinates = getCameraSceneCoordinatesFromSceneCoordinates(new float[] { pSceneTouchEvent.getX(), pSceneTouchEvent.getY() });
        pSceneTouchEvent.set(coordinates[0], coordinates[1]);
    }

    public void convertCameraSceneToSceneTouchEvent(final TouchEvent pCameraSceneTouchEvent) {
        final float[] coordinates = getSceneCoordinatesFromCameraSceneCoordinates(new float[] { pCameraSceneTouchEvent.getX(), pCameraSceneTouchEvent.getY() });
        pCameraSceneTouchEvent.set(coordinates[0], coordinates[1]);
    }
}
