/*
 * Builds one level from an XML stream, turning layered cell tags and bonus star tags into children
 * of this container. The container re-sorts its children every frame. loadFromParser reads until
 * the closing cells tag. It then attaches the stars, sorts and fits the children, disables the
 * side rectangles of cells at layer 0 or below, and stops updates for cells boxed in on three
 * sides. Cell lookups, checkpoint checks and the type list all scan the children present at call
 * time. The robot is attached separately through setRobot, and cells read it back through getRobot
 * while drawing.
 */
package ru.welvorio.games.angrybotfree;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.opengl.util.GLState;
import org.xmlpull.v1.XmlPullParser;

public class LevelBuilder extends RoboContainer {

	/**
	 * Kept beside the children so star lookups need no type checks; the shown code only appends to
	 * it, in loadFromParser.
	 */
	protected ArrayList<BonusStar>mStars=new ArrayList<BonusStar>();
	private StageActivity mActivity;
	private int mGlobalRotate;
	private GameScene mScene;
	private Robot mRobot;
	
	public LevelBuilder(StageActivity activity, GameScene scene) {
		super(activity.getVertexBufferObjectManager());
		mScene=scene;
		mActivity=activity;
		mGlobalRotate=0;
		// Sorting on every update keeps draw order in step with z-index changes of any child, such
		// as the robot.
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				sortChildren();
			}
		});
	}

	public int getGlobalRotate() {return mGlobalRotate;}
	
	/**
	 * The parser should sit on or before the cell and star tags, since loading starts from its
	 * current event.
	 */
	public LevelBuilder(XmlPullParser parser, StageActivity activity, GameScene scene) {
		this(activity, scene);
		mScene=scene;
		loadFromParser(parser);
	}

	@Override
	protected void postDraw(GLState pGLState, Camera pCamera) {
		super.postDraw(pGLState, pCamera);
	}
	
	
	public StageActivity getActivity(){return mActivity;}
	/**
	 * Collects distinct cell types in first-seen order. For example, children with types 2, 0, 2,
	 * 5 give [2, 0, 5]. With no cells the result is an empty array.
	 */
	public int[] getAllowTypes(){
		int []itmp;
		ArrayList<Integer> tmp=new ArrayList<Integer>();
		int i;
		int type;
		IEntity tmpe;
		for(i=0;i<getChildCount();i++){
			tmpe=getChildByIndex(i);
			if(tmpe instanceof LevelCell){
				type=((LevelCell)tmpe).getType();
				if(tmp.indexOf(type)<0){
					tmp.add(type);
				}
			}
		}
		itmp=new int[tmp.size()];
		for(i=0;i<itmp.length;i++) itmp[i]=tmp.get(i);
		return itmp;
	}
	
	public int getStarsCount(){return mStars.size();}
	//Возвращаем звезду для заданной позции
	public BonusStar getStarAt(int dx, int dy, int dz){
		for(BonusStar star: mStars)
			if(star.dx==dx && star.dy==dy && star.dz==dz) return star;
		return null;
	}
	
	/**
	 * Reads attributes by position. The first attribute of a layer tag sets the z used by the
	 * cells that follow, which is 0 before any layer. A star takes x, y, z from its first three
	 * attributes. A cell takes x and y from the first two and its checkpoint flag from the third.
	 * Any exception ends reading and is only printed. The children built so far are still attached
	 * and finalized below.
	 */
	public void loadFromParser(XmlPullParser parser){
		
		int cur_layer=0;
		mRobot=null;
		
		try{
			while(parser.getEventType()!=XmlPullParser.END_DOCUMENT){
				//если открывающий тэг
				if((parser.getEventType()==XmlPullParser.START_TAG)){
					if(parser.getName().equals("layer")){
						cur_layer=Integer.parseInt(parser.getAttributeValue(0));
					}
				}
				if((parser.getEventType()==XmlPullParser.START_TAG)){
					if(parser.getName().equals("star")){
						int cx=Integer.parseInt(parser.getAttributeValue(0));
						int cy=Integer.parseInt(parser.getAttributeValue(1));
						int cz=Integer.parseInt(parser.getAttributeValue(2));
						mStars.add(mActivity.mSpriteFactory.getStar(cx, cy, cz,this));
					}
				}
				if((parser.getEventType()==XmlPullParser.START_TAG)){
					if(parser.getName().equals("cell") && !parser.getName().equals("cells")){
						int cx,cy;
						int type=0;
						cx=Integer.parseInt(parser.getAttributeValue(0));
						cy=Integer.parseInt(parser.getAttributeValue(1));
						// The fourth attribute becomes the type only when it is named type;
						// otherwise the type stays 0.
						if(parser.getAttributeName(3).equals("type")){ 
							type=Integer.parseInt(parser.getAttributeValue(3));
						} 
						LevelCell tmpcell=mActivity.mSpriteFactory.getNewCell(cx, cy, cur_layer,
								Boolean.parseBoolean(parser.getAttributeValue(2)),
								type, this);
						attachChild(tmpcell);
					}
				}
				//если закрывающий тэг родительского объекта
				if(parser.getEventType()==XmlPullParser.END_TAG && parser.getName().equals("cells") ) break;
				parser.next();
			}
		}catch(Throwable t){
			System.out.println(t.toString());
		}
		// Stars are attached after every cell, so the sort below orders them together with the
		// cells.
		for(BonusStar star: mStars){
			attachChild(star);
			star.set_points();
		}
		sortChildren();
		fitAllChilds(false);
		setCornersRects();
		// Runs last because it looks cells up by position, which needs every cell attached.
		updateVisibleCells();
	}
	
	/**
	 * A cell stops updating only when cells exist above it, at the next y and at the next x. For
	 * example, cell (x2, y3, z0) is frozen only if (2,3,1), (2,4,0) and (3,3,0) all exist.
	 */
	public void updateVisibleCells(){
		callOnChildren(new IEntityParameterCallable() {
			
			@Override
			public void call(IEntity pEntity) {
				if(pEntity instanceof LevelCell){
					LevelCell cell=(LevelCell)pEntity;
					cell.setIgnoreUpdate((getCellAt(cell.dz+1, cell.dy, cell.dx)!=null &&
										  getCellAt(cell.dz, cell.dy+1, cell.dx)!=null &&
										  getCellAt(cell.dz, cell.dy, cell.dx+1)!=null));
					}
			}
		});
	}
	
	public void showAllStars(){
		for(BonusStar star: mStars){
			star.initStar();
			star.set_points();
		} 
	}

	public GameScene getScene(){return mScene;}
	/**
	 * Attaching the robot makes it part of the per-frame sort; LevelCell.preDraw reads it through
	 * getRobot.
	 */
	public void setRobot(Robot robot){
		mRobot=robot;
		attachChild(mRobot);
		mRobot.set_points();
	}
	public Robot getRobot(){ return mRobot;}
	
	public void setAllPoints(){
		for(int i=0; i<getChildCount();i++){
			if(getChildByIndex(i) instanceof LevelCell){
				LevelCell cell=(LevelCell)getChildByIndex(i);
				cell.set_points();
			}
		}
	}
	
	/**
	 * Arguments are ordered z, y, x. Returns the first matching child, or null.
	 */
	public LevelCell getCellAt(final int _z, final int _y, final int _x){
    	return (LevelCell)getChildByMatcher(new IEntityMatcher(){


			@Override
			public boolean matches(IEntity pEntity){
				if(pEntity instanceof LevelCell){
					LevelCell tmp=(LevelCell)pEntity;
					return tmp.dz==_z && tmp.dy==_y && tmp.dx==_x;
				}
				
				return false;
			}} 
    	);
    }
	
	private void setCornersRects(){
		callOnChildren(new IEntityParameterCallable() {
			
			@Override
			public void call(IEntity pEntity) {
				if(pEntity instanceof LevelCell){
					LevelCell c=(LevelCell)pEntity;
					if(c.dz<=0) c.setEnabledRecs(false);
				}
			}
		}
		);
	}

	/**
	 * True when no checkpoint cell is still unchecked, including when the level has no
	 * checkpoints.
	 */
	public boolean allChecked(){
		return getChildByMatcher(new IEntityMatcher() {
			
			@Override
			public boolean matches(IEntity pEntity) {
				if(pEntity instanceof LevelCell){
					LevelCell cell=(LevelCell)pEntity;
					return (cell.isCheckpoint() && !cell.isChecked());
					}
				return false;
				}
		})==null;
	}
	
	/**
	 * The matcher limits the call to checkpoint cells, each of which returns to its first check
	 * frame and shows its light again.
	 */
	public void uncheckAllCheckpoints(){
		callOnChildren(new IEntityParameterCallable() {
			
			@Override
			public void call(IEntity pEntity) {
				if(pEntity instanceof LevelCell) ((LevelCell)pEntity).uncheck();
				}
			}
		,
		new IEntityMatcher() {
			
			@Override
			public boolean matches(IEntity pEntity) {
				return pEntity instanceof LevelCell ? ((LevelCell)pEntity).isCheckpoint():false;
			}
		});
	}
}
