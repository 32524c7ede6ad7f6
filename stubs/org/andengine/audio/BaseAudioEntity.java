/* Stand-in for the AndEngine engine (see stubs/): the state of a sound or music (a device: nothing is heard). */
package org.andengine.audio;

public abstract class BaseAudioEntity implements IAudioEntity {
    private final IAudioManager<? extends IAudioEntity> mAudioManager;
    protected boolean mPlaying;
    protected boolean mPaused;
    protected boolean mLooping;

    public BaseAudioEntity(final IAudioManager<? extends IAudioEntity> pAudioManager) {
        mAudioManager = pAudioManager;
    }

    public void play() {
        mPlaying = true;
        mPaused = false;
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            mPaused = true;
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setLooping(final boolean pLooping) {
        mLooping = pLooping;
    }

    @Override
    public void onMasterVolumeChanged(final float pMasterVolume) {
    }
}
