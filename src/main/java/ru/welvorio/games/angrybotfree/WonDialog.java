/*
 * Shows the level-won dialog: a score that counts up from zero, a row of star sprites that light
 * up one after another with a jingle, a medal or thumbs-up decoration, and a badge when the new
 * score beats an earlier nonzero one. init stores the scene, then setStars runs onStart to lay out
 * stars and decorations and keep the boolean from the level pack manager's nextLevel in mNext,
 * then setScores centers the score and resets the counter. Preparing the menu animations starts a
 * repeating counter timer and the star animations; a touch skips both to their end.
 */
package ru.welvorio.games.angrybotfree;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class WonDialog extends MenuDialog {
	
	/**
	 * Milliseconds per star frame; star i holds its unlit frame for STARDUR*(i+1), so the third
	 * star lights at 2400 ms.
	 */
	private static final long STARDUR = 800;
	private Rectangle mStarRect;
	private Sprite mMedalStar;
	private Sprite mThUpBot;
	private Sprite mThUp;
	private Text mScore;
	/**
	 * mMaxStars stars are laid out; only the first mStars of them animate to lit.
	 */
	private int mMaxStars;
	private int mStars;
	private GameScene mScene;
	private int mScores;
	/**
	 * A value of 0 means no earlier score, so the improvement badge is never shown.
	 */
	private int mOldScore;
	private int mScoreCounter;
	private Sprite mImproveResult;
	/**
	 * Set in onStart and read by the OK handler to choose between releasing the next level and
	 * returning to the list.
	 */
	private boolean mNext;
	/**
	 * Keeps the improvement sound to one play per showing; onStart clears it.
	 */
	private boolean mPlayed;

	class WonDialogMenuAnimator extends DialogMenuAnimator {

		/**
		 * Puts all three buttons on one row level with mRob: OK inset 10 from the right edge, the
		 * other inset 10 from the left, and the middle one at the midpoint of their x values, e.g.
		 * 110 and 300 give 205.
		 */
		@Override
		public void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight) {			
			bg.clearEntityModifiers();
			float ypos = bg.getY() + mRob.getY()+(  mRob.getWidth() - yesMenuItem.getWidth())*0.5f;
			float xpos = bg.getX() + bg.getWidth() - 10;
			okMenuItem.setPosition(xpos - okMenuItem.getWidth(), ypos);
			noMenuItem.setPosition(bg.getX() + 10, ypos);
			xpos = noMenuItem.getX() + (okMenuItem.getX() - noMenuItem.getX())/2;
			yesMenuItem.setPosition(xpos, ypos);
		}

		@Override
		public void prepareAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight) {
			super.prepareAnimations(pMenuItems, pCameraWidth, pCameraHeight);
			// Fires every 0.05 s, so a score of 100 takes about 5 s to count up; once the target
			// is reached each tick rechecks the improvement.
			registerUpdateHandler(new TimerHandler(0.05f,true,new ITimerCallback(){

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(mScoreCounter < mScores){
						mScoreCounter++;
						mScore.setText(Integer.toString(mScoreCounter));
					} else {
						if(mScores > mOldScore && mOldScore > 0) {
							if(!mPlayed){
								mActivity.playSound(mActivity.mTextures.getImroveSound());
								mPlayed = true;
							}
							mImproveResult.setVisible(true);
						}
					}
				}
				
			}));
			if(mStarRect.getChildCount() == 0) return;	// No star sprites created yet
			for(int i = 0;i<mStars;i++){
				AnimatedSprite sp = (AnimatedSprite)mStarRect.getChildByIndex(i);
				// Loop count 0 plays the two frames once; reaching frame 1 plays the jingle, so
				// stars chime 800 ms apart.
				sp.animate(new long[]{STARDUR*(i+1),STARDUR}, new int[]{0,1}, 0, new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {						
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,int pNewFrameIndex) {
						if(pNewFrameIndex==1){
							mActivity.playSound(mActivity.mTextures.getJingleSound());
						}
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {						
					}
					
				});
			}
		}
		
	}
	
	public WonDialog(StageActivity pActivity) {
		// Width is 60% of the camera width; the three handlers start null and are set below.
		super(pActivity, R.string.youwon, R.string.blanktext, null, null, pActivity.mCameraWidth * 1.2f / 2, pActivity.mCameraHeight);
		mStarRect = new Rectangle(0,0,0,0,pActivity.getVertexBufferObjectManager());
		mStarRect.setColor(Color.TRANSPARENT);
		mScBar.mContainer.attachChild(mStarRect);
		mMedalStar = new Sprite(0,0,pActivity.mTextures.getMedalStar(),pActivity.getVertexBufferObjectManager());
		mThUpBot = new Sprite(0,0,pActivity.mTextures.getThUpBot(),pActivity.getVertexBufferObjectManager());
		mThUp = new Sprite(183,108,pActivity.mTextures.getThUp(),pActivity.getVertexBufferObjectManager());
		mThUpBot.attachChild(mThUp);
		mScBar.mContainer.attachChild(mMedalStar);
		mScBar.mContainer.attachChild(mThUpBot);
		mImproveResult = new Sprite(0,0,pActivity.mTextures.getMedal(),pActivity.getVertexBufferObjectManager());
		// Text wraps at 100 px, then is scaled so its width fits 100 and sized 100x42.
		Text tmp = new Text(44,4,pActivity.mSettings.getDialogTextFont(),pActivity.getResources().getString(R.string.improved), 100, new TextOptions(AutoWrap.WORDS, 100, HorizontalAlign.LEFT), pActivity.getVertexBufferObjectManager());
		tmp.setScale(100 / tmp.getWidth());
		tmp.setSize(100, 42);
		mImproveResult.attachChild(tmp);
		mScBar.attachChild(mImproveResult);
		setOnOk(new IOnItemSelect(){

			@Override
			public void itemSelect() {
				// With no current level the list is shown; otherwise a successful nextLevel leads
				// to the next level unless the pack changed, and a failed one returns to the list.
				if(mScene == null) return;
				if(mActivity.mLevelPacks.getCurLevel() == null){
					mScene.goToLevelSelect(true);
				} else {
					LevelPack p = mScene.getParentLevelPack();
					if(p==null) return;
					if(mNext){
						if(p.getLevelPackManager().isLevelPackChanged()){
							mScene.goToLevelSelect(true);
						} else {
							mScene.releaseLevel(true);
						}
					}else{
						mScene.goToLevelSelect(false);
					}
				}
			}
			
		});
		setOnNo(new IOnItemSelect(){

			@Override
			public void itemSelect() {
				LevelPack p = mScene.getParentLevelPack();
				if(p==null) return;
				else{
					mScene.goToLevelSelect(true);
				}
			}
		});
		// Repeat steps the manager back with prevLevel, the counterpart of the nextLevel call in
		// onStart.
		setOnYes(new IOnItemSelect(){

			@Override
			public void itemSelect() {
				if(mActivity.mLevelPacks.getCurLevel() == null) return;
				LevelPack p = mScene.getParentLevelPack();
				if(p==null) return;
				else{					
					p.getLevelPackManager().prevLevel();
				}
			}
		});
		// Each cycle moves +3,-10 in 0.5 s then -3,+10 in 0.2 s, so the thumb bobs in place
		// without drifting.
		mThUp.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveByModifier(0.5f,3,-10),new MoveByModifier(0.2f,-3,10))));
		setMenuAnimator(new WonDialogMenuAnimator());
		mScore = new Text(0,0,mActivity.mSettings.getDialogCaptionFont(),"0",500,mActivity.getVertexBufferObjectManager());
		mScore.setColor(Color.YELLOW);
		// Provisional spot beside the caption; setScores moves it.
		mScore.setPosition(mCaption.getX()+mCaption.getWidth()+2, mCaption.getY());
		mScBar.mContainer.attachChild(mScore);
		
	}

	@Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
           // One below the target so the next timer tick shows the final score and runs the
           // improvement check.
           mScoreCounter = mScores - 1;
           for(int i = 0;i < mStars; i++){
        	   AnimatedSprite sp = (AnimatedSprite)mStarRect.getChildByIndex(i);
        	   // Freezes each earned star on its lit frame.
        	   sp.stopAnimation(1);
           }
           return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }
	
	public void init(GameScene pScene, int pStars, int pMaxStars, int pScores, int pOldScore) {
		// mScene must be set before setStars, because onStart reads its parent level pack.
		mScene = pScene;
		setStars(pStars, pMaxStars);
		setScores(pScores,pOldScore);
	}
	
	public void setScores(int pScores,int pOldScore) {
		mScores = pScores;
		mOldScore = pOldScore;
		mScoreCounter = 0;
		// The full score is set first only to measure its scaled width for centering, then the
		// text goes back to "0" for counting.
		mScore.setText(Integer.toString(mScores));
		mScore.setScale(1.5f);
		mScore.setColor(Color.RED);
		mScore.setPosition((mScBar.getWidth() - 20 - mScore.getWidthScaled() )/ 2, 10);
		mScore.setText("0");
	}

	private void createStars(int count) {
		// Starts at the current child count, so sprites are created once and reused on later
		// showings.
		for(int i = mStarRect.getChildCount();i<count;i++){
			AnimatedSprite tmp = new AnimatedSprite(0, 0,mActivity.mTextures.getBigStar(),mActivity.getVertexBufferObjectManager());
			mStarRect.attachChild(tmp);
		}
	}

	protected void onStart() {
		mPlayed = false;		
		// Reuses or creates sprites so at least mMaxStars exist; extras from an earlier level are
		// hidden below.
		if(mMaxStars > mStarRect.getChildCount()){
			createStars(mMaxStars);
		}
		float sx = 0; 
		float sy = 0;
		for(int i = 0;i < mStarRect.getChildCount();i++){
			AnimatedSprite tmp = (AnimatedSprite)mStarRect.getChildByIndex(i);
			if(i < mMaxStars){
				tmp.setVisible(true);
				// Resets to the unlit frame so earned stars light up again on this showing.
				tmp.stopAnimation(0);
				tmp.setPosition(sx, sy);
				sx += tmp.getWidth();
				System.out.println("Width:"+sx);
				mStarRect.setHeight(tmp.getHeight());
			} else {
				tmp.setVisible(false);
			}
		}
		// Three 64 px stars give sx 192, and the row is centered at (barWidth - 192)/2.
		mStarRect.setWidth(sx);
		mRob.setVisible(false);		
		mMedalStar.setPosition((mScBar.getWidth() - mMedalStar.getWidth())/2, mScore.getY() + mScore.getHeight());
		mMedalStar.setRotation(10);
		// The medal star appears only for levels with no stars.
		mMedalStar.setVisible((mMaxStars == 0));
		mThUpBot.setPosition((mScBar.getWidth() - mThUpBot.getWidth() - mThUp.getWidth())/2, mBottomLine.getY1() - mTopLine.getY1() - mThUpBot.getHeight());
		mThUp.setPosition(183, 108);
		mStarRect.setPosition((mScBar.getWidth() - sx)/2, mScore.getY() + mScore.getHeight());
		mImproveResult.setPosition(mScBar.getWidth() - mImproveResult.getWidth(), mCaption.getY());
		mImproveResult.setRotationCenter(0, 0);
		mImproveResult.setRotation(20);
		mImproveResult.setVisible(false);		
		mNext = mScene.getParentLevelPack().getLevelPackManager().nextLevel();
	}

	public void setStars(int pStars, int pMaxStars) {
		mMaxStars = pMaxStars;
		mStars = pStars;
		onStart();
	}
	
	@Override
	protected void updateOnOkMode() {		
		clearMenuItems();
		okMenuItem.setVisible(true);
		okMenuItem.setType(ButtonWithCaption.B_NEXT);
		yesMenuItem.setVisible(true);
		yesMenuItem.setType(ButtonWithCaption.B_REPEAT);
		noMenuItem.setVisible(true);
		noMenuItem.setType(ButtonWithCaption.B_LIST);
		addMenuItem(okMenuItem);
		addMenuItem(yesMenuItem);
		addMenuItem(noMenuItem);
	}

}
