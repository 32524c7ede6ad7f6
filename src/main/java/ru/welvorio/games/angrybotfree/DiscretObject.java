/*
 * Places an animated sprite on an isometric grid from integer cells dx and dy and a height level
 * dz, turning them into a pixel position and a draw order. init and every pivot setter end in
 * set_points, which recomputes the position from the cells and pivots, so changing a pivot moves
 * the sprite. A parent LevelBuilder, when set, also supplies the scene's animation speed.
 */
package ru.welvorio.games.angrybotfree;

import android.graphics.PointF;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class DiscretObject extends AnimatedSprite{

	public static final float DELTA_X = 54.0f;
	public static final float DELTA_Y = 31.0f;

	protected int dx,dy,dz;

	protected LevelBuilder mParent;

	protected PointF mLowPivotPoint;

	public DiscretObject(TiledTextureRegion textureregion,
			StageActivity activity) {
		this(0,0,0,textureregion,null,activity);

	}

	public DiscretObject(int dx,int dy,
			int dz,TiledTextureRegion textureregion,LevelBuilder parent,
			StageActivity activity) {
		super(0,0,textureregion, activity
				.getVertexBufferObjectManager());
		init(dx,dy,dz,parent);
	}

	public void init(int dx,int dy,
			int dz,LevelBuilder parent){
		mParent = parent;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		// Must exist before setPivotPoint below, which writes into it.
		mLowPivotPoint = new PointF(0,0);

		setPivotPoint(0, 0, true);

		// Draw order rises with the diagonal dx + dy and then with dz; e.g. cell (1,2,0) gets 300
		// and (1,2,1) gets 301, so nearer and higher objects draw on top.
		setZIndex((dx + dy)*100 + dz);

	}

	public void setXYPivot(final float pX,final float pY){
		setX(pX-this.getRotationCenterX());
		setY(pY-this.getRotationCenterY());

	}

	/**
	 * Returns the top-left point that puts this sprite's local point rpoint onto the other
	 * sprite's rotation center.
	 */
	public PointF getDestinationPointByPivot(final DiscretObject sprite, final PointF rpoint){
		return new PointF(sprite.getX() + sprite.getRotationCenterX() - rpoint.x, 
				sprite.getY() + sprite.getRotationCenterY() - rpoint.y);
	}

	public void setXYPivotBySprite(final DiscretObject sprite, final PointF rpoint){
		PointF dest = getDestinationPointByPivot(sprite, rpoint);
		setPosition(dest.x, dest.y);

	}

	protected PointF getRelativeForBuild(){
		return new PointF(getRotationCenterX(),getRotationCenterY());
	}

	public void setPivotPoint(final float pX, final float pY){
		setPivotPoint(pX, pY, false);
	}

	public void setLowPivot(final float pX, final float pY){
		mLowPivotPoint.set(pX, pY);
		set_points();
	}
	public void setPivotPoint(final float pX, final float pY, final boolean lowlikethis){
		setRotationCenter(pX, pY);
		if(lowlikethis){
			mLowPivotPoint.set(pX, pY);
		}
		set_points();
	}

	public void set_points(){
		if (mParent != null){
			set_points(mParent.getGlobalRotate());
		} else {
			set_points(0);
		}
	}
	/**
	 * Elapsed time is scaled by the scene's global animation speed; without a parent, real time is
	 * used.
	 */
	@Override
  protected void onManagedUpdate(final float pSecondsElapsed) {
	  if (mParent != null){
	    super.onManagedUpdate(pSecondsElapsed * mParent.getScene().getGlobalAniSpeed());
  	} else {
      super.onManagedUpdate(pSecondsElapsed);
	  }
  }
	/**
	 * Each dy step moves (+54,+31), each dx step (-54,+31), and each dz step shifts y by pPivot.y
	 * minus the low pivot's y; e.g. dx=1, dy=2, dz=0 gives (54, 93).
	 */
	public static final float[] getPositionOfDiscreetObject(final int dx,final int dy,final int dz, PointF pLowPivotPoint, PointF pPivot){
		float _x=0, _y=0;
				for (int i = 0;i < dy;i++){
					_x += DELTA_X;
					_y += DELTA_Y;
				}
				for (int i = 0;i < dx;i++){
					_x -= DELTA_X;
					_y += DELTA_Y;
				}
				for (int i = 0;i < dz;i++){
					_y = _y - pLowPivotPoint.y + pPivot.y;
				}
		return new float[]{
				_x,
				_y
		};
	}
	private float[] getPos(final int global){
		return getPositionOfDiscreetObject(dx,dy,dz, mLowPivotPoint,getRelativeForBuild());
	}
	public void set_points(final int global){
		final float[] tmp = getPos(global);
		setPosition(tmp[0], tmp[1]);
	}

}
