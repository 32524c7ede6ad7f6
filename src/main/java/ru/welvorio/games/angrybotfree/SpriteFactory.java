/*
 * Creates, hands out and recycles the game's display objects, and fills the main toolbar with its
 * buttons. The constructor builds the intro sprites, the robot, one GenericPool per reusable item
 * type and the GameUI. init then adds the command buttons with their color submenus, followed by
 * the start, clear, settings and help controls. Most buttons get an update handler that recomputes
 * their enabled state or icon every frame from the current scene's job state, the program bar or
 * the settings. Each get method obtains a pool item, initializes it and shows it; the matching
 * destruct method hides it, stops its updates and recycles it. The per-level methods
 * (setallInvisible, addCommand, addFunction, addFunctionClear, setColors) rely on mCommands and
 * mClear, which exist only after init.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.pool.GenericPool;
import org.andengine.util.color.Color;

public class SpriteFactory {
	private StageActivity mActivity;
	/**
	 * One sprite per intro name, index-aligned with Textures.mIntroNames, so a name's position in
	 * that array is also its sprite's index here.
	 */
	private final Sprite[] mIntros;
	private GenericPool<LevelCell> mCellPool;
	private Robot mRobot;
	private GenericPool<Light> mLightsPool;
	private GenericPool<ToolbarStar> mTStarsPool;
	private GenericPool<RoboButton> mButtonPool;
	private GenericPool<BonusStar> mStarsPool;
	private GenericPool<ScrollBarItem> mLevelButtonPool;
	/**
	 * Toolbar group holding the command and function buttons; it is set at the end of addCommands
	 * and is null until then.
	 */
	private ToolbarGroup mCommands;
	private GameUI gameUI;
	private RoboButton mPlayButton;
	private RoboButton mClear;
	private RoboButton mSettings;
	private RoboButton mSound;
	private RoboButton mMusic;
	private RoboButton mFlow;
	private RoboButton mHelp;

	public SpriteFactory(final StageActivity activity) {
		mActivity = activity;
		mIntros = new Sprite[Textures.mIntroNames.length];
		for (int i = 0; i < Textures.mIntroNames.length; i++) {
			mIntros[i] = new Sprite(0, 0, activity.mTextures.getIntro(i),
					activity.getVertexBufferObjectManager());
		}
		mRobot = new Robot(activity);
		// A pool allocates a new item only when it has no recycled one, so objects returned by the
		// destruct methods come back with old state and the get methods must re-initialize them.
		mCellPool = new GenericPool<LevelCell>() {
			@Override
			protected LevelCell onAllocatePoolItem() {
				return new LevelCell(mActivity);
			}
		};
		mLightsPool = new GenericPool<Light>() {
			@Override
			protected Light onAllocatePoolItem() {
				return new Light(mActivity);
			}
		};
		mTStarsPool = new GenericPool<ToolbarStar>() {
			@Override
			protected ToolbarStar onAllocatePoolItem() {
				return new ToolbarStar(mActivity);
			}
		};
		mButtonPool = new GenericPool<RoboButton>() {
			@Override
			protected RoboButton onAllocatePoolItem() {
				return new RoboButton(mActivity);
			}
		};
		mStarsPool = new GenericPool<BonusStar>() {
			@Override
			protected BonusStar onAllocatePoolItem() {
				return new BonusStar(mActivity);
			}
		};
		mLevelButtonPool = new GenericPool<ScrollBarItem>() {
			@Override
			protected ScrollBarItem onAllocatePoolItem() {
				return new ScrollBarItem(0, 0,
						mActivity.mTextures.getRoundButton(),
						mActivity.getVertexBufferObjectManager());
			}
		};
		gameUI = new GameUI(activity);
	}

	/**
	 * Linear search by name. It returns the same shared sprite on every call, and null for an
	 * unknown name.
	 */
	public Sprite getIntroByName(final String name) {
		for (int i = 0; i < Textures.mIntroNames.length; i++) {
			if (Textures.mIntroNames[i].equals(name))
				return mIntros[i];
		}
		return null;
	}

	/**
	 * Fades an item as it crosses a margin of its scroll bar, as the fraction of its size still
	 * inside. For example, with a top margin of 10, a height of 40 and a YOnScroll of -10, the
	 * overlap is min(20, 40) = 20, so the alpha is 1 - 20/40 = 0.5. An overlap at or beyond the
	 * full size gives 0. An item with no scroll bar stays at 1.
	 */
	public static final float getScrollBarItemAlpha(final IScrollBarItem pSprite) {
		float pedge = 1;

		if (pSprite.getScrolledBar() != null) {
			if (pSprite.getScrolledBar().isVertical()) {
				if (pSprite.getYOnScroll() < pSprite.getScrolledBar().getMargins().getTop())
					pedge = 1
							- Math.min(
									pSprite.getScrolledBar().getMargins().getTop() - pSprite.getYOnScroll(),
									pSprite.getHeight())
							/ pSprite.getHeight();

				// The bottom-edge check runs after the top one and overwrites its value when an
				// item overlaps both margins.
				if (pSprite.getYOnScroll() + pSprite.getHeight() > pSprite.getScrolledBar().getHeight()
						- pSprite.getScrolledBar().getMargins().getBottom())
					pedge = 1
							- Math.min(pSprite.getYOnScroll() + pSprite.getHeight()
									- pSprite.getScrolledBar().getHeight()
									+ pSprite.getScrolledBar().getMargins().getBottom(), pSprite.getHeight())
							/ pSprite.getHeight();
			} else {
				// Horizontal bars use the same arithmetic with X, the width and the left and right
				// margins.
				if (pSprite.getXOnScroll() < pSprite.getScrolledBar().getMargins().getLeft())
					pedge = 1
							- Math.min(
									pSprite.getScrolledBar().getMargins().getLeft() - pSprite.getXOnScroll(),
									pSprite.getWidth())
							/ pSprite.getWidth();

				if (pSprite.getXOnScroll() + pSprite.getWidth() > pSprite.getScrolledBar().getWidth()
						- pSprite.getScrolledBar().getMargins().getRight())
					pedge = 1
							- Math.min(pSprite.getXOnScroll() + pSprite.getWidth()
									- pSprite.getScrolledBar().getWidth()
									+ pSprite.getScrolledBar().getMargins().getRight(), pSprite.getWidth())
							/ pSprite.getWidth();
			}
		}
		return pedge;
	}

	/**
	 * addCommands takes the toolbar's last group as mCommands right after adding its buttons, so
	 * it runs before addManages adds more. The container size is updated once, after every button
	 * is in.
	 */
	public void init() {
		addCommands();
		addManages();
		gameUI.mMainToolbar.mContainer.updateSize();
	}

	public void addManages() {
		mPlayButton = gameUI.mMainToolbar.addButton(CommandButton.CMD_START, true);
		mPlayButton.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// Re-checked every frame, so the start button turns on as soon as the program bar
				// holds a program.
				mPlayButton.setEnabled(gameUI.mProgramBar.hasProgram());
			}
		});
		mClear = gameUI.mMainToolbar.addButton(CommandButton.CMD_CLEAR, false);
		mClear.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// Without a current scene the handler leaves the button as it is. While a job
				// runs, clearing is always disabled.
				if (gameUI.getCurrentScene() != null) {
					if (gameUI.getCurrentScene().isJobStarted())
						mClear.setEnabled(false);
					else
						mClear.setEnabled(gameUI.mProgramBar.hasProgram());
				}
			}
		});
		mClear.setSubmenuPos(RoboButton.SUB_BOTTOM);
		mSettings = gameUI.mMainToolbar.addButton(CommandButton.CMD_SETTINGS, false);
		mSettings.setSubmenuPos(RoboButton.SUB_BOTTOM);

		// These settings sub-buttons only switch between their ON and OFF types to mirror the
		// settings. setType is called only when the type differs, not on every frame.
		mSound = gameUI.mMainToolbar.addButton(CommandButton.CMD_SOUNDISON, false, false);
		mSound.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (mActivity.mSettings.useSounds() && mSound.getType() != CommandButton.CMD_SOUNDISON)
					mSound.setType(CommandButton.CMD_SOUNDISON);
				else if (!mActivity.mSettings.useSounds() && mSound.getType() != CommandButton.CMD_SOUNDISOFF)
					mSound.setType(CommandButton.CMD_SOUNDISOFF);
			}
		});
		mSettings.addSubMenu(mSound);
		mSound.setUseOnSubmenu(true);

		mMusic = gameUI.mMainToolbar.addButton(CommandButton.CMD_MUSICISON, false, false);
		mMusic.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (mActivity.mSettings.useMusic() && mMusic.getType() != CommandButton.CMD_MUSICISON)
					mMusic.setType(CommandButton.CMD_MUSICISON);
				else if (!mActivity.mSettings.useMusic() && mMusic.getType() != CommandButton.CMD_MUSICISOFF)
					mMusic.setType(CommandButton.CMD_MUSICISOFF);
			}
		});
		mSettings.addSubMenu(mMusic);
		mMusic.setUseOnSubmenu(true);

		mFlow = gameUI.mMainToolbar.addButton(CommandButton.CMD_EYEISON, false, false);
		mFlow.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (mActivity.mSettings.useCameraChase() && mFlow.getType() != CommandButton.CMD_EYEISON)
					mFlow.setType(CommandButton.CMD_EYEISON);
				else if (!mActivity.mSettings.useCameraChase() && mFlow.getType() != CommandButton.CMD_EYEISOFF)
					mFlow.setType(CommandButton.CMD_EYEISOFF);
			}
		});
		mSettings.addSubMenu(mFlow);
		mFlow.setUseOnSubmenu(true);
		mHelp = gameUI.mMainToolbar.addButton(CommandButton.CMD_HELP, false);
		mHelp.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				// Help stays disabled while the current scene's job is running.
				mHelp.setEnabled(!gameUI.getCurrentScene().isJobStarted());
			}
		});
	}

	/**
	 * The button type is CMD_CLEAR + fIndex + 1. With fIndex -1 this is CMD_CLEAR itself and is
	 * bound to the main program; with fIndex 0 it is CMD_CLEAR + 1 and is bound to function group
	 * 1. An existing sub-button of mClear with that type is reused; otherwise a new one is
	 * created.
	 */
	public void addFunctionClear(final int fIndex) {
		RoboButton tmp = null;
		// The matcher is searched only when mClear has children; otherwise a new button is made.
		if (mClear.getChildCount() > 0)
			tmp = (RoboButton) mClear.getChildByMatcher(new IEntityMatcher() {

				@Override
				public boolean matches(final IEntity pEntity) {
					return pEntity instanceof RoboButton && ((RoboButton) pEntity).getType() == CommandButton.CMD_CLEAR + fIndex
							+ 1;
				}
			});

		if (tmp != null) {
			tmp.setVisible(true);
			tmp.setUseOnSubmenu(true);
		} else {
			tmp = gameUI.mMainToolbar.addButton(CommandButton.CMD_CLEAR + fIndex + 1, false, false);
			mClear.addSubMenu(tmp);
			tmp.setUseOnSubmenu(true);
			// The toolbar border is recomputed because a new button changes its extent.
			gameUI.mMainToolbar.updateBorder();
		}
		// setallInvisible cleared the handler of a reused button; each level has its own groups.
		if (fIndex >= 0)
			addClearHandler(tmp, gameUI.mProgramBar.getFunctionGroup(fIndex + 1));
		else
			addClearHandler(tmp, gameUI.mProgramBar.getMainProgram());
	}

	/**
	 * The button is enabled while the group holds at least one command whose type is not CMD_NULL.
	 */
	private void addClearHandler(final RoboButton button, final ToolbarGroup group) {
		button.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				button.setEnabled(!group.allHasType(CommandButton.CMD_NULL));
			}
		});
	}

	/**
	 * A function button has type CMD_FUNCTION + fIndex. A reused button keeps the update handler
	 * and color submenu it got when it was created, because setallInvisible only hides
	 * command-group buttons and does not clear their handlers.
	 */
	public void addFunction(final int fIndex) {
		RoboButton tmp = (RoboButton) mCommands.mContainer.getChildByMatcher(new IEntityMatcher() {

			@Override
			public boolean matches(final IEntity pEntity) {
				return pEntity instanceof RoboButton && ((RoboButton) pEntity).getType() == CommandButton.CMD_FUNCTION + fIndex;
			}
		});
		if (tmp != null)
			tmp.setVisible(true);
		else {
			final RoboButton prbutton = mCommands.addButton(CommandButton.CMD_FUNCTION + fIndex, mActivity, true);
			prbutton.registerUpdateHandler(new IUpdateHandler() {

				@Override
				public void reset() {

				}

				@Override
				public void onUpdate(final float pSecondsElapsed) {
					if (gameUI.getCurrentScene() != null)
						prbutton.setEnabled(!gameUI.getCurrentScene().isJobStarted());
				}
			});
			addColorsToButton(prbutton);
			gameUI.mMainToolbar.updateBorder();
		}
	}

	/**
	 * Color index 0 is skipped, so a palette of n colors gives n - 1 sub-buttons with the parent's
	 * type. For example, 4 colors give sub-buttons with color types 1, 2 and 3.
	 */
	private void addColorsToButton(final RoboButton tmpb) {
		tmpb.setSubmenuPos(RoboButton.SUB_BOTTOM);
		Color[] types = mActivity.mSettings.getallColors();
		for (int i = 0; i < types.length; i++) {
			if (i != 0) {
				RoboButton tmpsb = gameUI.mMainToolbar.addButton(tmpb.getType(), false, false);
				tmpsb.setColorType(i);
				tmpb.addSubMenu(tmpsb);
			}
		}
	}

	private void addCommands() {
		// Only the first command button is added with inNew set to true; every later one gets
		// false.
		boolean inNew = true;
		for (final int i : CommandButton.getallCommands()) {
			final RoboButton tmpb = gameUI.mMainToolbar.addButton(i, inNew);
			tmpb.registerUpdateHandler(new IUpdateHandler() {

				@Override
				public void reset() {

				}

				@Override
				public void onUpdate(final float pSecondsElapsed) {
					tmpb.setEnabled(!gameUI.getCurrentScene().isJobStarted());
				}
			});
			inNew = false;
			// The check command gets no color submenu.
			if (i != CommandButton.CMD_CHECK)
				addColorsToButton(tmpb);
		}
		mCommands = gameUI.mMainToolbar.getLastGroup(false);
	}

	/**
	 * Only visible buttons receive the colors, so this must follow the addCommand and addFunction
	 * calls for the level.
	 */
	public void setColors(final int[] pColors) {
		mCommands.mContainer.callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof RoboButton && pEntity.isVisible())
					((RoboButton) pEntity).setUseColors(pColors);
			}
		});
	}

	/**
	 * Shows the command button whose type equals type * 100; for example, type 3 shows the button
	 * of type 300. No button is created, so a type with no match changes nothing.
	 */
	public void addCommand(final int type) {
		mCommands.mContainer.callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof RoboButton && ((RoboButton) pEntity).getType() == type * 100)
					((RoboButton) pEntity).setVisible(true);
			}
		});
	}

	/**
	 * Command buttons are only hidden. The sub-buttons of mClear are also taken out of the submenu
	 * and lose their handlers, which addFunctionClear registers again. mClear's own handler stays,
	 * because callOnChildren reaches only its children. mClear must exist, so init must have run
	 * first.
	 */
	public void setallInvisible() {
		if (mCommands != null)
			mCommands.mContainer.callOnChildren(new IEntityParameterCallable() {

				@Override
				public void call(final IEntity pEntity) {
					if (pEntity instanceof RoboButton) {
						((RoboButton) pEntity).setVisible(false);
					}
				}
			});
		mClear.callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof RoboButton) {
					((RoboButton) pEntity).setUseOnSubmenu(false);
					((RoboButton) pEntity).setVisible(false);
					((RoboButton) pEntity).clearUpdateHandlers();
				}
			}
		});

	}

	/**
	 * Getting the button also makes it visible.
	 */
	public RoboButton getStartButton() {
		mPlayButton.setVisible(true);
		return mPlayButton;
	}

	public RoboButton getSettingsButton() {
		mSettings.setVisible(true);
		return mSettings;
	}

	public Robot getRobot() {
		return mRobot;
	}

	public GameUI getGameUI() {
		return gameUI;
	}

	/**
	 * The cell is initialized before it is shown, so it never appears with state left over from
	 * its previous use.
	 */
	public LevelCell getNewCell(final int dx, final int dy, final int dz, final boolean ischeckpoint,
			final int type, final LevelBuilder parent) {
		LevelCell tmp = mCellPool.obtainPoolItem();
		tmp.init(dx, dy, dz, parent, ischeckpoint, type);
		tmp.setVisible(true);
		return tmp;
	}

	public Light getLight(final LevelCell cell) {
		Light tmp = mLightsPool.obtainPoolItem();
		tmp.init(cell);
		tmp.setIgnoreUpdate(false);
		return tmp;
	}

	public BonusStar getStar(final int dx, final int dy, final int dz, final LevelBuilder parent) {
		BonusStar star = mStarsPool.obtainPoolItem();
		star.init(dx, dy, dz, parent);
		star.setVisible(true);
		star.setIgnoreUpdate(false);
		return star;
	}

	/**
	 * Toolbar stars have no init step; only visibility, updating and the enabled flag are reset on
	 * reuse.
	 */
	public ToolbarStar getToolbarStar(final boolean enabled) {
		ToolbarStar star = mTStarsPool.obtainPoolItem();
		star.setVisible(true);
		star.setIgnoreUpdate(false);
		star.setEnabled(enabled, false);
		return star;
	}

	public RoboButton getRoboButton(final ToolbarGroup parent, final int type) {
		RoboButton tmp = mButtonPool.obtainPoolItem();
		tmp.init(parent, type);
		tmp.setVisible(true);
		tmp.setIgnoreUpdate(false);
		return tmp;
	}

	public ScrollBarItem getLevelButton(final String text) {
		ScrollBarItem tmp = mLevelButtonPool.obtainPoolItem();
		tmp.setVisible(true);
		tmp.init(text, mActivity);
		return tmp;
	}

	public GenericPool<LevelCell> getCellsPool() {
		return mCellPool;
	}

	/**
	 * A cell's light is recycled together with the cell.
	 */
	public void destructCell(final LevelCell cell) {
		cell.setVisible(false);
		cell.setIgnoreUpdate(true);
		if (cell.getLight() != null)
			destructLight(cell.getLight());
		mCellPool.recyclePoolItem(cell);
	}

	public void destructLevelButton(final ScrollBarItem button) {
		button.setVisible(false);
		button.setIgnoreUpdate(true);
		// The stars are cleared before recycling, so a reused level button starts without stars
		// from its previous level.
		button.clearStars();
		mLevelButtonPool.recyclePoolItem(button);
	}

	/**
	 * Detaching is posted to the update thread, as AndEngine expects scene-graph changes to happen
	 * there. The star is still returned to the pool right away.
	 */
	public void destructStar(final BonusStar star) {
		star.stopAnimation(0);
		star.setVisible(false);
		star.setIgnoreUpdate(true);
		if (star.hasParent()) {
			mActivity.runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					star.detachSelf();
				}
			});
		}
		mStarsPool.recyclePoolItem(star);
	}

	public void destructTStar(final ToolbarStar star) {
		star.setVisible(false);
		star.setIgnoreUpdate(true);
		mTStarsPool.recyclePoolItem(star);
	}

	public void destructLight(final Light light) {
		light.setVisible(false);
		light.detachSelf();
		// The entity modifiers are cleared so that none keep running on the light once it is
		// reused.
		light.clearEntityModifiers();
		light.setIgnoreUpdate(true);
		mLightsPool.recyclePoolItem(light);
	}

	/**
	 * Submenu buttons are children of their parent button and are recycled recursively through
	 * this same method, before the parent itself goes back to the pool.
	 */
	public void destructButton(final RoboButton button) {
		button.detachSelf();
		button.setVisible(false);
		button.setIgnoreUpdate(true);
		if (button.hasSubMenu()) {
			button.callOnChildren(new IEntityParameterCallable() {

				@Override
				public void call(final IEntity pEntity) {
					if (pEntity instanceof RoboButton) {
						destructButton((RoboButton) pEntity);
					}
				}
			});
		}
		mButtonPool.recyclePoolItem(button);
	}

}
