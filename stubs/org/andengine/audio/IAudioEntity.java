/* Stand-in for the AndEngine engine (see stubs/): a sound or a music track. */
package org.andengine.audio;

public interface IAudioEntity {
    void play();

    void pause();

    void resume();

    void stop();

    boolean isPlaying();

    float getVolume();

    void setVolume(float pVolume);

    void setVolume(float pLeftVolume, float pRightVolume);

    void setLooping(boolean pLooping);

    boolean isLooping();

    void release();

    boolean isReleased();

    void onMasterVolumeChanged(float pMasterVolume);
}
