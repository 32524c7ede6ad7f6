/*
 * Draws a lock with a key sprite attached as a child at a fixed offset, and plays a two-stage
 * unlock: the key turns and fades, then the lock fades while growing. Both sprites use alpha
 * blending so the fade modifiers show.
 */
package ru.welvorio.games.angrybotfree;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;

public class LockSprite extends Sprite {
	
	public static final float ROTATE_DUR = 0.8f;
	public static final float FADE_DUR = 0.8f;
	private static final float KEY_X = 81;
	private static final float KEY_Y = 191;
	
	private Sprite mKeyWhole;
	private StageActivity mActivity;
	
	public LockSprite(StageActivity pActivity) {
		super(0, 0, pActivity.mTextures.getLock(), pActivity.getVertexBufferObjectManager());
		mActivity = pActivity;
		// The key's position is in the lock's local coordinates, so it moves with the lock.
		mKeyWhole = new Sprite(KEY_X, KEY_Y, pActivity.mTextures.getLockKey(), pActivity.getVertexBufferObjectManager());
		
		setBlendingEnabled(true);
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mKeyWhole.setBlendingEnabled(true);
		mKeyWhole.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		attachChild(mKeyWhole);
	}
	
	public void unlock() {
		unlock(null);
	}
	
	/**
	 * The lock's modifier waits ROTATE_DUR, so it starts just as the key finishes turning. With
	 * both constants at 0.8 the lock fades and scales from s to s+1 between 0.8 s and 1.6 s. A
	 * given listener sits on the scale modifier and so fires at the end of that step.
	 */
	public void unlock(IEntityModifier.IEntityModifierListener listener) {
		mActivity.playSound(mActivity.mTextures.getKeySound());
		mKeyWhole.registerEntityModifier(
				new SequenceEntityModifier(
						new RotationByModifier(ROTATE_DUR, 90),
						new FadeOutModifier(FADE_DUR))
		);
		registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(ROTATE_DUR),
						new ParallelEntityModifier(
								new FadeOutModifier(FADE_DUR),
								listener != null ?
										new ScaleModifier(FADE_DUR, this.getScaleX(), this.getScaleX()+1, listener) :
										new ScaleModifier(FADE_DUR, this.getScaleX(), this.getScaleX()+1)
						)
				)
		);
	}
}
