/* Stand-in for the AndEngine engine (see stubs/): opens a music asset (IOException when missing) and makes a Music. */
package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() {
    }

    /** @param pAssetBasePath must end with '/' or be empty. */
    public static void setAssetBasePath(final String pAssetBasePath) {
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be lenght zero.");
        }
    }

    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
        return createMusicFromAsset(pMusicManager, pContext.getAssets(), pAssetPath);
    }

    public static Music createMusicFromAsset(final MusicManager pMusicManager, final AssetManager pAssetManager, final String pAssetPath) throws IOException {
        final String path = sAssetBasePath + pAssetPath;
        // The asset is only opened and closed to raise IOException when it is missing. AndEngine
        // instead prepares a MediaPlayer from the asset's descriptor.
        final InputStream in = pAssetManager.open(path);
        in.close();
        final Music music = new Music(pMusicManager, path);
        if (pMusicManager != null) {
            pMusicManager.add(music);
        }
        return music;
    }
}
