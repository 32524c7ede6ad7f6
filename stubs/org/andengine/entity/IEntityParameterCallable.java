/* Stand-in for the AndEngine engine (see stubs/): something called once per child entity. */
package org.andengine.entity;

public interface IEntityParameterCallable {
    void call(IEntity pEntity);
}
