/*
 * Holds a captioned group of RoboButtons in mContainer, laid out either as a grid or as a single
 * row or column, together with an insertion cursor: a thin rectangle with an arrow sprite above
 * and below it. The constructors register the group with its Toolbar right away. onManagedUpdate
 * runs updateButtons every frame, which resizes and places the buttons, resizes the group and
 * refreshes the toolbar border. Inserting works in three steps: getButtonAtXY clears the cursor,
 * updateInserter may pick a target cell in mInsButton and show the cursor, and insert(type,
 * colorType) writes the command there, shifting later commands one cell onward.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;

public class ToolbarGroup extends CaptionedGroup implements IAreaShape {
	/**
	 * Gap between the caption and the buttons, added into the group height in updateButtons.
	 */
	private static final float CAPTION_PADDING = 2;
	private boolean			mFunction;
	/**
	 * Cell the next insert writes into; null while no cursor is shown.
	 */
	private RoboButton	mInsButton;
	/**
	 * Sized mPadding wide and one button high so it fills the gap to the left of the target cell.
	 */
	private Rectangle		mInserter;
	private Sprite			mInsCur;
	private Sprite			mInsCurDown;
	protected Toolbar		mParent;
	/**
	 * A value above 0 switches setButtonPosition to a grid that wraps after this many buttons.
	 */
	protected int				mButtonsInRow;
	protected int				mButtonsInCol;
	private float				mButtonWidth;
	private float				mButtonHeight;
	private int					mPadding;

	public ToolbarGroup(Toolbar parent, String name, int buttonsinrow, int buttonsincol, int padding, float buttonwidth, float buttonheight, boolean pFunction) {
		super(name, CAPTION_PADDING, parent.getVertexBufferObjectManager(), parent.mActivity.mSettings);
		mInserter = new Rectangle(0, 0, 0, 0, parent.mActivity.getVertexBufferObjectManager());
		mInserter.setColor(parent.mActivity.mSettings.getColorFromId(R.color.inserter));
		mInsCur = new Sprite(0, 0, parent.mActivity.mTextures.getInsCur(), parent.mActivity.getVertexBufferObjectManager());
		mInsCurDown = new Sprite(0, 0, parent.mActivity.mTextures.getInsCur(), parent.mActivity.getVertexBufferObjectManager());
		mInsCur.setAlpha(0.8f);
		mInsCurDown.setAlpha(0.8f);
		setCurVisible(false);
		// The cursor parts are children of the group itself rather than mContainer, which is why
		// setCurPos adds mContainer's offset.
		attachChild(mInserter);
		attachChild(mInsCur);
		attachChild(mInsCurDown);
		mParent = parent;
		mButtonsInRow = buttonsinrow;
		mButtonsInCol = buttonsincol;
		mButtonWidth = buttonwidth;
		mButtonHeight = buttonheight;
		mPadding = padding;
		setFunction(pFunction);
		// addGroup positions the group from its current size; later size changes are picked up
		// through updateButtons and the toolbar.
		mParent.addGroup(this);
		updateTextFormat();
	}

	public void setCurVisible(final boolean pVisible) {
		mInserter.setVisible(pVisible);
		mInsCur.setVisible(pVisible);
		mInsCurDown.setVisible(pVisible);
	}

	public ToolbarGroup(Toolbar parent, String name, int buttonsinrow, int padding, float buttonwidth, float buttonheight, boolean pFunction) {
		this(parent, name, buttonsinrow, 0, padding, buttonwidth, buttonheight, pFunction);
	}

	public ToolbarGroup(Toolbar parent, String name, int buttonsinrow, int padding) {
		this(parent, name, buttonsinrow, 0, padding, Textures.BUTTON_W, Textures.BUTTON_H, false);
	}

	/**
	 * A value of -1 buttons per row turns off grid wrapping, so the layout follows the toolbar
	 * orientation.
	 */
	public ToolbarGroup(Toolbar parent, String name, int padding) {
		this(parent, name, -1, -1, padding, Textures.BUTTON_W, Textures.BUTTON_H, false);
	}

	public void setFunction(boolean pFunction) {
		mFunction = pFunction;
	}

	public boolean isFunction() {
		return mFunction;
	}

	public void setButtonWidth(float width) {
		setButtonSize(width, mButtonHeight);
	}

	public void setButtonHeight(float height) {
		setButtonSize(mButtonWidth, height);
	}

	/**
	 * Lays the buttons out again at once, which also resizes the group and refreshes the toolbar
	 * border.
	 */
	public void setButtonSize(float width, float height) {
		mButtonHeight = height;
		mButtonWidth = width;
		updateButtons();
	}

	/**
	 * Only visible children that are touch areas are registered.
	 */
	public void registerButtons(final HUD pHud) {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof ITouchArea) {
					if (pEntity.isVisible()) {
						pHud.registerTouchArea((ITouchArea) pEntity);
					}
				}
			}
		});
	}

	// Places the command at btn, shifting any existing commands one cell to the right
	private void insert(int pType, int pColorType, RoboButton btn) {
		// Works recursively: a command already in the cell is first pushed into the next cell,
		// then the cell is overwritten, and the chain ends at the first CMD_NULL cell. For
		// example, [A, B, null] with X inserted at index 0 becomes [X, A, B]. The caller relies on
		// allowInsert having found such an empty cell.
		int ind = mContainer.getIndexOfObject(btn);
		if ((ind >= 0) && (ind <= mContainer.getChildCount())) {
			if (btn.getType() != CommandButton.CMD_NULL) {
				insert(btn.getType(), btn.getColorType(), getButton(ind + 1));
			}
			btn.setType(pType);
			btn.setColorType(pColorType);
		}
	}

	public void insert(int pType, int pColorType) {
		// Does nothing without a chosen cell. mInsButton stays set after the cursor is hidden
		// until the next getButtonAtXY.
		if (mInsButton != null) {
			insert(pType, pColorType, mInsButton);
			setCurVisible(false);
		}
	}

	public RoboButton getInsertedButton() {
		return mInsButton;
	}

	/**
	 * Hidden buttons are resized but take no slot, so the visible buttons close up. The group
	 * width is the larger of the rightmost button edge and the caption width. For example, 3
	 * visible buttons of width 50 with padding 10 sit at x = 0, 60 and 120, giving a width of 170.
	 */
	private void updateButtons() {
		int ri = 0;
		float mw = 0;
		float mh = 0;
		mInserter.setSize(mPadding, mButtonHeight);
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			RoboButton button = (RoboButton) mContainer.getChildByIndex(i);
			updateButtonSize(button);
			if (button.isVisible()) {
				setButtonPosition(button, ri);
				mw = Math.max(mw, button.getX() + button.getWidth());
				mh = Math.max(mh, button.getY() + button.getHeight());
				ri++;
			}
		}
		mContainer.setSize(Math.max(mw, getCaptionWidth()), getCaptionHeight(true) + CAPTION_PADDING + mh);
		setSize(Math.max(mw, getCaptionWidth()), getCaptionHeight(true) + CAPTION_PADDING + mh);
		updateTextFormat();
		mParent.updateBorder();
	}

	/**
	 * Running the layout every frame keeps it in step with visibility and caption changes without
	 * explicit calls.
	 */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		updateButtons();
	}

	/**
	 * Glows every button between the two indices inclusive, in either order, and leaves any that
	 * are already animating alone; all others are set back to normal.
	 */
	public void distribute(RoboButton fromb, RoboButton tob) {
		int fromi = Math.min(mContainer.getIndexOfObject(fromb), mContainer.getIndexOfObject(tob));
		int toi = Math.max(mContainer.getIndexOfObject(fromb), mContainer.getIndexOfObject(tob));
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			RoboButton tmp = (RoboButton) mContainer.getChildByIndex(i);
			if ((i >= fromi) && (i <= toi)) {
				if (!tmp.isAnimationRunning()) tmp.startGlowAnimation(true);
			} else {
				tmp.setNormal();
			}
		}
	}

	/**
	 * Clears the cursor and mInsButton as a side effect, then returns the first button containing
	 * the point, or null.
	 */
	public RoboButton getButtonAtXY(final float pX, final float pY) {
		setCurVisible(false);
		mInsButton = null;
		return (RoboButton) mContainer.getChildByMatcher(new IEntityMatcher() {
			@Override
			public boolean matches(final IEntity pEntity) {
				return ((RoboButton) pEntity).contains(pX, pY);
			}
		});
	}

	/**
	 * True if the target or any later cell is CMD_NULL, meaning there is room to shift commands
	 * onward.
	 */
	private boolean allowInsert(final RoboButton pButton) {
		int i = mContainer.getIndexOfObject(pButton);
		while (i < mContainer.getChildCount()) {
			if (((RoboButton) mContainer.getChildByIndex(i)).getType() == CommandButton.CMD_NULL) return true;
			i++;
		}
		return false;
	}

	/**
	 * The inserter sits mPadding to the left of the button, and the arrows are centred above and
	 * below it; the lower arrow is turned 180 degrees.
	 */
	private void setCurPos(CommandButton btn) {
		mInserter.setPosition(mContainer.getX() + btn.getX() - mPadding, mContainer.getY() + btn.getY());
		mInsCur.setPosition(mInserter.getX() + (mInserter.getWidth() - mInsCur.getWidth()) / 2, mInserter.getY() - mInsCur.getHeight());
		mInsCurDown.setPosition(mInserter.getX() + (mInserter.getWidth() - mInsCur.getWidth()) / 2, mInserter.getY() + mInserter.getHeight());
		mInsCurDown.setRotation(180);
	}

	public void updateInserter(float pX, float pY) {
		// Probes half a button to the right. With width 50 and padding 10, a touch at x=70 probes
		// 95, which is inside the button at 60–110, so the cursor goes before that button. A touch
		// in a button's right half probes the next cell instead.
		RoboButton tmp = getButtonAtXY(mButtonWidth / 2 + pX, pY);
		// The target must hold a command and have an empty cell at or after it.
		if ((tmp != null) && (tmp.getType() != CommandButton.CMD_NULL) && allowInsert(tmp)) {
			setCurPos(tmp);
			setCurVisible(true);
			mInsButton = tmp;
		}
	}

	public void setAllButtonsFakeSize(float w, float h) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			RoboButton tmp = (RoboButton) mContainer.getChildByIndex(i);
			tmp.setFakeWidth(w);
			tmp.setFakeHeight(h);
		}
	}

	public void addButton(RoboButton button) {
		// Uses the child count as the slot, so the new button is placed after all existing ones;
		// updateButtons later skips hidden buttons.
		int index = mContainer.getChildCount();
		button.setParentGroup(this);
		setButtonPosition(button, index);
		updateButtonSize(button);
		mContainer.attachChild(button);
		mParent.updateBorder();
		updateTextFormat();
	}

	/**
	 * In a vertical toolbar the caption wraps by words at the container width; the caption is then
	 * set again so the new options take effect.
	 */
	private void updateTextFormat() {
		if (mParent.isVertical()) {
			mTextOptions.setAutoWrap(AutoWrap.WORDS);
			mTextOptions.setAutoWrapWidth(mContainer.getWidth());
		} else {
			mTextOptions.setAutoWrap(AutoWrap.NONE);
		}
		if (mCaption != null) setCaption(mName);
	}

	public int getButtonsCount() {
		return mContainer.getChildCount();
	}

	public RoboButton getButton(int index) {
		return (RoboButton) mContainer.getChildByIndex(index);
	}

	public int getActiveCommandsCount() {
		int cnt = 0;
		for (int i = 0; i < getButtonsCount(); i++) {
			if (getButton(i).getType() != CommandButton.CMD_NULL) {
				cnt++;
			}
		}
		return cnt;
	}

	public void setAllNormal() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				((RoboButton) pEntity).setNormal();
			}
		});
	}

	public void setAllEnabled(final boolean pValue) {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof RoboButton) {
					((RoboButton) pEntity).setEnabled(pValue);
				}
			}
		});
	}

	public void setTypeOfPressed(final int type) {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof RoboButton) {
					((RoboButton) pEntity).setType(type);
				}
			}
		}, new IEntityMatcher() {
			@Override
			public boolean matches(final IEntity pEntity) {
				return ((RoboButton) pEntity).isPressed();
			}
		});
	}

	public void clearGroupByNullCells() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				((RoboButton) pEntity).setType(CommandButton.CMD_NULL);
			}
		});
	}

	/**
	 * Also true for an empty group, because the matcher finds nothing.
	 */
	public boolean allHasType(final int type) {
		return mContainer.getChildByMatcher(new IEntityMatcher() {
			@Override
			public boolean matches(final IEntity pEntity) {
				return ((RoboButton) pEntity).getType() != type;
			}
		}) == null;
	}

	public void setAllButtonsInstanceDrag(final boolean instancedrag) {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				((RoboButton) pEntity).setInstanceDrag(instancedrag);
			}
		});
	}

	/**
	 * A single row or column is used by default; mButtonsInRow above 0 overrides both
	 * orientations. For example, with 4 per row, index 5, size 50x40 and padding 10, the button
	 * goes to (60, 50).
	 */
	private void setButtonPosition(RoboButton button, int index) {
		float nx = index * (mButtonWidth + mPadding);
		float ny = 0;
		if (mParent.isVertical()) {
			nx = 0;
			ny = index * (mButtonHeight + mPadding);
		}
		if (mButtonsInRow > 0) {
			nx = (index % mButtonsInRow) * (mButtonWidth + mPadding);
			ny = (index / mButtonsInRow) * (mButtonHeight + mPadding);
		}
		button.setPosition(nx, ny);
	}

	private void updateButtonSize(RoboButton button) {
		button.setWidth(mButtonWidth);
		button.setHeight(mButtonHeight);
	}

	public RoboButton addButton(int type, StageActivity activity, boolean attach) {
		RoboButton tmp = activity.mSpriteFactory.getRoboButton(this, type);
		// With attach false the button comes from the factory but is not added to this group.
		if (attach) addButton(tmp);
		return tmp;
	}

	/**
	 * Hands each button back to the sprite factory, except the factory's start and settings
	 * buttons.
	 */
	public void recycle() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if ((pEntity instanceof RoboButton))
					if (((RoboButton) pEntity != mParent.mActivity.mSpriteFactory.getStartButton()) && ((RoboButton) pEntity != mParent.mActivity.mSpriteFactory.getSettingsButton())) mParent.mActivity.mSpriteFactory.destructButton((RoboButton) pEntity);
			}
		});
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
	}

	public void closeAllSubmenu() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof RoboButton) {
					((RoboButton) pEntity).closeSubmenu();
				}
			}
		});
	}

	public RoboButton addButton(int type, StageActivity activity) {
		return addButton(type, activity, true);
	}
}
