/*
 * Builds the level-pack selection screen on a HUD: a horizontal scrolling strip of pack sprites, a
 * caption bar above it, a description bar below it and a row of thumbs between the strip and the
 * description. Focusing a pack, whether by click, by thumb or from startScene, updates the
 * manager's current pack index, the selected thumb and the texts of both bars. A click on the pack
 * that already has focus opens a vertical grid of level buttons over a dimming shadow. Touch areas
 * are swapped wholesale, so either the strip set or the grid set responds. A level click shows the
 * loader, prepares the level through the activity's AsyncTaskLoader and starts it, and closeScene
 * then pauses updates and unloads the atlas, which startScene reloads before the screen is shown
 * again.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class LevelPackSelect extends Scene {
	/**
	 * Gap between neighbouring pack sprites; half of it goes into the strip's margins, and twice
	 * it is taken from the height left for the description bar.
	 */
	private static float PADDING = 25;
	private static float LPADDING = 15;
	/**
	 * Buttons per grid row; a new row starts after every third button because of the i % INROW
	 * test in showLevels.
	 */
	private static float INROW = 3;
	
	private LevelPackManager mLevelPacks;
	private StageActivity mActivity;
	
	private HUD mHud;
	
	private CaptionBar mLPCaptionBar;
	private ButtonWithCaption backB;
	
	private DescriptionBar mLPDescriptionBar;
	
	private ScrolledBar mLPSelectBar;
	
	private ButtonWithCaption closeB;
	private ScrolledBar mLPSelectLevelBar;
	
	private Rectangle shadow;
	
	private ThumbBar mThumbBar;
	
	/**
	 * A single scale modifier, reused each time the grid opens and reset before each use; its
	 * start callback is what makes the grid visible when it is shown with ease.
	 */
	private ScaleModifier mLPSLModifier;
	
	/**
	 * Shared by every level button; the button's tag tells which level to load.
	 */
	private ButtonSprite.OnClickListener mOnClickLevelListener;
	
	public LevelPackSelect(StageActivity activity, LevelPackManager lpacks) {
		mLevelPacks = lpacks;

		Sprite tmpbg = new Sprite(0, 0, activity.mTextures.getSelBg(), activity.getVertexBufferObjectManager());
		// Aligns the background's bottom edge with the camera's bottom, so a background taller
		// than the camera gets a negative y and loses its top.
		tmpbg.setPosition(0, activity.mCameraHeight - tmpbg.getHeight());
		setBackground(new SpriteBackground(tmpbg));
		setBackgroundEnabled(true);
		
		mActivity = activity;
		
		mHud = new HUD();
		
		mLPCaptionBar = new CaptionBar(activity);
		mLPCaptionBar.setColor(activity.mSettings.getColorFromId(R.color.capt_bar));
		mLPCaptionBar.setAlpha(RoboSettings.DIALOG_ALPHA);
		
		backB = BlankScene.getButtonWithText("", 30, activity, true);
		backB.setType(ButtonWithCaption.B_BACK);
		backB.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				backToMainMenu();
			}
		});
		
		mLPCaptionBar.mContainer.attachChild(backB);

		mHud.attachChild(mLPCaptionBar);

		mLPDescriptionBar = new DescriptionBar(activity);
		mLPDescriptionBar.setColor(activity.mSettings.getColorFromId(R.color.capt_bar));
		mLPDescriptionBar.setAlpha(RoboSettings.DIALOG_ALPHA);

		mHud.attachChild(mLPDescriptionBar);
		
		mLPSelectBar = new ScrolledBar(activity, new Margins(0, 0, PADDING / 2, PADDING / 2), activity.mCameraWidth, 
				activity.mCameraHeight, 5, ScrolledBar.TYPE_NONE);
		// The strip sits PADDING below the caption bar.
		mLPSelectBar.setPosition(0, mLPCaptionBar.getHeight() + PADDING);
		mLPSelectBar.setFocusOnChild(true);
		mLPSelectBar.setFocusParams(0.5f, 0.5f);
		mLPSelectBar.setEaseFunction(EaseStrongOut.getInstance());
		mLPSelectBar.setUseSuperTouch(true);

		closeB = BlankScene.getButtonWithText("", 30, activity, true);
		closeB.setType(ButtonWithCaption.B_NO);
		closeB.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				hideLevels();
			}
		});

		// The grid is half the camera width; one margin is the close button's height plus two
		// LPADDING, which keeps room for closeB and the caption placed at the grid's top left.
		mLPSelectLevelBar = new ScrolledBar(activity, new Margins(LPADDING, LPADDING, closeB.getHeight() + LPADDING * 2, LPADDING), 
			activity.mCameraWidth / 2, activity.mCameraHeight, 5,
			ScrolledBar.TYPE_NONE);

		closeB.setPosition(LPADDING, LPADDING);
		
		// Full-screen black at 70% alpha; it dims the strip and the thumbs while the grid is open,
		// and showLevels and hideLevels toggle it.
		shadow = new Rectangle(0, 0, activity.mCameraWidth, activity.mCameraHeight, mActivity.getVertexBufferObjectManager());
		shadow.setVisible(false);
		shadow.setColor(Color.BLACK);
		shadow.setAlpha(0.7f);
		
		mThumbBar = new ThumbBar(activity, mLevelPacks.size());
		mThumbBar.setOnSelectListener(new ThumbBar.OnSelectListener() {
			@Override
			public void onSelect(Thumb pThumb) {
				// Thumbs are counted from mLevelPacks.size() at construction, so a thumb with no
				// matching strip child is ignored instead of being looked up out of range.
				if (mLPSelectBar.mContainer.getChildCount() > pThumb.getThumbIndex())
					mLPSelectBar.focusOnChild((RectangularShape)mLPSelectBar.mContainer.getChildByIndex(pThumb.getThumbIndex()));
			}
		});
		
		mLPSLModifier = new ScaleModifier(0.8f, 0, 1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				mLPSelectLevelBar.setVisible(true);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		}, EaseBounceOut.getInstance());
		
		mLPSelectLevelBar.setUseSuperTouch(true);
		mLPSelectLevelBar.setColor(mActivity.mSettings.getDialogColor());
		mLPSelectLevelBar.setAlpha(RoboSettings.DIALOG_ALPHA);
		// Centres the grid horizontally at the top; with a caption bar 800 wide and a grid 400
		// wide, x = (800 - 400) / 2 = 200.
		mLPSelectLevelBar.setPosition((mLPCaptionBar.getWidth() - mLPSelectLevelBar.getWidth()) / 2, 0);
		mLPSelectLevelBar.setVertical(true);
		mLPSelectLevelBar.attachChild(closeB);
		
		Text selectCaption = new Text(closeB.getX() + closeB.getWidth() + 20, closeB.getY(), activity.mSettings.getDialogCaptionFont(), 
				activity.getResources().getString(R.string.select_level), activity.getVertexBufferObjectManager());
		mLPSelectLevelBar.attachChild(selectCaption);
		
		mLPSelectLevelBar.setVisible(false);

		mLPSelectBar.setOnFocus(new ScrolledBar.IEntityFocus() {
			@Override
			public void onFocus(IEntity pEntity) {
				// Only pack sprites are attached to the strip container, in the manager's
				// iteration order, so the child index is the pack index.
				int i = mLPSelectBar.mContainer.getIndexOfObject(pEntity);
				mLevelPacks.setCurrentLevelPackIndex(i);
				mThumbBar.selectThumb(i);
				mLPCaptionBar.setCaption(mLevelPacks.getCurrentLevelPack().getCaption());
				mLPDescriptionBar.setCaption(mLevelPacks.getCurrentLevelPack().getDescription());
			}
		});

		addLevelPacksSprites();
		
		mOnClickLevelListener = new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The loader scene covers the HUD before loading starts. The Thread.sleep calls
				// only lengthen the load. An exception in these steps skips the later ones, and the
				// level is then not started: the loader goes and the grid stays.
				mHud.setChildScene(mActivity.mLoader, false, true, true);
				final ButtonSprite bs = pButtonSprite;
				mActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// workToDo stores any Exception in mError rather than letting it escape,
						// so that onComplete can choose between starting the level and removing
						// the loader.
						mActivity.new AsyncTaskLoader().execute(new IAsyncCallback() {
							private Exception mError;

							@Override
							public void workToDo() {
								try {
									Thread.sleep(100);
									// The tag set in showLevels is the zero-based position of the
									// level in the current pack.
									mLevelPacks.getCurrentLevelPack().setLevelIndex(bs.getTag());
									Thread.sleep(100);
									mLevelPacks.getCurrentLevelPack().getCurLevel().prepareScene();
									Thread.sleep(100);
								} catch (Exception e) {
									mError = e;
								}
							}

							@Override
							public void onComplete() {
								if (mError != null) {
									mHud.clearChildScene();
									return;
								}
								mLevelPacks.getCurrentLevelPack().getCurLevel().startScene(true);
								// Runs after the level scene starts; closeScene removes the loader
								// child scene from this HUD and unloads the selection atlas.
								closeScene();
							}
						});
					}
				});
			};
		};
		
		// Attach order is draw order: strip, then thumbs, then shadow, then grid, so the shadow
		// covers the strip and thumbs but not the grid.
		mHud.attachChild(mLPSelectBar);
		mHud.attachChild(mThumbBar);
		mHud.attachChild(shadow);
		
		float selectBarBottom = mLPSelectBar.getY() + mLPSelectBar.getHeight();
		
		mHud.attachChild(mLPSelectLevelBar);
		
		// The description bar takes the height that is left; for example, with camera 480, caption
		// 60, strip 200 and PADDING 25, it gets 480 - 60 - 200 - 50 = 170.
		mLPDescriptionBar.setHeight(activity.mCameraHeight - mLPCaptionBar.getHeight() - mLPSelectBar.getHeight() - PADDING * 2);
		
		// Centres the thumbs in the gap between the strip's bottom and the description's top; for
		// example, strip bottom 285, description top 310 and thumb size 20 give y = (310 - 285 -
		// 20) / 2 + 285 = 287.5.
		mThumbBar.setPosition((mLPCaptionBar.getWidth() - mThumbBar.getWidth()) / 2, 
				(mLPDescriptionBar.getY() - selectBarBottom - mThumbBar.getThumbSize()) / 2 + selectBarBottom);
		
		
		// The area that receives ACTION_DOWN keeps getting the move and up events of that touch,
		// so a drag that leaves an item still goes to it.
		mHud.setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	/**
	 * Closes this screen, switches the engine to the main scene and, if the user has not rated the
	 * app, shows the rate dialog as its child scene.
	 */
	public void backToMainMenu() {
		closeScene();
		mActivity.getEngine().setScene(mActivity.mMainScene);
		mActivity.mMainScene.startScene();
		if (!mActivity.mSettings.userRateApp()) {
			mActivity.mRateDialog.prepareAnimations();
			mActivity.mMainScene.setChildScene(mActivity.mRateDialog, false, true, true);
		}
	}
	
	/**
	 * The grid's visibility serves as the open flag; it turns true when the scale modifier starts,
	 * or at once when no ease is used.
	 */
	public boolean isLevelsShowed() {
		return mLPSelectLevelBar.isVisible();
	}
	
	/**
	 * With ease, the caption and description slide in from the left, the strip slides in from the
	 * right and the thumbs fade in, each over 0.8 s.
	 */
	public void showLevelPacks(boolean withease) {
		mLPSelectBar.setScrollEnabled(true);
		
		if (withease) {
			mLPCaptionBar.registerEntityModifier(new MoveModifier(0.8f, -mLPCaptionBar.getWidth(), 0, 0, 0, EaseSineIn.getInstance()));
			mLPSelectBar.registerEntityModifier(new MoveModifier(0.8f, mLPSelectBar.getWidth(), 0, mLPSelectBar.getY(), mLPSelectBar.getY(), 
					EaseSineIn.getInstance()));
			mLPDescriptionBar.registerEntityModifier(new MoveModifier(0.8f, -mLPDescriptionBar.getWidth(), 0, mLPDescriptionBar.getY(), 
					mLPDescriptionBar.getY(), EaseSineIn.getInstance()));
			mThumbBar.registerEntityModifier(new FadeInModifier(0.8f, EaseSineIn.getInstance()));
		}
	}
	
	public void showLevels() {
		showLevels(true);
	}
	
	/**
	 * The grid's buttons are destructed and detached on the update thread, while hiding the grid
	 * and swapping the touch areas happen at once on the calling thread.
	 */
	public void hideLevels() {
		mActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				mLPSelectLevelBar.mContainer.callOnChildren(new IEntityParameterCallable() {
					@Override
					public void call(IEntity pEntity) {
						// Only ScrollBarItem children go back to the sprite factory; any other
						// children are simply detached.
						if (pEntity instanceof ScrollBarItem) {
							mActivity.mSpriteFactory.destructLevelButton((ScrollBarItem) pEntity);
						}
					}
				});
				mLPSelectLevelBar.mContainer.detachChildren();
			}
		});
		
		shadow.setVisible(false);
		mLPSelectLevelBar.setVisible(false);
		registerTouchLPSelect(true);
	}
	
	public void showLevels(boolean withease) {
		// Packs with the id "pay" or "no_name" show the last-level dialog; there is no return
		// here, so the checks below still run.
		if (mLevelPacks.getCurrentLevelPack().getId().equals("pay")|| mLevelPacks.getCurrentLevelPack().getId().equals("no_name")) {
			mHud.setChildScene(mActivity.mLastLevelDialog, false, true, true);
		}
		// A locked or empty pack opens no grid.
		if (mLevelPacks.getCurrentLevelPack().isLocked() || mLevelPacks.getCurrentLevelPack().size() == 0) {
			return;
		}
		mLPSelectLevelBar.clearEntityModifiers();

		// Reset so that the reused modifier starts again from scale 0.
		mLPSLModifier.reset();
		
		int i = 0;
		
		float lx = 0, ly = 0;
		
		// Level buttons are laid out in rows of INROW
		for (GameScene gameScene : mLevelPacks.getCurrentLevelPack()) {
			// Labels start at 1 and tags at 0; the tag later selects the level.
			ScrollBarItem tmp = BlankScene.getRoundButtonWithText(Integer.toString(i + 1), mActivity);
			tmp.setUserData(gameScene);
			tmp.setTag(i);
			tmp.setPosition(lx, ly);
			tmp.setStarsCount(mActivity, gameScene.getMaxStars(), gameScene.getActiveStars());
			tmp.setScore(gameScene.getCurrentScore());
			tmp.setOnClickListener(mOnClickLevelListener);
			tmp.setScrolledBar(mLPSelectLevelBar);
			tmp.updButton();
			
			mLPSelectLevelBar.mContainer.attachChild(tmp);
			i++;
			// With buttons 60 wide and LPADDING 15, x runs 0, 75, 150; after the third button x
			// goes back to 0 and y grows by the button height plus 15.
			lx += tmp.getWidth() + LPADDING;
			if (i % INROW == 0) {
				lx = 0;
				ly += tmp.getHeight() + LPADDING;
			}
		}

		// Scrolls back to the start, so a newly filled grid does not keep the previous offset.
		mLPSelectLevelBar.resetContainerPos();
		mLPSelectLevelBar.setPosition((mLPCaptionBar.getWidth() - mLPSelectLevelBar.getWidth()) / 2, 0);
		// Replaces the strip's touch areas with the grid's, so the strip cannot be scrolled or
		// clicked behind the shadow.
		registerTouchLSelect(true);
		shadow.setVisible(true);
		mLPSelectLevelBar.updateCropArea();
		mLPSelectLevelBar.setShowScroll(true);
		// Scaling grows from the middle of the grid.
		mLPSelectLevelBar.setScaleCenter(mLPSelectLevelBar.getWidth() * 0.5f, mLPSelectLevelBar.getHeight() * 0.5f);

		if (withease)
			mLPSelectLevelBar.registerEntityModifier(mLPSLModifier);
		else {
			mLPSelectLevelBar.setVisible(true);
		}
	}
	
	private void addLevelPacksSprites() {
		addLevelPacksSprites(false);
	}
	
	/**
	 * Each sprite is placed PADDING after the previous one, along x, or along y when vertical is
	 * true.
	 */
	private void addLevelPacksSprites(boolean vertical) {
		float xPos = 0, yPos = 0;
		ScrollBarItem sp;
		float max = 0;
		for (LevelPack levelPack : mLevelPacks) {
			sp = levelPack.getSprite();
			max = Math.max(max, sp.getWidth());
			sp.setPosition(xPos, yPos);
			sp.setScrolledBar(mLPSelectBar);
			mLPSelectBar.mContainer.attachChild(sp);
			sp.setScrolledBar(mLPSelectBar);
			if (vertical)
				yPos += sp.getHeight() + PADDING;
			else
				xPos += sp.getWidth() + PADDING;
			sp.setOnClickListener(
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						// The first click on a pack only brings it into focus; a click on the pack
						// that already has focus opens its levels.
						if (mLPSelectBar.getFocusedChild() != pButtonSprite) {
							mLPSelectBar.focusOnChild(pButtonSprite);
						}	
						else {
							showLevels();
						}
					}
				}
				);
			
			// Recomputed each iteration, so the final threshold is 2% of the widest sprite; for
			// example, widest 300 gives 6.
			mLPSelectBar.setTriggerScrollMinimumDistance(0.02f * max);
		}
	}
	
	/**
	 * Stops updates on the scene and the HUD, unloads the atlas and removes any child scene, such
	 * as the loader or a dialog.
	 */
	public void closeScene() {
		setIgnoreUpdate(true);
		mHud.setIgnoreUpdate(true);
		
		mActivity.mTextures.unloadSelectLevelAtlas();
		
		if (mHud.hasChildScene()) {
			mHud.clearChildScene();
		}
	}
	
	public void startScene() {
		startScene(false);
	}
	
	/**
	 * Loads the atlas and resumes updates before focusing, so the pack sprites have textures and
	 * the focus animation can run.
	 */
	public void startScene(boolean withanimation) {
		mActivity.mTextures.loadSelectLevelAtlas();
		mActivity.resetCamera();

		setIgnoreUpdate(false);
		mHud.setIgnoreUpdate(false);
		// Installs the HUD of the activity's mSelectScene on the camera.
		mActivity.mSmoothCamera.setHUD(mActivity.mSelectScene.getHud());

		mHud.setIgnoreUpdate(false);
		
		registerTouchLPSelect(true);
		
		if (mLevelPacks.size() > 0) {
			if (withanimation) {
				// After the focus animation ends, the current pack is unlocked, and the last-level
				// dialog is shown if it is the last pack; with 5 packs that is index 4.
				mLPSelectBar.focusOnChild(mLevelPacks.getCurrentLevelPack().getSprite(), 
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							mLevelPacks.getCurrentLevelPack().unlock();
							if (mLevelPacks.getCurrentLevelPackIndex() == mLevelPacks.size() - 1) {
								mHud.setChildScene(mActivity.mLastLevelDialog, false, false, true);
							}
						}
					}
				);
			}
			else {
				mLPSelectBar.focusOnChild(mLevelPacks.getCurrentLevelPack().getSprite());
			}
		}
		// hideLevels also registers the strip's touch areas again and closes any grid left open.
		hideLevels();
		showLevelPacks(true);
	}

	/**
	 * A matcher that always returns true removes every touch area of the HUD.
	 */
	private void unregisterAllTAreas() {
		mHud.unregisterTouchAreas(new ITouchArea.ITouchAreaMatcher() {
			@Override
			public boolean matches(ITouchArea pObject) {
				return true;
			}
		});
	}
	
	/**
	 * Registers the grid bar, each touchable child of its container and the close button.
	 */
	private void registerTouchLSelect(boolean unregister) {
		if (unregister)
			unregisterAllTAreas();

		mHud.registerTouchArea(mLPSelectLevelBar);
		
		mLPSelectLevelBar.mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(IEntity pEntity) {
				if (pEntity instanceof ITouchArea) {
					mHud.registerTouchArea((ITouchArea)pEntity);
				}
			}
		});
		mHud.registerTouchArea(closeB);
	}

	/**
	 * Registers the strip, each touchable pack sprite, each thumb and the back button.
	 */
	private void registerTouchLPSelect(boolean unregister) {
		if (unregister)
			unregisterAllTAreas();
		
		mHud.registerTouchArea(mLPSelectBar);
		
		mLPSelectBar.mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(IEntity pEntity) {
				if (pEntity instanceof ITouchArea) {
					mHud.registerTouchArea((ITouchArea)pEntity);
				}
			}
		});
		
		mThumbBar.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(IEntity pEntity) {
				if (pEntity instanceof Thumb) {
					mHud.registerTouchArea((ITouchArea)pEntity);
				}
			}
		});
		
		mHud.registerTouchArea(backB);
	}
	
	public HUD getHud() {
		return mHud;
	}
	
	/**
	 * A bar holding one centred, word-wrapped Text whose wrap width is the camera width minus the
	 * left and right margins; the Text has room for 1000 characters.
	 */
	protected class CaptionBar extends ScrolledBar {
		protected TextOptions mTextOptions;
		private Text mText;
		private String mCaption;
		
		public CaptionBar(StageActivity activity, Margins pMargins, int type) {
			this(activity, pMargins, type, "Caption bar");
		}
		
		public CaptionBar(StageActivity activity, Margins pMargins, int type, String name) {
			super(activity, pMargins, activity.mCameraWidth, activity.mCameraHeight, 0, type);
			mTextOptions = new TextOptions(AutoWrap.WORDS, activity.mCameraWidth - pMargins.getLeftRight(), HorizontalAlign.CENTER);
			mText = new Text(0, 0, activity.mSettings.getDialogCaptionFont(), name, 1000, 
					mTextOptions, activity.getVertexBufferObjectManager());
			mCaption = name;
			
			mContainer.attachChild(mText);
		}

		public CaptionBar(StageActivity activity, Margins pMargins) {
			this(activity, pMargins, TYPE_TOP);
		}
		
		public CaptionBar(StageActivity activity) {
			this(activity, new Margins(5, 5, 5, 5));
		}
		
		/**
		 * The string is also kept in mCaption, so getCaption returns it without reading the Text
		 * back.
		 */
		public void setCaption(String text) {
			mCaption = text;
			mText.setText(text);
		}
		
		public String getCaption() {
			return mCaption;
		}
	}
	
	/**
	 * Like CaptionBar, but the text is left-aligned in the regular font and wraps at half the
	 * inner width.
	 */
	protected class DescriptionBar extends ScrolledBar {
		protected TextOptions mTextOptions;
		private Text mText;
		private String mCaption;
		
		public DescriptionBar(StageActivity activity, Margins pMargins, int type) {
			this(activity, pMargins, type, "Description bar");
		}
		
		public DescriptionBar(StageActivity activity, Margins pMargins, int type, String name) {
			super(activity, pMargins, activity.mCameraWidth, activity.mCameraHeight, 0, type);
			mTextOptions = new TextOptions(AutoWrap.WORDS, 
					(activity.mCameraWidth - pMargins.getLeftRight() - 10) / 2, HorizontalAlign.LEFT);
			mText = new Text(0, 0, activity.mSettings.getFont(), name, 1000,
					mTextOptions, activity.getVertexBufferObjectManager());
			mCaption = name;
			
			mContainer.attachChild(mText);
		}

		public DescriptionBar(StageActivity activity, Margins pMargins) {
			this(activity, pMargins, TYPE_BOTTOM);
		}
		
		public DescriptionBar(StageActivity activity) {
			this(activity, new Margins(5, 5, 5, 5));
		}
		
		public void setCaption(String text) {
			mCaption = text;
			mText.setText(text);
		}
		
		public String getCaption() {
			return mCaption;
		}
	}
	
}
