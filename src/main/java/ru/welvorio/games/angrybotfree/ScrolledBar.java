/*
 * A dark, semi-transparent panel docked to a screen edge that holds a cropped child container and
 * scrolls it along one axis by dragging. Touches reach onAreaTouched and are passed to the
 * ScrollDetector. onScroll moves the container by each drag delta, and onScrollFinished calls
 * normalizeBar, which eases the container back inside the margins or onto the child nearest the
 * focus point. Every frame, mngUpdate fits the hidden viewport rectangle to the panel minus its
 * margins, refreshes the scene-space crop, and turns the detector on only when the content is
 * longer than the viewport. updateBorder derives the panel size from screen size, offset and
 * container size, and setSize re-docks the panel through updatePos.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Прокручиваемая панель
 */
public class ScrolledBar extends Rectangle implements ScrollDetector.IScrollDetectorListener {

	/**
	 * LEFT and RIGHT make isVertical() true and dock the panel to that screen edge. TOP and BOTTOM
	 * dock it horizontally. NONE skips updatePos, leaves positioning to the caller and is the only
	 * type for which setVertical has an effect.
	 */
	public static final int TYPE_LEFT = 0;
	public static final int TYPE_RIGHT = 1;
	public static final int TYPE_TOP = 2;
	public static final int TYPE_BOTTOM = 3;
	public static final int TYPE_NONE = 4;

	protected StageActivity mActivity;
	protected RoboContainer mContainer;
	protected int mGroupPadding;
	/**
	 * Зона контейнера для обрезки лишнего содержимого
	 */
	private Rectangle mViewportRect;
	private ScrollDetector mScrollDetector;
	private Margins mMargins;
	// Будет двигаться в сторону фокус (в крайнее положение) объект или нет
	private boolean mFocusOnChild;
	private float mScreenWidth;
	private float mScreenHeight;
	private boolean mMultiselect;
	private int mType;
	private boolean mScrolled;
	/**
	 * Было ли перемещение контейнера
	 */
	private boolean mWasScrolled;

	/**
	 * Смещение нашей панели
	 */
	private float mOffset;
	/**
	 * Фокус это точка слева, справа или по центру, к которой будут стремится дочерние элементы контейнера при ресайзе
	 */
	private float mPercentFocusPos;
	/**
	 * Пытаемся стремиться к данному значению при перемещении/ресайзе
	 */
	private float mPercentFocusChildPos;

	private RoboScroller mScroller;

	private boolean mUseSuperTouch;
	/**
	 * Callback that focusOnChild invokes with the child it has just started moving toward the
	 * focus point.
	 */
	public interface IEntityFocus {
		public void onFocus(IEntity pEntity); 
	}
	
	private RectangularShape mFocusedChild;
	
	private boolean isVertical;

	public void setShowScroll(boolean show) {
		mScroller.setAlwaysShow(show);
		updateScroller();
	}

	public Rectangle getViewPort() {
		return mViewportRect;
	}
	
	public void setTriggerScrollMinimumDistance(float pTriggerScrollMinimumDistance) {
		mScrollDetector.setTriggerScrollMinimumDistance(pTriggerScrollMinimumDistance);
	}
	
	public void setFocusParams(float containerfocus, float childfocus) {
		mPercentFocusChildPos = childfocus;
		mPercentFocusPos = containerfocus;
	}

	public void setOnFocus(IEntityFocus iEntityFocus) {
		onFocus = iEntityFocus;
	}
	
	/**
	 * Docked types ignore this, because isVertical() already returns true for LEFT and RIGHT.
	 */
	public void setVertical(boolean value) {
		if (mType == TYPE_NONE)
			isVertical = value;
	}
	
	private IEntityFocus onFocus;
	
	private Boolean mIgnoreResize = false;
	
	/**
	 * mContainer must exist before setMargins, because onUpdateMargins positions it and then calls
	 * updateBorder and setSize. At that moment mScroller is still null, which the null checks in
	 * updateScroller and updateCropArea absorb.
	 */
	public ScrolledBar(StageActivity activity, Margins pMargins, float pScreenWidth, float pScreenHeight, int pGroupPadding, int type) {
		super(0, 0, 0, 0, activity.getVertexBufferObjectManager());
		mActivity = activity;
		mScrollDetector = new ScrollDetector(this);
		
		mViewportRect = new Rectangle(0, 0, 0, 0, activity.getVertexBufferObjectManager());
		this.attachChild(mViewportRect);
		mContainer = new RoboContainer(0, 0, activity.getVertexBufferObjectManager());
		mContainer.enableCropping();
		
		setMargins(pMargins);
		mType = type;
		mGroupPadding = pGroupPadding;
		mScreenWidth = pScreenWidth;
		mScreenHeight = pScreenHeight;
		setFocusOnChild(false);
		setColor(Color.BLACK);
		setAlpha(RoboSettings.DIALOG_ALPHA);
		mPercentFocusPos = 0;
		mPercentFocusChildPos = 0;
		mEaseFunction = EaseElasticOut.getInstance();
		this.attachChild(mContainer);
		
		
		mScroller =  new RoboScroller(this, 10f, mActivity,
				activity.mSettings.getScrollerSliderColor(),
				activity.mSettings.getScrollerColor()) ;
		
		mOffset = 0;
		setMultiselect(false);
		isVertical = false;
		
		this.attachChild(mScroller);
		this.setShowScroll(false);
	}

	
	
	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
		updateCropArea();
	}
	
	/**
	 * Cropping works in scene space, so the viewport's local top-left corner is converted first.
	 * Only the scroll axis is limited; the other axis spans the full camera size. Example:
	 * viewport at local (20,20) in a horizontal panel at (100,0) gives a crop starting at x 120,
	 * as wide as the viewport and as tall as the camera.
	 */
	public void updateCropArea() {
		if (mContainer != null && mViewportRect != null) {
			float[] p = this.convertLocalToSceneCoordinates(mViewportRect.getX(), mViewportRect.getY());
			if (isVertical())
				mContainer.setCrop(0, (int)p[1], (int)mActivity.mCameraWidth, (int)mViewportRect.getHeight());
			else 
				mContainer.setCrop((int)p[0], 0, (int)mViewportRect.getWidth(), (int)mActivity.mCameraHeight);
		}
	}
	
	public void setType(int type) {
		mType = type;
	}

	public void setMargins(Margins margins) {
		mMargins = margins;
		onUpdateMargins();
		
		
	}
	
	private void onUpdateMargins () {
		mContainer.setPosition(mMargins.getLeft(), mMargins.getTop());
		updateBorder();
	}
	
	public void setMultiselect(boolean value) {
		mMultiselect = value;
	}
	
	public boolean isMultiselect() {
		return mMultiselect;
	}
	
	/** Если true, то панель прокручивается по вертикали
	 */
	public boolean isVertical() {
		return ((mType == TYPE_LEFT) || (mType == TYPE_RIGHT) || isVertical);
	}
	
	/**
	 * Снимает выделение со всех групп контейнера
	 */
	public void setAllUnselect() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			
			@Override
			public void call(IEntity pEntity) {
				if (pEntity instanceof CaptionedGroup)
				((CaptionedGroup)pEntity).unselect();
				
			}
		});

	}
	
	/**
	 * Дочерний элемент, на котором последний раз был установлен фокус
	 */
	public RectangularShape getFocusedChild() {
		return  mFocusedChild;
	}

	public RoboSettings getSettings() {
		return mActivity.mSettings;
	}

	public Margins getMargins() {
		return mMargins;
	}

	public ToolbarGroup getGroup(int index) {
		return (ToolbarGroup) mContainer.getChildByIndex(index);
	}


	public float getContainerWidth() {
		return mContainer.getWidth();
	}

	
	public float getContainerHeight() {
		return mContainer.getHeight();
	}

	
	/**
	 * Возвращает первый видимый RectangularShape контейнера
	 */
	private RectangularShape getFirstVisible() {
		// Returns null when the container has no visible RectangularShape child.
		for (int i = 0; i < mContainer.getChildCount(); i++)
			if (mContainer.getChildByIndex(i).isVisible())
				if (mContainer.getChildByIndex(i) instanceof RectangularShape)
					return (RectangularShape) mContainer.getChildByIndex(i);
		return null;
	}
	
	/**
	 * Тож самое, только возвращает последний елемент
	 */
	private RectangularShape getLastVisible() {
		for (int i = mContainer.getChildCount() - 1; i >= 0 ; i--)
			if (mContainer.getChildByIndex(i).isVisible())
				if (mContainer.getChildByIndex(i) instanceof RectangularShape)
					return (RectangularShape) mContainer.getChildByIndex(i);
		return null;
	}

	/**
	 * The point children are pulled toward, as a fraction of the far inner edge. Example: width
	 * 400, right margin 20, mPercentFocusPos 0.5 gives 190. It checks the isVertical field, not
	 * isVertical(), so LEFT and RIGHT panels use the width unless setVertical(true) was called.
	 */
	private float getFocus() {
		
		float val = getWidth() - mMargins.getRight();
		if (isVertical)	
			val = getHeight() - mMargins.getBottom();
			
		return mPercentFocusPos * val;
	}
	
	/**
	 * Возвращает контейнер в начальное положение с учетом отступов
	 */
	public void initState () {
		mContainer.setPosition(mMargins.getLeft(), mMargins.getTop());
	}
	
	/**
	 * Проверяет, не вылезли ли мы за границы окна
	 * если позиция по значению меньше границы то нужно будет установить на границу окна
	 * Если позиция больше то на лимит
	 */
	protected void normalizeBar() {
		// Нет элементов - нечего позиционировать
		if (mContainer.getChildCount() == 0)
			return;
		
		// nx and ny start at the current position, so when no bound is crossed the check at the
		// end registers no animation.
		float cW = getContainerWidth();
		float cH = getContainerHeight();
		float nx, ny;
		nx = mContainer.getX();
		ny = mContainer.getY();
		
		 RectangularShape firstChild = (RectangularShape) mContainer.getFirstChild();
		 
		float realPosMaxX = getWidth() - mMargins.getRight();
		float realPosMaxY = getHeight() - mMargins.getBottom();
		float realPosMinX = mMargins.getLeft();
		float realPosMinY = mMargins.getTop();
		
		if (isFocusOnChild()) {
			// A child matches when its leading edge, measured from the panel, lies within one
			// child length of the focus point on either side. Example: focus 190, container x
			// -100, child x 250 and width 80 give 190+100-250 = 40, which is less than 80, so it
			// matches.
			IEntityMatcher matcher = new IEntityMatcher() {
			    @Override
			    public boolean matches(final IEntity pEntity) {
			    	boolean result = false;
			    	if (pEntity instanceof RectangularShape && pEntity.isVisible()) { 
			    		
			    		RectangularShape tmp = (RectangularShape)pEntity;
			    		
			    		// Дочерний элемент, находящийся в точке фокуса
			    		if (isVertical) {
			    			if (Math.abs(getFocus() - mContainer.getY() - tmp.getY())  < tmp.getHeight()) 
				    		result = true;
			    		}
			    		else 
			    			if (Math.abs(getFocus() - mContainer.getX() - tmp.getX())  < tmp.getWidth()) 
				    		result = true;
			    	} 		    		
			    	return result;
			    }
			};
			RectangularShape temp = (RectangularShape) mContainer.getChildByMatcher(matcher);
			
			// When no child is near the focus point, a container lying past the focus snaps to its
			// first visible child, and any other position snaps to its last one.
			if (temp == null)
				if (isVertical) {
					if (mContainer.getY() > getFocus()) {
						temp = getFirstVisible();
					}
					else {
						temp = getLastVisible();
					}
				}
					else {
						if (mContainer.getX() > getFocus()) {
							temp = getFirstVisible();
						}
						else {
							temp = getLastVisible();
						}
					}
			
			focusOnChild(temp);
		}
		else if (isVertical()) {
			// Content longer than the viewport is clamped only at the end it has overshot.
			// Example: height 300, top and bottom margins 10, content 500 and y -250 give -250+500
			// = 250, which is less than 290, so ny becomes 290-500 = -210. Content that fits is
			// always pinned to the top-left margin.
			if (cH > getHeight() - mMargins.getTopBottom()) {
				if (mContainer.getY() > realPosMinY) {
					nx = realPosMinX;
					ny = realPosMinY;
				}
				else if (mContainer.getY() + cH < realPosMaxY){
					nx = realPosMinX;
					ny = realPosMaxY - cH;
				}
			}
			else {
				nx = realPosMinX;
				ny = realPosMinY;
			}
		}
		else {
			if (cW > getWidth() - mMargins.getLeftRight()) {
				if (mContainer.getX() > realPosMinX) {
					nx = realPosMinX;
					ny = realPosMinY;
				}
				else if (mContainer.getX() + cW < realPosMaxX){
					nx = realPosMaxX - cW;
					ny = realPosMinY;
				}
			}
			else {
				nx = realPosMinX;
				ny = realPosMinY;
			}
		}

			// The container slides back over one second with mEaseFunction, which is elastic-out
			// unless setEaseFunction changes it.
			if (nx != mContainer.getX() || ny != mContainer.getY())
				mContainer.registerEntityModifier(new MoveModifier(1f, mContainer.getX(), nx,
						mContainer.getY(), ny, mEaseFunction));
		
	}

	public void setEaseFunction(IEaseFunction pEaseFunction) {
		mEaseFunction = pEaseFunction;
	}
	
	private IEaseFunction mEaseFunction;

	public float getContainerX() {
		return mContainer.getX();
	}

	public float getContainerY() {
		return mContainer.getY();
	}

	public void focusOnChild (RectangularShape sprite) {
		focusOnChild (sprite, null);
	}
		
	/**
	 * Переносим фокус на дочерний entity. Если mFocusOnChild = true и он не является sprite = null
	 * @param sprite можно задать null и тогда фокус не двигатеся
	 */
	public void focusOnChild (RectangularShape sprite, IEntityModifier.IEntityModifierListener pListener) {
		if (sprite == null)
			return;
		if (!mFocusOnChild)
			return;
		// The point at mPercentFocusChildPos of the child's length is placed on the focus point.
		// Example: focus 190, child x 250, width 80 and fraction 0.5 give nx = 190-250-40 = -100.
		// The cross axis is reset to the top or left margin.
		float nx = getFocus() - sprite.getX() - sprite.getWidth() * mPercentFocusChildPos;
		float ny = mMargins.getTop();
		
		if (isVertical) {
			nx = mMargins.getLeft(); 
			ny = getFocus() - sprite.getY() - sprite.getHeight() * mPercentFocusChildPos;
		}

			if (pListener != null){
				mContainer.registerEntityModifier(new MoveModifier(1f, mContainer.getX(), nx,
						mContainer.getY(), ny, pListener, mEaseFunction));
			}
			else
				mContainer.registerEntityModifier(new MoveModifier(1f, mContainer.getX(), nx,
						mContainer.getY(), ny, mEaseFunction));
			
			// onFocus fires and mFocusedChild is recorded only when a move was registered, since a
			// null sprite or disabled focusing returns earlier.
			if (onFocus != null && sprite != null)
				onFocus.onFocus(sprite);
		mFocusedChild = sprite;
	}

	/**
	 * Пересчитывает размер панели по размеру контейнера, экрана и смещению
	 */
	protected void updateBorder() {
		
		// When mIgnoreResize is set, the panel keeps whatever size it was given last.
		if (mIgnoreResize) return;
		float pHeight, pWidth;
		
		
		// A vertical panel spans the screen height minus mOffset and is as wide as its content
		// plus both side margins. A horizontal panel is the reverse. Example: screen width 800,
		// offset 100, content height 60 and margins 10+10 give 700 by 80.
		pHeight = mScreenHeight - mOffset;
		if (isVertical()) {
			// Два отступа 
			pWidth = mContainer.getWidth() +  mMargins.getLeftRight();
			
		}
		else {
			pWidth = mScreenWidth - mOffset;
			pHeight = mContainer.getHeight() +  mMargins.getTopBottom();
		}

		setSize(pWidth, pHeight);
	}

	/**
	 * Если mFocusOnChild = true то будет двигаться в сторону фокус (в крайнее положение) объект или нет
	 * @param focusOnChild
	 */
	public void setFocusOnChild(boolean focusOnChild) {
		mFocusOnChild = focusOnChild;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
				
		mngUpdate();		
	}
	
	public void mngUpdate() {
		if (mViewportRect != null) {
			// The viewport is never drawn. It serves only as geometry for the crop and for touch
			// hit tests.
			mViewportRect.setVisible(false);
			
			mViewportRect.setPosition(mMargins.getLeft(), mMargins.getTop());
			mViewportRect.setSize(getWidth() - mMargins.getLeftRight(), getHeight() - mMargins.getTopBottom());
		updateCropArea();
			
			// This runs every frame, so it overrides any value set earlier through
			// setScrollEnabled.
			if (isVertical())
				mScrollDetector.setEnabled(mContainer.getHeight() > mViewportRect.getHeight());
			else 
				mScrollDetector.setEnabled(mContainer.getWidth() > mViewportRect.getWidth());
			}
		}

	public void updateScroller() {
		// The scroller is placed only when it is set to always show. It goes flush to the right
		// edge below the top margin for vertical panels, or flush to the bottom edge after the
		// left margin otherwise.
		if (getMargins() != null && mScroller != null && mScroller.getAlwaysShow()) {
			if (isVertical()) {
				mScroller.setPosition(getWidth() - mScroller.getWidth(), getMargins().getTop());
			}
			else mScroller.setPosition(getMargins().getLeft(), getHeight() - mScroller.getHeight());
			
			mScroller.init();
		}
	}


	/**
	 * Устанавливаем ширину и позицию в соответствии с типом отображения с учетом того, что настоящий размер панели будет - mScreenHeight - mOffset
	 */
	@Override
	public void setWidth(float pWidth) {
		// Width is accepted only for vertical panels, since a horizontal panel's width comes from
		// the screen width. setHeight below keeps the mirror rule.
		if (isVertical()) {
			super.setWidth(pWidth);
			if (mType != TYPE_NONE)
				updatePos();
		}
	}
	
	@Override
	public void setHeight(float pHeight) {
		if (!isVertical()) {
			super.setHeight(pHeight);
			if (mType != TYPE_NONE)
				updatePos();
		}
	}

	/**
	 * Устанавливаем позицию в соответствии с типом
	 */
	private void updatePos() {
		
		// Example: a RIGHT panel 120 wide on an 800 wide screen is placed at x 680, y mOffset.
		// BOTTOM is the final else branch and aligns the panel's bottom with the screen height.
		if (mType != TYPE_NONE) {
			
		
		float prevX = getX();
		float prevY = getY();
		
		float pX, pY;
		if (mType == TYPE_LEFT) {
			pX = 0;
			pY = mOffset;
		}
		else if (mType == TYPE_RIGHT) {
			pX =  mScreenWidth - getWidth();
			pY = mOffset;
		}
		else if (mType == TYPE_TOP) {
			pY =  0;
			pX = mOffset;
		}
		else {
			pY = mScreenHeight - getHeight();
			pX = mOffset;
		}
		
		setPosition(pX, pY);
		}
		
	}
	
	@Override
	public void setSize(float pWidth, float pHeight) {
		// After resizing, the panel is re-docked first, because RIGHT and BOTTOM positions depend
		// on the new size. The scroller and crop are then refreshed against the final bounds.
		super.setSize(pWidth, pHeight);
		
		updatePos();
		updateScroller();
		updateCropArea();
	}

	/**
	 * The offset shortens the panel's long side and shifts its docked position by the same amount,
	 * so resize, position and crop are all redone.
	 */
	public void setOffset(float offset) {
		mOffset = offset;
		updateBorder();
		updatePos();
		updateCropArea();
	}
	
	
	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX,
			float pDistanceY) {
		// The distances are per-event deltas. The container follows the finger without any
		// clamping, and the bounds are restored only in onScrollFinished.
		mScrolled = true;

		// Движение поперек направления панели - прекращаем прокрутку
		if (!isVertical() && Math.abs(pDistanceX) < Math.abs(pDistanceY) 
				|| isVertical() && Math.abs(pDistanceY) < Math.abs(pDistanceX)
				) {
			mScrolled = false;
			// The cross-axis drag is finished as if the finger had lifted. The container is
			// normalized, and the detector is reset so that a later drag starts a new gesture.
			onScrollFinished(pScollDetector, pPointerID, pDistanceX, pDistanceY);
			
			pScollDetector.reset();
			return;
		}

		// Сдвигаем контейнер на дистанцию прокрутки
		float pX = mContainer.getX();
		float pY = mContainer.getY();

		if (isVertical())
			pY += pDistanceY;
		else
			pX += pDistanceX;
		
		mContainer.setPosition(pX, pY);
		
	}
	
	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {

		normalizeBar();
		
		mScrolled = false;
		// mWasScrolled stays true after any finished drag or outside touch, until the next press
		// inside the viewport clears it.
		mWasScrolled = true;
	}
	
	public boolean isScrolled() {
		return mScrolled;
	}
	
	public boolean wasScrolled() {
		return mWasScrolled;
	}

	public void setUseSuperTouch(boolean pUse) {
		mUseSuperTouch = pUse;
	}

	public boolean isSuperTouch() {
		return mUseSuperTouch;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = false;
		
		// A press outside the viewport normalizes the bar and returns false, so the touch is not
		// consumed. A press inside clears mWasScrolled.
		if (pSceneTouchEvent.isActionDown()) {
			if (!mViewportRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				normalizeBar();
				
				mScrolled = false;
				mWasScrolled = true;
				return result;
			}
			
			mWasScrolled = false;
		}
		
		if (!pSceneTouchEvent.isActionOutside() && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			
			// Inside the panel, events go to the detector first. A touch is passed on to the
			// panel's own touch handling only when no scroll is under way and super-touch is
			// enabled.
			if (mScrollDetector.isEnabled())
				result = mScrollDetector.onManagedTouchEvent(pSceneTouchEvent);
			// Идет прокрутка - касание поглощается панелью
			if (mScrolled)
				result = true; 
			else {
				if (mUseSuperTouch) result = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		else {
			// A touch outside the panel, or an ACTION_OUTSIDE event, ends any drag and is
			// consumed.
			normalizeBar();
			
			mScrolled = false;
			mWasScrolled = true;
			result = true;
		}

		return result;

	}


	public void resetContainerPos() {
		// Copies the viewport's position, which mngUpdate keeps at the left and top margins.
		mContainer.setPosition(mViewportRect);
	}



	public void setScrollEnabled(boolean pEnabled) {
		mScrollDetector.setEnabled(pEnabled);
	}



	public boolean isFocusOnChild() {
		return mFocusOnChild;
	}



	public Boolean getIgnoreResize() {
		return mIgnoreResize;
	}



	public void setIgnoreResize(Boolean mIgnoreResize) {
		this.mIgnoreResize = mIgnoreResize;
	}

}
