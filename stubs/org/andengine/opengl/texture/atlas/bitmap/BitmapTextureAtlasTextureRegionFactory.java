/* Stand-in for the AndEngine engine (see stubs/): makes regions of PNG assets (size read from the asset) in bitmap atlases. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    /** @param pAssetBasePath must end with '/' or be empty. */
    public static void setAssetBasePath(final String pAssetBasePath) {
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be lenght zero.");
        }
    }

    // ---------------- BitmapTextureAtlas ----------------

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
        return createFromAsset(pAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
        final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pAssetManager, sAssetBasePath + pAssetPath);
        return createFromSource(pAtlas, source, pTextureX, pTextureY);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
            final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
        return createTiledFromAsset(pAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY, pTileColumns, pTileRows);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath,
            final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
        final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pAssetManager, sAssetBasePath + pAssetPath);
        return createTiledFromSource(pAtlas, source, pTextureX, pTextureY, pTileColumns, pTileRows);
    }

    /** Adds the source at x/y (IllegalArgumentException if it leaves the atlas) and returns its region. */
    public static TextureRegion createFromSource(final BitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) {
        pAtlas.addTextureAtlasSource(pSource, pTextureX, pTextureY);
        return new TextureRegion(pAtlas, pTextureX, pTextureY, pSource.getTextureWidth(), pSource.getTextureHeight());
    }

    public static TiledTextureRegion createTiledFromSource(final BitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource,
            final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
        pAtlas.addTextureAtlasSource(pSource, pTextureX, pTextureY);
        return TiledTextureRegion.create(pAtlas, pTextureX, pTextureY, pSource.getTextureWidth(), pSource.getTextureHeight(), pTileColumns, pTileRows);
    }

    // ---------------- BuildableBitmapTextureAtlas ----------------

    public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
        return createFromAsset(pAtlas, pContext.getAssets(), pAssetPath);
    }

    public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath) {
        final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pAssetManager, sAssetBasePath + pAssetPath);
        return createFromSource(pAtlas, source);
    }

    /** The region's position is set when the atlas is built. */
    public static TextureRegion createFromSource(final BuildableBitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource) {
        final TextureRegion region = new TextureRegion(pAtlas, 0, 0, pSource.getTextureWidth(), pSource.getTextureHeight());
        pAtlas.addTextureAtlasSource(pSource, new BuildableBitmapTextureAtlas.ISourcePlacedCallback() {
            @Override
            public void onSourcePlaced(final IBitmapTextureAtlasSource pPlacedSource) {
                region.setTexturePosition(pPlacedSource.getTextureX(), pPlacedSource.getTextureY());
            }
        });
        return region;
    }
}
