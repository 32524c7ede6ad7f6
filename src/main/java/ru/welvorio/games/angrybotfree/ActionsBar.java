/*
 * Vertical toolbar of program groups: one main program group and any number of function groups,
 * each a ToolbarGroup of command buttons laid out four per row and two per column, held as
 * children of the inherited container. A per-frame update handler finds the first selected group
 * and draws a thin marker rectangle beside it, sliding the marker when the selection changes.
 * Query methods walk the container's children with entity matchers to find the main program, the
 * numbered functions or the first free command cell. Bulk methods forward clearing, inserter
 * hiding and pressed-type changes to every group.
 */
package ru.welvorio.games.angrybotfree;

import android.content.res.Resources;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class ActionsBar extends RoboToolbar {
	public static final float SEL_W = 3f;
	public static final float SEL_DURATION = .3f;
	public static final int BUTTONS_PADDING = 4;
	public static final int BUTTONS_W = 40;
	public static final int BUTTONS_H = 40;
	public static final int BUTTONS_IN_ROW = 4;
	public static final int BUTTONS_IN_COL = 2;
	/**
	 * Selection marker drawn beside the selected group; it starts at x 1 with zero size until the
	 * first update sizes it.
	 */
	private Rectangle mCur;
	/**
	 * Group the marker pointed at on the previous frame, compared each frame to decide whether to
	 * animate.
	 */
	private ToolbarGroup mFirstSel;
	private Resources mRes;

	public ActionsBar(final StageActivity activity, GameUI parent,
			float camerawidth, float cameraheight, int groupPadding, int type,
			int mainProgramCount) {
		super(activity, parent, camerawidth, cameraheight, groupPadding, type);
		mCur = new Rectangle(1f, 0f, 0f, 0f,
				activity.getVertexBufferObjectManager());
		mCur.setColor(activity.mSettings.getColorFromId(R.color.colorselector));
		mCur.setAlpha(.8f);
		attachChild(mCur);
		setTriggerScrollMinimumDistance(BUTTONS_H);
		mRes = activity.getResources();
		// With a zero count the bar starts with no groups; the six-argument constructor always
		// takes this path.
		if (mainProgramCount > 0) {
			addProgramGroup(mainProgramCount);
		}
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				ToolbarGroup tmp = getFirstSelected();
				// Animates only when a group was already marked and a different one is now first
				// selected; the first appearance jumps straight into place.
				boolean animate = mFirstSel != null && mFirstSel != tmp;
				mFirstSel = tmp;
				if (mFirstSel == null) {
					mCur.setVisible(false);
				} else {
					// The marker keeps its horizontal position and only ever moves vertically.
					final float dstX = mCur.getX();
					// Clamps the marker top to the viewport top, so a group scrolled partly out of
					// view is marked only on its visible part.
					final float dstY = Math.max(mContainer.getY()
							+ mFirstSel.getY(), getViewPort().getY());
					// Height is the part of the group below the viewport top, capped at the full
					// height: container 0, group Y 10, height 100 and viewport Y 50 give top 50
					// and height 60.
					final float dH = Math.min(mContainer.getY()
							+ mFirstSel.getY() + mFirstSel.getHeight()
							- getViewPort().getY(), mFirstSel.getHeight());
					if (animate) {
						mCur.registerEntityModifier(new MoveModifier(
								SEL_DURATION, mCur.getX(), dstX, mCur.getY(),
								dstY, new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// Size is applied when the slide begins, so the marker
										// already has the new group's height while travelling.
										mCur.setVisible(true);
										mCur.setWidth(SEL_W);
										mCur.setHeight(dH);
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}
								}, EaseExponentialOut.getInstance()));
					} else {
						mCur.setVisible(true);
						mCur.setPosition(dstX, dstY);
						mCur.setWidth(SEL_W);
						mCur.setHeight(dH);

					}
				}
			}
		});
	}

	/**
	 * Returns the first ToolbarGroup child in container order that reports being selected, or null
	 * when none is.
	 */
	public ToolbarGroup getFirstSelected() {
		return (ToolbarGroup) mContainer
				.getChildByMatcher(new IEntityMatcher() {

					@Override
					public boolean matches(IEntity pEntity) {
						return !(pEntity instanceof ToolbarGroup) ? false
								: ((ToolbarGroup) pEntity).isSelected();
					}
				});
	}

	public ActionsBar(StageActivity activity, GameUI parent,
			float camerawidth, float cameraheight, int groupPadding, int type) {
		this(activity, parent, camerawidth, cameraheight, groupPadding, type, 0);
	}

	/**
	 * The main program is the first group not flagged as a function; hasMainProgram relies on this
	 * returning null when only function groups exist.
	 */
	public ToolbarGroup getMainProgram() {
		return (ToolbarGroup) mContainer.getChildByMatcher(new IEntityMatcher() {

			@Override
			public boolean matches(IEntity pEntity) {
				return pEntity instanceof ToolbarGroup
						&& !((ToolbarGroup) pEntity).isFunction();
			}
		});
	}

	/**
	 * Sums active command counts over all groups, skipping any child that is not a ToolbarGroup.
	 */
	public int getActCount() {
		int s = 0;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			if (mContainer.getChildByIndex(i) instanceof ToolbarGroup)
				s += ((ToolbarGroup) mContainer.getChildByIndex(i)).getActiveCommandsCount();
		}
		return s;
	}

	/**
	 * Returns null without creating anything when programCount is 0; otherwise it calls addButton
	 * programCount times, adding empty commands with shadowing turned off.
	 */
	public ToolbarGroup addProgramGroup(String name, int programCount,
			boolean pFunction) {
		ToolbarGroup group = null;
		if (programCount != 0) {
			group = new ToolbarGroup(this, name, BUTTONS_IN_ROW, BUTTONS_IN_COL,
					BUTTONS_PADDING, BUTTONS_W, BUTTONS_H, pFunction);
			for (int i = 0; i < programCount; i++) {
				addButton(CommandButton.CMD_NULL, false).setUseShadowing(false);
			}
		}
		return group;
	}

	public ToolbarGroup addProgramGroup(int programCount) {
		return addProgramGroup(
				mRes.getString(R.string.MainProgram), programCount, false);
	}

	public ArrayList<IEntity> getFunctions() {
		return mContainer.query(new IEntityMatcher() {

			@Override
			public boolean matches(IEntity pEntity) {
				return pEntity instanceof ToolbarGroup ? ((ToolbarGroup) pEntity)
						.isFunction() : false;
			}
		});
	}

	/**
	 * Function numbers are one-based in container order: with three function groups, 2 returns the
	 * second, while 0, negatives or 4 return null.
	 */
	public ToolbarGroup getFunctionGroup(int pFuncNumber) {
		ToolbarGroup group = null;
		if (pFuncNumber >= 1) {
			ArrayList<IEntity> tmpl=getFunctions();
			if (tmpl.size()>=pFuncNumber) {
				group = (ToolbarGroup) (tmpl).get(pFuncNumber - 1);
			}
		}
		return group;
	}

	public boolean hasMainProgram() {
		return getMainProgram() != null;
	}

	public int getFunctionsCount() {
		return getFunctions().size();
	}

	/**
	 * Casts every container child to ToolbarGroup, so the container must hold only groups when
	 * this, hideInserter, hasProgram or setTypeOfPressed run.
	 */
	public void clearBar() {
		mContainer.callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(IEntity pEntity) {
				((ToolbarGroup) pEntity).clearGroupByNullCells();
			}
		});
	}

	public void hideInserter() {
		mContainer.callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(IEntity pEntity) {
				((ToolbarGroup) pEntity).setCurVisible(false);
			}
		});
	}

	public void clearGroup(int index) {
		getGroup(index).clearGroupByNullCells();
	}

	public boolean hasProgram() {
		return mContainer.getChildByMatcher(new IEntityMatcher() {

			@Override
			public boolean matches(IEntity pEntity) {
				// Matches as soon as any group holds at least one command other than CMD_NULL.
				return !((ToolbarGroup) pEntity).allHasType(CommandButton.CMD_NULL);
			}
		}) != null;

	}

	public void setTypeOfPressed(int type) {
		mContainer.callOnChildren(new IEntityParameterCallable() {

			@Override
			public void call(IEntity pEntity) {
				((ToolbarGroup) pEntity).setTypeOfPressed(type);

			}
		});
	}

	/**
	 * Leaves grp as the only selected group, which moves the marker to it on the next frame.
	 */
	public ToolbarGroup setNewlyAdded(ToolbarGroup grp) {
		setAllUnselect();
		grp.select();
		return grp;
	}

	/**
	 * Returns the first empty cell of the selected group, selecting group 0 first if nothing is
	 * selected; when that group is full it selects the next group and repeats, so with groups 0
	 * and 1 where 0 is full, group 1 becomes selected and its first CMD_NULL button is returned.
	 */
	public RoboButton getLastFreeCellToAdd() {
		RoboButton tmpB;
		if (mContainer.getChildCount() == 0)
			tmpB = null;
		else {

			ToolbarGroup newlyAdded = getFirstSelected();
			if (newlyAdded == null)
				newlyAdded = this.setNewlyAdded(getGroup(0));
			tmpB = ((RoboButton) newlyAdded.mContainer
					.getChildByMatcher(new IEntityMatcher() {

						@Override
						public boolean matches(IEntity pEntity) {
							return ((RoboButton) pEntity).getType() == CommandButton.CMD_NULL;
						}
					}));
			if (tmpB == null) {

				// no empty cell in this group: move on to the next one
				int index = mContainer.getIndexOfObject(newlyAdded);
				// A full last group, or a group not found in the container, ends the search with
				// null instead of recursing further.
				if (index < 0 || index >= mContainer.getChildCount() - 1)
					tmpB = null;
				else {
					newlyAdded = this.setNewlyAdded(getGroup(index + 1));
					tmpB = getLastFreeCellToAdd();
				}

			}
		}
		return tmpB;

	}

}
