/* Stand-in for the AndEngine engine (see stubs/): a music track; keeps its state (and position), plays nothing. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
    private final String mAssetPath;
    private int mPosition;

    Music(final MusicManager pMusicManager, final String pAssetPath) {
        super(pMusicManager);
        mAssetPath = pAssetPath;
    }

    public String getAssetPath() {
        return mAssetPath;
    }

    @Override
    public void stop() {
        super.stop();
        mPosition = 0;
    }

    public void seekTo(final int pMilliseconds) {
        assertNotReleased();
        mPosition = pMilliseconds;
    }

    /** The position last set by seekTo (time does not run: nothing plays). */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void release() {
        super.release();
        if (getAudioManager() != null) {
            ((MusicManager) getAudioManager()).remove(this);
        }
    }
}
