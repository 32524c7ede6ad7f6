/* Stand-in for the AndEngine engine (see stubs/): the settings a menu animator lays items out with; subclasses do the layout. */
package org.andengine.entity.scene.menu.animator;

import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseMenuAnimator implements IMenuAnimator {
    protected static final float MENUITEMSPACING_DEFAULT = 1.0f;
    protected static final HorizontalAlign HORIZONTALALIGN_DEFAULT = HorizontalAlign.CENTER;

    protected final float mMenuItemSpacing;
    protected final HorizontalAlign mHorizontalAlign;
    /** May be null (linear). */
    protected final IEaseFunction mEaseFunction;

    public BaseMenuAnimator() {
        this(MENUITEMSPACING_DEFAULT);
    }

    public BaseMenuAnimator(final IEaseFunction pEaseFunction) {
        this(MENUITEMSPACING_DEFAULT, pEaseFunction);
    }

    public BaseMenuAnimator(final HorizontalAlign pHorizontalAlign) {
        this(pHorizontalAlign, MENUITEMSPACING_DEFAULT);
    }

    public BaseMenuAnimator(final HorizontalAlign pHorizontalAlign, final IEaseFunction pEaseFunction) {
        this(pHorizontalAlign, MENUITEMSPACING_DEFAULT, pEaseFunction);
    }

    public BaseMenuAnimator(final float pMenuItemSpacing) {
        this(HORIZONTALALIGN_DEFAULT, pMenuItemSpacing);
    }

    public BaseMenuAnimator(final float pMenuItemSpacing, final IEaseFunction pEaseFunction) {
        this(HORIZONTALALIGN_DEFAULT, pMenuItemSpacing, pEaseFunction);
    }

    public BaseMenuAnimator(final HorizontalAlign pHorizontalAlign, final float pMenuItemSpacing) {
        // Without an ease function this stub stores null, which the field's comment reads as
        // linear; AndEngine's own BaseMenuAnimator passes its default linear ease function here
        // instead of null.
        this(pHorizontalAlign, pMenuItemSpacing, null);
    }

    public BaseMenuAnimator(final HorizontalAlign pHorizontalAlign, final float pMenuItemSpacing, final IEaseFunction pEaseFunction) {
        mHorizontalAlign = pHorizontalAlign;
        mMenuItemSpacing = pMenuItemSpacing;
        mEaseFunction = pEaseFunction;
    }
}
