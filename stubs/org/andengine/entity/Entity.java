/* Stand-in for the AndEngine engine (see stubs/): a node of the scene tree with its transform, colour, update handlers and modifiers. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * Top-left origin, y down. A child's x/y is in its parent's space; the entity is scaled about its
 * scale centre, then rotated (degrees, clockwise on screen) about its rotation centre, then moved
 * by x/y. Updating runs the entity modifiers, then the update handlers, then the children, unless
 * the update is ignored.
 */
public class Entity implements IEntity {
    private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
        @Override
        public int compare(final IEntity pEntityA, final IEntity pEntityB) {
            return Integer.compare(pEntityA.getZIndex(), pEntityB.getZIndex());
        }
    };

    protected float mX;
    protected float mY;
    protected float mRotation;
    protected float mRotationCenterX;
    protected float mRotationCenterY;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mScaleCenterX;
    protected float mScaleCenterY;
    protected final Color mColor = new Color(1, 1, 1, 1);
    protected boolean mVisible = true;
    protected boolean mIgnoreUpdate;
    protected int mZIndex;
    protected int mTag;
    protected Object mUserData;
    protected IEntity mParent;
    protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    // ===========================================================
    // Tree
    // ===========================================================

    @Override
    public boolean hasParent() {
        return mParent != null;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(final IEntity pEntity) {
        mParent = pEntity;
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(final int pIndex) {
        return mChildren.get(pIndex);
    }

    public IEntity getChildByTag(final int pTag) {
        for (final IEntity child : mChildren) {
            if (child.getTag() == pTag) {
                return child;
            }
        }
        return null;
    }

    /** The first direct child that matches, or null. */
    public IEntity getChildByMatcher(final IEntityMatcher pEntityMatcher) {
        for (final IEntity child : childrenSnapshot()) {
            if (pEntityMatcher.matches(child)) {
                return child;
            }
        }
        return null;
    }

    public IEntity getFirstChild() {
        return mChildren.isEmpty() ? null : mChildren.get(0);
    }

    public IEntity getLastChild() {
        return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1);
    }

    @Override
    public void attachChild(final IEntity pEntity) throws IllegalStateException {
        if (pEntity.hasParent()) {
            throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName()
                    + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'!");
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
        pEntity.onAttached();
    }

    public boolean detachSelf() {
        final IEntity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    @Override
    public boolean detachChild(final IEntity pEntity) {
        if (!mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        pEntity.onDetached();
        return true;
    }

    public void detachChildren() {
        final IEntity[] children = childrenSnapshot();
        mChildren.clear();
        for (final IEntity child : children) {
            child.setParent(null);
            child.onDetached();
        }
    }

    /** Orders the children by z-index; children with the same z-index keep their order. */
    public void sortChildren() {
        Collections.sort(mChildren, Z_INDEX_COMPARATOR);
    }

    /** Calls on each direct child (a snapshot, so the callable may detach children). */
    public void callOnChildren(final IEntityParameterCallable pEntityParameterCallable) {
        for (final IEntity child : childrenSnapshot()) {
            pEntityParameterCallable.call(child);
        }
    }

    public void callOnChildren(final IEntityParameterCallable pEntityParameterCallable,
            final IEntityMatcher pEntityMatcher) {
        for (final IEntity child : childrenSnapshot()) {
            if (pEntityMatcher.matches(child)) {
                pEntityParameterCallable.call(child);
            }
        }
    }

    /** All matching descendants, depth first, in child order. */
    public ArrayList<IEntity> query(final IEntityMatcher pEntityMatcher) {
        return query(pEntityMatcher, new ArrayList<IEntity>());
    }

    @Override
    public <L extends List<IEntity>> L query(final IEntityMatcher pEntityMatcher, final L pResult) {
        for (final IEntity child : childrenSnapshot()) {
            if (pEntityMatcher.matches(child)) {
                pResult.add(child);
            }
            child.query(pEntityMatcher, pResult);
        }
        return pResult;
    }

    private IEntity[] childrenSnapshot() {
        return mChildren.toArray(new IEntity[mChildren.size()]);
    }

    // ===========================================================
    // State
    // ===========================================================

    @Override
    public int getTag() {
        return mTag;
    }

    public void setTag(final int pTag) {
        mTag = pTag;
    }

    @Override
    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(final Object pUserData) {
        mUserData = pUserData;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    /** Takes effect on the parent's next sortChildren(). */
    public void setZIndex(final int pZIndex) {
        mZIndex = pZIndex;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    /** Only drawing depends on it: a hidden entity still updates and still contains points. */
    @Override
    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    // ===========================================================
    // Position, rotation, scale
    // ===========================================================

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(final float pX) {
        mX = pX;
    }

    @Override
    public void setY(final float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public void setPosition(final IEntity pOtherEntity) {
        setPosition(pOtherEntity.getX(), pOtherEntity.getY());
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public float getRotationCenterX() {
        return mRotationCenterX;
    }

    public float getRotationCenterY() {
        return mRotationCenterY;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public void setScale(final float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    @Override
    public void setScale(final float pScaleX, final float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    // ===========================================================
    // Colour
    // ===========================================================

    public float getAlpha() {
        return mColor.getAlpha();
    }

    /** Copies the colour, alpha included. */
    public void setColor(final Color pColor) {
        mColor.set(pColor);
    }

    @Override
    public void setAlpha(final float pAlpha) {
        mColor.setAlpha(pAlpha);
    }

    // ===========================================================
    // Coordinates
    // ===========================================================

    /** Maps a point from this entity's space into its parent's space. */
    protected float[] convertLocalToParentCoordinates(final float pX, final float pY) {
        float x = pX;
        float y = pY;
        if (mScaleX != 1 || mScaleY != 1) {
            x = (x - mScaleCenterX) * mScaleX + mScaleCenterX;
            y = (y - mScaleCenterY) * mScaleY + mScaleCenterY;
        }
        if (mRotation != 0) {
            final double radians = Math.toRadians(mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dx = x - mRotationCenterX;
            final float dy = y - mRotationCenterY;
            x = dx * cos - dy * sin + mRotationCenterX;
            y = dx * sin + dy * cos + mRotationCenterY;
        }
        return new float[] { x + mX, y + mY };
    }

    /** Maps a point from the parent's space into this entity's space. */
    protected float[] convertParentToLocalCoordinates(final float pX, final float pY) {
        float x = pX - mX;
        float y = pY - mY;
        if (mRotation != 0) {
            final double radians = Math.toRadians(-mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dx = x - mRotationCenterX;
            final float dy = y - mRotationCenterY;
            x = dx * cos - dy * sin + mRotationCenterX;
            y = dx * sin + dy * cos + mRotationCenterY;
        }
        if (mScaleX != 1 || mScaleY != 1) {
            if (mScaleX != 0) {
                x = (x - mScaleCenterX) / mScaleX + mScaleCenterX;
            }
            if (mScaleY != 0) {
                y = (y - mScaleCenterY) / mScaleY + mScaleCenterY;
            }
        }
        return new float[] { x, y };
    }

    /** For a plain entity its origin; shapes use their middle. */
    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }

    /**
     * Each call here returns a new array. AndEngine's Entity instead writes the result into one
     * shared static array and returns that, so the next conversion overwrites it. A caller that
     * keeps the returned array works with this stub but not with the engine.
     */
    @Override
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        final float[] parentCoordinates = convertLocalToParentCoordinates(pX, pY);
        final IEntity parent = mParent;
        return parent == null ? parentCoordinates
                : parent.convertLocalToSceneCoordinates(parentCoordinates[0], parentCoordinates[1]);
    }

    public float[] convertLocalToSceneCoordinates(final float[] pCoordinates) {
        return convertLocalToSceneCoordinates(pCoordinates[0], pCoordinates[1]);
    }

    /**
     * This also returns a new array. AndEngine's Entity returns its shared static array from this
     * conversion too.
     */
    @Override
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        final IEntity parent = mParent;
        final float[] parentCoordinates = parent == null ? new float[] { pX, pY }
                : parent.convertSceneToLocalCoordinates(pX, pY);
        return convertParentToLocalCoordinates(parentCoordinates[0], parentCoordinates[1]);
    }

    // ===========================================================
    // Update
    // ===========================================================

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (!mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /**
     * Modifiers, then handlers, then children. Each list is walked over a snapshot and an item
     * that has been unregistered (or a child detached) meanwhile is skipped, so callbacks may
     * register, unregister or clear others or themselves.
     */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (!mEntityModifiers.isEmpty()) {
            for (final IEntityModifier modifier : mEntityModifiers.toArray(new IEntityModifier[mEntityModifiers.size()])) {
                if (!mEntityModifiers.contains(modifier)) {
                    continue;
                }
                modifier.onUpdate(pSecondsElapsed, this);
                if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
                    mEntityModifiers.remove(modifier);
                }
            }
        }
        if (!mUpdateHandlers.isEmpty()) {
            for (final IUpdateHandler updateHandler : mUpdateHandlers.toArray(new IUpdateHandler[mUpdateHandlers.size()])) {
                if (mUpdateHandlers.contains(updateHandler)) {
                    updateHandler.onUpdate(pSecondsElapsed);
                }
            }
        }
        if (!mChildren.isEmpty()) {
            for (final IEntity child : childrenSnapshot()) {
                if (child.getParent() == this) {
                    child.onUpdate(pSecondsElapsed);
                }
            }
        }
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    @Override
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    // ===========================================================
    // Drawing: hooks only, nothing calls them in the stand-in.
    // ===========================================================

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        if (mVisible) {
            onManagedDraw(pGLState, pCamera);
        }
    }

    /**
     * No model-view matrix is pushed here and no transformation is applied, unlike AndEngine's
     * Entity. The engine pushes the matrix, applies the entity's translation, rotation and scale,
     * draws, then pops the matrix.
     */
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
        preDraw(pGLState, pCamera);
        draw(pGLState, pCamera);
        postDraw(pGLState, pCamera);
        for (final IEntity child : childrenSnapshot()) {
            child.onDraw(pGLState, pCamera);
        }
    }

    protected void preDraw(final GLState pGLState, final Camera pCamera) {
    }

    protected void draw(final GLState pGLState, final Camera pCamera) {
    }

    protected void postDraw(final GLState pGLState, final Camera pCamera) {
    }
}
