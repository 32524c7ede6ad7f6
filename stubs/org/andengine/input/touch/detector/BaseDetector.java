/* Stand-in for the AndEngine engine (see stubs/): a gesture detector fed with touch events; disabled, it ignores them. */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector {
    private boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(final boolean pEnabled) {
        mEnabled = pEnabled;
    }

    /** Feeds the event if enabled; returns whether the detector used it. */
    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        if (mEnabled) {
            return onManagedTouchEvent(pTouchEvent);
        }
        return false;
    }

    /** Feeds the event whether enabled or not. */
    public abstract boolean onManagedTouchEvent(TouchEvent pTouchEvent);
}
