/* Stand-in for the AndEngine engine (see stubs/): a short sound; keeps its state, plays nothing. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
    private final String mAssetPath;
    private int mLoopCount;

    Sound(final SoundManager pSoundManager, final String pAssetPath) {
        super(pSoundManager);
        mAssetPath = pAssetPath;
    }

    /** -1 loops for ever, 0 plays once, n repeats n more times. */
    public void setLoopCount(final int pLoopCount) {
        mLoopCount = pLoopCount;
        mLooping = pLoopCount == -1;
    }

    @Override
    public void setLooping(final boolean pLooping) {
        super.setLooping(pLooping);
        mLoopCount = pLooping ? -1 : 0;
    }
}
