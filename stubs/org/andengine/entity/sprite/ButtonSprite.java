/* Stand-in for the AndEngine engine (see stubs/): a tiled sprite with normal/pressed/disabled tiles and a click listener. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Each state shows the tile of its index (normal 0, pressed 1, disabled 2), or tile 0 when the
 * region has fewer tiles. A click is an up inside the button after a down on it.
 */
public class ButtonSprite extends TiledSprite {
    private final int mStateCount;
    private boolean mEnabled = true;
    private State mState;
    private OnClickListener mOnClickListener;

    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager, null);
    }

    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
        this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), pNormalTextureRegion),
                pVertexBufferObjectManager, pOnClickListener);
    }

    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final ITextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pNormalTextureRegion, pPressedTextureRegion, pVertexBufferObjectManager, null);
    }

    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final ITextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
            final OnClickListener pOnClickListener) {
        this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), pNormalTextureRegion,
                pPressedTextureRegion), pVertexBufferObjectManager, pOnClickListener);
    }

    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final ITextureRegion pPressedTextureRegion, final ITextureRegion pDisabledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pNormalTextureRegion, pPressedTextureRegion, pDisabledTextureRegion, pVertexBufferObjectManager,
                null);
    }

    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final ITextureRegion pPressedTextureRegion, final ITextureRegion pDisabledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
        this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), pNormalTextureRegion,
                pPressedTextureRegion, pDisabledTextureRegion), pVertexBufferObjectManager, pOnClickListener);
    }

    public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
    }

    public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mOnClickListener = pOnClickListener;
        // This stub accepts any tile count and never warns or throws, unlike AndEngine's
        // ButtonSprite, which warns when the pressed or disabled tile is missing and throws for a
        // region with more than three tiles.
        mStateCount = pTiledTextureRegion.getTileCount();
        // NORMAL shows tile 0, which a new tiled sprite already shows.
        mState = State.NORMAL;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(final boolean pEnabled) {
        mEnabled = pEnabled;
        if (mEnabled && mState == State.DISABLED) {
            changeState(State.NORMAL);
        } else if (!mEnabled) {
            changeState(State.DISABLED);
        }
    }

    public boolean isPressed() {
        return mState == State.PRESSED;
    }

    public void setOnClickListener(final OnClickListener pOnClickListener) {
        mOnClickListener = pOnClickListener;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {
        if (!isEnabled()) {
            changeState(State.DISABLED);
        } else if (pSceneTouchEvent.isActionDown()) {
            changeState(State.PRESSED);
        } else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            changeState(State.NORMAL);
        } else if (pSceneTouchEvent.isActionUp() && mState == State.PRESSED) {
            changeState(State.NORMAL);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return true;
    }

    private void changeState(final State pState) {
        if (pState == mState) {
            return;
        }
        mState = pState;
        final int stateTileIndex = mState.getTiledTextureRegionIndex();
        if (stateTileIndex >= mStateCount) {
            setCurrentTileIndex(0);
            Debug.w(getClass().getSimpleName() + " changed its " + State.class.getSimpleName() + " to " + pState
                    + ", which doesn't have a tile. Applying tile 0.");
        } else {
            setCurrentTileIndex(stateTileIndex);
        }
    }

    public enum State {
        NORMAL(0), PRESSED(1), DISABLED(2);

        private final int mTiledTextureRegionIndex;

        State(final int pTiledTextureRegionIndex) {
            mTiledTextureRegionIndex = pTiledTextureRegionIndex;
        }

        public int getTiledTextureRegionIndex() {
            return mTiledTextureRegionIndex;
        }
    }

    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
