/* Stand-in for the AndEngine engine (see stubs/): texture filter and wrap settings (only stored). */
package org.andengine.opengl.texture;

public class TextureOptions {
    private static final int GL_NEAREST = 0x2600;
    private static final int GL_LINEAR = 0x2601;
    private static final int GL_CLAMP_TO_EDGE = 0x812F;

    public static final TextureOptions NEAREST = new TextureOptions(GL_NEAREST, GL_NEAREST, GL_CLAMP_TO_EDGE, GL_CLAMP_TO_EDGE, false);
    public static final TextureOptions BILINEAR = new TextureOptions(GL_LINEAR, GL_LINEAR, GL_CLAMP_TO_EDGE, GL_CLAMP_TO_EDGE, false);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GL_LINEAR, GL_LINEAR, GL_CLAMP_TO_EDGE, GL_CLAMP_TO_EDGE, true);
    public static final TextureOptions DEFAULT = NEAREST;

    public final int mMinFilter;
    public final int mMagFilter;
    public final int mWrapT;
    public final int mWrapS;
    public final boolean mPreMultiplyAlpha;

    public TextureOptions(final int pMinFilter, final int pMagFilter, final int pWrapT, final int pWrapS, final boolean pPreMultiplyAlpha) {
        mMinFilter = pMinFilter;
        mMagFilter = pMagFilter;
        mWrapT = pWrapT;
        mWrapS = pWrapS;
        mPreMultiplyAlpha = pPreMultiplyAlpha;
    }
}
