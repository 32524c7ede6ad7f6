/*
 * Hosts the game on AndEngine. It sizes a camera to the display and shows a preloader sprite with
 * a progress bar. A background task then builds textures, settings, the sprite factory, level
 * packs, scenes and dialogs, after which the main scene replaces the preloader. A static
 * GameLoaded flag gates the lifecycle, music and Back-key handlers, because the fields they use
 * stay null until loading ends. Other game classes reach shared services through this activity:
 * sound and music playback that honours the settings, the engine lock, the camera reset and the
 * surface size.
 */
package ru.welvorio.games.angrybotfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

/**
 * Активити и точка входа в игру
 */
public class StageActivity extends SimpleBaseGameActivity {
    /**
     * Главная сцена игры
     */
    protected MainScene mMainScene;
    /**
     * Сцена для загрузки уровней
     */
    protected LoaderScene mLoader;
    /**
     * Структура данных с паками уровней и их уровнями
     */
    protected LevelPackManager mLevelPacks;
    /**
     * Интро игры
     */
    protected IntroScene mIntroScene;
    /**
     * Диалог настроек
     */
    protected SettingsDialog mPreferencesScene;
    /**
     * Фабрика спрайтов
     */
    protected SpriteFactory mSpriteFactory;

    /**
     * Sound and music switches read by playSound, playMusic and the lifecycle handlers; null until
     * the second loading step runs.
     */
    protected RoboSettings mSettings;

    /**
     * Сцена выбора уровня
     */
    protected LevelPackSelect mSelectScene;

    /**
     * Loaded assets, including the music track; set by the first loading step, so the music
     * helpers must not run before it.
     */
    protected Textures mTextures;

    /**
     * Private preferences file "main" opened in onCreate; the rate dialog writes its already_rate
     * flag here.
     */
    public SharedPreferences mPreferences;

    /**
     * Camera size in scene units; the width stays 800, while the height is recomputed from the
     * display aspect in onCreateEngineOptions, so 480 is only the starting value.
     */
    public int mCameraWidth = 800;
    public int mCameraHeight = 480;

    protected MenuDialog mClearDialog;
    protected MenuDialog mExitStageDialog;
    protected MenuDialog mLastLevelDialog;
    protected MenuDialog mHelpDialog;
    protected MenuDialog mIntroDialog;
    protected MenuDialog mRateDialog;
    protected WonDialog mWondialog;

    public ScreenOrientation mScreenOrientation = ScreenOrientation.LANDSCAPE_FIXED;
    /**
     * Shared by the engine, resetCamera and onKeyDown; game code may attach a HUD or a chase
     * entity, which resetCamera clears, and onKeyDown looks on that HUD for open dialogs.
     */
    protected ZoomCamera mSmoothCamera;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mPreferences = getSharedPreferences("main", MODE_PRIVATE);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The swapped ratio is height over width. A 1920x1080 display gives 0.5625, which is
        // widened to 0.6, so the camera is 800x480 instead of 800x450. A 1280x800 display gives
        // 0.625 and a camera of 800x500.
        float ratio = getScreenResolutionRatio(true);
        if(ratio == 0.5625f) {
            ratio = 0.6f;
        }
        mCameraHeight = (int)(mCameraWidth * ratio);
        mSmoothCamera = new ZoomCamera(0, 0, mCameraWidth, mCameraHeight);
        // Bounds equal the view, so the zoom camera cannot scroll outside 0..width, 0..height.
        mSmoothCamera.setBounds(0, 0, mCameraWidth, mCameraHeight);
        // The resolution policy uses the unswapped width-over-height ratio, so the surface keeps
        // the display aspect even when the camera height was adjusted to 0.6.
        EngineOptions engineOptions =  new EngineOptions(true, mScreenOrientation, new RatioResolutionPolicy(getScreenResolutionRatio()), mSmoothCamera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    private float getScreenResolutionRatio(){
        return getScreenResolutionRatio(false);
    }

    /**
     * Reads the default display metrics on each call; swap true returns height/width, otherwise
     * width/height.
     */
    private float getScreenResolutionRatio(boolean swap){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return swap ? (float)dm.heightPixels/dm.widthPixels : (float)dm.widthPixels/dm.heightPixels;
    }

    /**
     * Static preloader state outlives a single activity instance; it is created in
     * onCreateResources and onCreateScene and released in GameLoaded.
     */
    private static BitmapTextureAtlas Preloader_Texture;
    private static TextureRegion Preloader_TR;
    private static Scene PreloaderScene;
    private static Sprite Preloader_Sp;
    private static Font mFont;
    /**
     * Stays false until the last loading step completes; onPause, onResume and onKeyDown skip
     * their work while it is false, because the loaded fields may still be null.
     */
    private static boolean GameLoaded = false;

    @Override
    public void onCreateResources() {
        // Asset paths below are relative to gfx/, so preload.png is read from gfx/preload.png and
        // must fit the 128x128 atlas.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        Preloader_Texture = new BitmapTextureAtlas(getTextureManager(), 128, 128);
        Preloader_TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Preloader_Texture, this, "preload.png",  0, 0);
        mFont = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), 20, true, Color.WHITE_ABGR_PACKED_INT);
        mFont.load();
        // The texture must be loaded here because onCreateScene builds the preloader sprite from
        // its region straight away.
        mEngine.getTextureManager().loadTexture(Preloader_Texture);
    }

    /**
     * Lets callers hold the engine lock while they change the scene graph from outside the update
     * thread.
     */
    public Engine.EngineLock getLock() {
        return mEngine.getEngineLock();
    }

    /**
     * Ignores null sounds and plays only when the settings allow sounds; mSettings must already
     * exist, so this belongs after loading.
     */
    public void playSound(Sound sound){
        if(sound != null && mSettings.useSounds()){
            sound.play();
        }
    }

    /**
     * Pauses the track if there is one, records the choice in the settings and clears the engine's
     * needsMusic flag, which playMusic also checks, so music stays silent until setMusicOn.
     */
    public void setMusicOff() {
        if(mTextures.getMusic() != null){
            mTextures.getMusic().pause();
        }
        mSettings.setUseMusic(false);
        this.getEngine().getEngineOptions().getAudioOptions().setNeedsMusic(false);
    }

    /**
     * Restores both flags; the track starts only when play is true, and then only through the
     * checks in playMusic.
     */
    public void setMusicOn(boolean play) {
        this.getEngine().getEngineOptions().getAudioOptions().setNeedsMusic(true);
        mSettings.setUseMusic(true);
        if(play){
            playMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mSettings and mTextures may be null before loading finishes, so nothing is paused then.
        if(GameLoaded){
            if(mSettings != null && mSettings.useMusic() && mTextures.getMusic() != null){
                mTextures.getMusic().pause();
            }
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        if(GameLoaded){
            // Music resumes only while a GameScene is on screen, so returning to a menu scene
            // stays silent.
            if(mSettings != null && mSettings.useMusic() && this.getEngine().getScene() instanceof GameScene && mTextures.getMusic() != null){
                mTextures.getMusic().play();
            }
        }
    }

    public void playMusic() {
        // All four conditions must hold; the isPlaying check keeps a running track from being
        // restarted.
        if(mTextures.getMusic() != null && this.getEngine().getEngineOptions().getAudioOptions().needsMusic() && mSettings.useMusic() && !mTextures.getMusic().isPlaying()){
            mTextures.getMusic().play();
        }
    }

    public void pauseMusic() {
        if(mTextures.getMusic() != null && mTextures.getMusic().isPlaying()){
            mTextures.getMusic().pause();
        }
    }

    @Override
    public Scene onCreateScene() {
        // The preloader scene is returned at once, so the engine renders it while the loading task
        // runs.
        PreloaderScene = new Scene();

        Preloader_Sp = new Sprite(0, 0, Preloader_TR, getVertexBufferObjectManager());

        // Centres the sprite in camera units; a 128-wide sprite on an 800-wide camera gets x =
        // (800 - 128) * 0.5 = 336.
        Preloader_Sp.setPosition((mCameraWidth - Preloader_Sp.getWidth()) * 0.5f, (mCameraHeight - Preloader_Sp.getHeight()) * 0.5f);

        final RoboProgressBar pBar = new RoboProgressBar(this, Preloader_Sp.getWidth() * 1.5f, 10, Color.RED, Color.WHITE, 2, 12);
        // The bar is 1.5 times the sprite width, is centred horizontally and sits 20 units below
        // the sprite.
        pBar.setPosition((mCameraWidth - pBar.getWidth()) * 0.5f, (Preloader_Sp.getY() + Preloader_Sp.getHeight() + 20));

        PreloaderScene.attachChild(Preloader_Sp);
        PreloaderScene.attachChild(pBar);

        // Reset here because the static flag can survive from an earlier activity instance.
        GameLoaded = false;

        // Each workToDo runs on the AsyncTask worker thread and each onComplete on the UI thread.
        // The steps run in the order passed to execute, so a later step may use fields set by an
        // earlier one.
        IAsyncCallback callback1 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mTextures = new Textures(StageActivity.this, StageActivity.this.getEngine());
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback2 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mSettings = new RoboSettings(StageActivity.this);
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback3 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mSpriteFactory = new SpriteFactory(StageActivity.this);
                mSpriteFactory.init();
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback4 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mLoader = new LoaderScene(StageActivity.this);
                mLevelPacks = new LevelPackManager(StageActivity.this);
                mLevelPacks.loadLevelPacks();
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback5 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                // Uses mLevelPacks, which the fourth step fills.
                mSelectScene = new LevelPackSelect(StageActivity.this, mLevelPacks);
                // Built with updates ignored, so the scene does no per-frame work until it is
                // shown.
                mSelectScene.setIgnoreUpdate(true);
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback6 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mMainScene = new MainScene(StageActivity.this);
                // Updates are turned back on in GameLoaded, when this scene becomes current.
                mMainScene.setIgnoreUpdate(true);
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback7 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mPreferencesScene = new SettingsDialog(StageActivity.this);
                mPreferencesScene.buildAnimations();
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback8 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mClearDialog = new MenuDialog(StageActivity.this, R.string.question_capt, R.string.question_clear);
                mClearDialog.buildAnimations();
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback9 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mExitStageDialog = new MenuDialog(StageActivity.this, R.string.question_capt, R.string.question_exit_stage);
                mExitStageDialog.buildAnimations();
                mLastLevelDialog = new MenuDialog(StageActivity.this, R.string.lastlevelcaption, R.string.lastlevelquestion);
                // Yes opens a store details page through an ACTION_VIEW intent.
                mLastLevelDialog.setOnYes(new MenuDialog.IOnItemSelect() {
                    @Override
                    public void itemSelect() {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.welvorio.games.angrybot"));
                        startActivity(browserIntent);
                    }
                });
                mLastLevelDialog.buildAnimations();

                mRateDialog = new MenuDialog(StageActivity.this, R.string.ratecaption, R.string.ratequestion);
                mRateDialog.setOnYes(new MenuDialog.IOnItemSelect() {
                    @Override
                    public void itemSelect() {
                        // Stores already_rate = true before the store page opens; apply writes the
                        // change asynchronously.
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.remove("already_rate");
                        editor.putBoolean("already_rate", true);
                        editor.apply();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.welvorio.games.angrybotfree"));
                        startActivity(browserIntent);
                    }
                });
                mRateDialog.buildAnimations();

            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback10 = new IAsyncCallback() {
            @Override
            public void workToDo() {

                mIntroDialog = new MenuDialog(StageActivity.this, R.string.question_capt, R.string.question_exit_stage);
                mIntroDialog.setOkMode(true);
                // OK unlocks touch on the current level, if a level is loaded.
                mIntroDialog.setOnOk(new MenuDialog.IOnItemSelect() {
                    @Override
                    public void itemSelect() {
                        if (mLevelPacks.getCurLevel() != null)
                            mLevelPacks.getCurLevel().setTouchLocked(false);
                    }
                });
                mIntroDialog.buildAnimations();
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback11 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mHelpDialog = new MenuDialog(StageActivity.this, R.string.question_capt, R.string.question_exit_stage);
                mHelpDialog.setOkMode(true);
                mHelpDialog.buildAnimations();
            }
            @Override
            public void onComplete() {
                pBar.next();
            }
        };
        IAsyncCallback callback12 = new IAsyncCallback() {
            @Override
            public void workToDo() {
                mWondialog = new WonDialog(StageActivity.this);
                mWondialog.buildAnimations();
            }
            @Override
            public void onComplete() {
                pBar.next();
                // Called from the last onComplete, so it runs on the UI thread only after every
                // workToDo has finished and the bar has advanced for all earlier steps.
                GameLoaded();
            }
        };

        // Started from the UI thread, so onPostExecute and the completion callbacks are delivered
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AsyncTaskLoader().execute(callback1, callback2, callback3, callback4, callback5, callback6, callback7, callback8, callback9, callback10, callback11, callback12);
            }
        });

        return PreloaderScene;
    }

    /**
     * Makes the main scene current, turns its updates on, then drops the preloader references and
     * unloads its texture; after this the Back-key and lifecycle handlers become active.
     */
    protected void GameLoaded(){
        GameLoaded = true;
        mEngine.setScene(mMainScene);
        mMainScene.setIgnoreUpdate(false);
        PreloaderScene.clearEntityModifiers();
        PreloaderScene = null;
        mEngine.getTextureManager().unloadTexture(Preloader_Texture);
        Preloader_Texture = null;
        Preloader_Sp = null;
    }

    /**
     * Undoes per-level camera changes: removes the HUD, resets zoom to 1, restores the full view
     * and stops following an entity.
     */
    public void resetCamera(){
        mSmoothCamera.setHUD(null);
        mSmoothCamera.setZoomFactor(1.0f);
        mSmoothCamera.set(0, 0, mCameraWidth, mCameraHeight);
        mSmoothCamera.setChaseEntity(null);
    }

    /**
     * Runs every workToDo in order in doInBackground, then every onComplete in onPostExecute;
     * _params keeps the array between the two phases.
     */
    public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {
        IAsyncCallback[] _params;
        @Override
        protected Boolean doInBackground(IAsyncCallback... params) {
            _params = params;
            int count = params.length;
            for (int i = 0; i < count; i++) {
                params[i].workToDo();

            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {

            int count = _params.length;
            for (int i = 0; i < count; i++) {
                _params[i].onComplete();
            }
        }
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Until loading ends, keys are left unconsumed by returning false.
        if(GameLoaded) {
            Scene scene = this.getEngine().getScene();

            if ((pKeyCode == KeyEvent.KEYCODE_BACK) && (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                // On level select, Back first hides the level list, then returns to the main menu.
                if (scene == mSelectScene) {
                    if (mSelectScene.isLevelsShowed()) {
                        mSelectScene.hideLevels();
                    } else {
                        mSelectScene.backToMainMenu();
                    }
                } else if (scene == mMainScene) {
                    // On the main scene, a child scene is the settings popup, which Back closes;
                    // otherwise Back ends the process.
                    if (scene.hasChildScene()) {

                        mPreferencesScene.closeMenuScene(); // Попап
                    } else {
                        System.exit(0);
                    }
                } else if (scene instanceof GameScene) {
                    // In a game, Back first closes an open dialog, then stops a running job, and
                    // only otherwise asks to leave. A dialog is a MenuDialog shown on the scene
                    // (clear, exit) or on its HUD (intro, help, won, settings).
                    Scene dialogParent = scene.hasChildScene() ? scene : mSmoothCamera.getHUD();
                    if (dialogParent.hasChildScene()) {
                        ((GameScene) scene).showUI();
                        ((MenuDialog) dialogParent.getChildScene()).closeMenuScene(); // Попап
                        return true;
                    } else if (((GameScene) scene).isJobStarted()) {
                        ((GameScene) scene).stopJob();
                        return true;
                    } else {
                        ((GameScene) scene).showExitDialog();
                    }
                }

                // Back is consumed in every loaded scene, including scenes not matched above.
                return true;

            } else {



                // Anything other than a Back press goes to the default activity handling.
                return super.onKeyDown(pKeyCode, pEvent);

            }
        }else{
            return false;
        }

    }

    /**
     * Pixel size of the render view, unlike mCameraWidth and mCameraHeight, which are camera
     * units.
     */
    public int getSurfaceWidth() {
        return mRenderSurfaceView.getWidth();
    }

    public int getSurfaceHeight() {
        return mRenderSurfaceView.getHeight();
    }
}
