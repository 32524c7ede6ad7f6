/* Stand-in for the AndEngine engine (see stubs/): position and size of an atlas source. */
package org.andengine.opengl.texture.atlas.source;

public abstract class BaseTextureAtlasSource implements ITextureAtlasSource {
    protected int mTextureX;
    protected int mTextureY;
    protected int mTextureWidth;
    protected int mTextureHeight;

    public BaseTextureAtlasSource(final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
    }

    @Override
    public int getTextureX() {
        return mTextureX;
    }

    @Override
    public int getTextureY() {
        return mTextureY;
    }

    @Override
    public void setTextureX(final int pTextureX) {
        mTextureX = pTextureX;
    }

    @Override
    public void setTextureY(final int pTextureY) {
        mTextureY = pTextureY;
    }

    @Override
    public int getTextureWidth() {
        return mTextureWidth;
    }

    @Override
    public int getTextureHeight() {
        return mTextureHeight;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "( " + mTextureWidth + "x" + mTextureHeight + " @ " + mTextureX + "/" + mTextureY + " )";
    }
}
