/* Stand-in for the AndEngine engine (see stubs/): fades an entity's alpha from 1 to 0. */
package org.andengine.entity.modifier;

import org.andengine.util.modifier.ease.IEaseFunction;

public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(final float pDuration) {
        super(pDuration, 1, 0);
    }

    public FadeOutModifier(final float pDuration, final IEaseFunction pEaseFunction) {
        super(pDuration, 1, 0, pEaseFunction);
    }

    public FadeOutModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, 1, 0, pEntityModifierListener);
    }

    public FadeOutModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener,
            final IEaseFunction pEaseFunction) {
        super(pDuration, 1, 0, pEntityModifierListener, pEaseFunction);
    }
}
