/* Stand-in for the AndEngine engine (see stubs/): a texture; loading only tracks state, nothing reaches a GPU. */
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    TextureOptions getTextureOptions();

    void load();

    void unload();

    boolean isLoadedToHardware();

    boolean isUpdateOnHardwareNeeded();

    void setUpdateOnHardwareNeeded(boolean pUpdateOnHardwareNeeded);
}
