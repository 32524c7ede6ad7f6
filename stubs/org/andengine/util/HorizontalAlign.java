/* Stand-in for the AndEngine engine (see stubs/): horizontal alignment of text lines. */
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER
}
