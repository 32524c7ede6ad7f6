/* Stand-in for the AndEngine engine (see stubs/): a music track; keeps its state, plays nothing. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
    private final String mAssetPath;

    Music(final MusicManager pMusicManager, final String pAssetPath) {
        super(pMusicManager);
        mAssetPath = pAssetPath;
    }
}
