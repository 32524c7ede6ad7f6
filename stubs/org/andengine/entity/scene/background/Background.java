/* Stand-in for the AndEngine engine (see stubs/): a plain colour background; only its state is kept. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background implements IBackground {
    private Color mColor;

    public Background() {
        this(0, 0, 0);
    }

    public Background(final float pRed, final float pGreen, final float pBlue) {
        this(new Color(pRed, pGreen, pBlue));
    }

    public Background(final Color pColor) {
        mColor = pColor;
    }
}
