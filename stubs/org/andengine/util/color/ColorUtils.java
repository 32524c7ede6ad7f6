/* Stand-in for the AndEngine engine (see stubs/): conversions between packed ints and Color. */
package org.andengine.util.color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** An Android colour int (0xAARRGGBB) as a Color. */
    public static Color convertARGBPackedIntToColor(final int pARGBPackedInt) {
        final float alpha = ((pARGBPackedInt >> 24) & 0xFF) / 255.0f;
        final float red = ((pARGBPackedInt >> 16) & 0xFF) / 255.0f;
        final float green = ((pARGBPackedInt >> 8) & 0xFF) / 255.0f;
        final float blue = (pARGBPackedInt & 0xFF) / 255.0f;
        return new Color(red, green, blue, alpha);
    }
}
