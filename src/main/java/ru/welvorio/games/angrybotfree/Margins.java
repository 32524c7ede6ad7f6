/*
 * Holds four edge insets as floats, zero by default; getLeftRight and getTopBottom return the
 * horizontal and vertical sums, e.g. left 4 and right 6 give 10.
 */
package ru.welvorio.games.angrybotfree;

public class Margins {

	private float mLeft;
	private float mRight;
	private float mBottom;
	private float mTop;
	
	/**
	 * The argument order is left, right, top, bottom.
	 */
	public Margins(float left, float right, float top, float bottom) {
		setMargins(left, right, top, bottom);
	}
	
	public Margins() {
		this(0, 0, 0, 0);
	}
	
	public void setMargins(float left, float right, float top, float bottom) {
		mLeft = left;
		mRight = right;
		mBottom = bottom;
		mTop = top;
	}
	
	public void setLeft(float left) {
		mLeft = left;
	}
	
	public void setRight(float right) {
		mRight = right;
	}
	
	public void setTop(float top) {
		mTop = top;
	}
	
	public void setbottom(float bottom) {
		mBottom = bottom;
	}
	
	public float getLeft() {
		return mLeft;
	}
	
	public float getRight() {
		return mRight;
	}
	
	public float getTop() {
		return mTop;
	}
	
	public float getBottom() {
		return mBottom;
	}
	
	public float getLeftRight() {
		return mLeft+mRight;
	}
	
	public float getTopBottom() {
		return mTop+mBottom;
	}
}
