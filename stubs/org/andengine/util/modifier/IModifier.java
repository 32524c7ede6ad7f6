/* Stand-in for the AndEngine engine (see stubs/): something that changes an item over time. */
package org.andengine.util.modifier;

public interface IModifier<T> {
    /** Makes the modifier play again from its start. */
    void reset();

    boolean isFinished();

    boolean isAutoUnregisterWhenFinished();

    float getDuration();

    /** Advances by at most pSecondsElapsed; returns the seconds actually used (less once it finishes). */
    float onUpdate(float pSecondsElapsed, T pItem);

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
