/* Stand-in for the AndEngine engine (see stubs/): the state of a sound or music (a device: nothing is heard). */
package org.andengine.audio;

public abstract class BaseAudioEntity implements IAudioEntity {
    private final IAudioManager<? extends IAudioEntity> mAudioManager;
    protected float mLeftVolume = 1.0f;
    protected float mRightVolume = 1.0f;
    protected boolean mPlaying;
    protected boolean mPaused;
    protected boolean mLooping;
    private boolean mReleased;

    public BaseAudioEntity(final IAudioManager<? extends IAudioEntity> pAudioManager) {
        mAudioManager = pAudioManager;
    }

    protected IAudioManager<? extends IAudioEntity> getAudioManager() {
        return mAudioManager;
    }

    protected void assertNotReleased() {
        if (mReleased) {
            throw new IllegalStateException(getClass().getSimpleName() + " already released!");
        }
    }

    @Override
    public void play() {
        assertNotReleased();
        mPlaying = true;
        mPaused = false;
    }

    @Override
    public void pause() {
        assertNotReleased();
        if (mPlaying) {
            mPlaying = false;
            mPaused = true;
        }
    }

    @Override
    public void resume() {
        assertNotReleased();
        if (mPaused) {
            mPlaying = true;
            mPaused = false;
        }
    }

    @Override
    public void stop() {
        assertNotReleased();
        mPlaying = false;
        mPaused = false;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public float getVolume() {
        return (mLeftVolume + mRightVolume) * 0.5f;
    }

    public float getLeftVolume() {
        return mLeftVolume;
    }

    public float getRightVolume() {
        return mRightVolume;
    }

    @Override
    public void setVolume(final float pVolume) {
        setVolume(pVolume, pVolume);
    }

    @Override
    public void setVolume(final float pLeftVolume, final float pRightVolume) {
        assertNotReleased();
        mLeftVolume = pLeftVolume;
        mRightVolume = pRightVolume;
    }

    @Override
    public void setLooping(final boolean pLooping) {
        assertNotReleased();
        mLooping = pLooping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public void onMasterVolumeChanged(final float pMasterVolume) {
    }

    @Override
    public void release() {
        assertNotReleased();
        mPlaying = false;
        mPaused = false;
        mReleased = true;
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }
}
