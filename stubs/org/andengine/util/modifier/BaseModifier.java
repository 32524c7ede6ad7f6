/* Stand-in for the AndEngine engine (see stubs/): listeners and the finished/auto-unregister state of a modifier. */
package org.andengine.util.modifier;

import java.util.ArrayList;

public abstract class BaseModifier<T> implements IModifier<T> {
    protected boolean mFinished;
    private boolean mStarted;
    private boolean mAutoUnregisterWhenFinished = true;
    private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

    public BaseModifier() {
    }

    public BaseModifier(final IModifierListener<T> pModifierListener) {
        addModifierListener(pModifierListener);
    }

    /** True on the first update since construction or reset(): the caller starts the modifier then. */
    protected boolean isFirstUpdate() {
        if (mStarted) {
            return false;
        }
        mStarted = true;
        return true;
    }

    @Override
    public void reset() {
        mFinished = false;
        mStarted = false;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean isAutoUnregisterWhenFinished() {
        return mAutoUnregisterWhenFinished;
    }

    public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
        mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
    }

    public void addModifierListener(final IModifierListener<T> pModifierListener) {
        if (pModifierListener != null) {
            mModifierListeners.add(pModifierListener);
        }
    }

    @SuppressWarnings("unchecked")
    private IModifierListener<T>[] listeners() {
        return mModifierListeners.toArray(new IModifierListener[mModifierListeners.size()]);
    }

    protected void onModifierStarted(final T pItem) {
        // Listeners run in the order they were added, over a copied array; AndEngine's
        // BaseModifier calls them from the last added to the first.
        for (final IModifierListener<T> listener : listeners()) {
            listener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(final T pItem) {
        for (final IModifierListener<T> listener : listeners()) {
            listener.onModifierFinished(this, pItem);
        }
    }
}
