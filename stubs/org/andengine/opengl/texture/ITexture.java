/* Stand-in for the AndEngine engine (see stubs/): a texture; loading only tracks state, nothing reaches a GPU. */
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    void load();

    void unload();

    boolean isLoadedToHardware();
}
