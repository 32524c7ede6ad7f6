/*
 * Holds application-wide look and preference state: fixed type colours, colours read from
 * resources, three loaded fonts, and sound, music and camera options mirrored in
 * SharedPreferences. The constructor needs the activity's preferences, resources, texture and font
 * managers and engine ready, because it loads fonts and finally applies stored volumes to the
 * engine. updateFromPrefs and savePrefs move the options between fields and storage under the same
 * keys, and per-level progress is read from keys derived from level ids.
 */
package ru.welvorio.games.angrybotfree;

import android.content.SharedPreferences;
import android.content.res.Resources;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;

public class RoboSettings {
	public static float COMMAND_ADD_DURATION=0.3f;
	
	/**
	 * Font pixel sizes, read when the fonts are created in the constructor; changing them later
	 * does not resize loaded fonts.
	 */
	public static int LABELSIZE = 18;
	public static int CAPTSIZE = 30;
	public static int TEXTSIZE = 18;
	public static int MENU_LABELSIZE = 30;
	
	/**
	 * Integer codes returned by getOrientationInt.
	 */
	public static int LANDSCAPE = 1;
	public static int PORTRAIT = 2;
	public static int AUTOROTATE = 3;
	
	public static float DIALOG_ALPHA = 0.5f;
	
	private float mMusicVolume;
	private float mSoundVolume;
	private SharedPreferences mPrefs;
	private StageActivity mActivity;
	Resources mRes;
	private Color[] mTypeColors;
	private Color mDefTypeColor;
	private Color mButtonTextColor;
	private Color mScrollerColor;
	private Color mScrollerSliderColor;
	private Color mDialogColor;
	private Color mDialogCaptionColor;
	private Color mDialogTextColor;
	private Color mDistributeColor;
	private Color mTumblerOnColor;
	private Color mTumblerOffColor;
	private ScreenOrientation mOrientation;
	private Font mFont;
	private Font mDialogCaptionFont;
	private Font mDialogTextFont;
	public Color mainSceneColor;
	public Color mToolbarColor;
	
	private boolean mUseCameraChase;
	private boolean mPlaySounds;
	private boolean mPlayMusic;
	
	
	public RoboSettings(StageActivity activity) {
		// mRes must be set before any getColorFromId call below.
		mPrefs=activity.mPreferences;
		mActivity=activity;
		mRes = activity.getResources();
		mTypeColors = new Color[3];
		mTypeColors[0]=new Color(0.3137255f,0.4509804f,0.6509804f);
		mTypeColors[1]=new Color(0.44705883f,0.8627451f,0.039215688f);
		mTypeColors[2]=new Color(0.84705883f,0.12549019f,0.12549019f);	
		
		mDefTypeColor=new Color(1f, 1f, 1f);
		
		mButtonTextColor=new Color(0.50980395f, (float)53/255, (float)13/255);
		
		mScrollerColor=getColorFromId(R.color.color_scroller_line);
		mScrollerSliderColor=getColorFromId(R.color.color_scroller_slider);
		mDialogColor=getColorFromId(R.color.color_dialog);
		mDialogCaptionColor=getColorFromId(R.color.color_dialog_caption);
		mDialogTextColor=getColorFromId(R.color.color_dialog_text);
		
		mDistributeColor=getColorFromId(R.color.color_distribute);
		
		mTumblerOnColor = getColorFromId(R.color.color_tumbler_on);
		mTumblerOffColor = getColorFromId(R.color.color_tumbler_off);
		
		// The asset base path is global to FontFactory and must be set before the createFromAsset
		// calls.
		FontFactory.setAssetBasePath("font/");
		
		// Each font gets its own 256x256 bilinear atlas, so glyphs of one font cannot overflow
		// into another's texture.
		final ITexture fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final ITexture captTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final ITexture mainTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		mFont = FontFactory.createFromAsset(activity.getFontManager(), mainTexture, activity.getAssets(), "crash1.ttf", LABELSIZE, true, Color.WHITE_ABGR_PACKED_INT);		
		mDialogCaptionFont = FontFactory.createFromAsset(activity.getFontManager(), captTexture, activity.getAssets(), "crash.ttf", CAPTSIZE, true, Color.WHITE_ABGR_PACKED_INT);		
		mDialogTextFont = FontFactory.createFromAsset(activity.getFontManager(), fontTexture, activity.getAssets(), "mt.ttf", TEXTSIZE, true, Color.WHITE_ABGR_PACKED_INT);
		
		// Fonts must be loaded before text using them is drawn.
		mFont.load();
		mDialogCaptionFont.load();
		mDialogTextFont.load();
		
		
		mainSceneColor=new Color(32f/255, 32f/255, 32f/255);
		mToolbarColor=new Color(0.922f, 0.49f, 0.141f);
		
		// Runs last, as the volume setters use the activity's engine.
		updateFromPrefs();		
	}
	
	public Color getColorFromId(int pRes){
		// Resources.getColor yields a packed ARGB int, converted here to an engine Color.
		return ColorUtils.convertARGBPackedIntToColor(mRes.getColor(pRes));
	}
	
	public Color getButtonTextColor(){
		return mButtonTextColor;
	}
	public Color getScrollerColor(){
		return mScrollerColor;
	}
	public Color getScrollerSliderColor(){
		return mScrollerSliderColor;
	}
	
	public Color getDialogColor(){
		return mDialogColor;
	}
	
	public Color getTumblerOnColor(){
		return mTumblerOnColor;
	}
	
	public Color getTumblerOffColor(){
		return mTumblerOffColor;
	}
	
	public Color[] getallColors(){
		return mTypeColors;
	}
	
	public boolean useSounds(){
		return mPlaySounds;
	}
	
	public boolean useMusic(){
		return mPlayMusic;
	}
	
	public void setUseMusic(boolean value){
		mPlayMusic=value;
	}
	
	public void setUseSounds(boolean value){
		mPlaySounds=value;
	}
	
	public void setCameraChase(boolean pCameraChase) {
		mUseCameraChase = pCameraChase;
	}
	
	public boolean getCameraChase(){
		return mUseCameraChase;
	}
	
	public void updateFromPrefs(){
		// Each option defaults to true, or volume 1.0, when its key has never been stored.
		setCameraChase(mPrefs.getBoolean("usecameraguide", true));
		setUseSounds(mPrefs.getBoolean("playsounds", true));
		setUseMusic(mPrefs.getBoolean("playmusic", true));
		setSoundVolume(mPrefs.getFloat("soundvolume", 1.0f));
		setMusicVolume(mPrefs.getFloat("musicvolume", 1.0f));
	}
	
	public void savePrefs(){
		SharedPreferences.Editor edt = mPrefs.edit();
		edt.putBoolean("usecameraguide", mUseCameraChase);
		edt.putBoolean("playsounds", mPlaySounds);
		edt.putFloat("soundvolume", mSoundVolume);
		edt.putBoolean("playmusic", mPlayMusic);
		edt.putFloat("musicvolume", mMusicVolume);
		// commit writes synchronously, so the caller waits for storage.
		edt.commit();
	}
	
	public float getSoundVolume(){
		return mSoundVolume;
	}
	
	public float getMusicVolume(){
		return mMusicVolume;
	}
	
	public void setMusicVolume(float pVolume){
		mMusicVolume=pVolume;
		// Stores the value and applies it at once as the engine's master music volume; sound
		// volume below works the same way.
		mActivity.getEngine().getMusicManager().setMasterVolume(mMusicVolume);
	}
	
	public void setSoundVolume(float pVolume){
		mSoundVolume=pVolume;
		mActivity.getEngine().getSoundManager().setMasterVolume(mSoundVolume);
	}
	
	public boolean getLevelPackLock(String levelpackid){
		// Packs with ids "pay" and "no_name" always read unlocked; any other pack reads locked
		// until a false value is stored under its id.
		if(levelpackid.equals("pay") || levelpackid.equals("no_name")) return false;
		else return mPrefs.getBoolean(levelpackid, true);
	}
	
	public int getLevelStars(String levelid){
		// Stars and score are kept under the level id plus "_stars" or "_score", defaulting to 0.
		return mPrefs.getInt(levelid+"_stars", 0);
	}
	
	public int getLevelScore(String levelid){
		return mPrefs.getInt(levelid+"_score", 0);
	}
	
	public boolean userRateApp()    {
        return mPrefs.getBoolean("already_rate", false);
    }

	public boolean useCameraChase() {
		return mUseCameraChase;		
	}
	
	public Font getFont() {
		return mFont;
	}
	
	public Font getDialogCaptionFont() {
		return mDialogCaptionFont;
	}
	
	public Font getDialogTextFont() {
		return mDialogTextFont;
	}
	
	public Color getColorOfType(int type){
		// Indices outside 0 to 2 fall back to the default type colour, so a bad type never throws.
		return (type<0||type>mTypeColors.length-1)?mDefTypeColor:mTypeColors[type];
	}
	
	public void setOrientation(ScreenOrientation mOrientation) {
		this.mOrientation = mOrientation;
	}
	
	public ScreenOrientation getOrientation() {
		return mOrientation;
	}
	
	public int getOrientationInt() {
		// Only the two fixed orientations have codes of their own; every other orientation maps to
		// AUTOROTATE.
		switch (mOrientation) {
			case LANDSCAPE_FIXED:
				return LANDSCAPE;
			case PORTRAIT_FIXED:
				return PORTRAIT;
			default:
				return AUTOROTATE;
		}
	}
	
	public Color getDialogCaptionColor(){
		return mDialogCaptionColor;
	}
	
	public Color getDialogTextColor(){
		return mDialogTextColor;
	}
	
	public Color getDistributeColor(){
		return mDistributeColor;
	}
}
