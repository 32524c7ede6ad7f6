/* Stand-in for the AndEngine engine (see stubs/): maps a modifier's elapsed time to a progress. */
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
    /** Progress (0 at the start, 1 at the end; may overshoot in between) after pSecondsElapsed of pDuration. */
    float getPercentage(float pSecondsElapsed, float pDuration);
}
