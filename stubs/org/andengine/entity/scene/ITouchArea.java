/* Stand-in for the AndEngine engine (see stubs/): something a scene can deliver touches to. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    /** True when the scene point lies inside the area (through its whole transform). */
    boolean contains(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    /** @return true when the touch was handled. */
    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

    interface ITouchAreaMatcher {
        boolean matches(ITouchArea pTouchArea);
    }
}
