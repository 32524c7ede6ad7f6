/* Stand-in for the AndEngine engine (see stubs/): layout options of a Text (wrapping, wrap width, alignment, leading). */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
    private AutoWrap mAutoWrap;
    private float mAutoWrapWidth;
    private float mLeading;
    /**
     * The Text in these stubs never reads the alignment, so lines are not shifted by it the way
     * AndEngine's Text shifts them.
     */
    private HorizontalAlign mHorizontalAlign;

    public TextOptions() {
        this(AutoWrap.NONE, 0, HorizontalAlign.LEFT, 0);
    }

    public TextOptions(final HorizontalAlign pHorizontalAlign) {
        this(AutoWrap.NONE, 0, pHorizontalAlign, 0);
    }

    public TextOptions(final AutoWrap pAutoWrap, final float pAutoWrapWidth, final HorizontalAlign pHorizontalAlign) {
        this(pAutoWrap, pAutoWrapWidth, pHorizontalAlign, 0);
    }

    public TextOptions(final AutoWrap pAutoWrap, final float pAutoWrapWidth, final HorizontalAlign pHorizontalAlign,
            final float pLeading) {
        mAutoWrap = pAutoWrap;
        mAutoWrapWidth = pAutoWrapWidth;
        mHorizontalAlign = pHorizontalAlign;
        mLeading = pLeading;
    }

    public AutoWrap getAutoWrap() {
        return mAutoWrap;
    }

    public void setAutoWrap(final AutoWrap pAutoWrap) {
        mAutoWrap = pAutoWrap;
    }

    public float getAutoWrapWidth() {
        return mAutoWrapWidth;
    }

    public void setAutoWrapWidth(final float pAutoWrapWidth) {
        mAutoWrapWidth = pAutoWrapWidth;
    }

    public float getLeading() {
        return mLeading;
    }

    public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
        mHorizontalAlign = pHorizontalAlign;
    }
}
