/*
 * Shows an enabled or disabled state as tile 1 or tile 0 of an animated sprite, with an optional
 * blink that scales up to 1.5 and back down over 0.6 s in total.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

public class ToolbarStar extends AnimatedSprite {

	private boolean		mEnabled;
	private static final float BLINK_SCALE = 1.5f;
	private static final float BLINK_DURATION = 0.6f;

	public ToolbarStar(StageActivity activity, boolean enabled) {
		super(0, 0, activity.mTextures.getToolbarStar(), activity.getVertexBufferObjectManager());
		setEnabled(enabled);
	}

	public ToolbarStar(StageActivity activity) {
		this(activity, false);
	}

	public void setEnabled(boolean value) {
		setEnabled(value, false);
	}

	public void setEnabled(boolean value, boolean animate) {
		mEnabled = value;
		setCurrentTileIndex(mEnabled ? 1 : 0);
		// Clearing modifiers and resetting the scale first keeps repeated calls from stacking
		// blinks or leaving the star enlarged.
		clearEntityModifiers();
		if (getScaleX() != 1) setScale(1);
		if (animate) {
			// Each half of the blink lasts 0.3 s.
			this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(BLINK_DURATION / 2, 1.0f, BLINK_SCALE), new ScaleModifier(BLINK_DURATION / 2, BLINK_SCALE, 1.0f)));
		}
	}

	public boolean isEnabled() {
		return mEnabled;
	}
}
