/* Stand-in for the AndEngine engine (see stubs/): picks entities out of a tree. */
package org.andengine.entity;

public interface IEntityMatcher {
    boolean matches(IEntity pEntity);
}
