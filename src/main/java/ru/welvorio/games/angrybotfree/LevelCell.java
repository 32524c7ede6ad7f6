/*
 * Draws one level cell from the cells tile set, with two coloured rectangles behind it and a light
 * when it is a checkpoint. init places the cell at grid coordinates and picks its tile, shifted by
 * Textures.CELLS_W above layer 0. It also sets pivots and sizes the rectangles for layer 0.
 * Checking a checkpoint plays a three-frame animation with a sound, then asks the scene to test
 * for a win. On every draw the cell fades to 0.8 alpha when it is above the visible robot in both
 * layer and z-index and overlaps it.
 */
package ru.welvorio.games.angrybotfree;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.util.GLState;

public class LevelCell extends DiscretObject{

	/**
	 * Only the Y pivot differs; the low values apply to cells above layer 0 through doLowPivot.
	 */
	public static final float LOWPIVOT_X=54, PIVOT_X=54;
	public static final float LOWPIVOT_Y=68, PIVOT_Y=32;

	private static final float COLLIDE_ALPHA=0.8f;
	
	
	
	protected static final int CHECK_FRAME=3;
	/**
	 * Frames 3, 4 and 5 at 300 ms each, so a check animation lasts 900 ms.
	 */
	private static final int[] CHECKFRAMES={CHECK_FRAME, CHECK_FRAME+1, CHECK_FRAME+2};
	private static final long[] CHECKDURATIONS={300,300,300};
	
	private StageActivity mActivity;
	private Rectangle leftRec, rightRec;
	private Light mLight;
	private boolean mCheckpoint, mChecked;
	private int mType;

	public LevelCell(StageActivity activity) {
		super(activity.mTextures.getCells(), activity);
		mActivity=activity;
		// Both rectangles start with zero size and are sized in init only for layer-0 cells. The
		// right one starts at half the cell width so the two halves sit side by side.
		leftRec=new Rectangle(0, 0, 0, 0, activity.getVertexBufferObjectManager());
		setBlendingEnabled(true);
		this.setBlendFunction(GLES20.GL_SRC_ALPHA , GLES20.GL_ONE_MINUS_SRC_ALPHA);
		rightRec=new Rectangle(getWidth()/2, 0, 0, 0, activity.getVertexBufferObjectManager());
		leftRec.setColor(mActivity.mSettings.getColorFromId(R.color.lccolor));
		rightRec.setColor(mActivity.mSettings.getColorFromId(R.color.rccolor));
		leftRec.setZIndex(-1);
		rightRec.setZIndex(-1);
		attachChild(leftRec);
		attachChild(rightRec);
	}
	
	public void setEnabledRecs(boolean pEnabled){
		leftRec.setVisible(pEnabled);
		leftRec.setIgnoreUpdate(!pEnabled);
		rightRec.setVisible(pEnabled);
		rightRec.setIgnoreUpdate(!pEnabled);
	}
	
	//Возвращаем источник света
	public Light getLight(){return mLight;}

	/**
	 * setType and doLowPivot read dz, so they come after super.init. A cell that is not a
	 * checkpoint drops any light it held. Plain cells ignore updates, while checkpoints keep
	 * updating so their animation can run. Layer-0 rectangles hang from the rotation centre and
	 * are twenty camera heights tall. All rectangles end disabled here, and only
	 * setEnabledRecs(true) shows them again.
	 */
	public void init(int x, int y, int z, LevelBuilder parent, boolean ischeckpoint, int type){
		super.init(x, y, z, parent);
		mCheckpoint=ischeckpoint;
		if(ischeckpoint){ 
			mLight=mActivity.mSpriteFactory.getLight(this);
		} 
		if(!ischeckpoint && mLight!=null) mLight=null;
		setIgnoreUpdate(true);
		if(mCheckpoint){
			setIgnoreUpdate(false);
			setCurrentTileIndex(CHECK_FRAME);
		}
		setType(type);
		
		setPivotPoint(PIVOT_X, PIVOT_Y);
		doLowPivot();
		set_points();
		leftRec.setVisible(z==0);
		rightRec.setVisible(z==0);
		if(z==0){
			leftRec.setY(getRotationCenterY());
			rightRec.setY(getRotationCenterY());
			leftRec.setSize(getWidth()/2, mActivity.mCameraHeight*20);
			rightRec.setSize(getWidth()/2, mActivity.mCameraHeight*20);
		}
		setEnabledRecs(false);
	}
	

	/**
	 * For example, tile 2 at dz 1 becomes 2 + CELLS_W, while at dz 0 it stays 2.
	 */
	public void setCurrentTileIndex(int pCurrentTileIndex){
		int add_index=dz>0?1:0;
		super.setCurrentTileIndex(pCurrentTileIndex+Textures.CELLS_W*add_index);
	}
	
	/**
	 * Draws nothing unless attached, and expects the parent to be a LevelBuilder. Alpha returns to
	 * 1 on each frame unless the overlap test lowers it to COLLIDE_ALPHA.
	 */
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera){
		if(hasParent()){
			Robot robot=((LevelBuilder)getParent()).getRobot();
			float a;
			a=1.0f;
			if(robot !=null && robot.isVisible() && this.getZIndex()>robot.getZIndex()){
				if(this.dz>robot.dz){
					if(collidesWith(robot)) a=COLLIDE_ALPHA;
				}
			}
			setAlpha(a);
			super.preDraw(pGLState, pCamera);
		}
	}
	/**
	 * Resets a checkpoint to unchecked and shows its light without changing its frame.
	 */
	protected void initialState(){
		if(mCheckpoint){
			mChecked=false;
			mLight.setVisible(true);
		}
	}

	public void setType(int type){
		mType=type;
		// Checkpoints keep showing the check frame rather than their type tile.
		if(!mCheckpoint) setCurrentTileIndex(mType); 
	}
	public int getType(){return mType;}
	
	public void check(){
		setChecked(true);
	}
	public void uncheck(){
		setChecked(false);
	}
	/**
	 * mChecked turns true only when the animation finishes, so isChecked stays false for the 900
	 * ms the animation runs.
	 */
	public void checkIt(){
		if(!mChecked){
			setChecked(true);
		}
	}
	/**
	 * Has no effect on plain cells. Checking plays the crash sound when the animation starts. When
	 * it ends, the cell holds the last frame, records the state, calls checkWon and hides the
	 * light. Unchecking takes effect at once: the cell goes to the first check frame and shows its
	 * light.
	 */
	private void setChecked(final boolean checked){
		if (mCheckpoint){
			if(checked){
				super.animate(CHECKDURATIONS, CHECKFRAMES, false,
											new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
							mParent.getScene().getActivity().playSound(
									mParent.getScene().getActivity().mTextures.getCrashSound());
							
						}
						
						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
								int pInitialLoopCount) {
						}
						
						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
								int pNewFrameIndex) {
						}
						
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
							mChecked=checked;
							setCurrentTileIndex(CHECKFRAMES[CHECKFRAMES.length-1]);
							mParent.getScene().checkWon();
							mLight.setVisible(false);
						}
					});
			} else {
				stopAnimation(CHECKFRAMES[0]);
				setCurrentTileIndex(CHECKFRAMES[0]);
				mChecked=checked;
				mLight.setVisible(true);
				
			}
	}
		
}
	
	private void doLowPivot(){
		this.setLowPivot(PIVOT_X, PIVOT_Y);
		if(dz>0) this.setLowPivot(LOWPIVOT_X, LOWPIVOT_Y);
	}

	public boolean isCheckpoint(){return mCheckpoint;}
	public boolean isChecked(){return mChecked;}
}
