/* Stand-in for the AndEngine engine (see stubs/): replays an entity modifier, for ever or a number of times. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {
    public LoopEntityModifier(final IEntityModifier pEntityModifier) {
        super(pEntityModifier);
    }
}
