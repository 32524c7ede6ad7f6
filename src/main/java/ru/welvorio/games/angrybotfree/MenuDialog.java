/*
 * Shows a modal dialog as a menu scene over the current scene. A translucent rectangle centred on
 * the camera holds a vertically scrolled area with a caption, two black rules and the message
 * body, with a robot sprite in its lower-left corner. Along the bottom right sit either Yes and No
 * buttons or a single OK button. setText splits the body on '|' into text and picture blocks and
 * builds them on the update thread. The animator centres the dialog, zooms it in with an elastic
 * ease and lines the buttons up right to left; a press closes the scene, then runs the matching
 * callback.
 */
package ru.welvorio.games.angrybotfree;

import android.content.res.Resources;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.BaseMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MenuDialog extends MenuScene implements MenuScene.IOnMenuItemClickListener {

    /**
     * Callback run after the dialog has been closed by a Yes, No or OK press.
     */
    interface IOnItemSelect {
        public void itemSelect();
    }

    /**
     * Lays out the whole dialog rather than animating items one by one; the constructors only pass
     * options to the base animator, and of those buildAnimations uses just the item spacing.
     */
    class DialogMenuAnimator extends BaseMenuAnimator {

        public DialogMenuAnimator() {
        }

        public DialogMenuAnimator(IEaseFunction pEaseFunction) {
            super(pEaseFunction);
        }

        public DialogMenuAnimator(HorizontalAlign pHorizontalAlign) {
            super(pHorizontalAlign);
        }

        public DialogMenuAnimator(HorizontalAlign pHorizontalAlign,
                IEaseFunction pEaseFunction) {
            super(pHorizontalAlign, pEaseFunction);
        }

        public DialogMenuAnimator(float pMenuItemSpacing) {
            super(pMenuItemSpacing);
        }

        public DialogMenuAnimator(float pMenuItemSpacing,
                IEaseFunction pEaseFunction) {
            super(pMenuItemSpacing, pEaseFunction);
        }

        public DialogMenuAnimator(HorizontalAlign pHorizontalAlign,
                float pMenuItemSpacing) {
            super(pHorizontalAlign, pMenuItemSpacing);
        }

        public DialogMenuAnimator(HorizontalAlign pHorizontalAlign,
                float pMenuItemSpacing, IEaseFunction pEaseFunction) {
            super(pHorizontalAlign, pMenuItemSpacing, pEaseFunction);
        }

        @Override
        public void buildAnimations(ArrayList<IMenuItem> pMenuItems,
                float pCameraWidth, float pCameraHeight) {
            // Drops any modifiers left on the background rectangle; the zoom itself is registered
            // on the dialog scene, not on bg.
            bg.clearEntityModifiers();
            // All buttons share one row: the robot's top in scene coordinates (bg's y plus the
            // robot's y inside bg), moved down by half of the robot's width minus the Yes button's
            // width.
            final float ypos = bg.getY() + mRob.getY()
                    + (mRob.getWidth() - yesMenuItem.getWidth()) * 0.5f;
            // Items are packed leftwards from bg's right edge: with bg at x=120 and width 560, a
            // first item 80 wide lands at 120+560-10-80 = 590, and the next one ends one spacing
            // left of 590. Because updateOnOkMode adds No before Yes, No sits rightmost.
            float xpos = bg.getX() + bg.getWidth() - PADDING;
            for (IMenuItem iMenuItem : pMenuItems) {
                xpos -= iMenuItem.getWidth();
                iMenuItem.setPosition(xpos, ypos);
                xpos -= mMenuItemSpacing;
            }
        }

        @Override
        public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
                float pCameraWidth, float pCameraHeight) {
            // setPositions also rebuilds the menu item list through updateOnOkMode, so the current
            // OK mode is applied each time the dialog opens.
            setPositions();
            // Centres bg on the camera: a 560x336 box on an 800x480 camera goes to (120, 72).
            bg.setPosition((pCameraWidth - bg.getWidth()) * 0.5f,
                    (pCameraHeight - bg.getHeight()) * 0.5f);
            float sX = bg.getX(), sY = bg.getY();
            sX += bg.getWidth() / 2.0f;
            sY += bg.getHeight() / 2.0f;
            mScBar.normalizeBar();
            // setScaleCenter and registerEntityModifier act on the enclosing dialog, so the whole
            // scene grows from zero to full size in 0.8 seconds around bg's centre, (400, 240) in
            // the example above.
            setScaleCenter(sX, sY);
            registerEntityModifier(new ScaleModifier(0.8f, 0.0f, 1.0f,
                    EaseElasticOut.getInstance()));
        }
    }

    public final static int MENU_TEXT = 0;
    public final static int MENU_YES = 1;
    public final static int MENU_NO = 2;
    public final static int MENU_OK = 3;

    public final static int TYPE_YES_NO = 1;
    protected StageActivity mActivity;
    /**
     * Vertical gap added below each block of body content.
     */
    public final static float MARGINS = 10.0f;
    public final static float BETWEEN = 5.0f;
    protected Rectangle bg;
    /**
     * Top y of the next body block inside the scroll container; setText resets it to 0 and
     * createChild advances it.
     */
    private float mY;
    protected ScrolledBar mScBar;
    protected Text mCaption;
    protected Sprite mRob;
    protected MenuButton yesMenuItem;
    protected MenuButton noMenuItem;
    protected MenuButton okMenuItem;

    private IOnItemSelect iOnYes;
    private IOnItemSelect iOnNo;
    private IOnItemSelect iOnOk;

    protected Line mTopLine;
    protected Line mBottomLine;
    protected ScaleModifier mMod;

    private boolean mAllBar;

    /**
     * Inset of the scroll area and caption inside bg, and of the button row from bg's right edge.
     */
    private final static float PADDING = 10.0f;

    /**
     * Starts with no callbacks; the setters can supply them later.
     */
    public MenuDialog(StageActivity activity, int captionid, int textid) {
        this(activity, captionid, textid, null, null);
    }

    /**
     * Sizes the dialog to 70% of the camera in each direction, e.g. 560x336 on an 800x480 camera.
     */
    public MenuDialog(StageActivity activity, int captionid, int textid,
            IOnItemSelect onYes, IOnItemSelect onNo) {
        this(activity, captionid, textid, onYes, onNo,
                activity.mCameraWidth * 0.7f, activity.mCameraHeight * 0.7f);
    }

    @SuppressWarnings("deprecation")
    public MenuDialog(StageActivity activity, int captionid, int textid,
            IOnItemSelect onYes, IOnItemSelect onNo, float pWidth,
            float pHeight) {
        super(activity.mSmoothCamera);
        // Keeps the scene underneath visible around the dialog.
        setBackgroundEnabled(false);
        mRob = new Sprite(0.0f, 0.0f, activity.mTextures.getDialogRobot(),
                activity.getVertexBufferObjectManager());
        Resources res = activity.getResources();
        // The caption Text is created with room for 500 characters.
        mCaption = new Text(PADDING, PADDING,
                activity.mSettings.getDialogCaptionFont(),
                res.getString(captionid), 500,
                activity.getVertexBufferObjectManager());
        mCaption.setColor(activity.mSettings
                .getColorFromId(R.color.color_dialog_caption));
        setMenuAnimator(new DialogMenuAnimator());
        bg = new Rectangle(0, 0, pWidth, pHeight,
                activity.getVertexBufferObjectManager());
        mTopLine = new Line(0, 0, 0, 0, activity.getVertexBufferObjectManager());
        mBottomLine = new Line(0, 0, 0, 0,
                activity.getVertexBufferObjectManager());
        // The bar's margins are PADDING on three sides and, on the fourth, the caption height plus
        // two paddings.
        mScBar = new ScrolledBar(activity, new Margins(PADDING, PADDING,
                PADDING * 2.0f + mCaption.getHeight(), PADDING),
                activity.mCameraWidth, activity.mCameraHeight, 10, ScrolledBar.TYPE_NONE);
        mScBar.setVertical(true);
        // The scroll area fills bg except for the padding and a strip as tall as the robot at the
        // bottom: a 560x336 bg and a 96-pixel robot give 540x230.
        mScBar.setSize(bg.getWidth() - PADDING * 2.0f, bg.getHeight() - PADDING
                - mRob.getHeight());
        // The dialog handles its own button clicks in onMenuItemClicked.
        setOnMenuItemClickListener(this);
        mScBar.setColor(activity.mSettings.getDialogColor());
        mScBar.setShowScroll(true);
        mScBar.attachChild(mCaption);
        mScBar.attachChild(mTopLine);
        mScBar.attachChild(mBottomLine);
        mScBar.setIgnoreResize(true);
        bg.attachChild(mScBar);
        bg.attachChild(mRob);
        this.attachChild(bg);
        // Registered so the bar receives touches; onAreaTouched hands them straight to it.
        registerTouchArea(mScBar);
        iOnYes = onYes;
        iOnNo = onNo;
        // The OK callback starts out as the No callback until setOnOk replaces it.
        iOnOk = onNo;
        mActivity = activity;
        yesMenuItem = new MenuButton(MENU_YES, activity, "", 30);
        yesMenuItem.setType(ButtonWithCaption.B_YES);
        noMenuItem = new MenuButton(MENU_NO, activity, "", 30);
        noMenuItem.setType(ButtonWithCaption.B_NO);
        okMenuItem = new MenuButton(MENU_OK, activity, "", 30);
        // The OK button uses the same look as Yes.
        okMenuItem.setType(ButtonWithCaption.B_YES);
        // Lays out the parts and fills the menu with No and Yes, as OK mode starts off false.
        setPositions();
        mAllBar = false;
        // The body itself is built later on the update thread; see setText(String).
        setText(textid);
    }

    /**
     * Switching mode rebuilds the menu items at once; the animator positions them.
     */
    public void setOkMode(boolean pOkMode) {
        mOkMode = pOkMode;
        updateOnOkMode();
    }

    public boolean isOkMode() {
        return mOkMode;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
            ITouchArea pTouchArea, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
        // Menu buttons go through MenuScene's own handling, which leads to onMenuItemClicked; any
        // other registered area, such as the scroll bar, gets the touch directly.
        return (pTouchArea instanceof IMenuItem) ? super.onAreaTouched(
                pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)
                : pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
    }

    /**
     * @param onYes
     *            the onYes to set
     */
    public void setOnYes(IOnItemSelect onYes) {
        this.iOnYes = onYes;
    }

    /**
     * @param onNo
     *            the onNo to set
     */
    public void setOnNo(IOnItemSelect onNo) {
        this.iOnNo = onNo;
    }

    /**
     * @param onOk
     *            the onOk to set
     */
    public void setOnOk(IOnItemSelect onOk) {
        this.iOnOk = onOk;
    }

    /**
     * @param pAllBar
     *            the mAllBar to set
     */
    public void setAllBar(boolean pAllBar) {
        this.mAllBar = pAllBar;
    }

    /**
     * @return the mAllBar
     */
    public boolean isClearAllBar() {
        return mAllBar;
    }

    /**
     * Turns one body segment into an entity at y = mY and advances mY by its height plus MARGINS;
     * an empty segment or an unknown picture name returns null and leaves mY unchanged.
     */
    private IEntity createChild(final String text) {
        IEntity ret = null;
        // A segment of the form im_name names a picture: "im_arrow" looks up the intro sprite
        // "arrow".
        if ((text.length() > 3) && (text.substring(0, 3).equalsIgnoreCase("im_"))) {
            Sprite intro = mActivity.mSpriteFactory.getIntroByName(text
                    .replace("im_", ""));
            if (intro != null) {
                // An entity can have only one parent, so a sprite already attached elsewhere is
                // detached first.
                if (intro.hasParent())
                    intro.detachSelf();
                // Centred within the bar's width less its left and right margins.
                intro.setPosition(
                        (mScBar.getWidth() - mScBar.getMargins().getLeftRight() - intro
                                .getWidth()) / 2.0f, mY);
                mY += intro.getHeight() + MARGINS;
            }
            ret = intro;
        } else if (!text.isEmpty()) {
            // Words wrap at that same inner width; the text holds up to 1000 characters.
            Text tmptext = new Text(0, mY,
                    mActivity.mSettings.getDialogTextFont(), text,
                    1000,
                    new TextOptions(AutoWrap.WORDS, mScBar.getWidth()
                            - mScBar.getMargins().getLeftRight(),
                            HorizontalAlign.LEFT), mActivity.getVertexBufferObjectManager());
            tmptext.setColor(mActivity.mSettings
                    .getColorFromId(R.color.color_dialog_text));
            ret = tmptext;
            mY += tmptext.getHeight() + MARGINS;
        }
        return ret;
    }

    public void setText(final String text) {
        // An empty string leaves the current body in place.
        if (!text.isEmpty())
            mActivity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    mY = 0;
                    mScBar.mContainer.detachChildren();
                    // '|' is escaped because split takes a regex; "Hi|im_arrow|Bye" gives a text,
                    // a picture and a text, while the empty segment in "a||b" adds nothing.
                    final String[] stext = text.split("\\|");
                    for (final String st : stext) {
                        IEntity tmp = createChild(st);
                        if (tmp != null) {
                            mScBar.mContainer.attachChild(tmp);
                            // The container height follows mY, which already includes the MARGINS
                            // gap after the last block.
                            mScBar.mContainer.setHeight(mY);
                        }
                    }
                    // Once all blocks are attached, the crop area, bar and scroller are refreshed
                    // for the new content height.
                    mScBar.updateCropArea();
                    mScBar.normalizeBar();
                    mScBar.updateScroller();
                }
            });
    }

    public void setCaption(final String text) {
        mCaption.setText(text);
    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene,
            IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        // Each button closes the dialog before its callback runs, and a null callback just closes
        // it; any other id returns false, leaving the click unhandled.
        boolean ret = true;
        switch (pMenuItem.getID()) {
        case MENU_YES:
            pMenuScene.closeMenuScene();
            if (iOnYes != null)
                iOnYes.itemSelect();
            break;
        case MENU_NO:
            pMenuScene.closeMenuScene();
            if (iOnNo != null)
                iOnNo.itemSelect();
            break;
        case MENU_OK:
            pMenuScene.closeMenuScene();
            if (iOnOk != null)
                iOnOk.itemSelect();
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    public void setText(int textid) {
        setText(mActivity.getResources().getString(textid));
    }

    /**
     * Clears the menu and hides all three buttons, then adds and shows only those for the current
     * mode; the add order, No then Yes, is the right-to-left order buildAnimations uses.
     */
    protected void updateOnOkMode() {
        clearMenuItems();
        okMenuItem.setVisible(false);
        yesMenuItem.setVisible(false);
        noMenuItem.setVisible(false);
        if (isOkMode()) {
            addMenuItem(okMenuItem);
            okMenuItem.setVisible(true);
        } else {
            addMenuItem(noMenuItem);
            addMenuItem(yesMenuItem);
            yesMenuItem.setVisible(true);
            noMenuItem.setVisible(true);
        }
    }

    /**
     * Recomputes the layout relative to bg, then rebuilds the menu items, so it must run after bg
     * has its final size.
     */
    public void setPositions() {
        mScBar.setPosition(PADDING, PADDING);
        mScBar.setSize(bg.getWidth() - PADDING * 2.0f, bg.getHeight() - PADDING
                - mRob.getHeight());
        // The two black 3-pixel rules span the bar inside its side margins, one at the top margin
        // and one at the bar height minus the bottom margin.
        mTopLine.setPosition(mScBar.getMargins().getLeft(), mScBar.getMargins()
                .getTop(), mScBar.getWidth() - mScBar.getMargins().getRight(),
                mScBar.getMargins().getTop());
        mBottomLine.setPosition(mScBar.getMargins().getLeft(), mScBar
                .getHeight()
                - mScBar.getMargins().getBottom(), mScBar.getWidth()
                - mScBar.getMargins().getRight(), mScBar.getHeight()
                - mScBar.getMargins().getBottom());
        mTopLine.setColor(Color.BLACK);
        mBottomLine.setColor(Color.BLACK);
        mTopLine.setLineWidth(3.0f);
        mBottomLine.setLineWidth(3.0f);
        // Keeps the robot at bg's bottom-left, below the scroll area.
        mRob.setPosition(0.0f, bg.getHeight() - mRob.getHeight());
        mScBar.resetContainerPos();
        bg.setColor(mActivity.mSettings.mainSceneColor);
        // bg is drawn at 80% opacity.
        bg.setAlpha(0.8f);
        mScBar.normalizeBar();
        updateOnOkMode();
    }

    /**
     * False by default, giving the Yes/No buttons.
     */
    private boolean mOkMode;

    public void setCaption(int textid) {
        setCaption(mActivity.getResources().getString(textid));
    }

}
