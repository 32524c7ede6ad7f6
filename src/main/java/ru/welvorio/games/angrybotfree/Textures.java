/*
 * Loads every bitmap, sound and music asset the game uses into AndEngine objects and hands them
 * out through getters. The constructor packs images into fixed-size atlases, placing most regions
 * next to the ones created before them, so creation order matters. Only the UI atlas and the
 * level-pack atlases are uploaded during construction. The scene atlases are uploaded and released
 * through paired load/unload methods, and a per-scene flag turns repeated calls into no-ops.
 * Regions from a scene atlas can be created at any time, but they only draw after that scene's
 * load method has run.
 */
package ru.welvorio.games.angrybotfree;

import android.graphics.Bitmap;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class Textures {
	/**
	 * Column and row counts used to cut buttons.png into tiles for mCommands; 3 × 18 gives 54
	 * tiles, indexed row by row.
	 */
	public static int BUTTONS_W = 3;
	public static int BUTTONS_H = 18;
	
	/**
	 * Tile grid for cells.png: 6 columns by 2 rows, so 12 tiles.
	 */
	public static int CELLS_W = 6;
	public static int CELLS_H = 2;
	
	/**
	 * Tile grid for robot.png: 7 columns by 8 rows, so 56 animation tiles.
	 */
	public static int ROBOT_W = 7;
	public static int ROBOT_H = 8;
	
	public static int BUTTON_W = 50;
	public static int BUTTON_H = 50;
	
	/**
	 * star.png is one row of 4 tiles. Tile 3, the last one, is also used as the "star" intro
	 * picture.
	 */
	public static int STAR_W = 4;
	public static int STAR_H = 1;
	
	
	
	
	/**
	 * Asset names under "levelpacks/". getLevelPack matches against these exact strings, and each
	 * one gets its own atlas, at the same index in mLevelPacks.
	 */
	private final static String[] mLevelPackNames = {
		"levelpack_sometheory.png", 
		"levelpack_tutorial.png", 
		"levelpack_paint.png",
		"pay.png" 
	};
	
	/**
	 * The order defines the index into mIntros: the picture for the name at position i is stored
	 * at mIntros[i], which getIntro(String) relies on.
	 */
	public final static String[] mIntroNames = {
		"jump",
		"move",
		"check",
		"left",
		"right",
		"command",
		"star",
		"function",
		"recursion",
		"color"
	};

	private final TextureRegion[] mLevelPacks = new TextureRegion[mLevelPackNames.length];
	private final TextureRegion[] mIntros = new TextureRegion[mIntroNames.length];
	private BitmapTextureAtlas mUIBitmapAtlas;
	private BitmapTextureAtlas mMainSceneTextureAtlas;
	private BitmapTextureAtlas mMainSceneBGTextureAtlas;
	private BitmapTextureAtlas mSelectSceneTextureAtlas;
	private BitmapTextureAtlas mRoboTextureAtlas;
	private BitmapTextureAtlas mGamePlayBGTextureAtlas;
	private BitmapTextureAtlas mGamePlayTextureAtlas;
	private BitmapTextureAtlas mIntrosTextureAtlas;
	/**
	 * Each flag is true between a scene's load call and its unload call; the load/unload methods
	 * check it so nothing is uploaded or released twice.
	 */
	private boolean mSelectLoaded;
	private boolean mMainLoaded;
	private boolean mGameplayLoaded;
	
	
	
	
	
	private final TiledTextureRegion  mGliphs;
	private final TiledTextureRegion  mButton;
	private final TiledTextureRegion  mRadio;
	private final TiledTextureRegion  mSlider;
	private final TextureRegion mDialogRobot;
	private final TiledTextureRegion  mToolbarStar;
	private final TiledTextureRegion  mCheckBox;
	private final TiledTextureRegion  mGear;
	
	private final TextureRegion mRobotOnLevelPack;
	
	
	
	private final TiledTextureRegion mStartButton;
	private final TiledTextureRegion mSettingsButton;
	private final TiledTextureRegion mVKButton;
	private final TiledTextureRegion mFBButton;
	
	private final TextureRegion mWelvorio;
	private final TextureRegion mEyeR;
	private final TextureRegion mEyeL;
	private final TextureRegion mLogo;
	private final TextureRegion mIntroBg;
	
	
	private final TextureRegion mSelBg;
	private final TextureRegion mLock;
	private final TiledTextureRegion mRound;
	private final TextureRegion mLockKey;
	
	
	private final TiledTextureRegion mRobot;
	private final TiledTextureRegion mCommands;
	private final TiledTextureRegion mCells;
	private final TextureRegion mShadow;
	private final TextureRegion mThUp;
	private final TiledTextureRegion mStar;
	private final TiledTextureRegion mBigStar;
	private final TextureRegion mMedalStar;
	private final TextureRegion mThUpBot;
	private final TextureRegion mMedal;
	private final TextureRegion mLight;
	private final TextureRegion mInsCurs;
	private final TextureRegion mMainBg;
	private final TextureRegion mParBg;
	
	
	
	private Sound mCrashSound;
	private Sound mStepSound;
	private Sound mJumpSound;
	private Sound mJingleSound;
	private Sound mTurnSound;
	private Sound mKeySound;
	private Sound mImroveSound;
	
	
	private Music mSoundtrack;
	
	public Textures(BaseGameActivity activity, Engine engine){
		
		
		
		
		// The factory's asset base path is static state shared by every later createFromAsset
		// call. All "gfx/" regions must be created before it is switched to "intros/" and then to
		// "levelpacks/".
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Each atlas first gets a transparent source covering its full size at 0,0. Areas not
		// covered by an image, including the one-pixel gaps, then upload as transparent rather
		// than undefined pixels. The image sources added afterwards are drawn over it.
		mUIBitmapAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 384, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mUIBitmapAtlas, new TransparentBitmapTextureAtlasSource(512, 384), 0, 0);
		
		mMainSceneTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 768, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mMainSceneTextureAtlas, new TransparentBitmapTextureAtlasSource(1024, 768), 0, 0);
		
		mMainSceneBGTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mMainSceneBGTextureAtlas, new TransparentBitmapTextureAtlasSource(1024, 512), 0, 0);
		
		
		mSelectSceneTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 768, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mSelectSceneTextureAtlas, new TransparentBitmapTextureAtlasSource(1024, 768), 0, 0);
		
		mRoboTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mRoboTextureAtlas, new TransparentBitmapTextureAtlasSource(1024, 1024), 0, 0);
		
		mGamePlayBGTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mGamePlayBGTextureAtlas, new TransparentBitmapTextureAtlasSource(1024, 1024), 0, 0);
		
		mGamePlayTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 768, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mGamePlayTextureAtlas, new TransparentBitmapTextureAtlasSource(768, 512), 0, 0);
		
		mIntrosTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mIntrosTextureAtlas, new TransparentBitmapTextureAtlasSource(1024, 1024), 0, 0);
		
		
		
		// No scene atlas is on the GPU yet; the load methods below upload them on demand.
		mSelectLoaded = false;
		mMainLoaded = false;
		mGameplayLoaded = false;
		
		// One-pixel gap left between neighbouring regions so bilinear filtering does not sample a
		// neighbour's edge pixels.
		int pad = 1;
		// Tiles are numbered row by row, so in this 2-column by 6-row grid tile 1 is the top-right
		// tile and tile 10 is the first tile of the last row. The button is therefore placed one
		// pixel right of the whole glyph sheet. With a tile width w: 2w + 1.
		mGliphs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "gliphs.png", 0, 0, 2, 6);
		mButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "ui_button.png", (int)(mGliphs.getTextureX(1) + mGliphs.getWidth(1) + pad), 0, 1, 3);
		// Tile 1 of the 1-column button grid shares the grid's x, so the radio starts one pixel
		// past the button column's right edge.
		mRadio = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "ui_radio.png", (int)(mButton.getTextureX(1) + mButton.getWidth(1) + pad), 0, 3, 1);
		// Placed under the radio strip, at the radio's left edge.
		mSlider = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "slider.png", (int)mRadio.getTextureX(0), (int)(mRadio.getTextureY(0) + mRadio.getHeight(0) + pad), 2, 1);
		// Placed one pixel right of and one pixel below the slider.
		mDialogRobot = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mUIBitmapAtlas, activity, "question.png", (int)(mSlider.getTextureX(1) + mSlider.getWidth(1) + pad), (int)(mSlider.getTextureY(0) + mSlider.getHeight(0) + pad));
		// Tile 2 is the bottom tile of the 3-row button column, so the toolbar star sits just
		// under that column.
		mToolbarStar = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "bar_star.png", (int)mButton.getTextureX(2), (int)(mButton.getTextureY(2) + mButton.getHeight(2) + pad), 2, 1);
		mCheckBox = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "tumbler.png", (int)(mDialogRobot.getTextureX() + mDialogRobot.getWidth() + pad), (int)(mDialogRobot.getTextureY()), 3, 1);
		// Tile 10 is in the glyph sheet's last row, so the gear strip starts one pixel below the
		// whole sheet, at x 0.
		mGear = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mUIBitmapAtlas, activity, "gear.png", 0, (int)(mGliphs.getTextureY(10) + mGliphs.getHeight(10) + pad), 5, 1);
		
		
		
		// rb.png anchors the main-scene layout at the top-left corner. The next regions are placed
		// to its right or below it.
		mRobotOnLevelPack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneTextureAtlas, activity, "rb.png", 0, 0);
		
		
		
		mStartButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainSceneTextureAtlas, activity, "btn_play.png", (int)mRobotOnLevelPack.getWidth() + pad, 0, 1, 3);	
		// The settings button goes under rb.png. The VK, FB and welvorio regions then follow it
		// left to right on the same row.
		mSettingsButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainSceneTextureAtlas, activity, "btn_set.png", 0, (int)mRobotOnLevelPack.getHeight() + pad, 1, 3);		
		// Using the settings width as x assumes the settings button starts at x 0, which the line
		// above guarantees.
		mVKButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainSceneTextureAtlas, activity, "btn_vk.png", (int)mSettingsButton.getWidth(0) + pad, (int)mSettingsButton.getTextureY(0), 1, 3);
		mFBButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainSceneTextureAtlas, activity, "btn_fb.png", (int)mVKButton.getTextureX(0) + (int)mVKButton.getWidth(0) + pad, (int)mVKButton.getTextureY(0), 1, 3);
		mWelvorio = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneTextureAtlas, activity, "welvorio.png", (int)mFBButton.getTextureX(0) + (int)mFBButton.getWidth(0) + pad, (int)mFBButton.getTextureY(0));
		// The two eye images are stacked under welvorio.png, each one pixel below the previous
		// one.
		mEyeR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneTextureAtlas, activity, "reye.png", (int)mWelvorio.getTextureX(), (int)mWelvorio.getTextureY() + (int)mWelvorio.getHeight() + pad);
		mEyeL = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneTextureAtlas, activity, "leye.png", (int)mEyeR.getTextureX(), (int)mEyeR.getTextureY() + (int)mEyeR.getHeight() + pad);
		
		
		// The logo is placed right of welvorio.png and below the third tile of btn_play.png, so both
		// must be created before it.
		mLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneTextureAtlas, activity, "logo.png", (int)mWelvorio.getTextureX() + (int)mWelvorio.getWidth() + pad, (int)mStartButton.getTextureY(2) + (int)mStartButton.getHeight(2) + pad);
		
		
		
		// The intro background has its own 1024×512 atlas at 0,0. It is uploaded together with the
		// main scene atlas.
		mIntroBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneBGTextureAtlas, activity, "rb_back.png", 0, 0);
		
		
		
		// Select-scene layout: the lock goes right of the background and the 3-tile level point
		// strip goes below it. The key sits right of the strip's last tile, at the same height.
		mSelBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSelectSceneTextureAtlas, activity, "sel_bg.png", 0, 0);
		mLock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSelectSceneTextureAtlas, activity, "lock.png", (int)mSelBg.getWidth() + pad, 0);
		mRound = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSelectSceneTextureAtlas, activity, "levelpoint.png", 0, (int)mSelBg.getHeight() + pad, 3, 1);
		mLockKey = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSelectSceneTextureAtlas, activity, "key.png", (int)(mRound.getTextureX(2) + mRound.getWidth(2) + pad), (int)mRound.getTextureY(2));
		
	
		
		
		// Robot frames start at 0,0. The commands sheet is placed at the fixed x 874, so a wider
		// robot.png could overlap it.
		mRobot = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mRoboTextureAtlas, activity, "robot.png", 0, 0, ROBOT_W, ROBOT_H);
		mCommands = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mRoboTextureAtlas, activity, "buttons.png", 874, 0, BUTTONS_W, BUTTONS_H);
		
		// Gameplay regions use fixed pixel positions rather than positions derived from
		// neighbours. Resizing any of these images means checking by hand that it still fits and
		// does not overlap another region.
		mCells = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGamePlayTextureAtlas, activity, "cells.png", 0, 0, CELLS_W, CELLS_H);
		mShadow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "shadow.png", 670, 0);
		mThUp = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "thup.png", 670, 90);
		mStar = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGamePlayTextureAtlas, activity, "star.png", 0, 208, STAR_W, STAR_H);
		mBigStar = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGamePlayTextureAtlas, activity, "bigstar.png", 512, 220, 2, 1);
		mMedalStar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "medal_star.png", 0, 320);
		mThUpBot = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "thup_bot.png", 130, 315);
		mMedal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "medal.png", 428, 428);
		mLight = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "light.png", 628, 408);
		mInsCurs = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayTextureAtlas, activity, "ins_cur.png", 0, 470);
		
		// The second background is stacked one pixel under the first in the same atlas.
		mMainBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayBGTextureAtlas, activity, "mainbg.png", 0, 0);
		mParBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGamePlayBGTextureAtlas, activity, "bg1.png", 0, (int) mMainBg.getHeight() + pad);
		
		
		
		
		
		
		
		// Intro pictures are placed relative to each other: jump at 0,0 with move to its right and
		// check under move. Left and right form the next column. Command sits under jump, function
		// and recursion follow it, and color goes under command.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("intros/");
		mIntros[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "jump.png", 0, 0);
		mIntros[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "move.png", (int)mIntros[0].getWidth() + pad, 0);
		// The y value uses only move's height, which works because move is at y 0.
		mIntros[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "check.png", (int)mIntros[1].getTextureX(), (int)mIntros[1].getHeight() + pad);
		// The x value adds check's x and move's width; check shares move's x, so left lands one
		// pixel right of the move column.
		mIntros[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "left.png", (int)(mIntros[2].getTextureX() + mIntros[1].getWidth() + pad), 0);
		mIntros[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "right.png", (int)mIntros[3].getTextureX(), (int)mIntros[3].getHeight() + pad);
		mIntros[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "command.png", 0, (int)mIntros[0].getHeight() + pad);
		// Not loaded from the intros folder: it reuses the last star tile, so this picture lives
		// on the gameplay atlas.
		mIntros[6] = (TextureRegion) mStar.getTextureRegion(3);
		// Function's x is command's width plus the gap, which relies on command starting at x 0.
		mIntros[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "function.png", (int)mIntros[5].getWidth() + pad, (int)mIntros[5].getTextureY());
		mIntros[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "recursion.png", (int)(mIntros[7].getTextureX() + mIntros[7].getWidth() + pad), (int)mIntros[7].getTextureY());
		mIntros[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mIntrosTextureAtlas, activity, "color.png", 0, (int)(mIntros[5].getTextureY() + mIntros[5].getHeight() + pad));
		
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("levelpacks/");
		// Each level pack image gets its own 512×512 buildable atlas. The atlas object is not
		// kept, only its region, so these atlases are never unloaded here.
		for (int i = 0; i < mLevelPackNames.length; i++){
			final BuildableBitmapTextureAtlas tmpa = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mLevelPacks[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpa, activity, mLevelPackNames[i]);
			try {
				// The atlas must be built before it is loaded, because building is what assigns
				// positions to the added sources. The builder arguments give no border or spacing
				// and one pixel of padding. If the build fails, the error is logged and that atlas
				// is not loaded, but its region is still stored.
				tmpa.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
				tmpa.load();
			} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
				Debug.e(e);
			}
		}
		
		
		
		
		
		

		// Sounds and music both read from "mfx/".
		SoundFactory.setAssetBasePath("mfx/");
		
		MusicFactory.setAssetBasePath("mfx/");
		// The creation calls run in order inside one try. If an IOException occurs, the sounds
		// created before it stay assigned and the rest, including the soundtrack, remain null, so
		// their getters return null.
		try {
			
			
			mCrashSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "crash.ogg");
			mStepSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "step.ogg");
			mJumpSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "jump.ogg");
			mJingleSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "jingle.ogg");
			mTurnSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "turn.ogg");
			mKeySound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "key.ogg");
			mImroveSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "improve.ogg");
			mImroveSound.setLooping(false);
			
			
			mSoundtrack = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, "soundtrack.ogg");
			// The soundtrack repeats until it is stopped.
			mSoundtrack.setLooping(true);
			
		} catch (IOException e) {
			
		}
		
		

		
		
		
		
		
		// The UI atlas is the only pre-built atlas uploaded during construction. Any exception
		// from the upload is logged instead of stopping construction.
		try{
			mUIBitmapAtlas.setUpdateOnHardwareNeeded(true);
			mUIBitmapAtlas.load();
		}catch (Exception e){
			Debug.e(e);
		}
	}
	
	/**
	 * Linear search by intro name. For example, "left" is at index 3 and returns mIntros[3]. An
	 * unknown or null name finds no match and returns null.
	 */
	public TextureRegion getIntro(String name){
		for(int i = 0; i < mIntroNames.length; i++)
			if(mIntroNames[i].equals(name))
				return getIntro(i);
		return null;
	}
	
	/**
	 * Out-of-range indices return null instead of throwing: both 10 and -1 give null for the ten
	 * intros.
	 */
	public TextureRegion getIntro(int index){
		return	(index < mIntros.length && index >= 0) ? mIntros[index] : null;
	}
	
	public Sound getCrashSound(){
		return mCrashSound;
	}
	
	public Sound getJumpSound(){
		return mJumpSound;
	}
	
	public Sound getJingleSound(){
		return mJingleSound;
	}
	
	public Sound getStepSound(){
		return mStepSound;
	}
	
	public Sound getTurnSound(){
		return mTurnSound;
	}
	
	public Sound getKeySound(){
		return mKeySound;
	}
	
	public Music getMusic(){
		return mSoundtrack;
	}
	
	
	
	
	
	
	
	
	/**
	 * Uploads the main scene atlas and the intro background atlas once. Later calls do nothing
	 * until unloadMainSceneTextures clears the flag.
	 */
	public void loadMainSceneTextures(){
		if(!mMainLoaded){
			mMainSceneTextureAtlas.setUpdateOnHardwareNeeded(true);
			mMainSceneBGTextureAtlas.load();
			mMainSceneTextureAtlas.load();
			mMainLoaded = true;
		}
		
	}
	
	/**
	 * Releases the same two atlases. It does nothing if they were not loaded through
	 * loadMainSceneTextures.
	 */
	public void unloadMainSceneTextures(){
		if(mMainLoaded){
			mMainSceneBGTextureAtlas.unload();
			mMainSceneTextureAtlas.unload();
			mMainLoaded = false;
		}
	}
	
	/**
	 * Uploads the four gameplay atlases: robot, gameplay sprites, intros and gameplay backgrounds.
	 * The intros atlas is included because most intro pictures live there, and the "star" intro
	 * comes from the gameplay atlas.
	 */
	public void loadGamePlayTextures(){
		if(!mGameplayLoaded){
			mRoboTextureAtlas.setUpdateOnHardwareNeeded(true);
			mRoboTextureAtlas.load();
			mGamePlayTextureAtlas.setUpdateOnHardwareNeeded(true);
			mGamePlayTextureAtlas.load();
			mIntrosTextureAtlas.setUpdateOnHardwareNeeded(true);
			mIntrosTextureAtlas.load();
			mGamePlayBGTextureAtlas.setUpdateOnHardwareNeeded(true);
			mGamePlayBGTextureAtlas.load();
			mGameplayLoaded = true;
		}
	}
	
	/**
	 * Releases exactly the four atlases that loadGamePlayTextures uploads, and clears the flag so
	 * a later load uploads them again.
	 */
	public void unloadGamePlayTextures(){
		if(mGameplayLoaded){
			mRoboTextureAtlas.unload();
			mGamePlayTextureAtlas.unload();
			mGamePlayBGTextureAtlas.unload();
			mIntrosTextureAtlas.unload();
			mGameplayLoaded = false;
		}
	}
	
	/**
	 * Same guarded pattern as the other scenes, applied to the single select-scene atlas.
	 */
	public void loadSelectLevelAtlas(){
		if(!mSelectLoaded){
			mSelectSceneTextureAtlas.setUpdateOnHardwareNeeded(true);
			mSelectSceneTextureAtlas.load();
			mSelectLoaded = true;
		}
	}
	
	public void unloadSelectLevelAtlas(){
		if(mSelectLoaded){
			mSelectSceneTextureAtlas.unload();
			mSelectLoaded = false;
		}
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Matches on the full asset name including ".png". For example, "levelpack_paint.png" returns
	 * mLevelPacks[2], while "levelpack_paint" returns null.
	 */
	public TextureRegion getLevelPack(String name){
		for(int i = 0; i < mLevelPackNames.length; i++)
			if(mLevelPackNames[i].equals(name))
				return mLevelPacks[i];
		return null;
	}
	
	public TextureRegion getRobotOnLevelPack(){
		return mRobotOnLevelPack;
	}
	
	public TextureRegion getMainBG(){
		return mMainBg;
	}
	
	public TextureRegion getParBG(){
		return mParBg;
	}
	
	public TextureRegion getLogo(){
		return mLogo;
	}
	
	public TextureRegion getIntroBg(){
		return mIntroBg;
	}
	
	
	public TextureRegion getLockKey(){
		return mLockKey;
	}
	
	public TextureRegion getWelvorio(){
		return mWelvorio;
	}
	
	public TextureRegion getLock(){
		return mLock;
	}
	
	
	
	
	public TextureRegion getDialogRobot(){
		return mDialogRobot;
	}
	
	
	public TextureRegion getShadow(){
		return mShadow;
	}
	
	public TextureRegion getInsCur(){
		return mInsCurs;
	}
	
	public TiledTextureRegion getCells(){
		return mCells;
	}
	
	public TiledTextureRegion getToolbarStar(){
		return mToolbarStar;
	}
	
	public TextureRegion getLight(){
		return mLight;
	}
	
	public TiledTextureRegion getCommands(){
		return mCommands;
	}
	
	public TiledTextureRegion getRobot(){
		return mRobot;
	}
	
	public TiledTextureRegion getGear(){
		return mGear;
	}
	
	public TiledTextureRegion getUiButton(){
		return mButton;
	}
	
	public TiledTextureRegion getGliphs(){
		return mGliphs;
	}
	
	public TiledTextureRegion getStar(){
		return mStar;
	}
	
	
	
	public TiledTextureRegion getStartButton(){
		return mStartButton;
	}
	
	public TiledTextureRegion getVKButton(){
		return mVKButton;
	}
	
	public TiledTextureRegion getFBButton(){
		return mFBButton;
	}
	
	
	public TiledTextureRegion getSettingsButton(){
		return mSettingsButton;
	}
	
	public TiledTextureRegion getRoundButton(){
		return mRound;
	}
	
	public TiledTextureRegion getUiCheckbox(){
		return mCheckBox;
	}
	
	public TiledTextureRegion getUiRadio(){
		return mRadio;
	}
	
	public TiledTextureRegion getSlider(){
		return mSlider;
	}
	
	public TiledTextureRegion getBigStar(){
		return mBigStar;
	}
	
	
	public TextureRegion getThUp(){
		return mThUp;
	}
	
	public TextureRegion getThUpBot(){
		return mThUpBot;
	}
	
	public TextureRegion getEyeL(){
		return mEyeL;
	}
	
	public TextureRegion getEyeR(){
		return mEyeR;
	}
	
	public TextureRegion getMedal(){
		return mMedal;
	}
	
	public TextureRegion getMedalStar(){
		return mMedalStar;
	}
	
	public TextureRegion getSelBg(){
		return mSelBg;
	}

	public Sound getImroveSound() {
		return mImroveSound;
	}
	
	
	
// Fills an atlas area with fully transparent pixels
public class TransparentBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource
{
	
	/**
	 * Convenience form that covers the area starting at the atlas origin. The constructor uses it
	 * to span a whole atlas.
	 */
	public TransparentBitmapTextureAtlasSource(int pWidth, int pHeight) {
		this(0, 0, pWidth, pHeight);
	}
	
	public TransparentBitmapTextureAtlasSource(int pTexturePositionX, int pTexturePositionY, int pWidth, int pHeight) {
		super(pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}
	
	@Override
	public TransparentBitmapTextureAtlasSource deepCopy() {
		return new TransparentBitmapTextureAtlasSource(this.getTextureX(), this.getTextureY(), this.getTextureWidth(), this.getTextureHeight());
	}
	
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + "(" + this.getTextureWidth() + " x " + this.getTextureHeight() + ")";
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		// Builds a row-major pixel array, one int per pixel, indexed as width × y + x. A 512×384
		// atlas gives 196,608 entries, all set to the transparent colour.
		final int[] colors = new int[this.getTextureWidth() * this.getTextureHeight()];
		for (int y = 0; y < this.getTextureHeight(); y++) {
			for (int x = 0; x < this.getTextureWidth(); x++) {
				colors[this.getTextureWidth() * y + x] = Color.TRANSPARENT_ABGR_PACKED_INT;	

			}
		}
		
		
		// Android turns the int array into a bitmap of the requested config, which the atlas then
		// copies to the GPU.
		return Bitmap.createBitmap(colors, this.getTextureWidth(), this.getTextureHeight(), pBitmapConfig);
	}
	
	

	
}
}
