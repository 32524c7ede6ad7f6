/*
 * Draws a transparent strip of square thumbs laid out left to right, with a corner-bracket
 * selector over the chosen one. The thumbs are created before the selector, and the first thumb is
 * selected at construction without notifying anyone. A tap on a thumb moves the selector and
 * notifies the listener; selecting by index moves it without notifying unless asked.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

public class ThumbBar extends Rectangle{
	public static final float THUMB_SIZE = 12.0f;
	public static final float BETWEEN = 20.0f;
	public static final float THUMB_SELECTOR_SIZE = THUMB_SIZE + 4.0f;
	public static final float MARGIN = 0.0f;

	private OnSelectListener mOnSelectListener;
	private float mThumbSize;
	private float mThumbSelectorSize;
	private float mBetween;
	private float mMargin;
	protected StageActivity mActivity;
	private ThumbSelector mSelector;

	public ThumbBar(StageActivity activity, int count, float pThumbSize, float pThumbSelectorSize, float pBetween, float pMargin) {
		// Width is margins plus gaps plus thumbs; with defaults and count 3 it is 0 + 2 * 20 + 3 *
		// 12 = 76 wide and 12 tall.
		super(0,
				0,
				2 * pMargin + (count - 1) * pBetween  + count * pThumbSize,
				2 * pMargin + pThumbSize,
				activity.getVertexBufferObjectManager());
		setColor(Color.TRANSPARENT);
		mThumbSize = pThumbSize;
		mThumbSelectorSize = pThumbSelectorSize;
		mBetween = pBetween;
		mMargin = pMargin;
		mActivity = activity;
		
		// The fields must be set before this loop, because each Thumb reads size, gap and margin
		// from the bar.
		for(int i=0; i<count; i++){
			addThumb(i);
		}
		// Created after the thumbs, so it is drawn above them; the selectThumb call below needs it
		// to exist.
		mSelector = new ThumbSelector();
		this.attachChild(mSelector);
		selectThumb(0, false);
	}
	
	public void setOnSelectListener(OnSelectListener pSelectListener) {
		mOnSelectListener = pSelectListener;	
	}
	
	public void selectThumb(Thumb thumb){
		selectThumb(thumb, true);
	}
	
	public void selectThumb(int pIndex){
		selectThumb(pIndex, false);
	}
	
	public void selectThumb(Thumb thumb, boolean callListener){
		// Centres the selector on the thumb; with defaults the selector is 16 and the thumb 12, so
		// the selector sits 2 units up and left of the thumb's corner.
		mSelector.setPosition(thumb.getX() + (thumb.getWidth() - this.mSelector.getWidth()) / 2.0f, thumb.getY() + (thumb.getHeight() - this.mSelector.getHeight()) / 2.0f);
		if(callListener && mOnSelectListener != null){
			mOnSelectListener.onSelect(thumb);
		}
	}
	
	public void selectThumb(int pIndex, boolean callListener){
		// Scans the children linearly and skips the selector; if no thumb has that index, nothing
		// moves.
		for(int i=0; i <this.getChildCount(); i++){
			if(this.getChildByIndex(i) instanceof Thumb){
				if(((Thumb)this.getChildByIndex(i)).getThumbIndex() == pIndex){
					selectThumb((Thumb)this.getChildByIndex(i), callListener);
					break;
				}
			}
		}
	}
	
	public ThumbBar(StageActivity activity, int count) {
		this(activity, count, THUMB_SIZE, THUMB_SELECTOR_SIZE, BETWEEN, MARGIN);
	}
	
	public void addThumb(int pIndex){
		new Thumb(this, pIndex);
	}
	
	public float getThumbSize(){
		return mThumbSize;
	}
	
	public float getThumbSelectorSize() {
		return mThumbSelectorSize;
	}
	
	public float getBetween(){
		return mBetween;
	}
	
	public float getMargin(){
		return mMargin;
	}
	
	public interface OnSelectListener {
		public void onSelect(Thumb pRoboThumb);
	}
	
	/**
	 * Four corner marks, each made of a horizontal and a vertical line a quarter of the side long,
	 * so a 16-unit selector has 4-unit arms. It reads the outer bar's fields, so it must be built
	 * after they are set.
	 */
	private class ThumbSelector extends Rectangle{
		private static final float LINEWIDTH = 2.0f;

		public ThumbSelector() {
			super(0,
				  0,
				  getThumbSelectorSize(),
				  getThumbSelectorSize(),
				  mActivity.getVertexBufferObjectManager());
			
			setColor(Color.TRANSPARENT);
			Line tlh = new Line(0, 0, getThumbSelectorSize() / 4.0f, 0, LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line tlv = new Line(0, 0, 0, getThumbSelectorSize() / 4.0f, LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line blh = new Line(0, getThumbSelectorSize(), getThumbSelectorSize() / 4.0f, getThumbSelectorSize(), LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line blv = new Line(0, getThumbSelectorSize() - getThumbSelectorSize() / 4.0f, 0, getThumbSelectorSize(), LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line trh = new Line(getThumbSelectorSize() - getThumbSelectorSize() / 4.0f, 0, getThumbSelectorSize(), 0, LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line trv = new Line(getThumbSelectorSize(), 0, getThumbSelectorSize(), getThumbSelectorSize() / 4.0f, LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line brh = new Line(getThumbSelectorSize() - getThumbSelectorSize() / 4.0f, getThumbSelectorSize(), getThumbSelectorSize(), getThumbSelectorSize(), LINEWIDTH, mActivity.getVertexBufferObjectManager());
			Line brv = new Line(getThumbSelectorSize(), getThumbSelectorSize(), getThumbSelectorSize(), getThumbSelectorSize() - getThumbSelectorSize() / 4.0f, LINEWIDTH, mActivity.getVertexBufferObjectManager());
			
			this.attachChild(tlh);
			this.attachChild(tlv);
			this.attachChild(blh);
			this.attachChild(blv);
			this.attachChild(trh);
			this.attachChild(trv);
			this.attachChild(brh);
			this.attachChild(brv);
		}
		
		
	}
	


}
