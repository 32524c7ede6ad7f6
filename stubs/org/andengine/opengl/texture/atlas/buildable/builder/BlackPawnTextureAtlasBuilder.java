/* Stand-in for the AndEngine engine (see stubs/): packs sources into an atlas with a binary-tree (black pawn) packing. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

/**
 * Keeps pTextureAtlasBorderSpacing pixels free along the atlas edges, pTextureAtlasSourceSpacing
 * pixels between neighbouring sources, and pTextureAtlasSourcePadding pixels on every side of a source.
 */
public class BlackPawnTextureAtlasBuilder<T extends ITextureAtlasSource, A extends ITexture> implements ITextureAtlasBuilder<T, A> {
    private final int mTextureAtlasBorderSpacing;
    private final int mTextureAtlasSourceSpacing;
    private final int mTextureAtlasSourcePadding;

    public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
        mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
        mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
        mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
    }

    @Override
    public void build(final A pTextureAtlas, final List<T> pTextureAtlasSources) throws TextureAtlasBuilderException {
        final List<T> sources = new ArrayList<T>(pTextureAtlasSources);
        Collections.sort(sources, new Comparator<T>() {
            @Override
            public int compare(final T pA, final T pB) {
                final int byMax = Integer.compare(Math.max(pB.getTextureWidth(), pB.getTextureHeight()), Math.max(pA.getTextureWidth(), pA.getTextureHeight()));
                if (byMax != 0) {
                    return byMax;
                }
                return Integer.compare(pB.getTextureWidth() * pB.getTextureHeight(), pA.getTextureWidth() * pA.getTextureHeight());
            }
        });

        /* The root gets one extra spacing so that the last source in a row/column may touch the border area. */
        final int rootWidth = pTextureAtlas.getWidth() - 2 * mTextureAtlasBorderSpacing + mTextureAtlasSourceSpacing;
        final int rootHeight = pTextureAtlas.getHeight() - 2 * mTextureAtlasBorderSpacing + mTextureAtlasSourceSpacing;
        final Node root = new Node(0, 0, rootWidth, rootHeight);

        for (final T source : sources) {
            final int cellWidth = source.getTextureWidth() + 2 * mTextureAtlasSourcePadding + mTextureAtlasSourceSpacing;
            final int cellHeight = source.getTextureHeight() + 2 * mTextureAtlasSourcePadding + mTextureAtlasSourceSpacing;
            final Node node = root.insert(cellWidth, cellHeight);
            if (node == null) {
                throw new TextureAtlasBuilderException("Could not build: '" + source + "' into: '"
                        + pTextureAtlas.getClass().getSimpleName() + "' (" + pTextureAtlas.getWidth() + "x" + pTextureAtlas.getHeight() + ").");
            }
            // Sets only the source's position and does not add the source to the atlas.
            // AndEngine's BlackPawnTextureAtlasBuilder adds each placed source to the atlas during
            // build.
            source.setTextureX(mTextureAtlasBorderSpacing + node.mX + mTextureAtlasSourcePadding);
            source.setTextureY(mTextureAtlasBorderSpacing + node.mY + mTextureAtlasSourcePadding);
        }
    }

    private static final class Node {
        final int mX;
        final int mY;
        final int mWidth;
        final int mHeight;
        Node mChildA;
        Node mChildB;
        boolean mOccupied;

        Node(final int pX, final int pY, final int pWidth, final int pHeight) {
            mX = pX;
            mY = pY;
            mWidth = pWidth;
            mHeight = pHeight;
        }

        Node insert(final int pWidth, final int pHeight) {
            if (mChildA != null) {
                final Node placed = mChildA.insert(pWidth, pHeight);
                return placed != null ? placed : mChildB.insert(pWidth, pHeight);
            }
            if (mOccupied || pWidth > mWidth || pHeight > mHeight) {
                return null;
            }
            if (pWidth == mWidth && pHeight == mHeight) {
                mOccupied = true;
                return this;
            }
            final int restWidth = mWidth - pWidth;
            final int restHeight = mHeight - pHeight;
            if (restWidth > restHeight) {
                mChildA = new Node(mX, mY, pWidth, mHeight);
                mChildB = new Node(mX + pWidth, mY, restWidth, mHeight);
            } else {
                mChildA = new Node(mX, mY, mWidth, pHeight);
                mChildB = new Node(mX, mY + pHeight, mWidth, restHeight);
            }
            return mChildA.insert(pWidth, pHeight);
        }
    }
}
