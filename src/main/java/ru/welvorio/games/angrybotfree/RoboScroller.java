/*
 * Draws a scroll indicator for a ScrolledBar: a line track and a slider whose length reflects how
 * much of the content fits the bar's viewport. init sizes track and slider from the bar's current
 * size, margins and content size, so it must run after the content is laid out. While always-show
 * is on, a per-frame handler hides the indicator when content fits, and otherwise moves the slider
 * to mirror the content's scroll offset.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

public class RoboScroller extends Rectangle {

Rectangle mSlider;
Line mSliderLine;
float mScrollerWidth;
ScrolledBar mScrolledBar;
private boolean mAlwaysShow;

public RoboScroller(ScrolledBar pScrolledBar, float pScrollerWidth, StageActivity pStageActivity, Color pSliderColor, Color pLineColor) {
	super(0, 0, 0, 0, pStageActivity.getVertexBufferObjectManager());
	mSlider = new Rectangle(0, 0, 0, 0, pStageActivity.getVertexBufferObjectManager());
	mSliderLine = new Line(0, 0, 0, 0, pStageActivity.getVertexBufferObjectManager());
	mScrolledBar = pScrolledBar;
	mScrollerWidth = pScrollerWidth;
	setColor(Color.TRANSPARENT);
	setColors(pSliderColor, pLineColor);
	attachChild(mSliderLine);
	attachChild(mSlider);
	mAlwaysShow = false;
	registerUpdateHandler(new IUpdateHandler() {		
		
		@Override
		public void reset() {
		}
		
		@Override
		public void onUpdate(float pSecondsElapsed) {
			// With always-show off, setAlwaysShow also makes updates ignored, so this body rarely
			// runs then.
			if(mAlwaysShow) {
				float containerSize = mScrolledBar.isVertical()?mScrolledBar.getContainerHeight():mScrolledBar.getContainerWidth();
				float viewSize  = mScrolledBar.isVertical()?mScrolledBar.getHeight()-mScrolledBar.getMargins().getTopBottom() : mScrolledBar.getWidth() - mScrolledBar.getMargins().getLeftRight();
				if(containerSize<=viewSize)
					setVisible(false);
				else {
					setVisible(true);
					// Scale maps content units to track units: a 200 track over 800 of content
					// gives 0.25, so content scrolled 400 past its top margin puts the slider at
					// 100.
					float scale = mScrolledBar.isVertical()?getHeight()/containerSize:getWidth()/containerSize;
					if(mScrolledBar.isVertical())
						mSlider.setY(-(mScrolledBar.getContainerY()-mScrolledBar.getMargins().getTop())*scale);
					else
						mSlider.setX(-(mScrolledBar.getContainerX()-mScrolledBar.getMargins().getLeft())*scale);
				}
			}
		}
	});
}

public boolean getAlwaysShow() {	return mAlwaysShow; }

/**
 * Turning this off both hides the indicator and stops the per-frame repositioning.
 */
public void setAlwaysShow(boolean pValue) {
	mAlwaysShow = pValue;
	setIgnoreUpdate(!pValue);
	setVisible(pValue);
}

public void setColors(Color pSliderColor, Color pLineColor) {
	mSlider.setColor(pSliderColor);
	mSliderLine.setColor(pLineColor);
}

public void init() {
	if (mScrolledBar.isVertical()) {
		// Skipped when the content size is 0, which also keeps the slider formula from dividing by
		// zero.
		if (mScrolledBar.getContainerHeight() != 0.0f) {
			setHeight(mScrolledBar.getHeight() - mScrolledBar.getMargins().getTopBottom());
			setWidth(mScrollerWidth);
			mSlider.setWidth(mScrollerWidth);
			// Slider length is track times track over content: a 200 track and 800 of content give
			// a 50 slider.
			mSlider.setHeight((getHeight() * getHeight())/mScrolledBar.getContainerHeight());
			mSliderLine.setPosition(mScrollerWidth / 2, 0.0f, mScrollerWidth / 2, getHeight());
		}
	} else
		if (mScrolledBar.getContainerWidth() != 0.0f) {
			setWidth(mScrolledBar.getWidth() - mScrolledBar.getMargins().getLeftRight());
			setHeight(mScrollerWidth);
			mSlider.setHeight(mScrollerWidth);
			mSlider.setWidth((getWidth() * getWidth())/mScrolledBar.getContainerWidth());
			mSliderLine.setPosition(0.0f, mScrollerWidth / 2, getWidth(), mScrollerWidth / 2);
		}
}

}
