/* Stand-in for the AndEngine engine (see stubs/): something placed in a texture atlas. */
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {
    int getTextureX();

    int getTextureY();

    void setTextureX(int pTextureX);

    void setTextureY(int pTextureY);

    int getTextureWidth();

    int getTextureHeight();

    ITextureAtlasSource deepCopy();
}
