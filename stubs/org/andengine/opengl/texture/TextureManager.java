/* Stand-in for the AndEngine engine (see stubs/): keeps track of the loaded textures. */
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    private final List<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

    public TextureManager() {
    }

    /** Loads the texture; false if it was loaded already. */
    public synchronized boolean loadTexture(final ITexture pTexture) {
        if (pTexture == null) {
            throw new IllegalArgumentException("pTexture must not be null!");
        }
        final boolean wasLoaded = pTexture.isLoadedToHardware();
        pTexture.load();
        if (!mTexturesLoaded.contains(pTexture)) {
            mTexturesLoaded.add(pTexture);
        }
        return !wasLoaded;
    }

    /** Unloads the texture; false if it was not loaded. */
    public synchronized boolean unloadTexture(final ITexture pTexture) {
        if (pTexture == null) {
            throw new IllegalArgumentException("pTexture must not be null!");
        }
        final boolean wasLoaded = pTexture.isLoadedToHardware();
        pTexture.unload();
        mTexturesLoaded.remove(pTexture);
        return wasLoaded;
    }
}
