/*
 * Settings screen with checkboxes for camera chase, sounds and music, and a volume slider under
 * each of the sound and music checkboxes, stacked top to bottom. startScene loads every control
 * from the settings object, so edits left unsaved are lost the next time the scene is shown. Save
 * copies all five values into the settings, persists them and returns; Cancel only returns to the
 * main scene.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.util.color.Color;

public class PreferencesScene extends BlankScene {

    private CheckboxSprite mUseCameraCheck;
    private CheckboxSprite mPlaySounds;
    private CheckboxSprite mPlayMusic;
    private RoboSlider mSoundSlider;
    private RoboSlider mMusicSlider;

    private static final float MARGIN_X = 30.0f;
    private static final float MARGIN_Y = 30.0f;
    private static final float PADDING_Y = 30.0f;
    /**
     * Button captions; createButtons pairs each with the listener at the same index, so save is 0
     * and cancel is 1.
     */
    private static int[] ids = new int[] { R.string.button_save,
            R.string.button_cancel, };

    public PreferencesScene(final StageActivity activity) {
        super(activity);
        ButtonSprite.OnClickListener[] listeners = new ButtonSprite.OnClickListener[ids.length];

        mUseCameraCheck = new CheckboxSprite(activity,
                R.string.prefs_usecamerachase);
        mUseCameraCheck.setPosition(MARGIN_X, MARGIN_Y);
        mPlaySounds = new CheckboxSprite(activity, R.string.prefs_playsounds);
        // Each row starts MARGIN_Y below the bottom of the row above it.
        mPlaySounds.setPosition(MARGIN_X, mUseCameraCheck.getY()
                + mUseCameraCheck.getHeight() + MARGIN_Y);
        // Each slider is as wide as the checkbox above it.
        mSoundSlider = new RoboSlider(activity,
                RoboSlider.SliderType.HORIZONTAL, mPlaySounds.getWidth(), 0, 1,
                0);
        mSoundSlider.setReturnToInitValue(false);
        mSoundSlider.setSliderColor(new Color(0.996f, 0.569f, 0.016f),
                new Color(1.0f, 0.325f, 0.0f));
        // Sliders sit only PADDING_Y / 3 = 10 below their checkbox.
        mSoundSlider.setPosition(MARGIN_X, mPlaySounds.getY()
                + mPlaySounds.getHeight() + PADDING_Y / 3.0f);
        mPlayMusic = new CheckboxSprite(activity, R.string.prefs_playmusic);
        // The slider's bottom edge is taken from getAllHeight, not getHeight.
        mPlayMusic.setPosition(MARGIN_X, mSoundSlider.getY()
                + mSoundSlider.getAllHeight() + MARGIN_Y);
        mMusicSlider = new RoboSlider(activity,
                RoboSlider.SliderType.HORIZONTAL, mPlayMusic.getWidth(), 0, 1,
                0);
        mMusicSlider.setReturnToInitValue(false);
        mMusicSlider.setSliderColor(new Color(0.996f, 0.569f, 0.016f),
                new Color(1.0f, 0.325f, 0.0f));
        mMusicSlider.setPosition(MARGIN_X, mPlayMusic.getY()
                + mPlayMusic.getHeight() + PADDING_Y / 3.0f);

        this.attachChild(mUseCameraCheck);
        registerTouchArea(mUseCameraCheck);

        this.attachChild(mPlaySounds);
        registerTouchArea(mPlaySounds);

        this.attachChild(mSoundSlider);
        // Sliders register their own touch areas on this scene, unlike the checkboxes.
        mSoundSlider.registerInArea(this);

        this.attachChild(mPlayMusic);
        registerTouchArea(mPlayMusic);

        this.attachChild(mMusicSlider);
        mMusicSlider.registerInArea(this);

        listeners[0] = new ButtonSprite.OnClickListener() {

            @Override
            public void onClick(ButtonSprite pButtonSprite,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                saveSettingsAndBack();
            }
        };

        listeners[1] = new ButtonSprite.OnClickListener() {

            @Override
            public void onClick(ButtonSprite pButtonSprite,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                back();
            }
        };
        createButtons(ids, listeners);
        // Fills the controls from the stored settings before the scene is first shown.
        startScene();
    }

    public void saveSettingsAndBack() {
        saveSettings();
        back();
    }

    @Override
    public void back() {
        // Switches the engine back to the main scene and restarts it.
        mActivity.getEngine().setScene(mActivity.mMainScene);
        mActivity.mMainScene.startScene();
    }

    @Override
    public void startScene() {
        // Runs on every start, resetting the controls to the stored values.
        super.startScene();
        mUseCameraCheck.setChecked(mActivity.mSettings.useCameraChase());
        mPlaySounds.setChecked(mActivity.mSettings.useSounds());
        mPlayMusic.setChecked(mActivity.mSettings.useMusic());
        mSoundSlider.setValue(mActivity.mSettings.getSoundVolume(), true);
        mMusicSlider.setValue(mActivity.mSettings.getMusicVolume(), true);
    }

    private void saveSettings() {
        // Copies every control into the settings; savePrefs then persists them before
        // saveSettingsAndBack leaves the scene.
        mActivity.mSettings.setCameraChase(mUseCameraCheck.isChecked());
        mActivity.mSettings.setUseSounds(mPlaySounds.isChecked());
        mActivity.mSettings.setSoundVolume(mSoundSlider.getValue());
        mActivity.mSettings.setUseMusic(mPlayMusic.isChecked());
        mActivity.mSettings.setMusicVolume(mMusicSlider.getValue());
        mActivity.mSettings.savePrefs();
    }
}
