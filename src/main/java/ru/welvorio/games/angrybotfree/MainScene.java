/*
 * Builds the title menu: a background, a robot with looping eye blinks, a logo, and four buttons
 * placed relative to the start button. At first a white rectangle carrying a centred splash logo
 * covers it all. The constructor ends with startScene(true), which loads textures and runs the
 * splash, and enables the start and settings buttons once it is done. Start calls closeScene to
 * unload this scene's textures and freeze its updates, then hands control to the level-select
 * scene; settings opens the preferences scene as a child scene.
 */
package ru.welvorio.games.angrybotfree;

import javax.microedition.khronos.opengles.GL10;

import android.content.Intent;
import android.net.Uri;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class MainScene extends Scene {
	
	private static final float FROM_A = 0.1f;
	private static final float TO_A = 1;
	private static final float BLINK = 0.5f;
	
	private Sprite mLEye;
	private Sprite mREye;
	private Sprite mLogo;
	private Sprite mRobot;
	private Sprite mLogoWelvorio;
	private ButtonSprite mSettings;
	private ButtonSprite mStart;
	private ButtonSprite mFb;
	private ButtonSprite mVk;
	private Rectangle mWhiteR;

	protected StageActivity mActivity;

	public MainScene(StageActivity activity) {
		this.mActivity = activity;
		attachChild(
				new Sprite(0, 0, activity.mTextures.getIntroBg(),
						activity.getVertexBufferObjectManager()));
		mRobot = new Sprite(0, 0,
				mActivity.mTextures.getRobotOnLevelPack(),
				mActivity.getVertexBufferObjectManager());
		attachChild(mRobot);
		mLEye = new Sprite(161, 45, mActivity.mTextures.getEyeL(),
				mActivity.getVertexBufferObjectManager());
		mREye = new Sprite(245, 49, mActivity.mTextures.getEyeR(),
				mActivity.getVertexBufferObjectManager());
		// Each blink cycle raises the eye's alpha from 0.1 to 1 in 0.5 s, holds for 0.5 s, then
		// drops back in 0.25 s, so one loop lasts 1.25 s.
		mREye.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(BLINK, FROM_A,
						TO_A), new DelayModifier(BLINK), new AlphaModifier(BLINK
						/ 2, TO_A, FROM_A))));
		mLEye.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(BLINK, FROM_A,
						TO_A), new DelayModifier(BLINK), new AlphaModifier(BLINK
						/ 2, TO_A, FROM_A))));
		// The eyes are children of the robot, so their offsets are relative to it and they follow
		// it when it is moved to the bottom-left corner below.
		mRobot.attachChild(mLEye);
		mRobot.attachChild(mREye);
		mRobot.setPosition(0, activity.mCameraHeight
				- mRobot.getHeight());
		mLogo = new Sprite(0, 0, mActivity.mTextures.getLogo(),
				mActivity.getVertexBufferObjectManager());
		mLogo.setPosition(activity.mCameraWidth - mLogo.getWidth() - 10, 10);
		attachChild(mLogo);
		mStart = new ButtonSprite(0, 0, mActivity.mTextures.getStartButton(),
				mActivity.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

		};
		mStart.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Textures are unloaded and updates stopped before switching, so startScene must
				// be called to show this scene again.
				closeScene();
				mActivity.getEngine().setScene(mActivity.mSelectScene);
				mActivity.mSelectScene.startScene();
			}
		});
		mStart.setPosition(mActivity.mCameraWidth - mStart.getWidth(),
				mActivity.mCameraHeight - mStart.getHeight());
		attachChild(mStart);
		registerTouchArea(mStart);

		mSettings = new ButtonSprite(0, 0,
				mActivity.mTextures.getSettingsButton(),
				mActivity.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

		};

		mSettings.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				mActivity.mPreferencesScene.startScene();
				mActivity.mPreferencesScene.prepareAnimations();
				// The preferences scene is started and prepared before being attached. In
				// AndEngine's (draw, update, touch) order this keeps the menu drawn underneath but
				// stops its updates and touch handling.
				setChildScene(mActivity.mPreferencesScene, false, true, true);
			}
		});

		mVk = new ButtonSprite(0, 0, mActivity.mTextures.getVKButton(),
				mActivity.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

		};

		mVk.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://vk.com/example_page"));
				mActivity.startActivity(browserIntent);
			}
		});

		mFb = new ButtonSprite(0, 0, mActivity.mTextures.getFBButton(),
				mActivity.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

		};

		mFb.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
				mActivity.startActivity(fbIntent);
				
			}
		});

		attachChild(mSettings);
		registerTouchArea(mSettings);
		attachChild(mVk);
		registerTouchArea(mVk);
		attachChild(mFb);
		registerTouchArea(mFb);
		// Settings sits directly above start, centred on it horizontally; Vk sits flush against
		// start's left edge, centred on it vertically.
		mSettings.setPosition(mStart.getX()
				+ (mStart.getWidth() - mSettings.getWidth()) / 2, mStart.getY()
				- mSettings.getHeight());


		mVk.setPosition(mStart.getX() - mVk.getWidth(), mStart.getY()
				+ (mStart.getHeight() - mVk.getHeight()) / 2);
		
		
		

		// rad is the horizontal distance from start's centre to Vk's left edge plus 17, used as a
		// radius around start's centre.
		float rad = (mStart.getX() + mStart.getWidth() / 2 - mVk.getX()) + 17;
		
		// At 135 degrees cos is about -0.707 and sin about 0.707, so rad 217 gives fbX about -153
		// and fbY about 153.
		float fbX = rad * (float) Math.cos(Math.PI*(135/180f));
		float fbY = rad * (float) Math.sin(Math.PI*(135/180f));

		// fbY is subtracted because y grows downward, which puts the button's top-left corner up
		// and to the left of start's centre.
		mFb.setPosition(mStart.getX()+mStart.getWidth() / 2 + fbX,
				mStart.getY() + mStart.getHeight() / 2 - fbY);



		// A full-camera white layer, attached last so it covers everything during the splash; the
		// splash logo on it starts fully transparent.
		mWhiteR = new Rectangle(0, 0, activity.mCameraWidth, activity.mCameraHeight,
				activity.getVertexBufferObjectManager());
		mWhiteR.setColor(Color.WHITE);

		mLogoWelvorio = new Sprite(0, 0, activity.mTextures.getWelvorio(),
				activity.getVertexBufferObjectManager());
		mLogoWelvorio.setPosition((mWhiteR.getWidth() - mLogoWelvorio.getWidth()) / 2,
				(mWhiteR.getHeight() - mLogoWelvorio.getHeight()) / 2);
		mLogoWelvorio.setAlpha(0f);

		mWhiteR.attachChild(mLogoWelvorio);

		mLogoWelvorio.setBlendingEnabled(true);
		mLogoWelvorio.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		attachChild(mWhiteR);

		startScene(true);
	}

	public void closeScene() {
		mActivity.mTextures.unloadMainSceneTextures();
		setIgnoreUpdate(true);
	}
	
	public void startScene() {
		startScene(false);
	}
	
	/**
	 * Only start and settings are toggled here.
	 */
	private void setButtonsEnabled(boolean value) {
		mStart.setEnabled(value);
		mSettings.setEnabled(value);
	}
	
	public void startScene(boolean withIntro) {
		// Reloads textures and resumes updates, undoing closeScene, so the scene can be entered
		// again after level select.
		mActivity.mTextures.loadMainSceneTextures();

		setIgnoreUpdate(false);
		
		mActivity.resetCamera();
		
		// The logo fades in over 3 s. Then the white layer fades out over 2 s while the logo fades
		// out over 1 s. The buttons are enabled when the logo's fade ends, about 4 s in, before
		// the white layer has finished. Without the intro nothing touches the white layer's alpha.
		if (withIntro) {
			setButtonsEnabled(false);
			
			mLogoWelvorio.registerEntityModifier(new AlphaModifier(3f, 0f, 1f,
					new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							mWhiteR.registerEntityModifier(new AlphaModifier(2f, 1f, 0f)); 
												
							mLogoWelvorio.registerEntityModifier(new AlphaModifier(1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									setButtonsEnabled(true);
								}
							}));										
						}
					}));
		}
	}
}
