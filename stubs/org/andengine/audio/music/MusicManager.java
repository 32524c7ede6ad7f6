/* Stand-in for the AndEngine engine (see stubs/): the music tracks and their master volume. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager<Music> {
    public MusicManager() {
    }
}
