/* Stand-in for the AndEngine engine (see stubs/): a sound or a music track. */
package org.andengine.audio;

public interface IAudioEntity {
    void onMasterVolumeChanged(float pMasterVolume);
}
