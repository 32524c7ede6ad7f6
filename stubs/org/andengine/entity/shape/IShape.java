/* Stand-in for the AndEngine engine (see stubs/): an entity with a body that can be touched. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
}
