/*
 * An AnimatedSprite button standing for one command, chosen by a numeric type code, optionally
 * tinted by a color type. Its texture holds three tiles per command (normal, pressed, disabled),
 * and changeState shows tile (type / 100) * 3 plus the state index. Clear and function codes carry
 * a number above their base, shown by a small text near the lower right. Touches go first to an
 * enclosing ScrolledBar so that scrolling does not press the button, then to an optional
 * HoldDetector, and then drive the pressed and normal states, firing the click listener on
 * release.
 */
package ru.welvorio.games.angrybotfree;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.HoldDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class CommandButton extends AnimatedSprite {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final long LONG_PRESS_DURATION = 10;

	/**
	 * Command codes are multiples of 100 so that type / 100 selects the tile row; for example,
	 * CMD_JUMP 400 uses tiles 12 to 14.
	 */
	public static final int CMD_NULL = 0;
	public static final int CMD_FORWARD = 100;
	public static final int CMD_RIGHT = 200;
	public static final int CMD_LEFT = 300;
	public static final int CMD_JUMP = 400;
	public static final int CMD_CHECK = 500;

	public static final int CMD_START = 600;
	public static final int CMD_STOP = 700;
	public static final int CMD_CLEAR = 800;// +X - to do with function seq
											// (CMD_CLEAR + ORD(X)
	public static final int CMD_FUNCTION = 900; // +X - Function with X
												// positional argument
	public static final int CMD_SETTINGS = 1000;
	public static final int CMD_SOUNDISON = 1100;
	public static final int CMD_SOUNDISOFF = 1200;
	public static final int CMD_MUSICISON = 1300;
	public static final int CMD_MUSICISOFF = 1400;
	public static final int CMD_EYEISON = 1500;
	public static final int CMD_EYEISOFF = 1600;
	public static final int CMD_HELP = 1700;

	// Tiles per command: normal, pressed, disabled
	private static final int STATE_CNT = 3;
	
	
	
	/**
	 * Holds -1 for non-command and check buttons. Any non-zero value tints the sprite via
	 * getColorOfType in changeState; zero leaves the current tint.
	 */
	private int mColorType;
	public void setColorType(int colortype) {
		int tp = colortype;
		// Reads mType, so the type must be set first; non-commands and the check button are forced
		// to -1.
		if (!isCommand() || mType == CMD_CHECK)
			tp = -1;
		mColorType = tp;
		// Re-applies the tile and tint right away.
		changeState(State.NORMAL);
		
	}
	protected boolean isCommand() {
		int type = this.getType();
		// True for codes 1 to 999 except start, stop and the whole clear range; function codes
		// count as commands.
		return type != CMD_CLEAR && !isClearCommand() && type != CMD_START
				&& type != CMD_STOP && type != CMD_NULL && type < CMD_SETTINGS;
	}

	public int getColorType() {
		return this.mColorType;
	}

	public boolean isFunctionCommand() {
		return getType() >= CMD_FUNCTION && getType() < CMD_SETTINGS;
	}

	public boolean isClearCommand() {
		return getType() >= CMD_CLEAR && getType() < CMD_FUNCTION;
	}

	public void setType(int type) {
		// Small codes are shorthand: 1 to 50 become 100 to 5000, so 4 gives CMD_JUMP 400. Zero and
		// negatives are multiplied as well, and larger values are kept as given.
		mType = (type <= 50 ? type * 100 : type);
		if (mType == CMD_NULL || mType == CMD_CHECK) {
			this.setColorType(-1);
		}
		if (isFunctionCommand()) {
			// For example, type 903 shows 3, and its tile row is 903 / 100 = 9.
			mText.setText(Integer.toString(mType - CMD_FUNCTION));
			mText.setVisible(true);
		} else if (isClearCommand() && mType - CMD_CLEAR > 0) {
			// A bare CMD_CLEAR 800 hides the number, while 805 shows 5.
			mText.setText(Integer.toString(mType - CMD_CLEAR));
			mText.setVisible(true);
		} else 
			mText.setVisible(false);
		changeState(State.NORMAL);
	}

	public int getType() {
		return mType;
	}

	// ===========================================================
	// Fields
	// ===========================================================
	private boolean mEnabled = true;
	private State mState;
	private int mType;
	private RoboSettings mSettings;
	private final int mStateCount;
	private OnClickListener mOnClickListener;
	private HoldDetector mHoldDetector;
	// ===========================================================
	// Constructors
	// ===========================================================

	public CommandButton(int type, int colortype, final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, final CommandButton.OnClickListener pOnClickListener, RoboSettings settings) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mSettings = settings;
		mOnClickListener = pOnClickListener;
		mStateCount = CommandButton.STATE_CNT;

		// Tiles come in groups of three states, so any other count is rejected with
		// IllegalArgumentException.
		final int tileCnt = pTiledTextureRegion.getTileCount();
		if (tileCnt % CommandButton.STATE_CNT != 0) {
			throw new IllegalArgumentException(
					"The supplied "
							+ ITiledTextureRegion.class.getSimpleName()
							+ " has an unexpected amount of states: '"
							+ mStateCount + "'.");
		}
		// Created before setType, which writes to it; it starts at the bottom-right corner with a
		// placeholder.
		mText = new Text(0, 0, settings.getDialogTextFont(), "0", getVertexBufferObjectManager());
		mText.setPosition(this.getWidth() - mText.getWidth(), this.getHeight() - mText.getHeight());
		mText.setColor(mSettings.getColorFromId(R.color.color_func));
		this.attachChild(mText);
		setType(type);
		// Applied after setType; null, check and other non-command buttons keep -1 whatever is
		// given.
		this.setColorType(colortype);
		this.setBlendingEnabled(true);
		// Standard alpha blending, so the tint and the transparent parts of the tile blend with
		// what lies behind.
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public CommandButton(int type, final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, RoboSettings settings) {
		// Uses a color type of -1 and no click listener.
		this(type, -1, pX, pY, pTiledTextureRegion, pVertexBufferObjectManager,
				null, settings);
	}

	public CommandButton(int type, final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final CommandButton.OnClickListener pOnClickListener, RoboSettings settings) {
		this(type, -1, pX, pY, pTiledTextureRegion, pVertexBufferObjectManager,
				pOnClickListener, settings);
	}

	private Text mText;
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		// Enabling only leaves the DISABLED state, so a PRESSED button stays pressed.
		if (this.mEnabled && this.mState == CommandButton.State.DISABLED) {
			this.changeState(CommandButton.State.NORMAL);
		} else if (!this.mEnabled) {
			this.changeState(CommandButton.State.DISABLED);
		}
	}

	public boolean isPressed() {
		return this.mState == CommandButton.State.PRESSED;
	}

	public CommandButton.State getState() {
		return this.mState;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public void setOnClickListener(
			final CommandButton.OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	public void setOnLongClickListener(HoldDetector.IHoldDetectorListener pOnLongClickListener) {
		// Each call replaces any previous detector. The detector is fed in onAreaTouched and
		// blocks the click while a hold is in progress.
		mHoldDetector = new HoldDetector(pOnLongClickListener);
		mHoldDetector.setEnabled(true);
	}

	@Override
	public void setWidth(float pWidth) {
		super.setWidth(pWidth);
		// The number text is sized to 36% of the button width.
		mText.setWidth(0.36f * pWidth);
	}
	
	@Override
	public void setHeight(float pHeight) {
		super.setHeight(pHeight);
		// Keeps the number flush with the right edge, starting at half height.
		mText.setPosition(this.getWidth() - mText.getWidth(), this.getHeight() * 0.5f);
	}
	
	@Override
	public void setSize(float pWidth, float pHeight) {
		super.setSize(pWidth, pHeight);
		mText.setPosition(this.getWidth() - mText.getWidth(), this.getHeight() * 0.5f);
	}
	
	
	public ScrolledBar getScrolledBar() {
		return this.getScrolledBar(this);
	}
	public ScrolledBar getScrolledBar(IEntity pEntity) {
		
		// Walks up from pEntity, itself included, to the first ScrolledBar that has a parent;
		// reaching an entity with no parent gives null.
		return pEntity.hasParent() ? 
				(pEntity instanceof ScrolledBar ? (ScrolledBar)pEntity : 
					this.getScrolledBar(pEntity.getParent())) : null;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		ScrolledBar scrolledBar = this.getScrolledBar();
		if (scrolledBar != null) {
			// The bar always sees the touch first. While it reports an active scroll, the button
			// neither changes state nor clicks and returns the bar's result.
			boolean scrolled = scrolledBar.onAreaTouched(pSceneTouchEvent,
					pTouchAreaLocalX, pTouchAreaLocalY);
			if (scrolledBar.isScrolled() && scrolledBar.wasScrolled())
				return scrolled;
		}
		if (mHoldDetector != null)
			mHoldDetector.onTouchEvent(pSceneTouchEvent);
		
		// The branches are checked in order: a disabled button ignores everything, down presses,
		// cancel or a point outside releases without a click, up on a pressed button releases and
		// clicks, and a move inside presses again.
		if (!this.isEnabled()) {
			this.changeState(CommandButton.State.DISABLED);
		} else if (pSceneTouchEvent.isActionDown()) {
			this.changeState(CommandButton.State.PRESSED);
		} else if (pSceneTouchEvent.isActionCancel()
				|| !this.contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {
			// Scene coordinates are passed, as contains expects, so sliding off the button
			// releases it without a click.
			this.changeState(CommandButton.State.NORMAL);
		} else if (pSceneTouchEvent.isActionUp()
				&& this.mState == CommandButton.State.PRESSED) {
			this.changeState(CommandButton.State.NORMAL);
			if (this.mOnClickListener != null) {
				// A release that ends a long hold is consumed without a click; the state has
				// already returned to NORMAL.
				if (mHoldDetector != null && mHoldDetector.isHolding())
					return true;
				
				this.mOnClickListener.onClick(this, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		} else if (pSceneTouchEvent.isActionMove()) {
			this.changeState(CommandButton.State.PRESSED);
		}
		// The touch is consumed in every other case, even when the button is disabled.
		return true;
	}
	
	public void setPressed() {
		this.changeState(CommandButton.State.PRESSED);
	}
	public void setNormal() {
		this.setEnabled(true);
		this.changeState(CommandButton.State.NORMAL);
		// stopAnimation also re-applies the NORMAL tile over the last animation frame.
		this.stopAnimation();
	}

	@Override
	public boolean contains(final float pX, final float pY) {

		// A hidden button never counts as hit.
		return !this.isVisible() ? false : super.contains(pX, pY);
	}

	private void changeState(final CommandButton.State pState) {
			// Applied even when the state is unchanged, so setType, setColorType and stopAnimation
			// use it to refresh the tile and tint.
			this.mState = pState;
			// Gives the tile row from the type; for example, CMD_RIGHT 200 when pressed gives 2 *
			// 3 + 1 = 7.
			int tile = this.mType / 100;
			if (mColorType != 0 )
				this.setColor(mSettings.getColorOfType(mColorType));
			
			final int stateTiledTextureRegionIndex = this.mState
					.getTiledTextureRegionIndex();
			if (stateTiledTextureRegionIndex >= this.mStateCount) {
				// Falls back to the start of this command's row, which is its normal tile.
				this.setCurrentTileIndex(tile * mStateCount);
				Debug.w(this.getClass().getSimpleName()
						+ " changed its "
						+ CommandButton.State.class.getSimpleName() + " to "
						+ pState.toString()
						+ ", which doesn't have a "
						+ ITextureRegion.class.getSimpleName()
						+ " supplied. Applying default "
						+ ITextureRegion.class.getSimpleName() + ".");
			} else {
				this.setCurrentTileIndex( tile * mStateCount + stateTiledTextureRegionIndex);
			}
	}

	@Override
	public void stopAnimation() {
		super.stopAnimation();
		// An animation leaves whatever frame it reached; this restores the tile for the current
		// state.
		this.changeState(this.mState);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static enum State {
		// ===========================================================
		// Elements
		// ===========================================================

		NORMAL(0), PRESSED(1), DISABLED(2);

		// ===========================================================
		// Fields
		// ===========================================================

		private final int mTiledTextureRegionIndex;

		// ===========================================================
		// Constructors
		// ===========================================================

		private State(final int pTiledTextureRegionIndex) {
			// Index of the tile within each command's block of three.
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public int getTiledTextureRegionIndex() {
			return this.mTiledTextureRegionIndex;
		}
	}

	public static interface OnClickListener {
		// ===========================================================
		// Methods
		// ===========================================================

		public abstract void onClick(final CommandButton pButtonSprite,
				final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static interface OnLongClickListener {
		// ===========================================================
		// Methods
		// ===========================================================

		public abstract void onLongClick(final CommandButton pButtonSprite,
				final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static final int[] getallCommands() {
		// The basic command codes that carry no attached number.
		return new int[] { CMD_FORWARD, CMD_RIGHT, CMD_LEFT, CMD_JUMP,
				CMD_CHECK };
	}
}
