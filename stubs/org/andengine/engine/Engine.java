/* Stand-in for the AndEngine engine (see stubs/): the clock on the main looper, the current scene and camera, touch dispatch and the managers. */
package org.andengine.engine;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    /** Milliseconds between two ticks (about 60 a second). */
    public static final long TICK_INTERVAL_MILLISECONDS = 16;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private Scene mScene;

    private final EngineLock mEngineLock = new EngineLock(false);
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private long mLastTickMilliseconds;
    private float mSecondsElapsedTotal;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            final long now = SystemClock.uptimeMillis();
            final float secondsElapsed = (now - mLastTickMilliseconds) / 1000f;
            mLastTickMilliseconds = now;
            mHandler.postDelayed(this, TICK_INTERVAL_MILLISECONDS);
            onTickUpdate(secondsElapsed);
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
        mCamera = pEngineOptions.getCamera();
    }

    // ===========================================================
    // Getters & setters
    // ===========================================================

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public EngineLock getEngineLock() {
        return mEngineLock;
    }

    public float getSecondsElapsedTotal() {
        return mSecondsElapsedTotal;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
        mCamera.setSurfaceSize(0, 0, pSurfaceWidth, pSurfaceHeight);
    }

    // ===========================================================
    // Clock
    // ===========================================================

    /** Starts ticking on the main looper; the first tick comes one interval later. */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMilliseconds = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTickRunnable, TICK_INTERVAL_MILLISECONDS);
        }
    }

    public void stop() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mTickRunnable);
        }
    }

    /** Runs the runnable at the start of the next tick (from any thread). */
    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    /**
     * One tick under the engine lock: the queued update-thread runnables, the scene, then the
     * camera (its handlers, its HUD, its chase entity).
     */
    public void onTickUpdate(final float pSecondsElapsed) {
        mEngineLock.lock();
        try {
            mSecondsElapsedTotal += pSecondsElapsed;

            final Runnable[] runnables;
            synchronized (mUpdateThreadRunnables) {
                runnables = mUpdateThreadRunnables.toArray(new Runnable[mUpdateThreadRunnables.size()]);
                mUpdateThreadRunnables.clear();
            }
            for (final Runnable runnable : runnables) {
                runnable.run();
            }

            final Scene scene = mScene;
            if (scene != null) {
                scene.onUpdate(pSecondsElapsed);
            }
            mCamera.onUpdate(pSecondsElapsed);
        } finally {
            mEngineLock.unlock();
        }
    }

    // ===========================================================
    // Touch
    // ===========================================================

    /**
     * Dispatches a touch given in camera coordinates, under the engine lock: to the camera's HUD
     * first (camera coordinates); if the HUD does not handle it, to the scene in scene coordinates
     * (camera position and zoom applied). The event's coordinates are scene coordinates afterwards.
     */
    public boolean onTouchEvent(final TouchEvent pCameraTouchEvent) {
        mEngineLock.lock();
        try {
            final HUD hud = mCamera.getHUD();
            if (hud != null && hud.onSceneTouchEvent(pCameraTouchEvent)) {
                return true;
            }
            final Scene scene = mScene;
            if (scene != null) {
                mCamera.convertCameraSceneToSceneTouchEvent(pCameraTouchEvent);
                return scene.onSceneTouchEvent(pCameraTouchEvent);
            }
            return false;
        } finally {
            mEngineLock.unlock();
        }
    }

    public static class EngineLock extends ReentrantLock {
        private static final long serialVersionUID = 1L;

        public EngineLock(final boolean pFair) {
            super(pFair);
        }
    }
}
