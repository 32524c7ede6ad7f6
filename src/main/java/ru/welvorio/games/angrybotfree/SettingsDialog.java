/*
 * A settings page built inside the inherited scroll panel, with checkboxes for camera chase,
 * sounds and music and a volume slider beside each of the last two. The constructor stacks the
 * controls in a column and registers their touch areas. startScene loads the stored values and
 * sizes the container to its content. The yes action writes the values back and saves the
 * preferences. The sound and music checkboxes override setChecked so their sliders are enabled
 * only while they are checked.
 */
package ru.welvorio.games.angrybotfree;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.color.Color;

public class SettingsDialog extends MenuDialog {
	private static final float MARGIN_X = 30f;
	private static final float MARGIN_Y = 30f;
	private static final float PADDING_Y = 30f;

	private RoboSlider mSoundSlider;
	private RoboSlider mMusicSlider;

	private CheckboxSprite mUseCameraCheck;
	private CheckboxSprite mPlaySounds;
	private CheckboxSprite mPlayMusic;


	/**
	 * Both overrides only delegate to DialogMenuAnimator.
	 */
	public class SettingsMenuAnimator extends DialogMenuAnimator {

		@Override
		public void buildAnimations(ArrayList<IMenuItem> pMenuItems,
				float pCameraWidth, float pCameraHeight) {
			super.buildAnimations(pMenuItems, pCameraWidth, pCameraHeight);
		}

		@Override
		public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
				float pCameraWidth, float pCameraHeight) {
			super.prepareAnimations(pMenuItems, pCameraWidth, pCameraHeight);
		}
	}

	
	public SettingsDialog(final StageActivity activity) {
		// The dialog is 0.6 of the camera width and the full camera height.
		super(activity, R.string.button_pref, R.string.blanktext, null, null, activity.mCameraWidth * 1.2f/2f, activity.mCameraHeight);
		
		setOkMode(false);
		
		mUseCameraCheck = new CheckboxSprite(activity, R.string.prefs_usecamerachase);
		mUseCameraCheck.setPosition(MARGIN_X, MARGIN_Y);
		mUseCameraCheck.setOffset(10, mUseCameraCheck.getHeight() * 0.5f);
		mUseCameraCheck.setTextColor(mActivity.mSettings.getColorFromId(R.color.color_dialog_text));

		mPlaySounds = new CheckboxSprite(activity, R.string.prefs_playsounds) {
			@Override
			public void setChecked(boolean value) {
				super.setChecked(value);
				// The sliders are created after the checkboxes, so a setChecked call made before
				// then skips the slider.
				if (mSoundSlider != null) {
					mSoundSlider.setEnabled(value);
				}
			}
		};
		
		mPlaySounds.setPosition(MARGIN_X, mUseCameraCheck.getY()
				+ mUseCameraCheck.getHeight() + PADDING_Y);
		mPlaySounds.setOffset(10, 0);
		mPlaySounds.setTextColor(mActivity.mSettings.getColorFromId(R.color.color_dialog_text));

		mPlayMusic = new CheckboxSprite(activity, R.string.prefs_playmusic) {
			@Override
			public void setChecked(boolean value) {
				super.setChecked(value);
				if (mMusicSlider != null) {
					mMusicSlider.setEnabled(value);
				}
			}
			
		};
		mPlayMusic.setPosition(MARGIN_X, mPlaySounds.getY()
				+ mPlaySounds.getHeight() + PADDING_Y);
		mPlayMusic.setOffset(10, 0);
		mPlayMusic.setTextColor(mActivity.mSettings.getColorFromId(R.color.color_dialog_text));

		// Both sliders share the width of the wider of the two captions.
		float sliderWidth = Math.max(mPlaySounds.getCaptionWidth(), mPlayMusic.getCaptionWidth());

		// Слайдеры музыки и звука
		mSoundSlider = new RoboSlider(activity, RoboSlider.SliderType.HORIZONTAL, sliderWidth, 0, 1, 0);
		mSoundSlider.setReturnToInitValue(false);
		mSoundSlider.setSliderColor(new Color(0.996f, 0.569f, 0.016f), new Color(1, 0.325f, 0));
		// The slider starts just right of the tumbler plus its x offset, and its bottom lines up
		// with the checkbox's bottom.
		mSoundSlider.setPosition(
				mPlaySounds.getX() + mPlaySounds.getTumblerWidth() + mPlaySounds.getXOffset(),
				mPlaySounds.getY() + mPlaySounds.getHeight() - mSoundSlider.getAllHeight());
		mSoundSlider.setBgAlpha(0.2f);


		mMusicSlider = new RoboSlider(activity, RoboSlider.SliderType.HORIZONTAL, sliderWidth, 0, 1, 0);
		mMusicSlider.setReturnToInitValue(false);
		mMusicSlider.setSliderColor(new Color(0.996f, 0.569f, 0.016f), new Color(1, 0.325f, 0));
		mMusicSlider.setBgAlpha(0.2f);

		mMusicSlider.setPosition(
				mPlayMusic.getX() + mPlayMusic.getTumblerWidth() + mPlayMusic.getXOffset(),
				mPlayMusic.getY() + mPlayMusic.getHeight() - mMusicSlider.getAllHeight());

		// Values are stored only through the yes action. Anything else leaves the stored settings
		// unchanged, and startScene reloads them the next time the dialog opens.
		setOnYes(new IOnItemSelect() {
			
			@Override
			public void itemSelect() {
				saveSettings();
				
			}
		});
		
		// добавляем все элементы в контейнер панели
		mScBar.mContainer.attachChild(mUseCameraCheck);
		registerTouchArea(mUseCameraCheck);
		
		mScBar.mContainer.attachChild(mSoundSlider);
		mSoundSlider.registerInArea(this);
		
		mScBar.mContainer.attachChild(mPlaySounds);
		mScBar.mngUpdate();
		registerTouchArea(mPlaySounds);
		
		mScBar.mContainer.attachChild(mMusicSlider);	
		mMusicSlider.registerInArea(this);
		
		mScBar.mContainer.attachChild(mPlayMusic);
		registerTouchArea(mPlayMusic);
		
		// Forwarding touches lets the checkboxes and sliders react when the panel is not
		// scrolling.
		mScBar.setUseSuperTouch(true);

	}

	public void startScene() {
		mUseCameraCheck.setChecked(mActivity.mSettings.useCameraChase());
		mPlaySounds.setChecked(mActivity.mSettings.useSounds());
		mPlayMusic.setChecked(mActivity.mSettings.useMusic());
		mSoundSlider.setValue(mActivity.mSettings.getSoundVolume(), true);
		mMusicSlider.setValue(mActivity.mSettings.getMusicVolume(), true);

		
		// The container height runs from the top to the music slider's bottom plus padding.
		// mngUpdate then enables scrolling only if this is taller than the viewport.
		mScBar.mContainer.setHeight(mMusicSlider.getY() + mMusicSlider.getAllHeight() +  PADDING_Y);
		mScBar.updateCropArea();
		mScBar.mngUpdate();
	}

	private void saveSettings() {
		// Every value is set in memory first, and savePrefs then persists all of them together.
		mActivity.mSettings.setCameraChase(mUseCameraCheck.isChecked());
		mActivity.mSettings.setUseSounds(mPlaySounds.isChecked());
		mActivity.mSettings.setSoundVolume(mSoundSlider.getValue());
		mActivity.mSettings.setUseMusic(mPlayMusic.isChecked());
		mActivity.mSettings.setMusicVolume(mMusicSlider.getValue());
		mActivity.mSettings.savePrefs();
	}
}
