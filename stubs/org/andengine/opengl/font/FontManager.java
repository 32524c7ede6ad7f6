/* Stand-in for the AndEngine engine (see stubs/): keeps track of the loaded fonts. */
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    private final List<Font> mFontsManaged = new ArrayList<Font>();

    public FontManager() {
    }

    public synchronized void loadFont(final Font pFont) {
        if (pFont == null) {
            throw new IllegalArgumentException("pFont must not be null!");
        }
        if (!mFontsManaged.contains(pFont)) {
            mFontsManaged.add(pFont);
        }
    }
}
