/*
 * Base scene with a full-camera background rectangle in the main scene color and an optional row
 * of caption buttons. createButtons builds the buttons and records each one's offset from the
 * right edge in its tag; startScene resets the camera and slides every tagged button from the left
 * edge into that slot near the bottom. Static helpers build round buttons or caption buttons from
 * text or string resources.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class BlankScene extends Scene  {

	protected ButtonSprite[] mButtons;
	protected StageActivity mActivity;
	private Rectangle back;

	public BlankScene(StageActivity activity) {
		mActivity=activity;
		back=new Rectangle(0,0,mActivity.mCameraWidth,mActivity.mCameraHeight,mActivity.getVertexBufferObjectManager());
		back.setColor(mActivity.mSettings.mainSceneColor);

		attachChild(back);

	}




	public Rectangle getBack() {
		return back;
	}




	/**
	 * Does nothing when ids and listeners differ in length; a null listener leaves that button
	 * without a click handler, but it is still attached and registered as a touch area.
	 */
	public void createButtons(int[] ids,
			ButtonSprite.OnClickListener[] listeners) {
		if (ids.length==listeners.length) {
			mButtons=new ButtonSprite[listeners.length];

			// Running offset from the right edge with a 30-unit gap per button: widths 100 and 80
			// give tags 30 and 160, so the first button ends rightmost.
			float last = 0;
			for (int i=0; i<listeners.length; i++) {
				mButtons[i]=getButtonWithText(ids[i],30,mActivity);
				mButtons[i].setUserData("Button");

				// tag holds the button's offset from the right edge
				mButtons[i].setTag((int) (last+30));
				last+=mButtons[i].getWidth()+30;

				if (listeners[i]!=null)				
					mButtons[i].setOnClickListener(listeners[i]);
				attachChild(mButtons[i]);
				this.registerTouchArea(mButtons[i]);

			}
		}
	}




	public StageActivity getActivity() {
		return mActivity;
	}

	public void startScene() {
		mActivity.resetCamera();
		callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(IEntity pEntity) {

				// Only buttons marked by createButtons are moved, so other children attached to
				// the scene stay where they are.
				if (pEntity instanceof ButtonSprite&&(pEntity.getUserData()=="Button")) {
					ButtonSprite tmp = (ButtonSprite)pEntity;
					// Starts each button at the left edge, 30 units above the bottom, then slides
					// it over two seconds with an elastic ease to its tagged slot.
					tmp.setPosition(0, 
							back.getHeight()-tmp.getHeight()-30);

					tmp.registerEntityModifier(new MoveModifier(2f,
							tmp.getX(),back.getWidth()-tmp.getTag()-tmp.getWidth(),tmp.getY(),tmp.getY(),
							EaseElasticOut.getInstance()));
				}

			}

		});

	}

	public static ScrollBarItem getRoundButtonWithText(String text,
			StageActivity activity) {
		return activity.mSpriteFactory.getLevelButton(text);
	}

	public static ScrollBarItem getRoundButtonWithText(int resid,
			StageActivity activity, boolean isbackbutton) {
		String text = activity.getResources().getString(resid);
		return getRoundButtonWithText(text,activity);
	}
	public static ScrollBarItem getRoundButtonWithText(int resid,
			StageActivity activity) {
		return getRoundButtonWithText(resid,activity,false);
	}

	public static ButtonWithCaption getButtonWithText(String text,
			float margin, StageActivity activity, boolean isbackbutton) {
		// Caption buttons built here shift their caption 5 units down while pressed and not
		// sideways.
		return new ButtonWithCaption(activity, text, margin, 0, 5);
	}

	public static ButtonWithCaption getButtonWithText(String text,
			float margin, StageActivity activity) {
		return getButtonWithText(text, margin,activity,false);
	}

	public static ButtonWithCaption getButtonWithText(int resid,
			float margin, StageActivity activity, boolean isbackbutton) {
		String text = activity.getResources().getString(resid);
		return getButtonWithText(text,margin,activity,isbackbutton);
	}
	public static ButtonWithCaption getButtonWithText(int resid,
			float margin, StageActivity activity) {
		return getButtonWithText(resid,margin,activity,false);
	}

}
