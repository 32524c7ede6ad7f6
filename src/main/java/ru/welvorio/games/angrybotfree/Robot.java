/*
 * Animates a robot on a level grid and runs one program command at a time: step forward, turn left
 * or right, jump, or check the current cell. Each command finds its target cells through the
 * parent level builder and starts a sprite animation together with a move, jump or turn. When that
 * finishes, it saves the new grid position dx, dy, dz and calls the caller's nextProgram(). While
 * a move or jump runs, the shared destCell field lets update handlers keep the robot drawn just
 * above the cell it is heading to. A child shadow sprite's alpha marks checkpoints, init must run
 * before any command, and setInitPoints restores the start state.
 */
package ru.welvorio.games.angrybotfree;

import android.graphics.Point;
import android.graphics.PointF;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class Robot extends DiscretObject {

	/**
	 * Frame 0 is held for 5 s, then frame 8 for 0.25 s, looping; frame numbers here are offsets
	 * within one direction's block and are shifted by getFramesOnDirection.
	 */
	private static final int[] STAYFRAMES = { 0, 8 };
	private static final long[] STAYDURATIONS = { 5000, 250 };
	private static final int[] MOVEFRAMES = { 1, 2, 3, 4, 5 };
	private static final long[] MOVEDURATIONS = { 150, 150, 150, 150, 150 };
	/**
	 * Length in seconds of one step's MoveModifier; the shadow's checkpoint fade uses the same
	 * time.
	 */
	private static final float MOVEDURATION = 0.7f;
	
	private static final int[] JUMPFRAMES = { 0, 6, 7, 8, 9, 10 };
	private static final long[] JUMPDURATIONS = { 200, 200, 200, 200, 200, 200 };
	/**
	 * Jump length in seconds; the shadow's fade is split into three thirds of about 0.267 s each.
	 */
	private static final float JUMPDURATION = 0.8f;
	
	private static final int[] CHECKFRAMES = { 0, 6, 7, 8, 9, 10 };
	private static final long[] CHECKDURATIONS = { 50, 50, 50, 50, 50, 50 };
	

	private static final int[] TURNFRAMES = { 0, 11, 12, 13 };
	private static final long[] TURNDURATIONS = { 150, 150, 150, 150 };
	
	/**
	 * TURNFRAMES reversed, so a left turn plays the previous direction's right turn backwards.
	 */
	private static final int[] TURNFRAMESBACK = { 13,12,11,0 };
	
	/**
	 * Height of the jump arc in pixels, while JUMP_HEIGHT_D is how many grid levels one jump can
	 * climb.
	 */
	private static final float JUMP_HEIGHT = 84.0f;
	private static final int JUMP_HEIGHT_D = 1;
	
	/**
	 * ROBO_HEIGHT is the free levels needed above a cell to stand on it; ROW_CNT is sprite-sheet
	 * rows per direction.
	 */
	public static final int ROBO_HEIGHT = 1;
	public static final int ROW_CNT = 2;
	
	
	/**
	 * Clockwise order, so a right turn is +1 and a left turn is -1, wrapping between 0 and 3.
	 */
	public static final int DIR_UP = 0;
	public static final int DIR_RIGHT = 1;
	public static final int DIR_DOWN = 2;
	public static final int DIR_LEFT = 3;
	
	/**
	 * Local point placed on a cell's centre; the shadow is centred on it too.
	 */
	private static final float PIVOT_X = 50.0f;
	private static final float PIVOT_Y = 105.0f;

	private static final float SHADOW_ALPHA_BEGIN = 0.1f;
	private static final float SHADOW_ALPHA_END = 0.9f;
	
	private int mDir;
	
	private RobotState mState;
	
	private int[][] mStayframes;
	private int[][] mMoveframes;
	private int[][] mLeftframes;
	private int[][] mRightframes;
	private int[][] mJumpframes;
	private int[][] mCheckframes;
	
	private Sprite mShadow;
	
	private IUpdateHandler mMainUpdater;
	private IUpdateHandler mShadowJump;
	
	private Sound mStepSound;
	private Sound mJumpSound;
	
	/**
	 * Target cell of the running move or jump, null otherwise; the update handlers read it to fix
	 * the draw order.
	 */
	private LevelCell destCell;
	
	/**
	 * Scene point the shadow is pinned to during a jump: first the take-off cell centre, later the
	 * landing cell centre.
	 */
	private PointF fromJump = new PointF(0, 0);
	
	private float prevY;
	
	private IUpdateHandler mJumpChecker;
	
	public Robot(StageActivity activity) {
		super(activity.mTextures.getRobot(), activity);
		
		mShadow = new Sprite(0, 0, activity.mTextures.getShadow(), activity.getVertexBufferObjectManager());
		mShadow.setZIndex(-1);
		mShadow.setAlpha(SHADOW_ALPHA_END);
		
		mMainUpdater = new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Every frame, while facing right or down, draws the robot just above the cell it
				// is moving to.
				if (destCell != null && (mDir == DIR_RIGHT || mDir == DIR_DOWN))
					setZIndex(destCell.getZIndex() + 1);
			}
		};
		
		// keeps the shadow under the take-off cell while jumping
		mShadowJump = new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The pinned scene point is converted to robot-local space, so the shadow keeps
				// the ground height while the robot arcs.
				float[] localPoint = convertSceneToLocalCoordinates(fromJump.x, fromJump.y);
				mShadow.setPosition(PIVOT_X - mShadow.getWidth()/2, localPoint[1] - mShadow.getHeight()/2);
			}
		};
		
		attachChild(mShadow);
		
		setZIndex(getZIndex() + 1);
		
		createAnimationArrays();
		
		mStepSound = activity.mTextures.getStepSound();
		mJumpSound = activity.mTextures.getJumpSound();
		
		mJumpChecker = new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// prevY is set only at take-off, so this lifts the robot above the landing cell
				// once it passes below its take-off height.
				if (destCell != null && getY() > prevY && getZIndex() != destCell.getZIndex() + 1)
					setZIndex(destCell.getZIndex() + 1);
			}
		
		};
		

	}
	
	/**
	 * Start values kept so setInitPoints can restore them.
	 */
	private int initDx, initDy, initDz, initDir;
	
	public static Robot Instance;
	
	/**
	 * @param dir 0 - up, 1 - right, 2 - down, 3 - left
	 */
	public void init(int dx, int dy, int dz, int dir, LevelBuilder parent) {		
		super.init(dx, dy, dz, parent);
		
		initDx = dx;
		initDy = dy;
		initDz = dz;
		initDir = dir;
		
		setDirecrion(dir);
		
		// The pivot lines up the robot's feet with cell centres for set_points and
		// getDestinationPointByPivot.
		setPivotPoint(PIVOT_X, PIVOT_Y, true);
		
		mShadow.setPosition(PIVOT_X - mShadow.getWidth()/2, PIVOT_Y - mShadow.getHeight()/2);
		
		startStayAnimation();
	}
	
	/**
	 * Fills one frame list per direction (0..3) for each animation, so commands only index by
	 * mDir.
	 */
	private void createAnimationArrays() {
		mStayframes = new int[4][STAYFRAMES.length];
		mMoveframes = new int[4][MOVEFRAMES.length];
		
		mLeftframes = new int[4][TURNFRAMESBACK.length];
		mRightframes = new int[4][TURNFRAMES.length];
		
		mCheckframes = new int[4][CHECKFRAMES.length];
		
		mJumpframes = new int[4][JUMPFRAMES.length];
		
		for(int i = 0; i < 4; i++) {
			mStayframes[i] = getFramesOnDirection(STAYFRAMES, i);
			mMoveframes[i] = getFramesOnDirection(MOVEFRAMES, i);
			
			// Left turn from direction i uses direction i-1's turn frames in reverse, e.g. facing
			// RIGHT (1) plays UP's 13,12,11,0, undoing the UP-to-RIGHT turn; UP (0) wraps to LEFT.
			mLeftframes[i] = getFramesOnDirection(TURNFRAMESBACK, i > 0 ? i - 1 : DIR_LEFT);
			mRightframes[i] = getFramesOnDirection(TURNFRAMES, i);
			
			mCheckframes[i] = getFramesOnDirection(CHECKFRAMES, i);
			
			mJumpframes[i] = getFramesOnDirection(JUMPFRAMES, i);
		}
		
	}
	
	/**
	 * UP and DOWN change the dx grid index by -1 and +1; RIGHT and LEFT change dy by +1 and -1.
	 */
	protected Point getDelta() {
		int deltax = 0;
		int deltay = 0;
		
		switch (mDir) {
		case DIR_UP:
			deltax = -1;
			break;
		case DIR_RIGHT:
			deltay = 1;
			break;
			
		case DIR_DOWN:
			deltax = 1;
			break;
		case DIR_LEFT:
			deltay = -1;
			break;
		}
		
		return new Point(deltax, deltay);
	}
	
	public void setDirecrion(int direction) {
		mDir = direction;
		// Shows the first frame of this direction's block as the standing pose.
		setCurrentTileIndex(mDir * Textures.ROBOT_W * ROW_CNT);
	}
	
	private int getFrameOnDirection(int dir, int frame) {
		// Each direction owns ROW_CNT rows of Textures.ROBOT_W frames, so dir 2, frame 3 gives
		// 2*2*ROBOT_W + 3.
		return dir*ROW_CNT * Textures.ROBOT_W + frame;
	}
	
	protected int[] getFramesOnDirection(int[] srcframes, int index) {
		// Works on a copy so the shared static frame arrays stay unchanged.
		int[] tmp = srcframes.clone();
				
		for(int i = 0; i < tmp.length; i++)
			tmp[i] = getFrameOnDirection(index, tmp[i]);
				
		return tmp;
	}
	
	protected int[] getFramesOnDirection(int[] srcframes) {
		return getFramesOnDirection(srcframes, mDir);
	}
	
	public void startStayAnimation() {
		mState = RobotState.STAY;
		animate(STAYDURATIONS, mStayframes[mDir], true);
	}
	
	public LevelBuilder getLevelBuilder() {
		return (LevelBuilder) getParent();
	}

	@Override
	public void stopAnimation() {
		// Clearing destCell stops the update handlers from changing the draw order after an
		// animation stops.
		destCell = null;
		super.stopAnimation();
	}
	
	@Override
	public void stopAnimation(int pTileIndex) {
		destCell = null;
		super.stopAnimation(pTileIndex);
	}

	private IEntityModifierListener getAniListener(final LevelCell destination, final ProgramCaller caller, final boolean stopprev) {
		return getAniListener(destination, caller, stopprev, false);
	}
	
	/**
	 * The move or jump ends here: the grid position is saved only after the motion, so the old
	 * cell stays current while it runs.
	 */
	private IEntityModifierListener getAniListener(final LevelCell destination, final ProgramCaller caller, final boolean stopprev, final boolean isjump) {
		return new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if (isjump && destCell != null) {
					// Records the take-off Y that mJumpChecker compares against.
					prevY = getY();
					registerUpdateHandler(mJumpChecker);
				}
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				dx = destination.dx;
				dy = destination.dy;
				dz = destination.dz;
				// Draw above the landing cell, then clear destCell so the update handlers stop
				// changing the draw order.
				setZIndex(destination.getZIndex() + 1);
				destCell = null;
				
				if (isjump) {
					
					mParent.getActivity().playSound(mJumpSound);
					unregisterUpdateHandler(mJumpChecker);
					
				}
				
				// Any star on the new cell is collected before the next command starts.
				BonusStar tmpstar = mParent.getStarAt(dx, dy, dz);
				if (tmpstar != null)
					tmpstar.collect();
				
				caller.nextProgram();
			}
		};
	}
	
	/**
	 * Shared by turns and checks: plays the turn sound at the start and, at the end, shows the new
	 * direction's standing frame and moves to the next command.
	 */
	private AnimatedSprite.IAnimationListener getAniListenerTurn(final ProgramCaller caller) {
		return new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				mParent.getActivity().playSound(mParent.getActivity().mTextures.getTurnSound());
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				stopAnimation(mDir * Textures.ROBOT_W * ROW_CNT);
				destCell = null;
				caller.nextProgram(); 
			}
		};
	}
	
	public void moveForward(final ProgramCaller caller) {
		if (hasParent()) {
			Point delta = getDelta();
			// getCellAt takes level first, then dy, then dx.
			LevelCell dest = getLevelBuilder().getCellAt(dz, dy + delta.y, dx + delta.x);						
			
			// no cell ahead, or a wall above it: stay in place
			if (dest == null)
				dest = getLevelBuilder().getCellAt(dz, dy, dx);
			else {
				// A cell one robot height above the target blocks the step, so the robot stays
				// where it is.
				if (getLevelBuilder().getCellAt(dz + ROBO_HEIGHT, dy + delta.y, dx + delta.x) != null)
					dest = getLevelBuilder().getCellAt(dz, dy, dx);
			}
			
				
			PointF destPointF = getDestinationPointByPivot(dest, getRelativeForBuild());
			
			mStepSound.setLoopCount(1);
			mParent.getScene().getActivity().playSound(mStepSound);
			
			// Consecutive steps keep the looping walk animation running rather than restarting it.
			if (mState != RobotState.MOVE)
				animate(MOVEDURATIONS, mMoveframes[mDir], true);
			
			mState = RobotState.MOVE;
			destCell = dest;
			
			final LevelCell stay = getStayCell(); 
			
			// Stepping onto a checkpoint halves the shadow's current alpha over 0.7 s, e.g. 0.9 to
			// 0.45. This happens unless the robot leaves a checked checkpoint or stays where it is.
			if (dest != stay && dest.isCheckpoint() && (!stay.isCheckpoint() || (stay.isCheckpoint() && !stay.isChecked())))
				mShadow.registerEntityModifier(new AlphaModifier(MOVEDURATION, mShadow.getAlpha(), mShadow.getAlpha() - mShadow.getAlpha()*0.5f));
			
			// Leaving an unchecked checkpoint for a plain cell brings the shadow back to full
			// alpha.
			if (!dest.isCheckpoint() && stay.isCheckpoint() && !stay.isChecked())
				mShadow.registerEntityModifier(new AlphaModifier(MOVEDURATION, mShadow.getAlpha(), SHADOW_ALPHA_END));
			
			registerEntityModifier(new MoveModifier(MOVEDURATION, getX(), destPointF.x, getY(), destPointF.y, getAniListener(dest, caller, false)));
		}
	}
	
	
	public void left(ProgramCaller caller) {
		// The turn frames are picked with the old mDir, then mDir is updated, so the finish
		// listener shows the new direction's frame.
		int newdir = mDir - 1;
		if (newdir < 0)
			newdir = DIR_LEFT;
		
		mState = RobotState.TURN_LEFT;
		animate(TURNDURATIONS, mLeftframes[mDir], false, getAniListenerTurn(caller));
		
		mDir = newdir;		
	}

	protected LevelCell getStayCell() {
		return getLevelBuilder().getCellAt(dz, dy, dx);
	}
	
	public int getStayCellColor() {
		return getStayCell().getType();
	}
	
	public void right(ProgramCaller caller) {
		int newdir = mDir + 1;
		if (newdir > DIR_LEFT)
			newdir = DIR_UP;
		
		mState = RobotState.TURN_RIGHT;
		animate(TURNDURATIONS, mRightframes[mDir], false, getAniListenerTurn(caller));
		mDir = newdir;	
	}
	
	public void jump(final ProgramCaller caller) {
		
		// Take-off point is the current cell's centre in scene coordinates, used by mShadowJump.
		fromJump.set(getStayCell().getX() + getStayCell().getRotationCenterX(), getStayCell().getY() + getStayCell().getRotationCenterY());
				
		if (hasParent()) {
			Point delta = getDelta();
			LevelCell dest = getLevelBuilder().getCellAt(dz, dy + delta.y, dx + delta.x);
			
			int cz;
			if (dest == null) {
				// jump down to the highest cell below
				cz = dz;
				
				// Searches down from the current level for the highest cell ahead, e.g. dz 2 with
				// a cell only at level 0 checks 2, 1, then lands on 0.
				while (dest == null && cz >= 0) {
					dest = getLevelBuilder().getCellAt(cz, dy + delta.y, dx + delta.x);
					cz--;
				}
				
				if (dest == null)
					dest = getStayCell();
			}
			else {
				// jump up one level only if there is a cell above and free space over it
				if (getLevelBuilder().getCellAt(dz + JUMP_HEIGHT_D, dy + delta.y, dx + delta.x) == null)
					dest = getStayCell();
				else {
					// Climbing needs a cell one level up and free space a robot height above it;
					// otherwise the robot jumps in place.
					if (getLevelBuilder().getCellAt(dz + JUMP_HEIGHT_D + ROBO_HEIGHT, dy + delta.y, dx + delta.x) != null)
						dest = getStayCell();
					else
						dest = getLevelBuilder().getCellAt(dz + JUMP_HEIGHT_D, dy + delta.y, dx + delta.x);
				}							
			}
			
			PointF destPointF = getDestinationPointByPivot(dest, getRelativeForBuild());	
						
			animate(JUMPDURATIONS, mJumpframes[mDir], false);
			
			destCell = dest;
			
			mState = RobotState.JUMP;
			JumpModifier jm = new JumpModifier(JUMPDURATION, getX(), destPointF.x, getY(), destPointF.y, JUMP_HEIGHT, getAniListener(dest, caller, true, true));		
			
			// Final shadow alpha is 0.45 when landing on an unchecked checkpoint from a plain cell
			// or an unchecked checkpoint, else 0.9.
			float taend = SHADOW_ALPHA_END;
			
			final LevelCell stay = getStayCell();
			
			if (destCell.isCheckpoint())
				if (!destCell.isChecked())
					if (!stay.isCheckpoint() || (stay.isCheckpoint() && !stay.isChecked()))
						taend = SHADOW_ALPHA_END/2;
			
			final float aend = taend;
						
			// Shadow phases: fade 0.9 to 0.1 while pinned under the take-off point, hold 0.1 and
			// move the pin to the landing cell, then fade to aend.
			mShadow.registerEntityModifier(new AlphaModifier(JUMPDURATION/3, SHADOW_ALPHA_END, SHADOW_ALPHA_BEGIN, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					mShadow.registerUpdateHandler(mShadowJump);
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					mShadow.registerEntityModifier(new AlphaModifier(JUMPDURATION/3, SHADOW_ALPHA_BEGIN, SHADOW_ALPHA_BEGIN, new IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
							if (fromJump != null && destCell != null)
								fromJump.set(destCell.getX() + destCell.getRotationCenterX(), destCell.getY() + destCell.getRotationCenterY());
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							mShadow.registerEntityModifier(new AlphaModifier(JUMPDURATION/3, SHADOW_ALPHA_BEGIN, aend, new IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {									
									// Stops mShadowJump and puts the shadow back under the pivot.
									mShadow.clearUpdateHandlers();
									mShadow.setPosition(PIVOT_X - mShadow.getWidth()/2, PIVOT_Y - mShadow.getHeight()/2);
								}
							})); 
						}
					}));
				}
			})); 						
			
			registerEntityModifier(jm);
		}
	}
	
	public void checkit(final ProgramCaller caller) {
		
		// The current cell's light is hidden when it is checked.
		if (getStayCell().getLight() != null)
			getStayCell().getLight().setVisible(false);
		
		mState = RobotState.CHECK;
		// Plays once, and the turn listener moves to the next command when it ends.
		animate(CHECKDURATIONS, mCheckframes[mDir], 1, getAniListenerTurn(caller));
		
		if (mParent != null)
			mParent.getActivity().playSound(mJumpSound);
		
		getStayCell().checkIt();
		
		
		// Restores full shadow alpha over 0.3 s, undoing the fade from stepping onto the
		// checkpoint.
		if (getStayCell().isCheckpoint())
			mShadow.registerEntityModifier(new AlphaModifier(0.3f, mShadow.getAlpha(), SHADOW_ALPHA_END));
	}

	@Override
	public void set_points() {
		// Puts the robot on its grid cell and above it; does nothing without a parent or if there
		// is no cell there.
		if (!hasParent())
			return;
		
		LevelBuilder parent = (LevelBuilder) getParent();
		LevelCell cell = parent.getCellAt(dz, dy, dx);
	
		if (cell != null) { 
			setXYPivotBySprite(cell, getRelativeForBuild());
			setZIndex(cell.getZIndex() + 1);
		}
	}
	
	public void setInitPoints() {
		dx = initDx;
		dy = initDy;
		dz = initDz;
		setDirecrion(initDir);
		
		set_points();
		
		// destCell is set to the start cell so mMainUpdater keeps the robot drawn above it.
		destCell = getStayCell();
		
		if (mParent != null)
			mParent.getScene().setGlobalAniSpeed(1f);
		
		clearEntityModifiers();
		// Removes every handler, including mJumpChecker and mMainUpdater, which is why
		// mMainUpdater is added again after this.
		clearUpdateHandlers();
		
		mShadow.clearEntityModifiers();
		mShadow.clearUpdateHandlers();
		mShadow.setPosition(PIVOT_X - mShadow.getWidth()/2, PIVOT_Y - mShadow.getHeight()/2);
		mShadow.setAlpha(SHADOW_ALPHA_END);
		
		registerUpdateHandler(mMainUpdater);
	}
	
	private enum RobotState {
		TURN_LEFT, TURN_RIGHT, STAY, MOVE, JUMP, CHECK
	}
	
}
