/*
 * A captioned group of radio buttons. Each option is a CheckboxSprite whose tag holds its integer
 * value, stacked vertically in the group's container; the checked child's tag is the group's
 * value.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;

public class RadioSet extends CaptionedGroup{


	private StageActivity mActivity;
	public RadioSet(String caption, float captionpadding, StageActivity activity) {
		super(caption, captionpadding, activity.getVertexBufferObjectManager(), activity.mSettings);
		mActivity = activity;
	}

	public RadioSet(int caption_id, float captionpadding, StageActivity activity) {
		this(activity.getResources().getString(caption_id), captionpadding, activity);
	}

	/**
	 * Places the new option 5 units below the child returned by getMinMaxChild(true, true), or at
	 * (0, 0) when the container is empty. That child is cast to CheckboxSprite, so the container
	 * should hold only options.
	 */
	public CheckboxSprite addRadio(int value, String description){
		CheckboxSprite tmp =new CheckboxSprite(mActivity, description, true);
		tmp.setTag(value);
		tmp.setRadioset(this);
		IEntity last = mContainer.getMinMaxChild(true, true);
		float px=0, py=0;
		if(last!=null)
			py =last.getY()+((CheckboxSprite)last).getHeight()+5;
		
		tmp.setPosition(px, py);
		mContainer.attachChild(tmp);
		return tmp;
	} 

	public CheckboxSprite addRadio(int value, int descr_id){
		return addRadio(value, mActivity.getResources().getString(descr_id));
	}
	public void uncheckAll() {	
		mContainer.callOnChildren(new IEntityParameterCallable(){
			@Override
			public void call(IEntity pEntity) {
				if(pEntity instanceof CheckboxSprite){
					((CheckboxSprite) pEntity).setChecked(false);
				}
			}
		});
		
	}

	/**
	 * Returns the tag of the first checked child found, or -1 when none is checked.
	 */
	public int getValue() {
		CheckboxSprite tmp = (CheckboxSprite)mContainer.getChildByMatcher(new IEntityMatcher(){
			@Override
			public boolean matches(IEntity pEntity) {
				if(pEntity instanceof CheckboxSprite){
					return ((CheckboxSprite) pEntity).isChecked();
				}else return false;
			}});
		return tmp==null?-1:tmp.getTag();
	}
	/**
	 * An unknown value changes nothing. With duplicate values, only the child returned by
	 * getChildByTag is checked.
	 */
	public void setValue(int value) {
		CheckboxSprite tmp = (CheckboxSprite)mContainer.getChildByTag(value);
		if(tmp!=null){
			uncheckAll();
			tmp.setChecked(true);
		};

	}



}
