/*
 * Builds a parallax background from a fixed main image and a second image that scrolls
 * horizontally with the parallax value. The second image can also be moved vertically with setBgY
 * and scaled with setBgScale. Both offsets wrap by the image's scaled size.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class SceneBg extends ParallaxBackground {

	private Sprite bg1;
	private float initY;
	private RoboParalaxEntity mParalax;
	
	public SceneBg(StageActivity activity) {
		super(0f, 0f, 0f);
		
		attachParallaxEntity(new ParallaxEntity(0f, new Sprite(0, 0, activity.mTextures.getMainBG(), activity.getVertexBufferObjectManager())));
		
		bg1 = new Sprite(0, 0, activity.mTextures.getParBG(), activity.getVertexBufferObjectManager());
		
		// The second image starts low, so 70% of its height is inside the camera's height.
		initY = activity.mCameraHeight - bg1.getHeight()*0.7f;
		
		bg1.setPosition(-bg1.getWidth()/2, initY);
		
		mParalax = new RoboParalaxEntity(-1.0f, bg1);
		
		attachParallaxEntity(mParalax);
	}
	
	public void setBgY(float pY) {
		// With factor -1, pY 300 and height 200, Java's % gives -100, moving the image up by 100.
		float baseOffset = (mParalax.getParalaxFactor() * pY) % bg1.getHeightScaled();
		bg1.setY(initY + baseOffset);
	}
	
	public float getParalaxValue() {
		return mParallaxValue;
	}

	public void setBgScale(float sc) {
		bg1.setScale(sc);
	}
	
	/**
	 * Keeps its own copies of the shape and factor so setBgY and onDraw can read them.
	 */
	public class RoboParalaxEntity extends ParallaxEntity {

		final IAreaShape mAreaShape;
		final float mParallaxFactor;
		
		public RoboParalaxEntity(float pParallaxFactor, IAreaShape pAreaShape) {
			super(pParallaxFactor, pAreaShape);
			
			mAreaShape = pAreaShape;
			mParallaxFactor = pParallaxFactor;
		}
		
		public float getParalaxFactor() {
			return mParallaxFactor;
		}

		@Override
		public void onDraw(final GLState pGLState, final Camera pCamera, float pParallaxValue) {
			pGLState.pushModelViewGLMatrix();

			final float shapeWidthScaled = mAreaShape.getWidthScaled();
			// Horizontal shift wraps by the scaled width, and the shape is drawn once at that
			// offset.
			final float baseOffset = (mParallaxFactor * pParallaxValue) % shapeWidthScaled;
			pGLState.translateModelViewGLMatrixf(baseOffset, 0, 0);

			mAreaShape.onDraw(pGLState, pCamera);

			pGLState.translateModelViewGLMatrixf(shapeWidthScaled, 0, 0);
			pGLState.popModelViewGLMatrix();
		}

	}
	
}
