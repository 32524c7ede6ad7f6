/* Stand-in for the AndEngine engine (see stubs/): an RGBA colour with float channels in 0..1. */
package org.andengine.util.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color RED = new Color(1, 0, 0, 1);
    public static final Color YELLOW = new Color(1, 1, 0, 1);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    public static final int WHITE_ABGR_PACKED_INT = WHITE.getABGRPackedInt();
    public static final int TRANSPARENT_ABGR_PACKED_INT = TRANSPARENT.getABGRPackedInt();

    private float mRed;
    private float mGreen;
    private float mBlue;
    private float mAlpha;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        set(pRed, pGreen, pBlue, pAlpha);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    public void set(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        set(pRed, pGreen, pBlue);
        mAlpha = pAlpha;
    }

    public void set(final Color pColor) {
        set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
    }

    private static int channel(final float pValue) {
        return Math.round(Math.max(0, Math.min(1, pValue)) * 255);
    }

    /** Alpha in the top byte, then blue, green, red. */
    public int getABGRPackedInt() {
        // Each channel is clamped to 0..1 and rounded, so 0.5 packs to 128 (127.5 rounded);
        // AndEngine's packing multiplies by 255 and truncates without clamping, which gives 127.
        return (channel(mAlpha) << 24) | (channel(mBlue) << 16) | (channel(mGreen) << 8) | channel(mRed);
    }

    @Override
    public int hashCode() {
        return getABGRPackedInt();
    }

    @Override
    public boolean equals(final Object pOther) {
        if (this == pOther) {
            return true;
        }
        if (!(pOther instanceof Color)) {
            return false;
        }
        final Color other = (Color) pOther;
        return mRed == other.mRed && mGreen == other.mGreen && mBlue == other.mBlue && mAlpha == other.mAlpha;
    }

    @Override
    public String toString() {
        return "[Red: " + mRed + ", Green: " + mGreen + ", Blue: " + mBlue + ", Alpha: " + mAlpha + "]";
    }
}
