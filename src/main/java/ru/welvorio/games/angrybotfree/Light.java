/*
 * A blinking light sprite: init attaches it to a LevelCell at a fixed offset up and to the left,
 * makes it visible and starts an endless alpha loop.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;

public class Light extends Sprite {
	private static final float OFFSET = 28;
	private static final float XOFFSET = 7;
	
	private static final float BLINK = 0.5f;
	private static final float FROM_A = 0.5f;
	private static final float TO_A = 1.0f;
	
	private LoopEntityModifier mBlink;

	public Light(StageActivity activity) {
		super(0, 0, activity.mTextures.getLight(), activity.getVertexBufferObjectManager());
		
		// Each cycle fades from 0.5 to 1 over 0.5 s, holds for 0.5 s and fades back over 0.25 s,
		// so it lasts 1.25 s.
		mBlink = new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(BLINK, FROM_A, TO_A),
						new DelayModifier(BLINK), 
						new AlphaModifier(BLINK / 2, TO_A, FROM_A))
				); 
	}
	
	public void init(LevelCell cell) {
		cell.attachChild(this);
		setPosition(-XOFFSET, -OFFSET);
		setVisible(true);
		registerEntityModifier(mBlink);
	}
}
