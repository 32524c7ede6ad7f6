/*
 * A two-tile menu button that shows either a text caption or one frame of a glyph sprite, and fits
 * its width to that content plus the margin on each side. An update handler reads the selected
 * flag every frame. When selected it uses tile 1 and shifts the content down by 5; otherwise it
 * uses tile 0 with no offset. onSelected and onUnselected only flip that flag and leave the redraw
 * to the handler.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class MenuButton extends TiledSprite implements IMenuItem {
	private final int mID;
	private AnimatedSprite mGliph;
	private Text mCaption;
	private float mMargin;
	private float mCX;
	private float mCY;
	private boolean mSelected;
	private int bType;
	
	public MenuButton(int pID, final StageActivity activity, String caption, float margin) {
		super(0, 0, activity.mTextures.getUiButton(), activity.getVertexBufferObjectManager());
		mID = pID;
		mGliph = new AnimatedSprite(0, 0, activity.mTextures.getGliphs(), activity.getVertexBufferObjectManager());
		mCaption = new Text(0, 0, activity.mSettings.getFont(), caption, activity.getVertexBufferObjectManager());
		mCaption.setColor(activity.mSettings.getButtonTextColor());
		setWidth(mCaption.getWidth()+(margin*2));
		mMargin = margin;
		mCX = 0;
		mCY = 5;
		// Content is centred within the height minus 5, the same 5 units as the shift applied when
		// selected.
		mCaption.setPosition(margin, (getHeight()-5-mCaption.getHeight())/2);		
		attachChild(mCaption);
		mGliph.setPosition(margin, (getHeight()-5-mGliph.getHeight())/2);		
		attachChild(mGliph);
		mSelected = false;
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				float ox = 0;
				float oy = 0;
				int ind = 0;
				if (isSelected()) {
					ox = mCX;
					oy = mCY;
					ind = 1;
				}
				
				mCaption.setPosition(mMargin+ox, (getHeight()-5-mCaption.getHeight())/2+oy);
				mGliph.setPosition(mMargin+ox, (getHeight()-5-mGliph.getHeight())/2+oy);
				
				setCurrentTileIndex(ind);
			}
		});
		setType(-1);
	}
	
	public boolean isSelected() {
		return mSelected;
	}
	
	public void setSelected(boolean pValue) {
		mSelected = pValue;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}

	@Override
	public int getID() {
		return mID;
	}

	@Override
	public void onSelected() {
		setSelected(true);
	}

	@Override
	public void onUnselected() {
		setSelected(false);		
	}
	
	public void setType(int pType) {
		// -1 selects caption mode; any other value hides the caption, shows the glyph, and stops
		// updates on whichever one is hidden.
		mCaption.setVisible(pType == -1);
		mCaption.setIgnoreUpdate(pType != -1);
		mGliph.setVisible(pType != -1);
		mGliph.setIgnoreUpdate(pType == -1);
		// The width is first fitted to the caption and then, in glyph mode, fitted again to the
		// glyph.
		setWidth(mCaption.getWidth()+(mMargin*2));
		if (pType != -1) {
			bType = pType;
			updateGliphTile();
			setWidth(mGliph.getWidth()+(mMargin*2));

		}
	}
	
	private void updateGliphTile() {
		if (bType != -1) {
			// Each type uses every second glyph tile, so type 3 shows tile 6.
			mGliph.setCurrentTileIndex(bType*2);
		}
	}
	
	
}
