/* Stand-in for the AndEngine engine (see stubs/): something that is updated on each engine tick. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
