/* Stand-in for the AndEngine engine (see stubs/): a pool of reusable items, allocated on demand. */
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
    private final ArrayList<T> mAvailableItems = new ArrayList<T>();
    private int mUnrecycledItemCount;

    protected abstract T onAllocatePoolItem();

    /** The most recently recycled item, or a new one when none is available. */
    public synchronized T obtainPoolItem() {
        final T item;
        if (mAvailableItems.isEmpty()) {
            item = onAllocatePoolItem();
        } else {
            item = mAvailableItems.remove(mAvailableItems.size() - 1);
        }
        mUnrecycledItemCount++;
        return item;
    }

    public synchronized void recyclePoolItem(final T pItem) {
        if (pItem == null) {
            throw new IllegalArgumentException("Cannot recycle null item!");
        }
        mAvailableItems.add(pItem);
        mUnrecycledItemCount--;
    }
}
