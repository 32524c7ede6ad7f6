/*
 * Draws a bar as a background rectangle with a fill rectangle inset by the border width; the inner
 * width is split into equal steps, and setting a step clamps it to the step count and widens the
 * fill to that many steps.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

public class RoboProgressBar extends Rectangle {

private Rectangle mProgressRect;
private int mSteps;
private int mCurProgress;
private float mBorderWidth;
private float mPrStep;

public RoboProgressBar(StageActivity pActivity, float pWidth, float pHeight, Color pFillColor, Color pBgColor, float pBorderW, int pSteps){
	super(0, 0, pWidth, pHeight, pActivity.getVertexBufferObjectManager());
	mProgressRect = new Rectangle(0, 0, 0, 0, pActivity.getVertexBufferObjectManager());
	attachChild(mProgressRect);
	setBorderWidth(pBorderW);
	initProgress();
	setProgressColor(pFillColor);
	setBgColor(pBgColor);
	mCurProgress = 0;
	setSteps(pSteps);
}

public void setProgressColor(Color pColor){
	mProgressRect.setColor(pColor);
}

public void setBgColor(Color pColor){
	setColor(pColor);
}

private float getProgressFullWidth(){
	return getWidth()-mBorderWidth*2;
}

public void setBorderWidth(float pBorderW){
	mBorderWidth = pBorderW;
	initProgress();
}

public void setSteps(int steps){
	mSteps = steps;
	// Step size comes from the current width, so it must be recomputed after a resize: width 210,
	// border 5 and 10 steps give 20 per step, and step 3 draws 60.
	mPrStep = getProgressFullWidth()/mSteps;
}

public void setCurStep(int pProgress){
	mCurProgress = Math.min(pProgress, mSteps);
	updProgress();
}

public void init(){
	setCurStep(0);
}

public void next(){
	// Blocks the calling thread 100 ms after each step, ignoring any interruption.
	setCurStep(mCurProgress+1);	
	try {
		Thread.sleep(100);
	} catch (Exception e) {}
}

private void initProgress(){
	mProgressRect.setPosition(mBorderWidth, mBorderWidth);
	mProgressRect.setHeight(getHeight()-mBorderWidth*2);
}

private void updProgress(){
	mProgressRect.setWidth(Math.min(mCurProgress*mPrStep, getProgressFullWidth()));
}

}
