/* Stand-in for the AndEngine engine (see stubs/): moves an entity from one position to another along an arc that rises by the jump height. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class JumpModifier extends MoveModifier {
    private final float mJumpHeight;
    private final int mJumpCount;

    public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY,
            final float pToY, final float pJumpHeight, final IEntityModifierListener pEntityModifierListener) {
        this(pDuration, pFromX, pToX, pFromY, pToY, pJumpHeight, 1, pEntityModifierListener, null);
    }

    public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY,
            final float pToY, final float pJumpHeight, final int pJumpCount,
            final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener, pEaseFunction);
        mJumpHeight = pJumpHeight;
        mJumpCount = Math.max(1, pJumpCount);
    }

    @Override
    protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pX, final float pY) {
        // Each jump is a parabola over its share of the time: 0 at both ends, the full height
        // (upwards, y decreasing) in its middle.
        final float fraction = pPercentageDone >= 1 ? 0 : (pPercentageDone * mJumpCount) % 1.0f;
        final float rise = mJumpHeight * 4 * fraction * (1 - fraction);
        pEntity.setPosition(pX, pY - rise);
    }
}
