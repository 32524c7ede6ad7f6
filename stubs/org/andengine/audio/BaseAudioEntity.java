/* Stand-in for the AndEngine engine (see stubs/): the state of a sound or music (a device: nothing is heard). */
package org.andengine.audio;

public abstract class BaseAudioEntity implements IAudioEntity {
    private final IAudioManager<? extends IAudioEntity> mAudioManager;
    protected boolean mPlaying;
    protected boolean mPaused;
    protected boolean mLooping;
    private boolean mReleased;

    public BaseAudioEntity(final IAudioManager<? extends IAudioEntity> pAudioManager) {
        mAudioManager = pAudioManager;
    }

    protected void assertNotReleased() {
        if (mReleased) {
            throw new IllegalStateException(getClass().getSimpleName() + " already released!");
        }
    }

    public void play() {
        assertNotReleased();
        mPlaying = true;
        mPaused = false;
    }

    public void pause() {
        assertNotReleased();
        if (mPlaying) {
            mPlaying = false;
            mPaused = true;
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setLooping(final boolean pLooping) {
        assertNotReleased();
        mLooping = pLooping;
    }

    @Override
    public void onMasterVolumeChanged(final float pMasterVolume) {
    }
}
