/* Stand-in for the AndEngine engine (see stubs/): opens a sound asset (IOException when missing) and makes a Sound. */
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {
    }

    /** @param pAssetBasePath must end with '/' or be empty. */
    public static void setAssetBasePath(final String pAssetBasePath) {
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be lenght zero.");
        }
    }

    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
        return createSoundFromAsset(pSoundManager, pContext.getAssets(), pAssetPath);
    }

    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final AssetManager pAssetManager, final String pAssetPath) throws IOException {
        final String path = sAssetBasePath + pAssetPath;
        // The asset is only opened and closed to raise IOException when it is missing. AndEngine
        // instead loads it into the manager's SoundPool and keeps the sound id.
        final InputStream in = pAssetManager.open(path);
        in.close();
        final Sound sound = new Sound(pSoundManager, path);
        if (pSoundManager != null) {
            pSoundManager.add(sound);
        }
        return sound;
    }
}
