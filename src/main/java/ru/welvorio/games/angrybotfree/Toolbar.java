/*
 * Lays out ToolbarGroup children inside mContainer one after another along a single axis, chosen
 * by isVertical(), and passes toolbar-wide commands down to each group. Each group's position is
 * computed from the position and size of the group before it, so child order matters, and
 * positions must be recomputed when a group changes size. Button-adding calls go through
 * getLastGroup, which either reuses the last group or creates a new one; the ToolbarGroup
 * constructor then attaches itself through addGroup. Hit testing first checks the toolbar bounds,
 * then asks each group in turn, and each group refreshes its insertion cursor along the way.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;

public class Toolbar extends ScrolledBar {
	/**
	 * Read back by isAllButtonsInstanceDrag; setting it also pushes the value to existing groups,
	 * but groups added later are not updated here.
	 */
	private boolean				mAllButtonsInstanceDrag	= false;
	protected GameUI			mParent;

	/**
	 * Passes a margin of 7 on every side to ScrolledBar.
	 */
	public Toolbar(StageActivity activity, GameUI parent, final float camerawidth, final float cameraheight, int groupPadding, int type) {
		super(activity, new Margins(7.0f, 7.0f, 7.0f, 7.0f), camerawidth, cameraheight, groupPadding, type);
		mParent = parent;
	}

	public void setAllButtonsFakeSize(final float w, final float h) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			ToolbarGroup tmp = (ToolbarGroup) mContainer.getChildByIndex(i);
			tmp.setAllButtonsFakeSize(w, h);
		}
	}

	public void setAllButtonsInstanceDrag(final boolean instancedrag) {
		mAllButtonsInstanceDrag = instancedrag;
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				((ToolbarGroup) pEntity).setAllButtonsInstanceDrag(instancedrag);
			}
		});
	}

	/**
	 * Scans this entity's own children, not mContainer's, and keeps the first child with the
	 * largest X because the comparison is strict; children at or left of -10000 are never picked,
	 * and it returns null when there are none.
	 */
	public ToolbarGroup getChildWithMaxX() {
		float mx = -10000;
		ToolbarGroup tmp = null;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildByIndex(i).getX() > mx) {
				mx = getChildByIndex(i).getX();
				tmp = (ToolbarGroup) getChildByIndex(i);
			}
		}
		return tmp;
	}

	public ToolbarGroup getChildWithMaxY() {
		float my = -10000;
		ToolbarGroup tmp = null;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildByIndex(i).getY() > my) {
				my = getChildByIndex(i).getY();
				tmp = (ToolbarGroup) getChildByIndex(i);
			}
		}
		return tmp;
	}

	/**
	 * Each group is resized before it is repositioned, in index order, so every group is placed
	 * against the already-updated size of the group before it.
	 */
	public void setAllButtonsSize(float w, float h) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			ToolbarGroup group = getGroup(i);
			group.setButtonSize(w, h);
			setGroupPos(group, i);
		}
	}

	/**
	 * When several groups hold an inserted button, the last one in child order is returned.
	 */
	public ToolbarGroup getInserterGroup() {
		ToolbarGroup ret = null;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			ToolbarGroup tmp = (ToolbarGroup) mContainer.getChildByIndex(i);
			if (tmp.getInsertedButton() != null) {
				ret = tmp;
			}
		}
		return ret;
	}

	/**
	 * Outside the toolbar bounds, groups are not touched. Inside, each group's lookup first clears
	 * its cursor; a group with no hit then recomputes its inserter, and the first hit ends the
	 * loop, so later groups keep their old cursor state.
	 */
	public RoboButton getButtonAtXY(float pX, float pY) {
		if (contains(pX, pY)) {
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				RoboButton tmp = ((ToolbarGroup) mContainer.getChildByIndex(i)).getButtonAtXY(pX, pY);
				if (tmp != null) return tmp;
				((ToolbarGroup) mContainer.getChildByIndex(i)).updateInserter(pX, pY);
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Uses the current child count as the index before attaching, so the new group is placed right
	 * after the current last one.
	 */
	public void addGroup(ToolbarGroup group) {
		setGroupPos(group, mContainer.getChildCount());
		mContainer.attachChild(group);
		updateBorder();
	}

	/**
	 * Only the layout axis moves and the cross axis stays 0. For example, in a vertical bar whose
	 * previous group sits at y=0 with height 40 and padding 5, the new group goes to (0, 45);
	 * index 0 always goes to (0, 0).
	 */
	public void setGroupPos(ToolbarGroup group, int index) {
		float px = 0;
		float py = 0;
		float padding = 0;
		float cw = 0;
		float ch = 0;
		if (index > 0) {
			padding = mGroupPadding;
			ToolbarGroup last = (ToolbarGroup) mContainer.getChildByIndex(index - 1);
			cw = last.getX() + last.getWidth();
			ch = last.getY() + last.getHeight();
		}
		if (isVertical()) {
			py = ch + padding;
		} else {
			px = cw + padding;
		}
		group.setPosition(px, py);
	}

	public void updateGroupsPos() {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			setGroupPos((ToolbarGroup) mContainer.getChildByIndex(i), i);
		}
	}

	/**
	 * A new group uses buttonsinrow -1 and padding 10 with the default button size, and its
	 * constructor attaches it to this toolbar.
	 */
	public ToolbarGroup getLastGroup(boolean innewgroup) {
		ToolbarGroup tmpgrp = null;
		if (!innewgroup && (mContainer.getChildCount() > 0) && (mContainer.getLastChild() != null)) tmpgrp = (ToolbarGroup) mContainer.getLastChild();
		if (tmpgrp == null) {
			tmpgrp = new ToolbarGroup(this, "", -1, 10);
		}
		return tmpgrp;
	}

	/**
	 * Only visible groups get their buttons registered as HUD touch areas.
	 */
	public void registerButtons(final HUD pHud) {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof ToolbarGroup) {
					if (pEntity.isVisible()) {
						((ToolbarGroup) pEntity).registerButtons(pHud);
					}
				}
			}
		});
	}

	public void addButton(RoboButton button, boolean innewgroup) {
		ToolbarGroup tmpgrp = getLastGroup(innewgroup);
		tmpgrp.addButton(button);
		updateBorder();
	}

	public Engine.EngineLock getLock() {
		return mActivity.getLock();
	}

	/**
	 * With attach false the button is created but not added, so the border is not refreshed; a new
	 * group may still have been created by getLastGroup.
	 */
	public RoboButton addButton(int buttonType, boolean innewgroup, boolean attach) {
		ToolbarGroup tmpgrp = getLastGroup(innewgroup);
		RoboButton tmpb = tmpgrp.addButton(buttonType, mActivity, attach);
		if (attach) {
			updateBorder();
		}
		return tmpb;
	}

	public RoboButton addButton(int buttonType, boolean innewgroup) {
		return addButton(buttonType, innewgroup, true);
	}

	public void setAllNormal() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof ToolbarGroup) {
					((ToolbarGroup) pEntity).setAllNormal();
				}
			}
		});
	}

	public void setAllEnabled(final boolean pValue) {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof ToolbarGroup) {
					((ToolbarGroup) pEntity).setAllEnabled(pValue);
				}
			}
		});
	}

	public void closeAllSubmenu() {
		mContainer.callOnChildren(new IEntityParameterCallable() {
			@Override
			public void call(final IEntity pEntity) {
				if (pEntity instanceof ToolbarGroup) {
					((ToolbarGroup) pEntity).closeAllSubmenu();
				}
			}
		});
	}

	public boolean isAllButtonsInstanceDrag() {
		return mAllButtonsInstanceDrag;
	}

}
