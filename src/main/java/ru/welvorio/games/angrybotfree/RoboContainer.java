/*
 * A transparent, size-tracking group: attaching a child re-measures the bounding box of the
 * visible children and resizes the rectangle to it, optionally shifting children so none sits at a
 * negative coordinate. Bounds come from a recursive min/max search over children, and when
 * cropping is enabled under a ZoomCamera every draw of the group is clipped by a GL scissor box.
 */
package ru.welvorio.games.angrybotfree;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RoboContainer extends Rectangle {

/**
 * Cropping only applies when this is true and the camera is a ZoomCamera; otherwise drawing is
 * unclipped.
 */
private boolean mCrop;
private int cropX;
private int cropY;
private int cropW;
private int cropH;

public RoboContainer(final VertexBufferObjectManager pVertexBufferObjectManager) {
	this(0, 0, pVertexBufferObjectManager);
}

public RoboContainer(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
	super(pX, pY, 0, 0, pVertexBufferObjectManager);
	setColor(Color.TRANSPARENT);
	mCrop = false;
}

/**
 * Crop values are camera world units used as-is, not offset by this container's own position, and
 * have no effect until enableCropping is called.
 */
public void setCrop(int _x,int _y, int _w, int _h){
	cropX=_x;
	cropY=_y;
	cropW=_w;
	cropH=_h;
}

public int getIndexOfObject(Object o){
	return mChildren.indexOf(o);
}

public void enableCropping(){
	mCrop = true;
}

public void disableCropping(){
	mCrop = false;
}

private void dragAllChildX(final float delta) {
	callOnChildren(new IEntityParameterCallable() {
		@Override
		public void call(final IEntity pEntity) {
			pEntity.setX(pEntity.getX()+delta);
		}
	});
}

@Override
protected void onManagedDraw(GLState pGLState, final Camera pCamera) {
	if(mCrop && pCamera instanceof ZoomCamera){
		// Factors convert world units to surface pixels at the current zoom, e.g. an 800x480
		// surface, a 400x240 camera and zoom 1 give 2, so crop (10,20,100,50) becomes left 20, top
		// 40, right 220, bottom 140.
		float cameraFactorX = pCamera.getSurfaceWidth()/(pCamera.getWidth()*((ZoomCamera)pCamera).getZoomFactor());
		float cameraFactorY = pCamera.getSurfaceHeight()/(pCamera.getHeight()*((ZoomCamera)pCamera).getZoomFactor());
		final float scissorLeft = cropX*cameraFactorX;
		final float scissorTop = cropY*cameraFactorY;
		final float scissorRight = (cropX+cropW)*cameraFactorX;
		final float scissorBottom = (cropY+cropH)*cameraFactorY;
		final float scissorWidth = scissorRight - scissorLeft;
		final float scissorHeight = scissorBottom - scissorTop;
		pGLState.pushProjectionGLMatrix();
		pGLState.enableScissorTest();
		// GL scissor's origin is the surface's bottom-left corner, so the top-down bottom edge is
		// flipped: in the example y = 480 - 140 = 340, width 200, height 100.
		GLES20.glScissor(Math.round(scissorLeft), Math.round(pCamera.getSurfaceHeight() - scissorBottom), Math.round(scissorWidth), Math.round(scissorHeight));
		super.onManagedDraw(pGLState, pCamera);
		pGLState.disableScissorTest();
		pGLState.popProjectionGLMatrix();
	} else {
		super.onManagedDraw(pGLState, pCamera);
	}
}

private void dragAllChildY(final float delta) {
	callOnChildren(new IEntityParameterCallable() {
		@Override
		public void call(final IEntity pEntity) {
			pEntity.setY(pEntity.getY()+delta);
		}
	});
}

/**
 * Returns the child's x or y; for a max edge, area shapes add their width or height so the far
 * edge is measured, while other entities count as a point.
 */
private float getCheckValue(boolean isy, boolean ismax, final IEntity pEntity) {
	float check;
	if(isy)
		check = pEntity.getY();
	else
		check = pEntity.getX();
	if(ismax && pEntity instanceof IAreaShape) 
		check+=isy?((IAreaShape)pEntity).getHeight():((IAreaShape)pEntity).getWidth();
	return check;
}

/**
 * Each call finds the first visible child beyond the current extreme and recurses from it,
 * stopping when none exceeds it; for min x over children at 10, 5 and 20 it goes 10, then 5, then
 * finds nothing below 5 and returns that child.
 */
protected IEntity getMinMaxChild(final boolean isy, final boolean ismax, final float lastvalue, final IEntity lastchild){
	final IEntity tmp = getChildByMatcher(new IEntityMatcher() {
		@Override
		public boolean matches(IEntity pEntity) {
			if(pEntity.isVisible()) {
				float check = getCheckValue(isy, ismax, pEntity);			
				return ismax?check>lastvalue:check<lastvalue;
			}
			else return false;
		}
	});
	return tmp!=null?getMinMaxChild(isy, ismax, getCheckValue(isy, ismax, tmp), tmp):lastchild;
}

protected IEntity getMinMaxChild(boolean isy, boolean ismax){
	if(getChildCount()==0) return null;
	// The first child seeds the search even if invisible; only visible children can replace it.
	// Zero children yields null.
	IEntity lastchild=getFirstChild();
	float lastvalue=getCheckValue(isy, ismax, lastchild);		
	return getMinMaxChild(isy, ismax, lastvalue, lastchild);
}

/**
 * Needs at least one child. Origin is clamped to at most 0 so size spans from it to the far edge:
 * leftmost x -15 and far right 100 give origin -15 and width 115.
 */
private float[] getBounds() {
	float[] tmp = new float[4];

	tmp[0]=Math.min(0, getMinMaxChild(false, false).getX());
	tmp[1]=Math.min(0, getMinMaxChild(true, false).getY());
	tmp[2]=getCheckValue(false, true, getMinMaxChild(false, true))-tmp[0];
	tmp[3]=getCheckValue(true, true, getMinMaxChild(true, true))-tmp[1];
	
	return tmp;
}

public void fitAllChilds(boolean onlyupdate) {
	float[] tmp = getBounds();
	setSize(tmp[2],tmp[3]);
	// Shifting by the negated origin moves the leftmost child to 0; with origin already 0 nothing
	// moves.
	if(!onlyupdate) {
		dragAllChildX(-tmp[0]);
		dragAllChildY(-tmp[1]);
	}
}

public float getChildsWidth() {
	return getCheckValue(false, true, getMinMaxChild(false, true));
}

public void updateSize() {
	fitAllChilds(true);
	// After resizing, a CaptionedGroup or ScrolledBar parent is told to refresh; other parents are
	// not.
	if(hasParent()) {
		IEntity parent = getParent();
		if(parent instanceof CaptionedGroup)
			((CaptionedGroup)getParent()).updateRect();
		else if(parent instanceof ScrolledBar)
			((ScrolledBar)getParent()).updateBorder();
	}
}

@Override
public void attachChild(IEntity pEntity) throws IllegalStateException {
	super.attachChild(pEntity);
	updateSize();
}

}
