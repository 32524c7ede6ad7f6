/*
 * A toolbar button that runs an action by its command type, opens a fan-out submenu of child
 * RoboButtons, and can be dragged through the root HUD's fake-drag calls. setParentGroup (or init)
 * must run before any touch, because the handlers reach the toolbar as mParent.mParent and the
 * root HUD as mParent.mParent.mParent without a null check. Opening a submenu registers the
 * visible children as touch areas on the root HUD, and closing it unregisters them. A touch-down
 * starts a drag, moves are forwarded to the HUD, and up, outside or cancel ends it.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class RoboButton extends CommandButton implements IScrollBarItem {
	public final static float SUB_PADDING =2.0f;
	public final static int SUB_LEFT =0;
	public final static int SUB_TOP=1;
	public final static int SUB_RIGHT=2;
	public final static int SUB_BOTTOM=3;
	public static final float SUB_DURATION = 0.5f;
	private boolean mDragged=false; 
	protected ToolbarGroup mParent;
	private boolean mInstanceDrag;
	private float origW;
	private float origH;
	protected GameUI mRootHud;
	private boolean mSubOpened;
	private boolean mUseInSubMenu;
	private boolean mDistributed;
	private boolean mShowDistributor;
	private int mSubmenuPos;
	private float mFakeWidth;
	private float mFakeHeight;
	private boolean mUseShadowing;
	private StageActivity mActivity;

	public boolean isInstanceDrag() {
		return mInstanceDrag;
	}
	public boolean isUseOnSubmenu(){
		return mUseInSubMenu;
	}
	public void setUseOnSubmenu(boolean pUse){
		mUseInSubMenu=pUse;
	}
	public void setUseShadowing(boolean pUse){
		mUseShadowing = pUse;
	}
	public boolean isUseShadowing(){
		return mUseShadowing;
	}
	/**
	 * When shadowing is on, the alpha is recomputed every frame from
	 * SpriteFactory.getScrollBarItemAlpha, so any alpha set elsewhere is overwritten.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(isUseShadowing())
			this.setAlpha(SpriteFactory.getScrollBarItemAlpha(this));
	}


	/**
	 * Captures the texture's natural size in origW and origH so init can restore it. Shadowing
	 * defaults to on, and the button defaults to not being usable in a submenu.
	 */
	public RoboButton(final StageActivity activity) {
		super(0, 0, 0, 
				activity.mTextures.getCommands()
				,activity.getVertexBufferObjectManager(), activity.mSettings);
		mActivity = activity;
		origW = this.getWidth();
		origH = this.getHeight();
		mUseInSubMenu = false;
		mUseShadowing = true;
		this.getTiledTextureRegion().setCurrentTileIndex(0);
		this.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(CommandButton pCommandButton, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// A button with an unopened submenu only opens it after closing all the others.
				// Every other click runs the type's action and then closes all submenus.
				if(mParent!=null && !clickLocked()){
					//Buttons behavior in this method
					if(hasSubMenu() && !isSubOpened() ){
						mParent.mParent.mParent.closeAllSubmenu();
						showSubmenu();
					}else {
						if(isCommand()){
							// Commands cannot be added to the program while a job runs.
							if (mParent.mParent.mParent.mScene.isJobStarted()) 
								return;
							mRootHud.addCommandToProgram(RoboButton.this);

						}
						else if (isClearCommand()){
							if(hasSubMenu()){
								((RoboToolbar)mParent.mParent).clearActionsBar(true);
							}
							// types above CMD_CLEAR clear the function with that number
							else if(getType() - CMD_CLEAR>0){
								((RoboToolbar)mParent.mParent).clearFunction(getType()-CMD_CLEAR, true);
							}	else (((RoboToolbar)mParent.mParent)).clearMainProgram(true);	
						}
						else if (getType() == CMD_START){
							mParent.mParent.mParent.mScene.startJob();
						}
						else if (getType() == CMD_STOP){
							mParent.mParent.mParent.mScene.stopJob();
						}
						else if(getType() == CMD_SETTINGS){
							if(hasSubMenu()){
								getActivity().mPreferencesScene.startScene();
								getActivity().mPreferencesScene.prepareAnimations();
								mParent.mParent.mParent.setChildScene(getActivity().mPreferencesScene, false, true, true);
							}
						}else if (getType() == CMD_SOUNDISON){
							mParent.mParent.mActivity.mSettings.setUseSounds(false);
							mParent.mParent.mActivity.mSettings.savePrefs();

						}else if (getType() == CMD_SOUNDISOFF){
							mParent.mParent.mActivity.mSettings.setUseSounds(true);
							mParent.mParent.mActivity.mSettings.savePrefs();
						}else if (getType() == CMD_MUSICISON){
							mParent.mParent.mActivity.setMusicOff();
							mParent.mParent.mActivity.mSettings.savePrefs();

						}else if (getType() == CMD_MUSICISOFF){
							mParent.mParent.mActivity.setMusicOn(true);
							mParent.mParent.mActivity.mSettings.savePrefs();
						}else if (getType() == CMD_EYEISON){
							mParent.mParent.mParent.mScene.setEye(false);
							mParent.mParent.mActivity.mSettings.savePrefs();

						}else if (getType() == CMD_EYEISOFF){
							mParent.mParent.mParent.mScene.setEye(true);
							mParent.mParent.mActivity.mSettings.savePrefs();
						}else if (getType() == CMD_HELP){
							mParent.mParent.mParent.mScene.showIntro();
						}
						mParent.mParent.mParent.closeAllSubmenu();

					}
				}
			}});

	}	

	public StageActivity getActivity() {
		return mActivity;
	}
	/**
	 * Resets a button for reuse under a new group and type, dropping the drag flag, any size
	 * change since construction and the distributor flag.
	 */
	public void init (final ToolbarGroup parent, int type){
		setParentGroup(parent);
		mDragged = false;
		setType(type);
		this.setWidth(origW);
		this.setHeight(origH);
		setShowDistributor(false);
	}
	/**
	 * Also hands the group to every RoboButton child, so submenu buttons resolve the same toolbar
	 * and root HUD. A null parent only clears mParent and leaves mRootHud as it was.
	 */
	public void setParentGroup(final ToolbarGroup parent){

		mParent =parent;
		if(mParent!=null){
			mRootHud = mParent.mParent.mParent;
			mInstanceDrag =mParent.mParent.isAllButtonsInstanceDrag();

			if(getChildCount()>0){
				callOnChildren(new IEntityParameterCallable() {
					@Override
					public void call(IEntity pEntity) {
						
						if(pEntity instanceof RoboButton){
							((RoboButton)pEntity).setParentGroup(parent);
						}
						
					}
				});

			}
		}
	}
	/**
	 * True when at least one child RoboButton is marked for submenu use. Children that are
	 * attached but unmarked don't count.
	 */
	public boolean hasSubMenu(){
		return getChildByMatcher(new IEntityMatcher(){
			@Override
			public boolean matches(IEntity pEntity) {
				return pEntity instanceof RoboButton	&& ((RoboButton)pEntity).mUseInSubMenu;
			}

		})!=null;
	}
	public void startGlowAnimation(boolean setpressed) {
		if (setpressed)
			this.setPressed();
		this.setPressed();

	}
	private void stopDistribution() {
		mDistributed = false;
		mParent.setTypeOfPressed(getType());
		mParent.setAllNormal();
		
	}

	public boolean isAllNotUse(){
		 for(int i=0; i<getChildCount();i++){
			 if(getChildByIndex(i) instanceof RoboButton && ((RoboButton)getChildByIndex(i)).isUseOnSubmenu()){
				 return false;
			 }
		 }
		return true;
	}
	/**
	 * Children start hidden and only appear when showSubmenu's move modifier starts.
	 */
	public void addSubMenu(RoboButton button){
		attachChild(button);
		button.setVisible(false);	
	}
	/**
	 * Hides and unregisters every RoboButton child, including those not marked for submenu use.
	 */
	public void closeSubmenu(){
		 for(int i=0; i<getChildCount();i++){
			 if(getChildByIndex(i) instanceof RoboButton){
				 getChildByIndex(i).setVisible(false);
				 if(mRootHud!=null)
				 mRootHud.unregisterTouchArea((RoboButton) getChildByIndex(i));}
		 }
		 mSubOpened=false;
	}
	public boolean isSubOpened(){
		return mSubOpened;
	}
	public void setInstanceDrag(boolean instancedrag) {
		mInstanceDrag = instancedrag;
	}
	/**
	 * Each marked child slides from the parent's origin to successive slots in the submenu
	 * direction. For example, with a scaled width of 40 and SUB_RIGHT, the first child moves to x
	 * = 42 and the second to x = 84. When the position is none of the four SUB constants, dx and
	 * dy stay 0 and the children appear in place. mSubOpened becomes true only if at least one
	 * child is marked.
	 */
	public void showSubmenu(){
		float dx=0, dy=0;
		float dw = getWidthScaled()+SUB_PADDING;
		float dh = getHeightScaled()+SUB_PADDING; 
		IEaseFunction func = EaseElasticOut.getInstance();
		if(this.getSubmenuPos() == RoboButton.SUB_BOTTOM){
			dx = 0;
			dy=1;
		}else if(this.getSubmenuPos() == RoboButton.SUB_LEFT){
			dx = -1;
			dy=0;
		}else if(this.getSubmenuPos() == RoboButton.SUB_RIGHT){
			dx = 1;
			dy=0;
		}else if(this.getSubmenuPos() == RoboButton.SUB_TOP){
			dx = 0;
			dy=-1;
		}
		for(int i=0; i<getChildCount();i++){
			if(getChildByIndex(i) instanceof RoboButton && ((RoboButton)getChildByIndex(i)).isUseOnSubmenu()){
				mSubOpened=true;

				getChildByIndex(i).registerEntityModifier(new MoveModifier(SUB_DURATION, 
						0,dw*dx,
						0,dh*dy,						
						new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {			
						pItem.setVisible(true);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {	
					}
				},func));

				dw+=getWidthScaled()+SUB_PADDING;
				dh+=getHeightScaled()+SUB_PADDING;
				if(mRootHud!=null)
					mRootHud.registerTouchArea((RoboButton)getChildByIndex(i));
			}
		}
	}
	/**
	 * Marks a child RoboButton for submenu use exactly when its color type appears in pColors. An
	 * empty array unmarks every child.
	 */
	public void setUseColors(int[] pColors){
		 for(int i=0; i<getChildCount();i++){
			 if(getChildByIndex(i) instanceof RoboButton){
				 int colorType = ((RoboButton)getChildByIndex(i)).getColorType();
				 boolean useOnSubmenu = false;
				 for	(int c=0; c<pColors.length; c++){
					 if(colorType == pColors[c])
						 useOnSubmenu = true;
				 }
				 ((RoboButton)getChildByIndex(i)).setUseOnSubmenu(useOnSubmenu);
			 }
		 }
	}
	public void startDrag() {
		// Only commands and the help button can be dragged. The button must lie inside the scroll bar's
		// margins, unless it has no scroll bar or sits inside another CommandButton. No drag
		// starts while a job runs.
		if((isCommand() || getType()==CMD_HELP) && !clickLocked()){
			if(	(getScrolledBar()==null 
					|| getParent() instanceof CommandButton
					|| !(  
					   (getXOnScroll()+getWidth()<getScrolledBar().getMargins().getLeft())  //Outside by Left
					|| (getXOnScroll()>getScrolledBar().getWidth()-getScrolledBar().getMargins().getRight()) //Outside by Right
					|| (getYOnScroll()+getHeight()<getScrolledBar().getMargins().getTop())  //Outside by Up
					|| (getYOnScroll()>getScrolledBar().getHeight()-getScrolledBar().getMargins().getBottom()) //Outside by Down
					)) 
				
			 && !mParent.mParent.mParent.mScene.isJobStarted()
				){		
				mRootHud.startFakeDrag(this);
				mDragged = true;				
			}
		}

	}	
	/**
	 * Ends the HUD drag only if this button started one, so a repeated release is ignored.
	 */
	public void stopDrag(float pX, float pY) {
		if(mDragged){
			mRootHud.stopFakeDrag(pX, pY);
			mDragged=false;
		}

	}	
	/**
	 * Once the toolbar is scrolling, the drag is cancelled through stopFakeDrag with false instead
	 * of being moved.
	 */
	public void onDrag(float pX, float pY) {
		if(!mParent.mParent.isScrolled())
			mRootHud.doFakeDrag(pX, pY);
		else mRootHud.stopFakeDrag(pX, pY,false);

	}
	
	public void onDistribute(float pX, float pY){
		((RoboToolbar)mParent.mParent).onDistributeAtActionsBar(this, pX, pY);
	}
	 
	@Override
	public void setWidth (float pWidth){
		super.setWidth(pWidth);
	}
	@Override
	public void setHeight(float pHeight){
		super.setHeight(pHeight);
	}

	public void setFakeWidth (float pWidth){
		mFakeWidth = pWidth;	
	}
	public void setFakeHeight (float pHeight){
		mFakeHeight = pHeight;	
	}

	/**
	 * Zero means no fake size was set, so the real size is returned.
	 */
	public float getFakeHeight (){
		return mFakeHeight == 0 ? getHeight() : mFakeHeight;	
	}
	public float getFakeWidth (){
		return mFakeWidth == 0 ? getWidth() : mFakeWidth;	
	}

	private boolean clickLocked() {
		return ((RoboToolbar)mParent.mParent).isClickLocked();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()){
			startDrag();
			// Tells an ActionsBar which group was touched last.
			if(mParent.mParent instanceof ActionsBar)
				((ActionsBar)mParent.mParent).setNewlyAdded(mParent);
		}
		else if((pSceneTouchEvent.isActionUp() 
				|| pSceneTouchEvent.isActionOutside()
				|| pSceneTouchEvent.isActionCancel() 
				)
				&& mDragged ){
			stopDrag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			if(mDistributed)
				stopDistribution();
		}
		else	if(mDragged)	{
			onDrag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		}else	if(mDistributed)	{
			onDistribute(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		}	

		// When the button lies outside the scroll bar's margins, it returns false, so the touch is
		// not consumed. Otherwise it defers to CommandButton.
		return		( getScrolledBar()!=null
				&& !(getParent() instanceof CommandButton)
				&& ( 
				 (getXOnScroll()+getWidth()<getScrolledBar().getMargins().getLeft())  //Outside by Left
				|| (getXOnScroll()>getScrolledBar().getWidth()-getScrolledBar().getMargins().getRight()) //Outside by Right
				|| (getYOnScroll()+getHeight()<getScrolledBar().getMargins().getTop())  //Outside by Up
				|| (getYOnScroll()>getScrolledBar().getHeight()-getScrolledBar().getMargins().getBottom()) //Outside by Down
				))
					?	false	:super.onAreaTouched(pSceneTouchEvent,pTouchAreaLocalX,pTouchAreaLocalY);
	}
	
	@Override
	public void setScrolledBar( ScrolledBar scrolledbar){
	}

	public void setSubmenuPos(int mSubmenuPos) {
		this.mSubmenuPos = mSubmenuPos;
	}

	public boolean isDistributed() {
		return mDistributed;
	}
	
	public int getSubmenuPos() {
		return mSubmenuPos;
	}
	public void setShowDistributor(boolean mShowDistributor) {
		this.mShowDistributor = mShowDistributor;
	}
	public boolean isShowDistributor() {
		return mShowDistributor;
	}
	/**
	 * Converts to scroll bar coordinates by adding the container's and the parent group's X. For
	 * example, a container at -30, a group at 10 and a button at 5 give -15. Without a scroll bar,
	 * the local X is returned.
	 */
	@Override
	public float getXOnScroll() {
		if(getScrolledBar()!=null)
			return getScrolledBar().mContainer.getX()+mParent.getX()+getX();
		return getX();
		
	}
	@Override
	public float getYOnScroll() {
		if(getScrolledBar()!=null)
			return getScrolledBar().mContainer.getY()+mParent.getY()+getY();
		return getY();
	}


}
