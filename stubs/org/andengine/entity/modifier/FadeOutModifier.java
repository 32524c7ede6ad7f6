/* Stand-in for the AndEngine engine (see stubs/): fades an entity's alpha from 1 to 0. */
package org.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(final float pDuration) {
        super(pDuration, 1, 0);
    }
}
