/* Stand-in for the AndEngine engine (see stubs/): a PNG asset as an atlas source; its size is read from the asset's bounds. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class AssetBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final AssetManager mAssetManager;
    private final String mAssetPath;

    AssetBitmapTextureAtlasSource(final AssetManager pAssetManager, final String pAssetPath,
            final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
        super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
        mAssetManager = pAssetManager;
        mAssetPath = pAssetPath;
    }

    public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
        return create(pAssetManager, pAssetPath, 0, 0);
    }

    /** Reads the asset's bounds (inJustDecodeBounds) to get its size. */
    public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = pAssetManager.open(pAssetPath);
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            // A missing or unreadable asset throws here, whereas AndEngine's version logs the
            // IOException and still returns a source built from the options' size fields.
            throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
        } finally {
            closeQuietly(in);
        }
        return new AssetBitmapTextureAtlasSource(pAssetManager, pAssetPath, pTextureX, pTextureY, options.outWidth, options.outHeight);
    }

    @Override
    public AssetBitmapTextureAtlasSource deepCopy() {
        return new AssetBitmapTextureAtlasSource(mAssetManager, mAssetPath, mTextureX, mTextureY, mTextureWidth, mTextureHeight);
    }

    @Override
    public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
        InputStream in = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = pBitmapConfig;
            in = mAssetManager.open(mAssetPath);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(final InputStream pInputStream) {
        if (pInputStream != null) {
            try {
                pInputStream.close();
            } catch (final IOException e) {
                // ignored
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mAssetPath + ")";
    }
}
