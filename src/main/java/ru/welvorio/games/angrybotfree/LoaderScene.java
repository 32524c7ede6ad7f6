/*
 * A loading overlay: a full-screen rectangle of 50% black with an animated gear centred on it; the
 * background is disabled so the scene underneath shows through.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.color.Color;

public class LoaderScene extends Scene {
	private static long FRAMEDURATION = 40;

	private AnimatedSprite mGear;
	private Rectangle mBgRect;
	
	public LoaderScene(StageActivity pActivity) {
		mGear = new AnimatedSprite(0, 0, pActivity.mTextures.getGear(), pActivity.getVertexBufferObjectManager());
		mGear.setPosition((pActivity.mCameraWidth - mGear.getWidth()) / 2, (pActivity.mCameraHeight - mGear.getHeight()) / 2);
		
		mBgRect = new Rectangle(0, 0, pActivity.mCameraWidth, pActivity.mCameraHeight, pActivity.getVertexBufferObjectManager());
		mBgRect.setColor(Color.BLACK);
		mBgRect.setAlpha(0.5f);
		
		attachChild(mBgRect);
		attachChild(mGear);
		
		setBackgroundEnabled(false);

		// Each frame lasts 40 ms, which gives 25 frames per second, looping.
		mGear.animate(FRAMEDURATION);
	}
}
