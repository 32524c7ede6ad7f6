/* Stand-in for the AndEngine engine (see stubs/): pixel formats of a bitmap texture. */
package org.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

public enum BitmapTextureFormat {
    RGBA_8888(Bitmap.Config.ARGB_8888);

    private final Bitmap.Config mBitmapConfig;

    BitmapTextureFormat(final Bitmap.Config pBitmapConfig) {
        mBitmapConfig = pBitmapConfig;
    }
}
