/* Stand-in for the AndEngine engine (see stubs/): a camera-space scene of menu items; a released item is reported to the click listener. */
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene {
    private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
    private IOnMenuItemClickListener mOnMenuItemClickListener;
    private IMenuAnimator mMenuAnimator;
    private IMenuItem mSelectedMenuItem;

    public MenuScene(final Camera pCamera) {
        this(pCamera, null);
    }

    public MenuScene(final Camera pCamera, final IOnMenuItemClickListener pOnMenuItemClickListener) {
        super(pCamera);
        mOnMenuItemClickListener = pOnMenuItemClickListener;
        // A touch that reaches no item drops the selection.
        setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
                unselectMenuItem();
                return false;
            }
        });
    }

    public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
        mOnMenuItemClickListener = pOnMenuItemClickListener;
    }

    public void setMenuAnimator(final IMenuAnimator pMenuAnimator) {
        mMenuAnimator = pMenuAnimator;
    }

    /** Attaches the item to this scene and registers it as a touch area. */
    public void addMenuItem(final IMenuItem pMenuItem) {
        mMenuItems.add(pMenuItem);
        attachChild(pMenuItem);
        registerTouchArea(pMenuItem);
    }

    /** Detaches and unregisters every item. */
    public void clearMenuItems() {
        unselectMenuItem();
        for (final IMenuItem menuItem : mMenuItems) {
            if (menuItem.getParent() == this) {
                detachChild(menuItem);
            }
            unregisterTouchArea(menuItem);
        }
        mMenuItems.clear();
    }

    /** Lays the items out through the animator, for the camera's size. */
    public void buildAnimations() {
        if (mMenuAnimator != null) {
            mMenuAnimator.buildAnimations(mMenuItems, cameraWidth(), cameraHeight());
        }
    }

    /** Lets the animator prepare the items (and start its animation) before the menu is shown. */
    public void prepareAnimations() {
        if (mMenuAnimator != null) {
            mMenuAnimator.prepareAnimations(mMenuItems, cameraWidth(), cameraHeight());
        }
    }

    private float cameraWidth() {
        return mCamera == null ? 0 : mCamera.getWidth();
    }

    private float cameraHeight() {
        return mCamera == null ? 0 : mCamera.getHeight();
    }

    /** Takes this menu off the scene that shows it. */
    public void closeMenuScene() {
        back();
    }

    @Override
    public void back() {
        unselectMenuItem();
        super.back();
    }

    private void unselectMenuItem() {
        final IMenuItem selectedMenuItem = mSelectedMenuItem;
        mSelectedMenuItem = null;
        if (selectedMenuItem != null) {
            selectedMenuItem.onUnselected();
        }
    }

    /**
     * A menu item is selected on down and move, and clicked on up (the listener's result is
     * returned); other areas get the touch themselves.
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (!(pTouchArea instanceof IMenuItem)) {
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        final IMenuItem menuItem = (IMenuItem) pTouchArea;
        if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
            if (mSelectedMenuItem != menuItem) {
                unselectMenuItem();
                mSelectedMenuItem = menuItem;
                menuItem.onSelected();
            }
            return true;
        } else if (pSceneTouchEvent.isActionUp()) {
            boolean handled = false;
            final IOnMenuItemClickListener onMenuItemClickListener = mOnMenuItemClickListener;
            if (onMenuItemClickListener != null) {
                handled = onMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
            }
            if (mSelectedMenuItem == menuItem) {
                mSelectedMenuItem = null;
            }
            menuItem.onUnselected();
            return handled;
        } else if (pSceneTouchEvent.isActionCancel() || pSceneTouchEvent.isActionOutside()) {
            unselectMenuItem();
            return true;
        }
        return false;
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
