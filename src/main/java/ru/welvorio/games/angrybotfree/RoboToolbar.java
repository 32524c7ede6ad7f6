/*
 * A toolbar that routes dragged command buttons into an actions bar. While a command is dragged it
 * highlights the cell under the finger, and on drop it writes the command into that cell or
 * inserts it into the bar's inserter group. It can also clear the whole bar, a single group, a
 * function or the main program, either at once or through a confirmation dialog on the parent UI.
 * setActionsBar must be called before these methods, since they use the bar directly. A click-lock
 * flag is only stored here for callers to query.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;

public class RoboToolbar extends Toolbar {

	private ActionsBar mActionsBar;
	private boolean mClickLocked = false;
	public RoboToolbar(StageActivity activity, GameUI parent,
			float camerawidth, float cameraheight, int groupPadding, int type) {
		super(activity, parent, camerawidth, cameraheight, groupPadding,type);
	}
	
	public void setActionsBar(ActionsBar actionsbar)
	{
		mActionsBar = actionsbar;
	}
	
	public void lockClick()
	{
		mClickLocked = true;
	}
	
	public void unlockClick()
	{
		mClickLocked = false;
	}
	
	public boolean isClickLocked()
	{
		return mClickLocked;
	}

	public ActionsBar getActionsBar()
	{
		return mActionsBar;
	}
	
	/**
	 * Records the pressed type, then returns every cell to its normal look.
	 */
	public void setPressedInActionsBar(final int type)
	{
		mActionsBar.setTypeOfPressed(type);
		mActionsBar.setAllNormal();
	}

	public void setPressedInActionsBar(final int type,boolean setnewly )
	{
		mActionsBar.setTypeOfPressed(type);
		mActionsBar.setAllNormal();
	}
	public RoboButton getLastCell()
	{
		return mActionsBar.getLastFreeCellToAdd();
	}
	public void setNewlyInActionsbar(ToolbarGroup newly)
	{
		mActionsBar.setNewlyAdded(newly);
	}
	
	/**
	 * Resets all cells first so at most one cell, the one under the point, shows as pressed; a
	 * point between cells leaves none pressed.
	 */
	public void onDragAtActionsBar(float pX,float pY)
	{
		RoboButton tmp = mActionsBar.getButtonAtXY(pX, pY);
		mActionsBar.setAllNormal();
		if (tmp!=null){
			tmp.setPressed();
		}
	}
	
	/**
	 * Redistributes only when source and target sit in the same group; otherwise the drop does
	 * nothing.
	 */
	public void onDistributeAtActionsBar(RoboButton from,float pX,float pY)
	{
		RoboButton tmp = mActionsBar.getButtonAtXY(pX, pY);
		if (tmp!=null&&tmp.mParent == from.mParent){
			tmp.mParent.distribute(from,tmp);	
		}
	}
	
	public void clearActionsBar()
	{
		clearActionsBar(false);
	}
	
	/**
	 * Does nothing on an empty bar. With a dialog, the clearing is left to the parent's
	 * confirmation dialog.
	 */
	public void clearActionsBar(boolean showdialog)
	{
		if (mActionsBar.hasProgram())
		{
			if (showdialog)
			{
				mParent.showClearDialog();
			}else{
				mActionsBar.clearBar();
			}
		}
	}

	/**
	 * Groups are repositioned after the base update on every frame.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		updateGroupsPos();
	}
	
	public void clearGroup(int index,boolean showdialog)
	{
		clearGroup(mActionsBar.getGroup(index),showdialog);
	}
	
	/**
	 * Skipped when every cell is already empty. Otherwise it asks first, using the group's name in
	 * the question, or empties the cells directly.
	 */
	private void clearGroup(ToolbarGroup group, boolean showdialog)
	{
		// 800: cell type of an empty cell
		if (!group.allHasType(800))
		{
			if (showdialog)
			{
				String st = mActivity.getResources().getString(R.string.question_clear_par); 
				mParent.showClearDialog(String.format(st, group.getName()),group);
			}else{
				group.clearGroupByNullCells();
			}
		}
	}
	
	public void clearFunction(int fnum,boolean showdialog)
	{
		ToolbarGroup tb = mActionsBar.getFunctionGroup(fnum);
		if (tb!=null)
		{
			clearGroup(tb,showdialog);
		}
	}
	
	/**
	 * When there is no main program group, the whole bar is cleared instead.
	 */
	public void clearMainProgram(boolean showdialog)
	{
		ToolbarGroup tb = mActionsBar.getMainProgram();
		if (tb!=null)
		{
			clearGroup(tb,showdialog);
		}else{
			clearActionsBar(showdialog);
		}
	}
	
	/**
	 * Recycles only the ToolbarGroup children of the container; other children are left alone.
	 */
	public void recycle(){
		mContainer.callOnChildren(new IEntityParameterCallable(){

			@Override
			public void call(IEntity pEntity) {
				if (pEntity instanceof ToolbarGroup){
					((ToolbarGroup)pEntity).recycle();
				}
			}});
		
	}
	
	/**
	 * Dropping the help command over a main toolbar button opens help for that button, and nothing
	 * happens over empty space or another help button. Any other command dropped on a cell
	 * replaces that cell's type and colour and marks its group as newly added. Dropped between
	 * cells, it is inserted into the inserter group, if there is one. Drops outside the bar are
	 * ignored.
	 */
	public void stopDragAtActionsBar(int type,int colortype, float pX,float pY){
		// The help command dragged onto a toolbar button; function calls share one help
		if (type == CommandButton.CMD_HELP){
			RoboButton tmp = mParent.mMainToolbar.getButtonAtXY(pX, pY);
			if (tmp!= null && tmp.getType()!= CommandButton.CMD_HELP){
				if (tmp.isFunctionCommand()){
					mParent.showHelp(CommandButton.CMD_FUNCTION);
				}else{
					mParent.showHelp(tmp.getType());
				}
			}
		
		}else if (mActionsBar.contains(pX, pY)){
		  RoboButton tmp = mActionsBar.getButtonAtXY(pX, pY);
		  if (tmp!=null)
		  {
			tmp.setType(type);
			tmp.setColorType(colortype);
			mActionsBar.setNewlyAdded(tmp.mParent);
		  }else{
			  ToolbarGroup tmpgrp = mActionsBar.getInserterGroup();
			  if (tmpgrp!=null){
				  tmpgrp.insert(type,colortype);
			  }
		  }
		}
	}
}
