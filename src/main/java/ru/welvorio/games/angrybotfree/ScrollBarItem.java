/*
 * A button sprite serves as one entry of a scrolling list, showing a caption centred in its upper
 * half, a score centred in its lower half and an optional row of stars on a translucent plate.
 * init must run before setScore or setStarsCount, since both read the caption or score text that
 * init creates. Each frame onManagedUpdate calls updButton, which, once user data is set, derives
 * enabled state, alpha and star and score visibility. Touches are offered to the owning
 * ScrolledBar first so that dragging the list does not click the item. Star sprites are taken from
 * the activity's sprite factory in setStarsCount and handed back in clearStars.
 */
package ru.welvorio.games.angrybotfree;

import android.opengl.GLES20;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScrollBarItem extends ButtonSprite implements IScrollBarItem {
	
	private static final float MARGIN = 1.0f;
	
	private Text mCaption;
	private Text mScores;
	private Rectangle mStars;
	private StageActivity mActivity;
	private ScrolledBar mScrolledBar;
	private int mMaxStars;
	
	public void init(String pCaption, final StageActivity pActivity) {
		mActivity = pActivity;
		
		// Resetting stars and user data lets a reused item start blank; updButton then does
		// nothing until new user data is attached.
		setStarsVisible(false);
		setUserData(null);
		
		// Room for up to 500 characters, so a reused item takes a longer caption.
		if (mCaption == null) {
			mCaption = new Text(0, 0, pActivity.mSettings.getDialogCaptionFont(), 
					pCaption, 500, pActivity.getVertexBufferObjectManager());  
			mCaption.setColor(pActivity.mSettings.mainSceneColor);
			attachChild(mCaption);
		} else {
			mCaption.setText(pCaption);
			
		}
		if (mScores == null) {
			mScores = new Text(0, 0, pActivity.mSettings.getDialogTextFont(), 
				"--", 500, pActivity.getVertexBufferObjectManager());  
			mScores.setColor(pActivity.mSettings.getColorFromId(R.color.color_score_level));
			attachChild(mScores);
		}
		
		setBlendingEnabled(true);
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Centred horizontally and vertically within the top half: for height 100 and caption
		// height 20, y = (50 - 20) / 2 = 15.
		mCaption.setPosition((getWidth() - mCaption.getWidth()) / 2f, (getHeight() / 2 - mCaption.getHeight()) / 2f);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		updButton();

	}
	
	/**
	 * Without user data the item keeps whatever state it had; with a GameScene it is enabled only
	 * while that scene is not locked.
	 */
	public void updButton() {
		if (getUserData() != null) {
			if (getUserData() instanceof GameScene) {
				setEnabled(!((GameScene) getUserData()).isLocked());
			}

			setAlpha(SpriteFactory.getScrollBarItemAlpha(this));
	
			// Stars appear only on an enabled item whose plate actually holds stars.
			if (mStars != null) 
				setStarsVisible(isEnabled() && mStars.getChildCount() > 0);
			
			mScores.setVisible(isEnabled());
		}
	}
	
	public void setScore(int pScore) {
		mScores.setText(pScore > 0 ? Integer.toString(pScore) : "--");
		
		// Centres the score in the lower half, shifted down by four margins: height 100, score
		// height 20 gives 50 + 15 + 4 = 69.
		float _top = (getHeight() / 2) + (getHeight() / 2 - mScores.getHeightScaled()) / 2f + ScrollBarItem.MARGIN * 4;
		
		mScores.setPosition((getWidthScaled() - mScores.getWidthScaled()) / 2f, _top);
	}
	
	public void setStarsVisible(boolean pValue) {
		if (mStars != null) {
			mStars.setVisible(pValue);
			// A hidden plate also skips its update pass.
			mStars.setIgnoreUpdate(!pValue);
		}
	}
	
	@Override
	public void setEnabled(boolean pEnabled) {
		super.setEnabled(pEnabled);
	}
	
	
	/**
	 * The plate is created once and kept; each call lays out pMaxCountStars stars, passing true to
	 * the factory for the first pCountStars of them and false for the rest.
	 */
	public void setStarsCount(final StageActivity pActivity, int pMaxCountStars, int pCountStars) {
		if (mStars == null) {
			mStars = new Rectangle (0, 0, 0, 0, getVertexBufferObjectManager());
			mStars.setColor(pActivity.mSettings.getColorFromId(R.color.color_plash));
			mStars.setAlpha(0.8f);
			
			attachChild(mStars);
			
		}
		setMaxStars(pMaxCountStars);
		
		if (mMaxStars > 0) {
		

			float _l = MARGIN;
			float _h = 0f;
			
			// stars are laid out in a row inside the rectangle, starting at its top-left margin
			for (int i=0; i<pMaxCountStars; i++ ) {
				
				ToolbarStar _tStar = pActivity.mSpriteFactory.getToolbarStar(i < pCountStars);
				
				_tStar.setPosition(_l, MARGIN);
				_l += _tStar.getWidth();
				
				mStars.attachChild(_tStar);
				_h = Math.max(_h, _tStar.getHeight());
		
	
			}
			
			// Keeps this item's own updates running so updButton continues to be called each
			// frame.
			setIgnoreUpdate(false);
			// The width is the summed star widths plus one margin at each end, and the height is
			// the tallest star plus two margins: three stars of 20 by 18 give 62 by 20, about 43.4
			// by 14 after the 0.7 scale.
			mStars.setSize(_l + MARGIN, MARGIN + _h + MARGIN);
			mStars.setScale(.7f);
			
			// Places the plate just below the caption, overlapping it by four margins.
			float _top =  mCaption.getY() + mCaption.getHeightScaled() - ScrollBarItem.MARGIN * 4;

			mStars.setPosition((getWidth() - mStars.getWidthScaled()) / 2f, _top);
		}
	}
	
	public void clearStars() {
		

		// Every ToolbarStar child is returned to the factory before the plate is emptied; meeting
		// any other child ends the method early, leaving the plate attached and visible.
		if (mStars != null && mStars.getChildCount() != 0) {

			for (int i=0; i<mStars.getChildCount(); i++) {
				if (mStars.getChildByIndex(i) instanceof ToolbarStar)
					mActivity.mSpriteFactory.destructTStar((ToolbarStar) mStars.getChildByIndex(i));
				else 
					return;
			}
			mStars.detachChildren();
			
			setStarsVisible(false);
		}
	}
	
	@Override
	public float getXOnScroll() {
		// With a bar, the position includes the scrolled container's offset; otherwise it is the
		// plain local position.
		return getScrolledBar() != null ? getScrolledBar().mContainer.getX() + getX() : getX();
	}
	
	@Override
	public float getYOnScroll() {
		return getScrolledBar() != null ? getScrolledBar().mContainer.getY() + getY() : getY();
	}
	
	/**
	 * No constructor builds the caption or score, so init is still required after construction.
	 */
	public ScrollBarItem(float pX, float pY, ITextureRegion pNormalTextureRegion,
			ITextureRegion pPressedTextureRegion,
			ITextureRegion pDisabledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pNormalTextureRegion, pPressedTextureRegion,
				pDisabledTextureRegion, pVertexBufferObjectManager,
				pOnClickListener);
	}
	public ScrollBarItem(float pX, float pY, ITextureRegion pNormalTextureRegion,
			ITextureRegion pPressedTextureRegion,
			ITextureRegion pDisabledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pPressedTextureRegion,
				pDisabledTextureRegion, pVertexBufferObjectManager);

	}
	public ScrollBarItem(float pX, float pY, ITextureRegion pNormalTextureRegion,
			ITextureRegion pPressedTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pNormalTextureRegion, pPressedTextureRegion,
				pVertexBufferObjectManager, pOnClickListener);
	}
	public ScrollBarItem(float pX, float pY, ITextureRegion pNormalTextureRegion,
			ITextureRegion pPressedTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pPressedTextureRegion,
				pVertexBufferObjectManager);
	}
	public ScrollBarItem(float pX, float pY,
			ITextureRegion pNormalTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager,
				pOnClickListener);
	}
	public ScrollBarItem(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager,
				pOnClickListener);
	}
	public ScrollBarItem(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}
	public ScrollBarItem(float pX, float pY,
			ITextureRegion pNormalTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

    	// The bar sees each touch first; while it is or has just been scrolling, its result is
    	// returned and the button is never pressed.
    	boolean _ret = false;

		if (getScrolledBar() != null ) {
			_ret = getScrolledBar().onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			// a scroll gesture must not trigger the button itself
			if (getScrolledBar().isScrolled() || getScrolledBar().wasScrolled()) {
				return _ret;
			}
		}
		
		_ret =  super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		
		return _ret;
		
	}


	@Override
	public void setScrolledBar(ScrolledBar pScrolledBar) {
		mScrolledBar = pScrolledBar;
	}
	
	@Override
	public ScrolledBar getScrolledBar() {
		return mScrolledBar;
	}

	public int getMaxStars() {
		return mMaxStars;
	}

	public void setMaxStars(int pMaxStars) {
		this.mMaxStars = pMaxStars;
	}



}
