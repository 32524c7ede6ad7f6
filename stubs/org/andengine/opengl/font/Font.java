/* Stand-in for the AndEngine engine (see stubs/): a font; measures with an android.graphics.Paint, draws nothing. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final FontManager mFontManager;
    private final ITexture mTexture;
    private final Typeface mTypeface;
    private final float mSize;
    private final boolean mAntiAlias;
    private final int mColor;
    private final Paint mPaint;
    private boolean mLoaded;

    public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface,
            final float pSize, final boolean pAntiAlias, final int pColor) {
        mFontManager = pFontManager;
        mTexture = pTexture;
        mTypeface = pTypeface;
        mSize = pSize;
        mAntiAlias = pAntiAlias;
        mColor = pColor;
        mPaint = new Paint();
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    /** A Paint with this font's typeface and size (anti-alias), used to measure text. */
    public Paint getPaint() {
        return mPaint;
    }

    public float getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Skips a null texture or font manager. AndEngine's Font.load calls texture.load() and
     * fontManager.loadFont(this) without any null check.
     */
    public void load() {
        mLoaded = true;
        if (mTexture != null) {
            mTexture.load();
        }
        if (mFontManager != null) {
            mFontManager.loadFont(this);
        }
    }
}
