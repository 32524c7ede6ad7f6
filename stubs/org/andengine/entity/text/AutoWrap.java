/* Stand-in for the AndEngine engine (see stubs/): how a Text breaks its lines at the auto-wrap width. */
package org.andengine.entity.text;

public enum AutoWrap {
    /** Only at line breaks in the text. */
    NONE,
    /** Between words. */
    WORDS,
    /** Between any two characters. */
    LETTERS
}
