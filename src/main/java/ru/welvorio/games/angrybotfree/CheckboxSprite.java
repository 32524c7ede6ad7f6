/*
 * A ButtonSprite used as a checkbox or a radio button: a tumbler graphic with a caption to its
 * right and, for checkboxes only, small on and off labels drawn behind it above and below. A click
 * unchecks every member of an attached RadioSet and then checks this one, or toggles a plain
 * checkbox. A checked state shows the NORMAL tile and an unchecked state shows the PRESSED tile,
 * and every frame the on label is recolored to match. getWidth reports the tumbler plus the
 * caption, while the bare tumbler size is kept separately for layout.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class CheckboxSprite extends ButtonSprite {
	
	StageActivity mActivity;
	private boolean mChecked;
	protected Text mCaption;
	private ButtonSprite.State mState;
	private final int mStateCount;
	protected String mName;
	private float mYOffset;
	private float mXOffset;
	private float mTmblHeight;
	private float mTmblWidth;
	protected String mOn;
	protected String mOff;
	private Text mOnText;
	private Text mOffText;
	protected TextOptions mTextOptions;
	private boolean mRadio;
	private RadioSet mRadioSet;

	public CheckboxSprite(StageActivity activity, String text, boolean isradio) {
		this(activity, text, isradio, R.string.on_text, R.string.off_text);
	}

	public CheckboxSprite(StageActivity activity, String text) {
		this(activity, text, false);
	}

	public CheckboxSprite(StageActivity activity, int textid) {
		this(activity, activity.getResources().getString(textid));
	}

	public CheckboxSprite(StageActivity activity, String text, boolean isradio,
			int onId, int offId) {
		this(activity, text, isradio, activity.getResources().getString(onId),
				activity.getResources().getString(offId));
	}

	public CheckboxSprite(StageActivity activity, String text, boolean isradio,
			String onText, String offText) {
		super(
				0,
				0,
				isradio ? activity.mTextures.getUiRadio() : activity.mTextures
						.getUiCheckbox(), activity.getVertexBufferObjectManager());
		// Captured before any caption exists, so these hold the bare tumbler size; getWidth later
		// includes the caption.
		this.mTmblWidth = getWidth();
		this.mTmblHeight = getHeight();
		this.mRadio = isradio;
		// The tile count is taken from the checkbox texture for both kinds; changeState falls back
		// to tile 0 for any state index at or beyond it.
		this.mStateCount = activity.mTextures.getUiCheckbox().getTileCount();
		mActivity = activity;
		mChecked = false;
		mTextOptions = new TextOptions(HorizontalAlign.LEFT);
		// The on text is set first because setOffText positions its label using mOnText's height.
		setOnText(onText);
		setOffText(offText);
		mXOffset = 0;
		mYOffset = 0;
		this.setCaption(text);
		setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (CheckboxSprite.this.mRadioSet != null) {
					// The set is cleared before check, so clearing it cannot undo this button's
					// check.
					CheckboxSprite.this.mRadioSet.uncheckAll();
				}
				CheckboxSprite.this.check();

			}
		});
	}

	public void setRadioset(RadioSet radioset) {
		// Only radio buttons join a RadioSet; the call is ignored for checkboxes.
		if (this.mRadio)
			this.mRadioSet = radioset;
	}

	public void setTextColor(Color pColor) {
		mCaption.setColor(pColor);
	}

	public void setCaption(String name) {
		this.mName = name;
		if (mName.length() != 0) {
			if (this.mCaption != null)
				this.mCaption.setText(mName);
			else {
				// On first creation getWidth() is still the tumbler width; the setOffset call
				// below then moves the caption to the tumbler width plus the x offset.
				mCaption = new Text(getWidth() + 5, getHeight() * 0.5f,
						mActivity.mSettings.getFont(), mName, 500, mTextOptions,
						mActivity.getVertexBufferObjectManager());
				this.attachChild(mCaption);
			}
			// Re-applies the stored offsets so a new or renamed caption keeps its placement.
			this.setOffset(mXOffset, mYOffset);
		}
	}

	public void setOffText(String offText) {
		this.mOff = offText;
		if (!this.mRadio && mOff.length() != 0) {
			if (this.mOffText != null)
				this.mOffText.setText(mOff);
			else {
				mOffText = new Text(0, 0,
						mActivity.mSettings.getDialogTextFont(), mOff, 20,
						mTextOptions, mActivity.getVertexBufferObjectManager());
				mOffText.setColor(this.mActivity.mSettings.getTumblerOffColor());
				mOffText.setZIndex(-1);
				// Centered horizontally, with its vertical position taken from mOnText's height,
				// so setOnText must already have created mOnText.
				mOffText.setPosition((this.getWidth() - mOffText.getWidth())
						* 0.5f, this.getHeight() - mOnText.getHeight() * 0.5f);
				this.attachChild(mOffText);
			}
		}
	}

	public void setOnText(String onText) {
		this.mOn = onText;
		if (!this.mRadio && mOn.length() != 0) {
			if (this.mOnText != null)
				this.mOnText.setText(mOn);
			else {
				mOnText = new Text(0, 0,
						mActivity.mSettings.getDialogTextFont(), mOn, 20,
						mTextOptions, mActivity.getVertexBufferObjectManager());
				mOnText.setZIndex(-1);
				// Centered horizontally and raised by half its height above the tumbler's top.
				mOnText.setPosition(
						(this.getWidth() - mOnText.getWidth()) * 0.5f,
						-mOnText.getHeight() * 0.5f);

				this.attachChild(mOnText);
			}
		}
	}

	public void setChecked(boolean checked) {
		// A disabled checkbox ignores the change, including clicks, and keeps its previous flag.
		if (this.isEnabled()) {
			this.mChecked = checked;
			// Checked shows the NORMAL tile and unchecked shows the PRESSED tile.
			this.changeState(this.mChecked ? ButtonSprite.State.NORMAL
					: ButtonSprite.State.PRESSED);
		}
	}

	private void check() {
		// A click can only switch a radio on, while a checkbox toggles.
		this.setChecked((mRadio || !mChecked));
	}

	@Override
	public float getWidth() {
		// Includes the 5-unit gap between tumbler and caption, which matches the caption's initial
		// x.
		return super.getWidth() + (mCaption == null ? 0 : mCaption.getWidth() + 5);
	}

	public boolean isChecked() {
		return this.mChecked;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mRadio) {
			// Recolored every frame so the on label follows the checked state; the off label keeps
			// the color set when it was created.
			this.mOnText.setColor(isChecked() ? mActivity.mSettings
					.getTumblerOnColor() : mActivity.mSettings
					.getTumblerOffColor());
		}
	}

	private void changeState(ButtonSprite.State pState) {
		// The tile is changed only when the state actually differs.
		if (pState != this.mState) {
			this.mState = pState;

			final int stateTiledTextureRegionIndex = this.mState
					.getTiledTextureRegionIndex();
			if (stateTiledTextureRegionIndex >= this.mStateCount) {
				this.setCurrentTileIndex(0);
				Debug.w(this.getClass().getSimpleName()
						+ " changed its "
						+ ButtonSprite.State.class.getSimpleName() + " to "
						+ pState.toString()
						+ ", which doesn't have a "
						+ ITextureRegion.class.getSimpleName()
						+ " supplied. Applying default "
						+ ITextureRegion.class.getSimpleName() + ".");
			} else {
				this.setCurrentTileIndex(stateTiledTextureRegionIndex);
			}
		}
	}

	public float getCaptionHeight() {
		return (mCaption != null ? mCaption.getHeight() : 0);
	}

	public float getCaptionWidth() {
		return (mCaption != null ? mCaption.getWidth() : 0);
	}

	public float getTumblerWidth() {
		return mTmblWidth;
	}

	public float getXOffset() {
		return mXOffset;
	}

	public void setOffset(float pXOffset, float pYOffset) {
		this.mXOffset = pXOffset;
		this.mYOffset = pYOffset;

		if (mCaption != null) {
			// The caption's x is measured from the tumbler's right edge, not from the reported
			// width.
			mCaption.setPosition(mTmblWidth + mXOffset, mYOffset);
		}
	}

	public float getYOffset() {
		return mYOffset;
	}

	public float getTumblerHeight() {
		return mTmblHeight;
	}

}
