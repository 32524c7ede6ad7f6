/*
 * A square touch cell of a ThumbBar, placed by its index, that reports a completed tap to its bar.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;

public class Thumb extends Rectangle{
	private ThumbBar mParent;
	private int mIndex;
	private boolean mPressed;

	public Thumb(ThumbBar pParent, int ind) {
		// Takes its size from the bar and attaches itself to it; mParent must be set before
		// setIndex reads the bar's layout.
		super(0, 0, pParent.getThumbSize(), pParent.getThumbSize(), pParent.mActivity.getVertexBufferObjectManager());
		mParent = pParent;
		setIndex(ind);
		mParent.attachChild(this);
		mPressed = false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()){
			mPressed = true;
		}else if(pSceneTouchEvent.isActionCancel() ||  !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
			mPressed = false;
		}else if(pSceneTouchEvent.isActionUp() && mPressed){
			mPressed = false;
			if(mParent != null){
				mParent.selectThumb(this);
			}
		}
		return true;
	}

	public void setIndex(int ind) {
		mIndex = ind;
		// With default sizes, index 2 gives x = 0 + (12 + 20) * 2 = 64 and y = 0.
		setPosition( mParent.getMargin() + (mParent.getThumbSize() + mParent.getBetween()) * mIndex,  mParent.getMargin());
	}

	public int getThumbIndex() {
		return mIndex;
	}

}
