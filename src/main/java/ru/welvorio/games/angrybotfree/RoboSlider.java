/*
 * A draggable slider entity built from a background rectangle, a track line, a highlight line
 * running from the track's start to the knob, and a button knob. Dragging the knob clamps it to
 * the track and maps its position linearly onto the range min..max, and every new value goes to
 * the change listener. On release the knob either slides back to the initial value with an eased
 * move, or the final value goes to the after-change listener. An update handler lays out the
 * highlight line and background every frame. The knob only receives touches once registerInArea
 * has registered it with a scene.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;

public class RoboSlider extends Entity {

	public interface  IChangeValueListener{
		public void onChangeValue(final float pValue);
	}
	
	public enum SliderType {HORIZONTAL,VERTICAL};
	
	/**
	 * Knob that turns raw touch events into drag start, drag step and drag stop on the enclosing
	 * slider, while ButtonSprite keeps handling its own pressed and normal look.
	 */
	private class SliderButton extends ButtonSprite{

		public SliderButton(float pX, float pY,
				ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		}
		
		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,	float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Returning false leaves the touch unconsumed, so a disabled slider neither drags nor
			// changes its button state.
			if (!RoboSlider.this.isEnabled()){
				return false;
			}
			if	(pSceneTouchEvent.isActionDown()){
				startDrag();
			}else if (pSceneTouchEvent.isActionUp() || 
					pSceneTouchEvent.isActionOutside() ||
					pSceneTouchEvent.isActionCancel()
					){
				stopDrag();
			}else if (mDragged){
				// A move that arrives after the button has lost its pressed state ends the drag,
				// just as a release would, instead of moving the knob.
				if (isPressed()){
					onDrag(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
				}else{
					stopDrag();
				}
			}
			// The base call still runs after the drag handling so the button's pressed state,
			// which the isPressed check above relies on, stays current.
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		
	}
	
	/**
	 * The background rectangle reaches this far past the track and knob on every side.
	 */
	private static final float MARGIN = 5;
	
	private Line mLine, mHighlightLine;
	private Color mLineColor, mHighliteColor,mDisabledColor,mDisabledHighliteColor;
	
	private Rectangle mRect;
	private SliderButton mSlider;
	private float mMinValue,mMaxValue,mValue,mInitValue;
	private float mWidth;
	/**
	 * Distance the knob's origin may travel, which is the track length minus the knob's size along
	 * the slider's axis, so the knob never hangs past the end of the track.
	 */
	private float mWorkWidth;
	private MoveModifier mReturnModifier;
	/**
	 * True between a touch-down on the knob and its release, and only then do move events
	 * reposition the knob.
	 */
	protected boolean mDragged;
	private boolean mReturnToInitValue;
	private IChangeValueListener mChangeValueListener,mAfterChangeValueListener;
	
	private SliderType mOrientation;
	private boolean mEnabled;
	

	public RoboSlider(final StageActivity activity, final SliderType pOrientation, 
			final float pWidth, final float pMin, final float pMax,
			final float pVal,final IChangeValueListener pChangeValueListener){
		super();
		
		// The rectangle must exist before setBgColor and setBgAlpha, which act on it. Children are
		// attached in drawing order: background, track, highlight, then knob on top.
		mRect = new Rectangle(0,0,0,0,activity.getVertexBufferObjectManager());
		setBgColor(Color.BLACK);
		setBgAlpha(RoboSettings.DIALOG_ALPHA);
		attachChild(mRect);
		
		mLine = new Line(0,0,0,0,0, activity.getVertexBufferObjectManager()); 
		mHighlightLine = new Line(0,0,0,0,0, activity.getVertexBufferObjectManager()); 
		
		mSlider = new SliderButton(0, 0, activity.mTextures.getSlider() ,activity.getVertexBufferObjectManager());
		attachChild(mLine);
		attachChild(mHighlightLine);
		attachChild(mSlider);
		
		mMinValue = pMin;
		mMaxValue = pMax;
		mDisabledColor = activity.mSettings.getColorFromId(R.color.color_slider_disabled);
		mDisabledHighliteColor = activity.mSettings.getColorFromId(R.color.color_slider_h_disabled);
		mWidth =pWidth;
		// Provisional value only; updateView below subtracts the knob size.
		mWorkWidth = pWidth;
		mValue = pVal;
		mInitValue = pVal;
		
		mOrientation = pOrientation;
		setReturnToInitValue(true);
		
		// restore the initial value once the slider has slid back
		IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener(){
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				setValue(mInitValue);
				
			}
		};
		
		// One modifier is reused for every release. stopDrag resets its start and end points and
		// registers it again, taking it off first in case the last return is still running;
		// auto-unregistering on finish allows that repeat registration.
		mReturnModifier = new MoveModifier(0.5f, 0, 0, 0, 0,modifierListener, EaseBackOut.getInstance());
		mReturnModifier.setAutoUnregisterWhenFinished(true);
		setChangeValueListener(pChangeValueListener);
		updateView();
		// Runs every frame because dragging and the return animation move the knob without calling
		// updateView, so the highlight line and background follow the knob here.
		registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void reset() {}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (mOrientation == SliderType.HORIZONTAL){
					mHighlightLine.setPosition(0, mSlider.getHeight()/2, mSlider.getX()+mSlider.getWidth()/2,mSlider.getHeight()/2);
				}else{
					mHighlightLine.setPosition(mSlider.getWidth()/2, mWidth, mSlider.getWidth()/2,mSlider.getY()+mSlider.getHeight()/2);
				}
				mRect.setPosition(-MARGIN, -MARGIN);
				if (mOrientation == SliderType.HORIZONTAL){
					mRect.setWidth(mWidth+MARGIN*2);
					mRect.setHeight(mSlider.getHeight()+MARGIN*2);
				}else{
					mRect.setHeight(mWidth+MARGIN*2);
					mRect.setWidth(mSlider.getWidth()+MARGIN*2);
				}
				
			}
		});
		
		// Applies the line colours. These stay unset until setSliderColor gives them a value, and
		// setLineColors skips null colours.
		setEnabled(true);
		
	}
	
	public void registerInArea(Scene pScene){
		pScene.registerTouchArea(mSlider);
	}
	
	public RoboSlider(final StageActivity activity, final SliderType pOrientation, 
			final float pWidth, final float pMin, final float pMax,
			final float pVal){
		this(activity, pOrientation, pWidth,
				pMin,pMax, pVal,null);
	}
	
	public void setBgColor(Color pColor){
		mRect.setColor(pColor);
	}
	
	public void setBgAlpha(float alpha){
		mRect.setAlpha(alpha);
	}
	
	/**
	 * Linear map from value to knob offset: with range 0..10 and a work width of 160, the value 5
	 * gives t = 0.5 and offset 80. Values outside the range are not clamped, and when min equals
	 * max the float division yields NaN or infinity.
	 */
	private float getPosByValue(float value){
		float t = (value-mMinValue)/(mMaxValue-mMinValue);
		return mWorkWidth*t;		
	}
	
	private float getPosByValue(){
		return getPosByValue(mValue);
	}
	
	/**
	 * Re-lays the track and knob from the current value, width and orientation. With a width of
	 * 200 and a knob 40 wide, the work width is 160.
	 */
	private void updateView(){
		if (mOrientation == SliderType.HORIZONTAL)
		{
			mLine.setPosition(0, mSlider.getHeight()/2, mWidth, mSlider.getHeight()/2);
			mWorkWidth = mWidth - mSlider.getWidth();
			mSlider.setPosition(getPosByValue(), 0);
			mHighlightLine.setPosition(0, mSlider.getHeight()/2, mSlider.getX()+mSlider.getWidth()/2,mSlider.getHeight()/2);
			mLine.setLineWidth(mSlider.getHeight()/3);
		}
		else
		{
			mLine.setPosition(mSlider.getWidth()/2, 0, mSlider.getWidth()/2, mWidth);
			mWorkWidth = mWidth - mSlider.getHeight();
			 // Vertical offsets are flipped, so the minimum sits at the bottom (y = work width)
			 // and the maximum at the top (y = 0).
			 mSlider.setPosition(0,mWorkWidth-getPosByValue());
			mHighlightLine.setPosition(mSlider.getWidth()/2, mWidth, mSlider.getX()+mSlider.getWidth()/2,mSlider.getHeight()/2);
			mLine.setLineWidth(mSlider.getWidth()/3);
		}
	}

	public float getMinValue() {
		return mMinValue;
	}

	/**
	 * Raises the current value if it falls below the new minimum, but writes it directly, so the
	 * change listener is not told.
	 */
	public void setMinValue(float pMinValue) {
		this.mMinValue = pMinValue;
		mValue = Math.max(mMinValue, mValue);
		updateView();
	}

	public float getMaxValue() {
		return mMaxValue;
	}

	/**
	 * Lowers the current value if it exceeds the new maximum, again without calling the change
	 * listener.
	 */
	public void setMaxValue(float pMaxValue) {
		this.mMaxValue = pMaxValue;
		mValue = Math.min(mMaxValue, mValue);
		updateView();
	}

	public float getValue() {
		return mValue;
	}

	public void setSliderColor(Color pMainColor, Color pHighlightColor) {
		mLineColor = pMainColor;
		mHighliteColor = pHighlightColor;
		setLineColors(pMainColor,pHighlightColor);
		// здесь запоминаем настоящие цвета
	}
	
	private void setLineColors(Color pMainColor,Color pHighlightColor){
		if (mLine!=null && mHighlightLine != null && pMainColor != null && pHighlightColor != null){
			mLine.setColor(pMainColor);
			mHighlightLine.setColor(pHighlightColor);
		}	
	}

	public void setSliderColor(final Color pMainColor) {
		setSliderColor(pMainColor, pMainColor);
	}

	public void setValue(final float pValue) {
		setValue(pValue, false);
	}
	
	/**
	 * Stores the value as given, without clamping, and calls the change listener on every call
	 * even when the value is unchanged. Drag steps and the end of the return animation pass false
	 * because the knob is already in place.
	 */
	public void setValue(final float pValue,final boolean updatepos) {
		mValue = pValue;
		if (mChangeValueListener != null){
			mChangeValueListener.onChangeValue(mValue);
		}
		if (updatepos){
		  updateView();
		}
	}

	public void setReturnToInitValue(boolean mReturnToInitValue) {
		this.mReturnToInitValue = mReturnToInitValue;
	}

	public boolean isReturnToInitValue() {
		return mReturnToInitValue;
	}

	public SliderType getOrientation() {
		return mOrientation;
	}

	public void setOrientation(SliderType mOrientation) {
		this.mOrientation = mOrientation;
		updateView();
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float mWidth) {
		this.mWidth = mWidth;
		updateView();
	}
	
	private void startDrag(){
		mDragged = true;
	}
	
	/**
	 * The return target is computed the same way as in updateView, including the vertical flip.
	 * The value itself only resets when the modifier finishes, and in that case the after-change
	 * listener is not called.
	 */
	private void stopDrag(){
		mDragged = false;
		if (mReturnToInitValue){
			float tx = 0;
			float ty = 0;
			if (mOrientation == SliderType.HORIZONTAL){
				tx = getPosByValue(mInitValue);
			}else{
				ty = mWorkWidth-getPosByValue(mInitValue);
			}
			mReturnModifier.reset(0.5f, mSlider.getX(),tx,mSlider.getY(),ty);
			mSlider.unregisterEntityModifier(mReturnModifier);
			mSlider.registerEntityModifier(mReturnModifier);
		}else{
			if (mAfterChangeValueListener != null){
				mAfterChangeValueListener.onChangeValue(getValue());
			}
		}
	}

	public float getSliderHeight() {
		return mSlider.getWidth();
	}
	
	private float getValueByPos(float pos){
		// Inverse of getPosByValue: position 80 on a work width of 160 with range 0..10 gives 5.
		float k = pos/mWorkWidth;
		return mMinValue+(mMaxValue-mMinValue)*k;
	}
	
	private void updateValue(){
		// The vertical knob y is flipped back before mapping, which undoes the flip in updateView.
		setValue(getValueByPos(mOrientation == SliderType.HORIZONTAL?mSlider.getX():mWorkWidth-mSlider.getY()));
	}
	
	/**
	 * Centres the knob on the touch point in local coordinates, then clamps it to 0..work width.
	 * For example, with a work width of 160 and a knob 40 wide, a local x of 250 gives 230, which
	 * is clamped to 160, the maximum value.
	 */
	public void onDrag(float pX, float pY){
		float[] sc = convertSceneToLocalCoordinates(pX, pY);
		float nx,ny;
		nx = sc[0]-mSlider.getWidth()/2;
		ny = sc[1]-mSlider.getHeight()/2;
		if (mOrientation == SliderType.VERTICAL)
		{
			nx = 0;
			ny = Math.min(mWorkWidth,ny);
			ny = Math.max(0,ny);
		}
		else
		{
			ny = 0;
			nx = Math.min(mWorkWidth,nx);
			nx = Math.max(0,nx);
		}
		mSlider.setPosition(nx, ny);
		updateValue();		
	}
	public void setChangeValueListener(IChangeValueListener mChangeValueListener) {
		this.mChangeValueListener = mChangeValueListener;
	}

	public IChangeValueListener getChangeValueListener() {
		return mChangeValueListener;
	}

	public void setAfterChangeValueListener(
			IChangeValueListener mAfterChangeValueListener) {
		this.mAfterChangeValueListener = mAfterChangeValueListener;
	}

	public IChangeValueListener getAfterChangeValueListener() {
		return mAfterChangeValueListener;
	}
	
	/**
	 * Footprint across the slider: the track length along its axis and the knob's size across it.
	 */
	public float getAllWidth(){
		return (mOrientation == SliderType.HORIZONTAL)?mWidth:mSlider.getWidth();
	}
	
	public float getAllHeight(){
		return (mOrientation == SliderType.VERTICAL)?mWidth:mSlider.getHeight();
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Swaps the track colours between the stored normal colours and the disabled colours, and
	 * passes the state to the knob button.
	 */
	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
		if (mEnabled){
			setLineColors(mLineColor,mHighliteColor);
		}else{
			setLineColors(mDisabledColor,mDisabledHighliteColor);
		}
		mSlider.setEnabled(pEnabled);
	}
	
	
}
