/*
 * Holds a level pack as a list of GameScene levels with a caption, description, menu sprite and
 * lock state. The XML constructor reads the pack's attributes and then walks the parser to the
 * pack's end tag. Along the way loadLevel turns each Level tag into a GameScene tied to this pack,
 * filled with the lock, stars and score saved in settings. A current-level index moves with
 * nextLevel and prevLevel, and moving forward unlocks the level reached. setTexture builds the
 * menu sprite with a dark overlay and a lock icon. unlock animates the icon, fades the overlay,
 * and then clears the lock on the pack and on the manager's current level.
 */
package ru.welvorio.games.angrybotfree;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.xmlpull.v1.XmlPullParser;

public class LevelPack extends ArrayList<GameScene>{

	private static final float INACTIVE_ALPHA=0.8f;

	private static final long serialVersionUID = 1L;
	
	public static final String TAG_LEVELPACK="LevelPack";
	public static final String TAG_LEVEL="Level";
	private static final String DEFAULT_LEVELPACK_NAME="no_name.png";
	
	protected Rectangle mLock;
	private Resources mRes;
	private StageActivity mActivity;
	private String mCaption, mDescription;
	private ScrollBarItem mSprite;
	protected LockSprite mLocker;
	private TextureRegion mTexture;
	private boolean mLocked;
	private int mCurLevelIndex;
	protected LevelPackManager mManager;
	private String mId;
	
	public LevelPack(StageActivity activity){
		this("", "", DEFAULT_LEVELPACK_NAME, activity);
	}
	
	public LevelPack(String caption, 
						String description, 
						String texturename, 
						StageActivity activity){
		mActivity=activity;
		mRes=mActivity.getResources();
		setCaptionAndDescription(caption, description);
		// The one-argument constructor passes this same constant, so that path builds no sprite;
		// mSprite, mLock and mLocker stay null until setTexture runs.
		if(texturename!=DEFAULT_LEVELPACK_NAME) setTexture(texturename);
		mCurLevelIndex=0;
		// mId is still null here, so this writes nothing to preferences.
		setLocked(false);
	}
	//Проверяет все ли уровни разблокированы
	public boolean allUnlocked(){
		for(GameScene tmp: this)
			if(tmp.isLocked()) return false;
		return true;
	}
	
	/**
	 * The parser must be on a LevelPack start tag, or the pack stays empty. Attributes by
	 * position: caption resource, description resource, texture, id. An error is thrown on, so the
	 * manager leaves the pack out.
	 */
	public LevelPack(XmlPullParser parser, StageActivity activity){
	//загрузка набора уровней из xml
		this(activity);
		try{
			if((parser.getEventType()==XmlPullParser.START_TAG)){
				if(parser.getName().equals(TAG_LEVELPACK)){
					
					// getIdentifier with a null type needs the type inside the name, so these
					// attributes must be full resource names.
					String caption=mRes.getString(mRes.getIdentifier(parser.getAttributeValue(0), null, mActivity.getPackageName()));
					String description=mRes.getString(mRes.getIdentifier(parser.getAttributeValue(1), null, mActivity.getPackageName()));
					String texturename=parser.getAttributeValue(2);
					setCaption(caption);
					setDescription(description);
					setTexture(texturename);
					mId=parser.getAttributeValue(3);
					 // mId is set first, so the loaded state is also written back to preferences
					 // under the pack id, and the overlay follows it.
					 setLocked(mActivity.mSettings.getLevelPackLock(mId), true);
					
					// Every event is passed to loadLevel, which acts only on Level start tags. The
					// loop leaves the parser on the pack's end tag, or at the end of the document.
					while(true){
						if(parser.getEventType()==XmlPullParser.END_DOCUMENT) break;
						if((parser.getEventType()==XmlPullParser.END_TAG)){
							if(parser.getName().equals(TAG_LEVELPACK)) break;
						}
						loadLevel(parser);
						parser.next();
					}
				}
			}
			
		}catch(Throwable t){
			throw new RuntimeException(t);
		}

	}
	
	public String getId(){return mId;}
	
	public void addScene(GameScene scene){
		add(scene);
		scene.setParentLevelPack(this);
	}

	
	public GameScene addScene(String caption, String description, int resid){
		GameScene tmp=new GameScene(mActivity, caption, description, resid);
		addScene(tmp);
		return tmp;
	}
	
	public String getCaption(){return mCaption;}
	/**
	 * Returns null when the index is out of range; for example, an empty pack at index 0 gives
	 * null.
	 */
	public GameScene getCurLevel(){return mCurLevelIndex>=0 && 
										  mCurLevelIndex<size()?
										  get(mCurLevelIndex):  null;
	}
	public int getCurLevelIndex(){return mCurLevelIndex;}
	public String getDescription(){return mDescription;}
	public LevelPackManager getLevelPackManager(){return mManager;}
	public ScrollBarItem getSprite(){return mSprite;}
	public boolean isLocked(){return mLocked;}
	
	
	/**
	 * Reads attributes by name in any order and ignores unknown names. Any error is rethrown and
	 * so ends the pack constructor as well.
	 */
	private void loadLevel(XmlPullParser parser){
		String file;
		try{
			if((parser.getEventType()==XmlPullParser.START_TAG)){
				if(parser.getName().equals(TAG_LEVEL)){
					String caption="";
					String description="";
					int maxstars=0;
					file="";
					for(int i=0;i<parser.getAttributeCount();i++){
						if(parser.getAttributeName(i).equals("caption")){
							caption=mRes.getString(mRes.getIdentifier(
									   parser.getAttributeValue(i), null, 
									   mActivity.getPackageName())); 
						} else if(parser.getAttributeName(i).equals("description")){
							description=mRes.getString(mRes.getIdentifier(
									   parser.getAttributeValue(i), null, 
									   mActivity.getPackageName()));
						} else if(parser.getAttributeName(i).equals("file")){
							file=parser.getAttributeValue(i);
						} else if(parser.getAttributeName(i).equals("stars")){
							maxstars=Integer.parseInt(parser.getAttributeValue(i));
						}
										
					}
					// A Level tag without a file attribute adds no scene.
					if(file!=""){
						int resid=mRes.getIdentifier(file, null, mActivity.getPackageName());
						GameScene tmpsc=addScene(caption, description, resid);
						tmpsc.setId(file);
						// The level's file name is used as the key in the same lock store that
						// packs use.
						tmpsc.setLocked(mActivity.mSettings.getLevelPackLock(file));						
						// Without a stars attribute above 0, the scene keeps its own star
						// settings.
						if(maxstars>0){
							tmpsc.setMaxStars(maxstars);
							tmpsc.setActiveStars(mActivity.mSettings.getLevelStars(file));
						}
						tmpsc.setCurrentScore(mActivity.mSettings.getLevelScore(file));
						tmpsc.setIgnoreUpdate(true);
					}
					return;
				}
			}
		}catch(Throwable t){
			throw new RuntimeException(t);
		}
	}

	/**
	 * Advances and unlocks the new current level. For example, with 5 levels at index 4 it returns
	 * false and changes nothing.
	 */
	protected boolean nextLevel(){
		boolean result=false;
		
		if(mCurLevelIndex<size()-1){
			mCurLevelIndex++;
			getCurLevel().setLocked(false);
			result=true;
		} 
		
	return result;
	}
	
	protected boolean prevLevel(){
		boolean result=false;
		if(mCurLevelIndex>0) {
			mCurLevelIndex--;
			result=true;
		}
		return result;
	}
		
	public void setCaption(String caption){mCaption=caption;}
	public void setCaptionAndDescription(String caption, String description){
		setCaption(caption);
		setDescription(description);
	}
	public void setDescription(String description){mDescription=description;}
	/**
	 * Out-of-range indexes are ignored and the current index is kept.
	 */
	public void setLevelIndex(int index){if(index>=0 && index<size()) mCurLevelIndex=index;}
	public void setLevelPackManager(LevelPackManager manager){mManager=manager;}
	public void setLocked(boolean locked){setLocked(locked, false);}
	/**
	 * The state is saved only once the pack has an id. The overlay is shown or hidden only when
	 * updateOverlay is true.
	 */
	public void setLocked(boolean locked, boolean updateOverlay){
		// apply writes the preference in the background; the key is the pack id.
		mLocked=locked;
		if(mId!=null){
			SharedPreferences userDetails = mActivity.mPreferences;
		    SharedPreferences.Editor edit = userDetails.edit();
		    edit.remove(mId);
		    edit.putBoolean(mId, mLocked);
		    edit.apply();
		}
		if(updateOverlay && mLock!=null) mLock.setVisible(locked);
	}
	/**
	 * Needs setTexture and setLevelPackManager to have run, since it uses the lock icon, the
	 * overlay and the manager. Once the icon's unlock animation finishes, the pack and the
	 * manager's current level are unlocked. Meanwhile the overlay waits 0.8 s and fades over 0.8
	 * s, finishing 1.6 s after the call.
	 */
	public void unlock() {
		if(isLocked()){
			mLocker.unlock(new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Uses the one-argument form, which leaves the overlay to the fade started
					// below.
					setLocked(false);
					mManager.getCurrentLevelPack().getCurLevel().setLocked(false);
				}
			});
			mLock.registerEntityModifier(
					new SequenceEntityModifier(new DelayModifier(0.8f),
							new FadeOutModifier(0.8f)));		
		}
		
	}
	
	private void setTexture(String texturename){
		mTexture=mActivity.mTextures.getLevelPack(texturename);
		mSprite=new ScrollBarItem(0, 0,	mTexture, mActivity.getVertexBufferObjectManager());
		//перс для затемнения
		mLock=new Rectangle(0, 0,
				mSprite.getWidth(), mSprite.getHeight(), 
				mActivity.getVertexBufferObjectManager()); 
		mLocker=new LockSprite(mActivity);
		// Scales the lock icon to the sprite height minus 10. For example, a 200-high sprite and a
		// 100-high icon give k = 1.9.
		float k=(mSprite.getHeight()-10)/mLocker.getHeight();
		mLock.setColor(Color.BLACK);
		mLock.setAlpha(INACTIVE_ALPHA);
		mLocker.setScale(k);
		mLocker.setPosition((mSprite.getWidth()-mLocker.getWidth())*0.5f,
				(mSprite.getHeight()-mLocker.getHeight())*0.5f);
		mLock.attachChild(mLocker);
		mSprite.attachChild(mLock);
	}
	
}
