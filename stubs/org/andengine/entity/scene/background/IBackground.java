/* Stand-in for the AndEngine engine (see stubs/): what a scene shows behind its children (nothing is drawn). */
package org.andengine.entity.scene.background;

public interface IBackground {
}
