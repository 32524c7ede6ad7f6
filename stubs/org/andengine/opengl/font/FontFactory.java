/* Stand-in for the AndEngine engine (see stubs/): makes fonts from a Typeface or a font asset. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public final class FontFactory {
    private static String sAssetBasePath = "";

    private FontFactory() {
    }

    /** @param pAssetBasePath must end with '/' or be empty. */
    public static void setAssetBasePath(final String pAssetBasePath) {
        if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
            sAssetBasePath = pAssetBasePath;
        } else {
            throw new IllegalArgumentException("pAssetBasePath must end with '/' or be lenght zero.");
        }
    }

    public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight,
            final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        return create(pFontManager, new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR), pTypeface, pSize, pAntiAlias, pColor);
    }

    public static Font create(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface,
            final float pSize, final boolean pAntiAlias, final int pColor) {
        return new Font(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColor);
    }

    /** Opens the font through Typeface.createFromAsset(assetManager, basePath + name). */
    public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath,
            final float pSize, final boolean pAntiAlias, final int pColor) {
        final Typeface typeface = Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath);
        return new Font(pFontManager, pTexture, typeface, pSize, pAntiAlias, pColor);
    }
}
