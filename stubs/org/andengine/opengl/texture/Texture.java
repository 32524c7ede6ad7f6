/* Stand-in for the AndEngine engine (see stubs/): base of the textures; load/unload only track state. */
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
    protected final TextureManager mTextureManager;
    protected final TextureOptions mTextureOptions;
    private boolean mLoadedToHardware;
    private boolean mUpdateOnHardwareNeeded;

    public Texture(final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
        mTextureManager = pTextureManager;
        mTextureOptions = pTextureOptions != null ? pTextureOptions : TextureOptions.DEFAULT;
    }

    /**
     * Only sets flags; AndEngine's Texture.load() hands the texture to its TextureManager for a
     * later GPU upload.
     */
    @Override
    public void load() {
        mLoadedToHardware = true;
        mUpdateOnHardwareNeeded = false;
    }

    @Override
    public void unload() {
        mLoadedToHardware = false;
    }

    @Override
    public boolean isLoadedToHardware() {
        return mLoadedToHardware;
    }

    public void setUpdateOnHardwareNeeded(final boolean pUpdateOnHardwareNeeded) {
        mUpdateOnHardwareNeeded = pUpdateOnHardwareNeeded;
    }
}
