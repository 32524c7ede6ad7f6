/*
 * Button sprite that shows either a text caption or a glyph tile, sized to its content plus a
 * margin on each side. setType switches between the two and picks the glyph, and setEnabled keeps
 * the glyph tile in step with the enabled state. A per-frame handler re-centres both children
 * vertically, shifting them by the caption offsets while the button is pressed.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;

public class ButtonWithCaption extends ButtonSprite {
	/**
	 * B_NONE shows the caption; each other code selects a glyph pair.
	 */
	public static final int B_NONE=-1;
	public static final int B_YES=0;
	public static final int B_NO=1;
	public static final int B_BACK=2;
	public static final int B_NEXT=3;
	public static final int B_REPEAT=4;
	public static final int B_LIST=5;

	private float mMargin;

	private float mCX;
	private float mCY;

	private Text mCaption;
	private AnimatedSprite mGliph;	
	public ButtonWithCaption(StageActivity activity, String caption,
			float margin, float captXOffset, float captYOffset) {
		super(0, 0, activity.mTextures.getUiButton(), activity.getVertexBufferObjectManager());
		mGliph=new AnimatedSprite(0, 0, activity.mTextures.getGliphs(), activity.getVertexBufferObjectManager());
		mCaption = new Text(0,0,activity.mSettings.getFont(),caption,
				activity.getVertexBufferObjectManager())
		;
		mCaption.setColor(activity.mSettings.getButtonTextColor());
		setWidth(mCaption.getWidth()+margin*2);
		mMargin=margin;
		mCX=captXOffset;
		mCY=captYOffset;
		mCaption.setPosition(margin, (getHeight()-5-mCaption.getHeight())/2);
		attachChild(mCaption);
		mGliph.setPosition(margin, (getHeight()-5-mGliph.getHeight())/2);
		attachChild(mGliph);

		this.registerUpdateHandler(new IUpdateHandler (){

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				float ox=0;
				float oy=0;
				// Offsets apply only while pressed, giving the content a pushed-in shift that
				// reverts on release.
				if (isPressed()) {
					ox=mCX;
					oy=mCY;

				} 
				mCaption.setPosition(mMargin+ox, (ButtonWithCaption.this.getHeight()-5-ButtonWithCaption.this.mCaption.getHeight())/2+oy);
				mGliph.setPosition(mMargin+ox, (ButtonWithCaption.this.getHeight()-5-ButtonWithCaption.this.mGliph.getHeight())/2+oy);

			}

		});
		setType(B_NONE);
	}

	public void setType(int pType) {
		mCaption.setVisible(pType==B_NONE);
		mCaption.setIgnoreUpdate(pType!=B_NONE);
		mGliph.setVisible(pType!=B_NONE);
		mGliph.setIgnoreUpdate(pType==B_NONE);
		// Width resets to the caption size first; a glyph type then replaces it with the glyph
		// width.
		setWidth(mCaption.getWidth()+mMargin*2);
		if (pType!=B_NONE) {
			bType=pType;
			updateGliphTile();
			this.setWidth(mGliph.getWidth()+mMargin*2);
		}
	}

	@Override
	public void setEnabled(boolean pEnabled) {
		super.setEnabled(pEnabled);
		updateGliphTile();
	}

	private void updateGliphTile() {

		// each glyph has two tiles: enabled, then disabled
		if (bType!=B_NONE) {
			int i = isEnabled() ? 0 : 1;
			// Tile index is the type times two, plus one when disabled: B_BACK disabled gives tile
			// 5.
			mGliph.setCurrentTileIndex(bType*2+i);
		}

	}

	private int bType;

}
