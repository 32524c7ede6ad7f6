/*
 * Collectible star placed on a level cell, with a shadow child kept beneath it. initStar resets it
 * for reuse whenever init positions it in a level. collect runs once per reset: it plays a sound,
 * credits a star to the game UI, floats the star up and fades it while the shadow drops and fades,
 * then hides the star.
 */
package ru.welvorio.games.angrybotfree;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class BonusStar extends DiscretObject {
	private static final float UPDURATION = .7f;
	private static final float SHADOW_ALPHA_END = .6f;
	private static final float PIVOT_X = 47;
	private static final float PIVOT_Y = 71;

	/**
	 * Frame interval passed to animate; collect uses a third of it, 40, so the collected star
	 * animates three times faster.
	 */
	private static final long aniSpeed = 120;

	private static final long YOFFSET = 100;

	private Sprite mShadow;

	private boolean mCollected;

	private StageActivity mActivity;

	public BonusStar(StageActivity activity) {
		super(activity.mTextures.getStar(), activity);



		mShadow= new Sprite(0, 0, activity.mTextures.getShadow(), activity.getVertexBufferObjectManager());
		// Negative z index draws the shadow behind the star sprite it is attached to.
		mShadow.setZIndex(-1);
		mShadow.setAlpha(SHADOW_ALPHA_END);
		attachChild(mShadow);
		mActivity=activity;


		setPivotPoint(PIVOT_X, PIVOT_Y,true);
		setBlendingEnabled(true);
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void init(int dx, int dy, int dz, LevelBuilder parent) {
		super.init(dx, dy, dz, parent);
		initStar();
	}

	public void initStar() {

		// Drops any unfinished collect animation, so a star reused after collection starts visible
		// and fully opaque.
		clearEntityModifiers();
		mCollected = false;
		setPivotPoint(PIVOT_X, PIVOT_Y, true);
		setAlpha(1);
		this.animate(aniSpeed);
		setVisible(true);

		if (mShadow!=null) {
			mShadow.setAlpha(SHADOW_ALPHA_END);
			// Centers the shadow on the pivot point.
			mShadow.setPosition(PIVOT_X-mShadow.getWidth()/2,PIVOT_Y-mShadow.getHeight()/2);
		}
	}

	public LevelBuilder getLevelBuilder(){
		return (LevelBuilder) this.getParent();
	}

	public void collect() {
		// Guards against double collection: later calls do nothing until initStar clears the flag.
		if (!mCollected) {
			this.mCollected=true;


			animate(aniSpeed/3);

			registerEntityModifier(new ParallelEntityModifier(
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							mActivity.playSound(mActivity.mTextures.getJingleSound());
							mActivity.mSpriteFactory.getGameUI().addStar();

							mShadow.registerEntityModifier(new ParallelEntityModifier(
									new MoveModifier(UPDURATION,mShadow.getX(),mShadow.getX(),mShadow.getY(),mShadow.getY()+YOFFSET,EaseExponentialOut.getInstance()),
									new AlphaModifier(UPDURATION, SHADOW_ALPHA_END,0)
									));
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Hidden rather than detached, so initStar can show the same star
							// again.
							setVisible(false);

						}
					},
					new MoveModifier(UPDURATION, getX(), getX(), getY(), getY()-YOFFSET,
							EaseExponentialOut.getInstance()),
							new AlphaModifier(UPDURATION, 1, 0)));

		}
	}

	@Override
	public void set_points() {
		if (hasParent()) {
			// Cell lookup takes z, y, x in that order; the star sits one z index above its cell so
			// it draws over it, and stays unplaced when no cell exists there.
			LevelCell cell = getLevelBuilder().getCellAt(dz,dy,dx);
			if (cell!=null) {
				this.setXYPivotBySprite(cell,this.getRelativeForBuild());
				this.setZIndex(cell.getZIndex()+1);
			}
		}	

	}
}
