/* Stand-in for the AndEngine engine (see stubs/): a region cut into equal tiles. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();

    void setCurrentTileIndex(int pTileIndex);

    /** Width of ONE tile. */
    @Override
    float getWidth();

    /** Height of ONE tile. */
    @Override
    float getHeight();
}
