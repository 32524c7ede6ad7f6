/*
 * Builds the in-game overlay: a command toolbar, a program bar holding the player's commands, an
 * animation-speed slider, a star row on the toolbar and a translucent fake command button used as
 * a drag ghost. A drag runs startFakeDrag, then doFakeDrag per move, then stopFakeDrag;
 * startFakeDrag locks toolbar clicks and every stopFakeDrag variant unlocks them.
 * addCommandToProgram instead animates the ghost into the program bar's last cell, holding the
 * toolbar lock until the move ends. The GameScene given to setScene receives slider changes and
 * hosts the clear and exit dialogs.
 */
package ru.welvorio.games.angrybotfree;

import android.content.res.Resources;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialIn;

public class GameUI extends HUD {
  protected RoboToolbar mMainToolbar;
  protected ActionsBar mProgramBar;
  protected RoboSlider mSlider;
  protected StageActivity mActivity;
  protected GameScene mScene;
  protected RoboButton mStartStopButton;
  private CommandButton mFake;
  private static float FAKE_ALPHA = 0.8F;
  private RoboContainer mStars;
  private float starsW;
  private IEntityParameterCallable starsRecycler;

  public GameUI(StageActivity aActivity, float pCameraWidth, float pCameraHeight, int mainprogramcommands){
      super();

      mActivity = aActivity;
      mMainToolbar = new RoboToolbar(aActivity, this, pCameraWidth, pCameraHeight, 25, ScrolledBar.TYPE_TOP);
      mMainToolbar.setTriggerScrollMinimumDistance(25);
      mMainToolbar.setAllButtonsFakeSize(40,40);
      // The program bar sits on the right in either landscape orientation and at the bottom otherwise.
      int programBarType = ScrolledBar.TYPE_BOTTOM;
      if ((aActivity.mScreenOrientation == ScreenOrientation.LANDSCAPE_FIXED) || (aActivity.mScreenOrientation == ScreenOrientation.LANDSCAPE_SENSOR))
        programBarType = ScrolledBar.TYPE_RIGHT;
      mProgramBar = new ActionsBar(aActivity, this, pCameraWidth, pCameraHeight, 10, programBarType, mainprogramcommands);
      // Both bars are given the program bar as their actions bar.
      mMainToolbar.setActionsBar(mProgramBar);
      mProgramBar.setActionsBar(mProgramBar);
      mProgramBar.setAllButtonsInstanceDrag(true);
      attachChild(mMainToolbar);
      attachChild(mProgramBar);
      RoboSlider.SliderType st = RoboSlider.SliderType.HORIZONTAL;
      if ((aActivity.mScreenOrientation == ScreenOrientation.PORTRAIT_FIXED) || (aActivity.mScreenOrientation == ScreenOrientation.PORTRAIT_SENSOR))
        st = RoboSlider.SliderType.VERTICAL;
      mSlider = new  RoboSlider(aActivity, st, 200, 0, 7, 0);
      mSlider.setSliderColor(new Color(252f / 255f, 118f / 255f, 0f / 255f), new Color(181f / 255f, 65f / 255f, 0f / 255f));
      mSlider.setChangeValueListener(new RoboSlider.IChangeValueListener() {
          @Override
          public void onChangeValue(float newvalue) {
            // Slider changes are dropped until setScene has been called.
            if (mScene != null)
              mScene.offsetAniSpeed(newvalue);
          }
        });
      attachChild(mSlider);
      // The slider starts hidden and not updating; showSlider reveals it.
      hideSlider();
      mFake = new CommandButton(0, 0, 0, mActivity.mTextures.getCommands(), mActivity.getVertexBufferObjectManager(), aActivity.mSettings);
      mFake.setAlpha(FAKE_ALPHA);
      mFake.setVisible(false);
      // Attached last and given a high z-index so the ghost is drawn over the bars.
      mFake.setZIndex(5000);
      attachChild(mFake);
      mStars = new RoboContainer(aActivity.getVertexBufferObjectManager());
      mMainToolbar.attachChild(mStars);
      // Used by clearUI to hand each ToolbarStar back to the sprite factory before the stars are
      // detached; other children are skipped.
      this.starsRecycler = new IEntityParameterCallable()
      {
        public void call(IEntity pEntity)
        {
          if ((pEntity instanceof ToolbarStar))
            GameUI.this.mActivity.mSpriteFactory.destructTStar((ToolbarStar)pEntity);
        }
      };
    }

  public void updateStarsPos() {
    // The stars are centered in a strip as wide as the program bar at the right edge; e.g. camera
    // 800, bar 200, starsW 90 gives crop 600 and x = 55 + 600 = 655.
    float pos_of_crop = this.mActivity.mCameraWidth - this.mProgramBar.getWidth();
    mStars.setPosition((mActivity.mCameraWidth - pos_of_crop - starsW) / 2 + pos_of_crop, this.mMainToolbar.getViewPort().getY());
  }

  public void startFakeDrag(RoboButton from) {
    mMainToolbar.lockClick();
    mFake.setType(from.getType());
    mFake.setColorType(from.getColorType());
    // With instance drag the source cell is emptied, so the drag moves the command instead of
    // copying it; the constructor turns this on for program bar buttons.
    if (from.isInstanceDrag()) {
      from.setType(CommandButton.CMD_NULL);
    }
    // The ghost stays hidden until the first doFakeDrag call.
    mFake.setPosition(from);
    mFake.setAlpha(FAKE_ALPHA);
    mFake.setWidth(from.getFakeWidth());
    mFake.setHeight(from.getFakeHeight());

  }

  public void doFakeDrag(float pX, float pY) {
    // Centers the ghost on the touch point; e.g. a 60x60 ghost at (100,200) goes to (70,170).
    mFake.setPosition(pX - mFake.getWidth() / 2, pY - mFake.getHeight() / 2);
    mFake.setVisible(true);
    mMainToolbar.onDragAtActionsBar(pX, pY);
  }

  public void stopFakeDrag(float pX, float pY) {
    stopFakeDrag(pX, pY, true);

  }
  public void stopFakeDrag() {
    stopFakeDrag(0, 0, false);
  }

  /**
   * With checkPos false nothing is dropped; either way the inserter is hidden and the click lock
   * from startFakeDrag is released.
   */
  public void stopFakeDrag(float pX, float pY, boolean checkPos) {
    mFake.setVisible(false);
    if (checkPos)
      mMainToolbar.stopDragAtActionsBar(mFake.getType(), mFake.getColorType(), pX, pY);
    mProgramBar.hideInserter();
    mMainToolbar.unlockClick();
  }
  /**
   * Does nothing when the program bar has no last cell.
   */
  public void addCommandToProgram(final RoboButton from){
    final RoboButton tmp = mProgramBar.getLastCell();
    if (tmp != null){
      mMainToolbar.lockClick();
      mMainToolbar.getLock().lock();
      mFake.setVisible(true);
      mFake.setType(from.getType());
      mFake.setColorType(from.getColorType());
      // Converted to scene space because the ghost sits on the HUD, not in the source button's
      // parent.
      final float[] tmpf = from.mParent.convertLocalToSceneCoordinates(from.getX(),from.getY());
      mFake.setAlpha(FAKE_ALPHA);
      mFake.setPosition(tmpf[0],tmpf[1]);
      mFake.setWidth(from.getFakeWidth());
      mFake.setHeight(from.getFakeHeight());

      float[] toc = tmp.convertLocalToSceneCoordinates(0, 0);
      // Clears any earlier move so two animations never drive the ghost at once.
      mFake.clearEntityModifiers();

      mFake.registerEntityModifier(new MoveModifier(RoboSettings.COMMAND_ADD_DURATION,mFake.getX(),toc[0],mFake.getY(),toc[1],new IEntityModifier.IEntityModifierListener() {
        @Override
        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

        }

        // Only on arrival is the command written into the target cell and are both locks taken
        // above released, so toolbar input stays blocked for the whole move.
        @Override
        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
          mFake.setVisible(false);
          tmp.setType(from.getType());
          tmp.setColorType(from.getColorType());
          mMainToolbar.getLock().unlock();
          mMainToolbar.unlockClick();

        }
      },EaseExponentialIn.getInstance()));

    }
  }
  public void showHelp(final int cmdNum){
    final Resources res = mActivity.getResources();
    // Resource names come from the command number, e.g. 3 gives do3_caption and do3; getIdentifier
    // returns 0 when no such string exists.
    mActivity.mHelpDialog.setCaption(res.getIdentifier("string/do"+Integer.toString(cmdNum)+"_caption",null, mActivity.getPackageName()));
    mActivity.mHelpDialog.setText(res.getIdentifier("string/do"+Integer.toString(cmdNum), null, mActivity.getPackageName()));
    setChildScene(mActivity.mHelpDialog,false,true,true);
  }
  public void setScene(final GameScene scene){
    mScene = scene;
  }
  public GameScene getCurrentScene(){
    return mScene;
  }

  public GameUI(StageActivity aActivity){
    this(aActivity, aActivity.mCameraWidth, aActivity.mCameraHeight, 0);
  }
  public void clearUI(){
    mProgramBar.recycle();
    mProgramBar.mContainer.detachChildren();
    mStars.callOnChildren(starsRecycler);
    mStars.detachChildren();
    // The matcher accepts every area, so all HUD touch areas are removed; regiserTouchAreas must
    // run again to restore input.
    this.unregisterTouchAreas(new ITouchArea.ITouchAreaMatcher()
    {
        public boolean matches(ITouchArea pObject)
        {
          return true;
        }
    }
    );
  }

  public void regiserTouchAreas(){
    mMainToolbar.registerButtons(this);
    this.registerTouchArea(mMainToolbar);
    mProgramBar.registerButtons(this);
    this.registerTouchArea(mProgramBar);
    mSlider.registerInArea(this);
    // Binding on action down keeps later move and up events with the area that received the down.
    this.setTouchAreaBindingOnActionDownEnabled(true);
  }

  public void showClearDialog() {
    showClearDialog(mActivity.getResources().getString(R.string.question_clear),null);
  }
  public void showClearDialog(final String text, final ToolbarGroup group) {
    // Opens only with a scene set and no running job, hiding the HUD meanwhile; Yes clears the
    // given group's cells, or the whole program bar when group is null, and both answers show the
    // HUD again.
    if (mScene != null && (!mScene.isJobStarted() )){
      setVisible(false);
      mActivity.mClearDialog.setText(text);
      mActivity.mClearDialog.setOnYes(new MenuDialog.IOnItemSelect(){
        public void itemSelect() {
          if (group != null)
            group.clearGroupByNullCells();
          else
            mProgramBar.clearBar();
          setVisible(true);
        }
      });
      mActivity.mClearDialog.setOnNo(new MenuDialog.IOnItemSelect(){
        public void itemSelect() {
          setVisible(true);
        }
      });
      mScene.setChildScene(mActivity.mClearDialog, false, true, true);
    }
  }
  public void showExitDialog(){
    if (mScene != null && (!mScene.isJobStarted())){
      setVisible(false);
      mActivity.mExitStageDialog.setOnYes(new MenuDialog.IOnItemSelect(){
        public void itemSelect() {
          // Yes leaves for level select without making the HUD visible again.
          mScene.goToLevelSelect();
        }
      });
      mActivity.mExitStageDialog.setOnNo(new MenuDialog.IOnItemSelect(){
        public void itemSelect() {
          setVisible(true);
        }
      });
      mScene.setChildScene(mActivity.mExitStageDialog, false, true, true);
    }
  }

  public void updateUIAfterLoad(){
    mMainToolbar.updateGroupsPos();
    mProgramBar.updateGroupsPos();
    if ((mActivity.mScreenOrientation == ScreenOrientation.PORTRAIT_FIXED) || (mActivity.mScreenOrientation == ScreenOrientation.PORTRAIT_SENSOR)){
      mSlider.setPosition(mMainToolbar.getWidth() - mSlider.getSliderHeight(), mProgramBar.getY() - mSlider.getWidth()- 10);
    } else {
      // Centers the slider left of the program bar; e.g. bar at x=600 and slider 200 wide gives
      // x=200.
      mSlider.setPosition((mProgramBar.getX() - mSlider.getWidth())/2, mActivity.mCameraHeight - 50);
    }

  }

  /**
   * Lays stars side by side from x=0 and enables the first enabled of them; e.g. 3 stars, enabled
   * 1, each 30 wide gives x 0, 30, 60 and starsW 90, which updateStarsPos uses.
   */
  public void setStarsCount(final int starscount, final int enabled){
    float pos = 0.0f;
    starsW = 0.0f;
    if (starscount != 0){
      for (int i = 0; i < starscount; i++){
        ToolbarStar tmp = mActivity.mSpriteFactory.getToolbarStar(i < enabled);
        tmp.setX(pos);
        pos += tmp.getWidth();
        mStars.attachChild(tmp);
      }
      starsW = pos;
    }
  }

  public void normalizeBars(){
    mMainToolbar.initState();
    mProgramBar.initState();
    mMainToolbar.mngUpdate();
  }

  public void hideSlider(){
    // Ignoring updates keeps the hidden slider from processing frames.
    mSlider.setIgnoreUpdate(true);
    mSlider.setVisible(false);
  }
  public void showSlider(){
    mSlider.setIgnoreUpdate(false);
    mSlider.setVisible(true);
  }
  /**
   * Enables only the first disabled star, one per call; nothing changes when all are already on.
   */
  public void addStar(){
    if (mStars.getChildCount() > 0){
      for (int i = 0; i < mStars.getChildCount(); i++){
        if (mStars.getChildByIndex(0) instanceof ToolbarStar){
          ToolbarStar tmp = (ToolbarStar) mStars.getChildByIndex(i);
          if (!tmp.isEnabled()){
            tmp.setEnabled(true,true);
            return;
          }
        }
      }
    }
  }
  public void disableAllStars(){
    if (mStars.getChildCount() > 0){
      for (int i = 0; i < mStars.getChildCount(); i++){
        if (mStars.getChildByIndex(0) instanceof ToolbarStar){
          ToolbarStar tmp = (ToolbarStar) mStars.getChildByIndex(i);
          tmp.setEnabled(false);
        }
      }
    }
  }
  public int getActStars(){
    int cnt = 0;
    if (mStars.getChildCount() > 0){
      for (int i = 0; i < mStars.getChildCount(); i++){
        if (mStars.getChildByIndex(i) instanceof ToolbarStar){
          cnt += ((ToolbarStar) mStars.getChildByIndex(i)).isEnabled() ? 1 : 0;
        }
      }
    }
    return cnt;
  }
  public void addManageButtons(){
    if (mScene != null){
      // The start button is added only once a scene is set.
      mMainToolbar.addButton(mActivity.mSpriteFactory.getStartButton(), true);
    }
  }
  public void closeAllSubmenu(){
    mMainToolbar.closeAllSubmenu();
    mProgramBar.closeAllSubmenu();
  }
}
