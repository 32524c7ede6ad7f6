/* Stand-in for the AndEngine engine (see stubs/): fades an entity's alpha from 0 to 1. */
package org.andengine.entity.modifier;

import org.andengine.util.modifier.ease.IEaseFunction;

public class FadeInModifier extends AlphaModifier {
    public FadeInModifier(final float pDuration, final IEaseFunction pEaseFunction) {
        super(pDuration, 0, 1, pEaseFunction);
    }
}
