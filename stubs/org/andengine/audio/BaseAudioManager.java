/* Stand-in for the AndEngine engine (see stubs/): base of SoundManager and MusicManager. */
package org.andengine.audio;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioManager<T extends IAudioEntity> implements IAudioManager<T> {
    protected final List<T> mAudioEntities = new ArrayList<T>();
    protected float mMasterVolume = 1.0f;

    @Override
    public float getMasterVolume() {
        return mMasterVolume;
    }

    @Override
    public void setMasterVolume(final float pMasterVolume) {
        mMasterVolume = pMasterVolume;
        for (final T entity : new ArrayList<T>(mAudioEntities)) {
            entity.onMasterVolumeChanged(pMasterVolume);
        }
    }

    @Override
    public void add(final T pAudioEntity) {
        mAudioEntities.add(pAudioEntity);
    }

    @Override
    public boolean remove(final T pAudioEntity) {
        return mAudioEntities.remove(pAudioEntity);
    }

    @Override
    public void releaseAll() {
        for (final T entity : new ArrayList<T>(mAudioEntities)) {
            if (!entity.isReleased()) {
                entity.release();
            }
        }
        mAudioEntities.clear();
    }
}
