/* Stand-in for the AndEngine engine (see stubs/): a part of a texture. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    /** Pixel width of the region. */
    float getWidth();

    /** Pixel height of the region. */
    float getHeight();

    float getTextureX();

    float getTextureY();

    ITexture getTexture();
}
