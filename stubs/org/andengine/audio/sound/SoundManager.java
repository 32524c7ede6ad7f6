/* Stand-in for the AndEngine engine (see stubs/): the sounds and their master volume. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
    public SoundManager() {
    }
}
