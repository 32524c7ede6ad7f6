/* Stand-in for the AndEngine engine (see stubs/): keeps the sounds or music and their master volume. */
package org.andengine.audio;

public interface IAudioManager<T extends IAudioEntity> {
}
