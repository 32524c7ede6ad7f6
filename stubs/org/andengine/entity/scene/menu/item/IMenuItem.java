/* Stand-in for the AndEngine engine (see stubs/): an entry of a MenuScene, a touchable shape with an id. */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IAreaShape;

public interface IMenuItem extends IAreaShape {
    int getID();

    /** A pointer went down on (or moved onto) the item. */
    void onSelected();

    /** The pointer left, was lifted or cancelled. */
    void onUnselected();
}
