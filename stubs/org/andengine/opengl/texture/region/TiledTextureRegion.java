/* Stand-in for the AndEngine engine (see stubs/): a region cut into tiles; the size getters give one tile. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
    protected final ITexture mTexture;
    protected final ITextureRegion[] mTextureRegions;
    protected int mCurrentTileIndex;

    public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
        if (pTextureRegions == null || pTextureRegions.length == 0) {
            throw new IllegalArgumentException("pTextureRegions must not be empty!");
        }
        // Regions are stored without checking that they lie on pTexture; AndEngine's constructor
        // by default throws IllegalArgumentException when any region comes from another texture.
        mTexture = pTexture;
        mTextureRegions = pTextureRegions;
        mCurrentTileIndex = 0;
    }

    /** Cuts the rectangle into pTileColumns x pTileRows equal tiles, row by row. */
    public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY,
            final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows) {
        return create(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, pTileColumns, pTileRows, false);
    }

    public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY,
            final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows, final boolean pRotated) {
        if (pTileColumns <= 0 || pTileRows <= 0) {
            throw new IllegalArgumentException("Tile columns and rows must be positive: " + pTileColumns + "x" + pTileRows);
        }
        final ITextureRegion[] regions = new ITextureRegion[pTileColumns * pTileRows];
        final int tileWidth = pTextureWidth / pTileColumns;
        final int tileHeight = pTextureHeight / pTileRows;
        for (int column = 0; column < pTileColumns; column++) {
            for (int row = 0; row < pTileRows; row++) {
                final int index = row * pTileColumns + column;
                regions[index] = new TextureRegion(pTexture, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight, pRotated);
            }
        }
        return new TiledTextureRegion(pTexture, regions);
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    @Override
    public int getTileCount() {
        return mTextureRegions.length;
    }

    @Override
    public void setCurrentTileIndex(final int pCurrentTileIndex) {
        mCurrentTileIndex = pCurrentTileIndex;
    }

    public ITextureRegion getTextureRegion(final int pTileIndex) {
        return mTextureRegions[pTileIndex];
    }

    public float getTextureX(final int pTileIndex) {
        return mTextureRegions[pTileIndex].getTextureX();
    }

    public float getTextureY(final int pTileIndex) {
        return mTextureRegions[pTileIndex].getTextureY();
    }

    public float getWidth(final int pTileIndex) {
        return mTextureRegions[pTileIndex].getWidth();
    }

    public float getHeight(final int pTileIndex) {
        return mTextureRegions[pTileIndex].getHeight();
    }

    /** The current tile's x in the texture. */
    @Override
    public float getTextureX() {
        return getTextureX(mCurrentTileIndex);
    }

    @Override
    public float getTextureY() {
        return getTextureY(mCurrentTileIndex);
    }

    /** Width of the current tile (all tiles have the same size). */
    @Override
    public float getWidth() {
        return getWidth(mCurrentTileIndex);
    }

    @Override
    public float getHeight() {
        return getHeight(mCurrentTileIndex);
    }
}
