/* Stand-in for the AndEngine engine (see stubs/): a rectangle of a texture, in pixels. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    protected final ITexture mTexture;
    protected float mTextureX;
    protected float mTextureY;
    protected float mTextureWidth;
    protected float mTextureHeight;
    protected final boolean mRotated;

    public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
        this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, false);
    }

    public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final boolean pRotated) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
        mRotated = pRotated;
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    @Override
    public float getTextureX() {
        return mTextureX;
    }

    @Override
    public float getTextureY() {
        return mTextureY;
    }

    /**
     * Only stores the new position; AndEngine's TextureRegion also recomputes the region's texture
     * coordinates here, and this stub keeps no such coordinates.
     */
    public void setTexturePosition(final float pTextureX, final float pTextureY) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
    }

    @Override
    public float getWidth() {
        return mRotated ? mTextureHeight : mTextureWidth;
    }

    @Override
    public float getHeight() {
        return mRotated ? mTextureWidth : mTextureHeight;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mTextureX + "/" + mTextureY + " " + mTextureWidth + "x" + mTextureHeight + ")";
    }
}
