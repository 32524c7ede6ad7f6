/*
 * A rectangle that shows an optional text caption above a RoboContainer of content, both inset by
 * Margins, and grows to fit them. The caption sits at the top-left margin and the container sits
 * below it, at the caption's bottom plus the caption padding. updateRect runs every frame and
 * recomputes the rectangle's size from those positions. Selection switches the background between
 * the selected and unselected colors, and touchSelect first clears the other groups of the
 * enclosing ScrolledBar unless that bar is multiselect. Width changes are pushed down to the
 * caption and container and up to a parent RoboContainer.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class CaptionedGroup extends Rectangle {
	protected GroupCaption mCaption;
	protected RoboContainer mContainer;
	protected TextOptions mTextOptions;
	protected String mName;
	private Color mSelectedColor;
	private Color mUnselectedColor;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private Margins mMargins;
	private RoboSettings mSettings;
	private boolean mSelected;
	private float mCaptionPadding;

	public CaptionedGroup(String name, float captionpadding, Margins margins, Color selectedcolor, Color unselectedcolor,
			VertexBufferObjectManager pVertexBufferObjectManager, RoboSettings pSettings) {
		// Starts at zero size; updateRect later grows it to fit the margins, caption and
		// container.
		super(0, 0, 0, 0, pVertexBufferObjectManager);
		this.mMargins = margins;
		this.mSelected = false;
		this.setSelectedColor(selectedcolor);
		this.setUnselectedColor(unselectedcolor);
		
		// The container must exist before setCaptionPadding, setMargins and the setWidth override
		// run, since all of them touch it.
		mContainer = new RoboContainer(margins.getLeft() , margins.getTop(), pVertexBufferObjectManager);
		this.mSettings = pSettings;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.attachChild(mContainer);
		this.mTextOptions = new TextOptions(HorizontalAlign.LEFT);
		this.setCaptionPadding(captionpadding);
		this.setMargins(margins);
		// Called last because GroupCaption's constructor reads mMargins, mSettings, mName,
		// mTextOptions and the buffer manager from this object; a non-empty name then places the
		// container below the new caption.
		this.setCaption(name);
	}
	public Margins getMargins() {
		return this.mMargins;
	}
	
	public void setCaptionAlign(HorizontalAlign align) {
		this.mTextOptions.setHorizontalAlign(align);
	}
	
	public CaptionedGroup(String name, float captionpadding, VertexBufferObjectManager pVertexBufferObjectManager, RoboSettings pSettings) {
		this(name, captionpadding, new Margins(), Color.TRANSPARENT, Color.TRANSPARENT, pVertexBufferObjectManager, pSettings);
	}
	
	public CaptionedGroup(String name, float captionpadding, Margins margins, VertexBufferObjectManager pVertexBufferObjectManager, RoboSettings pSettings) {
		this(name, captionpadding, margins, Color.TRANSPARENT, Color.TRANSPARENT, pVertexBufferObjectManager, pSettings);
	}

	private void setSelected(boolean pSelected) {
		this.mSelected = pSelected;
		updateBackColor();
	}

	private void updateBackColor() {
		// No tint is applied unless both colors are set; the shorter constructors pass
		// Color.TRANSPARENT for both.
		if (this.mSelectedColor != null && this.mUnselectedColor != null) {
			if (this.mSelected)
				this.setColor(mSelectedColor);
			else
				this.setColor(mUnselectedColor);
		}
	}

	public void setMargins(Margins margins) {
		this.mMargins = margins;
		this.onUpdateMargins();
	}

	private void onUpdateMargins() {
		float ypos = mMargins.getTop();
		if (mCaption != null) {
			this.mCaption.setPosition(mMargins.getLeft(), ypos);
			// This is the caption's bottom (its y plus its scaled height) plus the padding, so the
			// top margin is already counted through the caption's y.
			ypos = this.getCaptionHeight(true) + mCaptionPadding;
		}
		mContainer.setPosition(mMargins.getLeft(), ypos);
		this.updateRect();
	}

	/**
	 * With withpos the caption's y is added, giving its bottom edge inside the group: a caption at
	 * y 5 with scaled height 20 gives 25, or 20 without withpos; with no caption the result is 0.
	 */
	public float getCaptionHeight(boolean withpos) {
		float result = 0;
		if (mCaption != null) {
			result = mCaption.getHeightScaled() + (withpos?mCaption.getY():0);
		}
		return result;
	}
	public float getCaptionWidth() {
		float result = 0;
		if (mCaption != null) {
			result = mCaption.getWidthScaled();
		}
		return result;
	}
	
	
	public void updateRect() {
		if (this.mMargins != null) {
			// Width only grows: a current width of 50, getLeftRight of 10, a container 100 wide
			// and a caption 80 wide give max(50, 110) = 110. Height is the container's bottom plus
			// the bottom margin, so it can shrink.
			this.setWidth(Math.max(this.getWidth(), this.mMargins.getLeftRight() + Math.max(mContainer.getWidth(), getCaptionWidth())));
			this.setHeight(mContainer.getY() + mContainer.getHeight() + this.mMargins.getBottom());
		}
	}

	public void select() {
		this.setSelected(true);
	}

	public void unselect() {
		this.setSelected(false);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Re-fits every frame, so content added to the container later is reflected without an
		// explicit call.
		this.updateRect();
	}

	public boolean isSelected() {
		return mSelected;
	}
	private void unselectAllOther() {
		// Siblings are cleared only for a group placed directly in a RoboContainer whose parent is
		// a ScrolledBar.
		if (this.hasParent() && this.getParent() instanceof RoboContainer && 
				this.getParent().getParent() instanceof ScrolledBar) {
			ScrolledBar par = ((ScrolledBar)this.getParent().getParent());
			if (!par.isMultiselect())
				par.setAllUnselect();
		}
	}

	public void touchSelect() {
		// Others are cleared only when this group is about to become selected, and before it is
		// marked, so the bar's reset runs first; touching a selected group just deselects it.
		if (!mSelected)
			this.unselectAllOther();
		this.setSelected(!mSelected);
	}

	public void setSelectedColor(Color color) {
		this.mSelectedColor = color;
		this.updateBackColor();
	}

	public void setUnselectedColor(Color color) {
		this.mUnselectedColor = color;
		this.updateBackColor();
	}

	public void setCaptionPadding(float captionpadding) {
		this.mCaptionPadding = captionpadding;
		// With no caption this puts the container at y = padding, whereas onUpdateMargins uses the
		// top margin in that case.
		this.mContainer.setY(getCaptionHeight(true) + this.mCaptionPadding);
		this.updateRect();
	}

	public void setCaption(String name) {
		this.setCaption(name, false);
	}
	public String getName() {
		return mName;
	}
	
	public void setCaption(String name, boolean withoutupdate) {
		this.mName = name;
		
		// An empty name is stored but leaves any existing caption text and the layout untouched.
		if (mName.length() != 0) {
			if (this.mCaption != null)
				this.mCaption.setText(mName);
			else {
				mCaption = new GroupCaption();
				this.attachChild(mCaption);
			}
			// withoutupdate leaves the container where it is, so a caption whose height changed
			// can overlap it until setCaptionPadding or setMargins runs.
			if (!withoutupdate)
				this.setCaptionPadding(mCaptionPadding);
		}
	}
	
	protected class GroupCaption extends Text {
		ScrolledBar mScrolledBar;
		public GroupCaption() {
			// Built at the group's top-left margin with room for 500 characters.
			super(mMargins.getLeft(), mMargins.getTop(), mSettings.getFont(), mName, 500, mTextOptions, mVertexBufferObjectManager);
		}
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
				final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			// Touches on the caption are handled as touches on the whole group.
			return CaptionedGroup.this.onAreaTouched(pSceneTouchEvent,
					pTouchAreaLocalX, pTouchAreaLocalY);

		}

	}
	
	@Override
	public void setWidth(float pWidth) {
		super.setWidth(pWidth);
		if (mCaption != null) {
			// The caption and container get the width minus the horizontal margins. Because
			// updateRect calls setWidth every frame, a parent RoboContainer is also asked to
			// updateSize every frame.
			mCaption.setWidth(pWidth - mMargins.getLeftRight());
		}
		mContainer.setWidth(pWidth - mMargins.getLeftRight());
		if (this.hasParent()) {
			IEntity par = this.getParent();
			if (par instanceof RoboContainer) {
				((RoboContainer)par).updateSize();
			}
		}

	}
	
	public interface OnClickListener {
		public abstract void onClick(final CaptionedGroup pCaptionedGroup,
				final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

}
