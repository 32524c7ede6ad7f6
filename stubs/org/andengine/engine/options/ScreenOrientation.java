/* Stand-in for the AndEngine engine (see stubs/): the orientations an activity can ask for. */
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
    LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    LANDSCAPE_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    PORTRAIT_FIXED(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    PORTRAIT_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    private final int mActivityInfoOrientation;

    ScreenOrientation(final int pActivityInfoOrientation) {
        mActivityInfoOrientation = pActivityInfoOrientation;
    }

    /** The matching {@link ActivityInfo} SCREEN_ORIENTATION_* value. */
    public int getActivityInfoOrientation() {
        return mActivityInfoOrientation;
    }
}
