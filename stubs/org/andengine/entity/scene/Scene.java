/* Stand-in for the AndEngine engine (see stubs/): the root of a scene graph, with its touch areas, child scene and background. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private Scene mParentScene;
    protected Scene mChildScene;
    private boolean mChildSceneModalDraw;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    /** In registration order. */
    protected final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    /** Pointer id to the area that is bound to that pointer. */
    private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionMoveEnabled;

    private IOnSceneTouchListener mOnSceneTouchListener;

    private IBackground mBackground = new Background(0, 0, 0);
    private boolean mBackgroundEnabled = true;

    public Scene() {
        super();
    }

    // ===========================================================
    // Background (state only)
    // ===========================================================

    public void setBackground(final IBackground pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(final boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    // ===========================================================
    // Child scene
    // ===========================================================

    public Scene getParentScene() {
        return mParentScene;
    }

    public void setParentScene(final Scene pParentScene) {
        mParentScene = pParentScene;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    public boolean hasChildScene() {
        return mChildScene != null;
    }

    /**
     * Shows pChildScene over this scene. With modal update this scene's own update (its handlers,
     * modifiers and children) stops while the child is shown; with modal touch this scene gets no
     * touch while the child is shown.
     */
    public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
        pChildScene.setParentScene(this);
        mChildScene = pChildScene;
        mChildSceneModalDraw = pModalDraw;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() {
        final Scene childScene = mChildScene;
        mChildScene = null;
        if (childScene != null && childScene.mParentScene == this) {
            childScene.mParentScene = null;
        }
    }

    /** Closes this scene's own child scene and takes this scene off its parent scene. */
    public void back() {
        clearChildScene();
        final Scene parentScene = mParentScene;
        if (parentScene != null) {
            if (parentScene.mChildScene == this) {
                parentScene.clearChildScene();
            }
            mParentScene = null;
        }
    }

    // ===========================================================
    // Update
    // ===========================================================

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        final Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate) {
            super.onManagedUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    // ===========================================================
    // Touch areas
    // ===========================================================

    public void registerTouchArea(final ITouchArea pTouchArea) {
        synchronized (mTouchAreas) {
            mTouchAreas.add(pTouchArea);
        }
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        synchronized (mTouchAreas) {
            removeBindings(pTouchArea);
            return mTouchAreas.remove(pTouchArea);
        }
    }

    public boolean unregisterTouchAreas(final ITouchArea.ITouchAreaMatcher pTouchAreaMatcher) {
        boolean removed = false;
        synchronized (mTouchAreas) {
            for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
                final ITouchArea touchArea = mTouchAreas.get(i);
                if (pTouchAreaMatcher.matches(touchArea)) {
                    mTouchAreas.remove(i);
                    removeBindings(touchArea);
                    removed = true;
                }
            }
        }
        return removed;
    }

    public ArrayList<ITouchArea> getTouchAreas() {
        return mTouchAreas;
    }

    private void removeBindings(final ITouchArea pTouchArea) {
        mTouchAreaBindings.values().removeIf(area -> area == pTouchArea);
    }

    /** The area that handled a pointer's down keeps getting that pointer's events (also outside it) until up or cancel. */
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        if (mTouchAreaBindingOnActionDownEnabled && !pEnabled) {
            synchronized (mTouchAreas) {
                mTouchAreaBindings.clear();
            }
        }
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    /** An area that handles a move of a pointer that has no bound area gets bound to it. */
    public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
        mTouchAreaBindingOnActionMoveEnabled = pEnabled;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    // ===========================================================
    // Touch dispatch
    // ===========================================================

    /** True for scenes whose coordinates are camera coordinates (a HUD, a camera scene). */
    protected boolean isInCameraSpace() {
        return false;
    }

    /**
     * Dispatches a touch in this scene's coordinates: to the child scene first (with modal touch
     * this scene then gets nothing), then to the area bound to the pointer, then to the touch areas
     * that contain the point, in the order they were registered, until one handles it, then to the
     * scene touch listener.
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene childScene = mChildScene;
        if (childScene != null) {
            if (childScene.onSceneTouchEvent(pSceneTouchEvent)) {
                return true;
            }
            if (mChildSceneModalTouch) {
                return false;
            }
        }

        final int pointerID = pSceneTouchEvent.getPointerID();
        final boolean isActionDown = pSceneTouchEvent.isActionDown();
        final boolean isActionMove = pSceneTouchEvent.isActionMove();
        final boolean isActionUpOrCancel = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();

        ITouchArea boundTouchArea = null;
        synchronized (mTouchAreas) {
            if (isActionDown) {
                mTouchAreaBindings.remove(pointerID);
            } else {
                boundTouchArea = mTouchAreaBindings.get(pointerID);
                if (boundTouchArea != null && isActionUpOrCancel) {
                    mTouchAreaBindings.remove(pointerID);
                }
            }
        }
        if (boundTouchArea != null) {
            if (dispatchAreaTouch(pSceneTouchEvent, boundTouchArea)) {
                return true;
            }
        }

        final ITouchArea[] touchAreas;
        synchronized (mTouchAreas) {
            touchAreas = mTouchAreas.toArray(new ITouchArea[mTouchAreas.size()]);
        }
        for (final ITouchArea touchArea : touchAreas) {
            if (touchArea == boundTouchArea) {
                continue;
            }
            synchronized (mTouchAreas) {
                // An earlier area's callback may have unregistered it.
                if (!mTouchAreas.contains(touchArea)) {
                    continue;
                }
            }
            if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                if (dispatchAreaTouch(pSceneTouchEvent, touchArea)) {
                    synchronized (mTouchAreas) {
                        if (mTouchAreas.contains(touchArea)) {
                            if (isActionDown && mTouchAreaBindingOnActionDownEnabled) {
                                mTouchAreaBindings.put(pointerID, touchArea);
                            } else if (isActionMove && mTouchAreaBindingOnActionMoveEnabled && !mTouchAreaBindings.containsKey(pointerID)) {
                                mTouchAreaBindings.put(pointerID, touchArea);
                            }
                        }
                    }
                    return true;
                }
            }
        }

        final IOnSceneTouchListener onSceneTouchListener = mOnSceneTouchListener;
        if (onSceneTouchListener != null) {
            return onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
        }
        return false;
    }

    private boolean dispatchAreaTouch(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
        final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        final float localX = local[0];
        final float localY = local[1];
        return onAreaTouched(pSceneTouchEvent, pTouchArea, localX, localY);
    }

    /** Hands one area its touch. Subclasses (MenuScene) override it. */
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
