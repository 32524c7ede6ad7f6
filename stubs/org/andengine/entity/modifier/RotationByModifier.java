/* Stand-in for the AndEngine engine (see stubs/): turns an entity (about its rotation centre) by an angle from wherever it is. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class RotationByModifier extends SingleValueSpanEntityModifier {
    private float mLastRotation;

    public RotationByModifier(final float pDuration, final float pRotation) {
        this(pDuration, pRotation, null, null);
    }

    public RotationByModifier(final float pDuration, final float pRotation,
            final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, 0, pRotation, pEntityModifierListener, pEaseFunction);
    }

    @Override
    protected void onSetInitialValue(final IEntity pEntity, final float pRotation) {
        mLastRotation = pRotation;
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pRotation) {
        pEntity.setRotation(pEntity.getRotation() + pRotation - mLastRotation);
        mLastRotation = pRotation;
    }
}
