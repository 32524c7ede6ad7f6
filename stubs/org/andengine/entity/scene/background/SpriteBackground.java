/* Stand-in for the AndEngine engine (see stubs/): a background showing one sprite; only its state is kept. */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends Background {
    private final Sprite mSprite;

    public SpriteBackground(final Sprite pSprite) {
        super();
        mSprite = pSprite;
    }
}
