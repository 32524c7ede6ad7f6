/* Stand-in for the AndEngine engine (see stubs/): base of SoundManager and MusicManager. */
package org.andengine.audio;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioManager<T extends IAudioEntity> implements IAudioManager<T> {
    protected final List<T> mAudioEntities = new ArrayList<T>();
    protected float mMasterVolume = 1.0f;

    public void setMasterVolume(final float pMasterVolume) {
        mMasterVolume = pMasterVolume;
        for (final T entity : new ArrayList<T>(mAudioEntities)) {
            entity.onMasterVolumeChanged(pMasterVolume);
        }
    }

    public void add(final T pAudioEntity) {
        mAudioEntities.add(pAudioEntity);
    }
}
