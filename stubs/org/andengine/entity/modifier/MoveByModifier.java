/* Stand-in for the AndEngine engine (see stubs/): moves an entity by an offset from wherever it is. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveByModifier extends DoubleValueSpanEntityModifier {
    private float mLastX;
    private float mLastY;

    public MoveByModifier(final float pDuration, final float pX, final float pY) {
        this(pDuration, pX, pY, null, null);
    }

    public MoveByModifier(final float pDuration, final float pX, final float pY,
            final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, 0, pX, 0, pY, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetInitialValues(final IEntity pEntity, final float pX, final float pY) {
        mLastX = pX;
        mLastY = pY;
    }

    @Override
    protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pX, final float pY) {
        pEntity.setPosition(pEntity.getX() + pX - mLastX, pEntity.getY() + pY - mLastY);
        mLastX = pX;
        mLastY = pY;
    }
}
