/*
 * Runs one puzzle level. It parses a level XML resource into the level grid, the robot's start,
 * the toolbar commands and the function slots, then drives the play cycle: prepare, run the
 * player's program, stop, and win. loadFromRes offers every XML event to the level, UI, robot and
 * cell loaders in turn. prepareScene calls it once per load and then lays out the HUD on the UI
 * thread, while releaseLevel tears the level down and clears mLoaded so the next prepare parses
 * again. startJob and stopJob toggle the running state shared with the camera, slider and program
 * bar. checkWon posts the win dialog, which saves the best score and stars in SharedPreferences
 * under the scene id.
 */
package ru.welvorio.games.angrybotfree;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.xmlpull.v1.XmlPullParser;

public class GameScene extends Scene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {

    /**
     * Level XML resource id, parsed by prepareScene whenever mLoaded is false.
     */
    private int mResId;
    /**
     * Slot count of the main program, read from the first attribute of the level tag; it sizes the
     * main program group and counts toward the score.
     */
    private int mainProgramCount;
    protected Robot mRobot;
    private StageActivity mActivity;
    private GameUI mGameUI;
    private ArrayList<Func> mFunctions;
    private LevelBuilder mLevelBuild;
    private String mCaption;
    private String mDescription;
    private String mId;
    /**
     * started is true between startJob and stopJob; mLoaded records that the XML has been parsed
     * since the last releaseLevel.
     */
    private boolean started, mLoaded;
    private SurfaceScrollDetector mScrollDetector;
    private PinchZoomDetector mPinchZoomDetector;
    /**
     * Camera zoom when a pinch began; each pinch step multiplies this value by the gesture factor,
     * so steps do not compound on the current zoom.
     */
    private float mPinchZoomStartedCameraZoomFactor;
    /**
     * Zoom range the camera springs back into after a pinch ends.
     */
    private final float mMaxZoom = 1.3f;
    private final float mMinZoom = 0.3f;
    /**
     * Runs the main program group; it is created by startJob, so stopJob needs a prior startJob.
     */
    private ProgramCaller caller;
    /**
     * Set to true when the intro dialog is shown.
     */
    private boolean mTouchLocked;
    private LevelPack mParentLevelPack;


    /**
     * Animation speed multiplier, 1 at rest; offsetAniSpeed sets it to 1 plus an offset.
     */
    private float mGlobalAniSpeed;
    /**
     * Camera centre saved by startJob and restored by stopJob.
     */
    private float mOldCamX;
    private float mOldCamY;
    /**
     * Lock state, mirrored into preferences under the bare id by setLocked.
     */
    private boolean mLocked;
    public Sprite mLock;
    private Runnable mWonRun;
    private Runnable mIntroRun;
    private SceneBg mBg;
    /**
     * Best stars and score for this level; setStars and setScore only ever raise them.
     */
    private int mActiveStars;
    private int mMaxStars;
    private int mCurrentScore;


    // --------------------------*
    // Constructor **
    // --------------------------*

    public GameScene(StageActivity activity, String caption, String description) {
        super();

        mBg = new SceneBg(activity);
        setMaxStars(0);
        setActiveStars(0);
        setBackground(mBg);

        mActivity = activity;
        // The UI and the robot are obtained from the sprite factory rather than created here;
        // prepareScene later points the UI at this scene.
        mGameUI = mActivity.mSpriteFactory.getGameUI();
        mFunctions = new ArrayList<Func>();
        // Attached once; loadFromRes fills it with cells and hands it the robot.
        mLevelBuild = new LevelBuilder(activity, this);
        attachChild(mLevelBuild);
        setCaptionAndDescription(caption, description);
        mRobot = mActivity.mSpriteFactory.getRobot();


        // While the id is this empty default, setLocked, setStars and setScore write nothing.
        mId = "";

        started = false;
        mLoaded = false;

        mScrollDetector = new SurfaceScrollDetector(this);
        mPinchZoomDetector = new PinchZoomDetector(this);
        mTouchLocked = false;

        setOnSceneTouchListener(this);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(false);
        mGlobalAniSpeed = 1;

        // Lock overlay with z-index 5000 so it sorts above the level; it is created here but not
        // attached.
        mLock = new Sprite(0, 0, mActivity.mTextures.getLock(), mActivity.getVertexBufferObjectManager());
        mLock.setZIndex(5000);


        // Ties the background to the camera on every update: centre x 400 gives parallax 20,
        // centre y 200 gives bg y 2, and zoom 1 gives scale 1.05.
        registerUpdateHandler(new IUpdateHandler() {
            public void reset() {
            }

            public void onUpdate(float pSecondsElapsed) {
                mBg.setParallaxValue(mActivity.mSmoothCamera.getCenterX() * 0.05f);
                mBg.setBgY(mActivity.mSmoothCamera.getCenterY() * 0.01f);
                mBg.setBgScale(1 + mActivity.mSmoothCamera.getZoomFactor() * 0.05f);
            }

        });

        mWonRun = new Runnable() {
            public void run() {

                // The score is computed before setScore, so the dialog receives both this run's
                // score and the previous best still held in mCurrentScore.
                int sc = getScores();
                mGlobalAniSpeed = 1;
                mActivity.mWondialog.init(GameScene.this, mGameUI.getActStars(), mMaxStars, sc, mCurrentScore);
                setScore(sc);
                setStars(mGameUI.getActStars());
                // stopJob resets the robot, checkpoints, camera and slider before the dialog opens
                // over the UI.
                stopJob();
                mActivity.mWondialog.prepareAnimations();
                mGameUI.setChildScene(mActivity.mWondialog, false, true, true);

            }
        };
        mIntroRun = new Runnable() {
            public void run() {

                // Shows the level caption and text, and locks touch while the dialog is up.
                mActivity.mIntroDialog.setCaption(mCaption);
                mActivity.mIntroDialog.setText(mDescription);
                GameScene.this.setTouchLocked(true);
                mGameUI.setChildScene(mActivity.mIntroDialog, false, true, true);

            }
        };
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }


    public void setTouchLocked(boolean pLocked) {
        mTouchLocked = pLocked;
    }

    public boolean isTouchLocked() {
        return mTouchLocked;
    }

    /**
     * offsetAniSpeed(0.5) gives speed 1.5; stopJob calls it with 0 to restore normal speed.
     */
    public void offsetAniSpeed(float value) {
        mGlobalAniSpeed = 1 + value;
    }

    /**
     * Stores the flag under the bare id; with the empty default id, neither preferences nor
     * mLocked change.
     */
    public void setLocked(boolean locked) {
        if (mId != "") {
            mLocked = locked;
            SharedPreferences up = mActivity.mPreferences;
            SharedPreferences.Editor ed = up.edit();

            // The key is removed and then written in the same editor; apply commits the change
            // asynchronously.
            ed.remove(mId);
            ed.putBoolean(mId, locked);
            ed.apply();
        }
    }

    /**
     * Only a star count higher than the current one is kept, so a worse replay never lowers
     * progress: with 2 stored, val 1 does nothing and val 3 writes id_stars = 3.
     */
    public void setStars(int val) {
        if (mId != "" && val > getActiveStars()) {
            setActiveStars(val);
            SharedPreferences up = mActivity.mPreferences;
            SharedPreferences.Editor ed = up.edit();

            ed.remove(mId + "_stars");
            ed.putInt(mId + "_stars", val);
            ed.apply();
        }

    }

    /**
     * Same rule for the score under id_score: with 120 stored, a value of 90 leaves it at 120.
     */
    public void setScore(int value) {
        if (mId != "" && value > mCurrentScore) {
            mCurrentScore = value;
            SharedPreferences up = mActivity.mPreferences;
            SharedPreferences.Editor ed = up.edit();

            ed.remove(mId + "_score");
            ed.putInt(mId + "_score", value);
            ed.apply();
        }

    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * Always saves the chase preference, but retargets the camera only while a program runs;
     * otherwise startJob applies it the next time.
     */
    public void setEye(boolean value) {
        if (mActivity.mSettings != null) {
            mActivity.mSettings.setCameraChase(value);

            if (isJobStarted()) {
                if (value)
                    mActivity.mSmoothCamera.setChaseEntity(mRobot);
                else
                    mActivity.mSmoothCamera.setChaseEntity(null);
            }
        }
    }

    /**
     * Wins only when the level builder reports everything checked; the dialog work is posted to
     * the update thread.
     */
    public void checkWon() {
        if (mLevelBuild.allChecked())
            mActivity.runOnUpdateThread(mWonRun);

    }

    public LevelPack getParentLevelPack() {
        return mParentLevelPack;
    }

    public GameScene(StageActivity activity, String caption, String description, int resid) {
        this(activity, caption, description, resid, false);
    }

    /**
     * With load false, parsing waits for prepareScene; with true, it parses now and sets mLoaded.
     */
    public GameScene(StageActivity activity, String caption, String description, int resid, boolean load) {
        this(activity, caption, description);
        mResId = resid;

        if (load) {
            loadFromRes(resid);
        }
    }

    /**
     * An empty caption makes showIntro skip the intro dialog.
     */
    public GameScene(StageActivity activity, int resid) {
        this(activity, "", "", resid);
    }

    public void setParentLevelPack(LevelPack pack) {
        mParentLevelPack = pack;
    }

    public Robot getRobot() {
        return mRobot;
    }

    /**
     * Returns {main toolbar x, main toolbar height, program bar x, program bar height}.
     */
    public float[] getViewBounds() {
        float[] tmp = new float[4];
        tmp[0] = mGameUI.mMainToolbar.getX();
        tmp[1] = mGameUI.mMainToolbar.getHeight();
        tmp[2] = mGameUI.mProgramBar.getX();
        tmp[3] = mGameUI.mProgramBar.getHeight();

        return tmp;
    }

    /**
     * Horizontally halfway to the program bar's left edge, vertically the middle of the bar,
     * converted to scene coordinates; a bar at x 600, y 0 with height 480 gives local (300, 240).
     */
    public float[] getViewCenter() {
        float[] tmp = new float[2];
        tmp[0] = mGameUI.mProgramBar.getX() / 2;
        tmp[1] = mGameUI.mProgramBar.getY() + mGameUI.mProgramBar.getHeight() / 2;

        return convertLocalToSceneCoordinates(tmp);
    }

    /**
     * Tears the level down: updates stop, the robot is hidden, cells go back through destructCell,
     * stars and UI are cleared, and mLoaded is reset so the next prepareScene parses the XML
     * again.
     */
    public void releaseLevel(boolean gotonext) {
        setIgnoreUpdate(true);

        mRobot.setVisible(false);

        mLevelBuild.callOnChildren(new IEntityParameterCallable() {

            @Override
            public void call(IEntity pEntity) {

                if (pEntity instanceof LevelCell) {
                    mActivity.mSpriteFactory.destructCell((LevelCell) pEntity);

                }


            }
        });
        // Detached only after every cell was passed to destructCell, because the callback walks
        // the current children.
        mLevelBuild.detachChildren();
        mLevelBuild.mStars.clear();
        mGameUI.clearUI();
        mLoaded = false;

        if (gotonext) {
            // Starts whatever level the pack manager reports as current; gameplay textures stay
            // loaded for it.
            mParentLevelPack.getLevelPackManager().getCurLevel().startScene();

        } else {
            // Leaving gameplay, so its textures are unloaded; prepareScene loads them again.
            mActivity.mTextures.unloadGamePlayTextures();
        }
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setCaptionAndDescription(String caption, String description) {
        setCaption(caption);
        setDescription(description);
    }

    public String getCaption() {
        return mCaption;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isJobStarted() {
        return started;
    }

    public void showExitDialog() {
        mGameUI.showExitDialog();
    }

    /**
     * Switches the start button to stop, saves the camera centre for stopJob, builds a caller for
     * program group 0, and chases the robot when that setting is on.
     */
    public void startJob() {
        mActivity.mSpriteFactory.getStartButton().setType(CommandButton.CMD_STOP);
        mRobot.stopAnimation();
        started = true;
        caller = new ProgramCaller(mGameUI.mProgramBar.getGroup(0), mRobot, null);
        // Clearing camera handlers also cancels a pinch spring-back that is still running.
        mActivity.mSmoothCamera.clearUpdateHandlers();

        mOldCamX = mActivity.mSmoothCamera.getCenterX();
        mOldCamY = mActivity.mSmoothCamera.getCenterY();
        if (mActivity.mSettings.useCameraChase())
            mActivity.mSmoothCamera.setChaseEntity(mRobot);

        mGameUI.showSlider();

    }

    /**
     * A level with zero or one allowed cell type passes an empty colour array to the factory.
     */
    private void updateColorsInToolbar() {
        int[] types = mLevelBuild.getAllowTypes();
        if (types.length < 2)
            mActivity.mSpriteFactory.setColors(new int[]{});
        else
            mActivity.mSpriteFactory.setColors(types);
    }

    /**
     * Undoes startJob: the robot returns to its start points, checkpoints are unchecked, stars are
     * shown again, the program stops, and the camera centre, slider and animation speed are reset.
     */
    public void stopJob() {
        mActivity.mSpriteFactory.getStartButton().setType(CommandButton.CMD_START);
        mRobot.setInitPoints();
        mLevelBuild.uncheckAllCheckpoints();


        mRobot.startStayAnimation();
        started = false;
        mGameUI.mProgramBar.setAllNormal();
        caller.stopProgram();

        mActivity.mSmoothCamera.clearUpdateHandlers();
        mActivity.mSmoothCamera.setChaseEntity(null);
        mActivity.mSmoothCamera.setCenter(mOldCamX, mOldCamY);
        mGameUI.hideSlider();
        mGameUI.disableAllStars();
        mLevelBuild.showAllStars();
        mGameUI.mSlider.setValue(0, true);
        offsetAniSpeed(0);

    }

    /**
     * Total slots times 100, divided by the program bar's act count in integer arithmetic, then
     * multiplied by active stars plus one if the level has stars; for example 12 slots, act count
     * 8 and 2 stars give 1200 / 8 = 150, times 3 = 450.
     */
    public int getScores() {
        float p = getCommandsCount() * 100 / mGameUI.mProgramBar.getActCount();
        if(mMaxStars > 0)
            p *= (mGameUI.getActStars() + 1);
        return (int) p;
    }

    /**
     * Main program slots plus each function's slot count; main 8 with functions of 4 and 3 gives
     * 15.
     */
    private int getCommandsCount() {
        int cnt = mainProgramCount;
        for (int i = 0; i < mFunctions.size(); i++) {
            cnt += mFunctions.get(i).mFuncCount;
        }

        return cnt;
    }

    // --------------------------
    // Parser Functions
    // --------------------------

    public void loadFromRes(int resid) {

        Resources res = mActivity.getResources();

        // Old functions are dropped and factory sprites hidden before the new XML is walked.
        mFunctions.clear();
        mActivity.mSpriteFactory.setallInvisible();
        XmlResourceParser _xml = res.getXml(resid);

        try {
            // Each event is offered to every loader in turn, and each acts only on its own start
            // tag; loadUI advances the parser itself up to the closing ui tag.
            while (_xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                loadLevel(_xml);
                loadUI(_xml);
                loadRobot(_xml);
                loadCells(_xml);

                _xml.next();
            }

        } catch (Throwable t) {
            System.out.println(t.toString());
        }
        _xml.close();


        // The robot is attached to the level builder only if it has no parent yet.
        if (mRobot != null && mLevelBuild != null && !mRobot.hasParent())
            mLevelBuild.setRobot(mRobot);


        // Marked loaded even when an exception ended parsing early.
        mLoaded = true;
        updateColorsInToolbar();
    }

    // --------------------------
    // xml                        *Level*
    // --------------------------

    private void loadLevel(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                // The level tag must come before ui, because loadUI sizes the main program group
                // from mainProgramCount.
                if (_xml.getName().equals(TAG_LEVEL)) {
                    mainProgramCount = Integer.parseInt(_xml.getAttributeValue(0));

                }
            }
        } catch (Throwable t) {
        }
    }


    private void loadRobot(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                if (_xml.getName().equals(TAG_ROBOT)) {
                    // Attributes are read by position, not by name, in the order z, x, y,
                    // direction, and passed to init as x, y, z, direction.
                    int dz = Integer.parseInt(_xml.getAttributeValue(0));
                    int dx = Integer.parseInt(_xml.getAttributeValue(1));
                    int dy = Integer.parseInt(_xml.getAttributeValue(2));
                    int dir = Integer.parseInt(_xml.getAttributeValue(3));


                    mRobot.init(dx, dy, dz, dir, mLevelBuild);


                }
            }
        } catch (Throwable t) {
        }
    }

    public LevelBuilder getLevelBuilder() {
        return mLevelBuild;
    }

    private void loadCells(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                if (_xml.getName().equals(TAG_CELLS)) {
                    // The builder reads the cells subtree itself and is placed at half the camera
                    // width; prepareScene later moves it back to 0, 0.
                    mLevelBuild.loadFromParser(_xml);
                    mLevelBuild.setX(mActivity.mCameraWidth / 2);

                }
            }
        } catch (Throwable t) {
        }
    }

    private void loadFunction(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                if (_xml.getName().equals(TAG_FUNCTION)) {
                    Resources res = mActivity.getResources();
                    // The first attribute names a string resource in the app package whose text
                    // becomes the function name; the second is its slot count.
                    int resid = res.getIdentifier(_xml.getAttributeValue(0), null, mActivity.getPackageName());
                    String name = res.getString(resid);
                    // Indexes are 1-based in declaration order, so the first function gets 1.
                    mFunctions.add(new Func(name, Integer.parseInt(_xml.getAttributeValue(1)), mFunctions.size() + 1));


                }
            }
        } catch (Throwable t) {
        }
    }

    private void loadToolbarButton(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                if (_xml.getName().equals(TAG_TOOLBARBUTTON)) {
                    // The single attribute is a command type id handed to the sprite factory.
                    mActivity.mSpriteFactory.addCommand(Integer.parseInt(_xml.getAttributeValue(0)));
                }
            }
        } catch (Throwable t) {
            System.out.println(t.toString());
        }
    }

    /**
     * Loads textures, resumes updates, parses only if needed, resets the robot and program bar,
     * centres the camera on the level once and installs the UI as HUD; layout work is posted to
     * the UI thread.
     */
    public void prepareScene() {
        mActivity.mTextures.loadGamePlayTextures();
        setIgnoreUpdate(false);

        // The XML is parsed only once per load. releaseLevel resets the flag.
        if (!mLoaded)
            loadFromRes(mResId);

        mLevelBuild.setPosition(0, 0);
        mRobot.setInitPoints();
        mRobot.startStayAnimation();

        started = false;
        mGameUI.mProgramBar.setAllNormal();
        mRobot.setVisible(true);

        mActivity.mSmoothCamera.clearUpdateHandlers();
        // Chasing the level builder for one update centres the camera on it; the chase is then
        // dropped so the camera stays free to pan.
        mActivity.mSmoothCamera.setChaseEntity(mLevelBuild);
        mActivity.mSmoothCamera.updateChaseEntity();
        mActivity.mSmoothCamera.setChaseEntity(null);
        // The HUD updates with the camera from now on, and its buttons ask the UI for its scene.
        mGameUI.setScene(this);
        mActivity.mSmoothCamera.setHUD(mGameUI);

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mGameUI.regiserTouchAreas();
                mGameUI.updateUIAfterLoad();

                Margins tmp = mGameUI.mMainToolbar.getMargins();
                // The second margin becomes the left margin plus the program bar width, so the
                // toolbar leaves room for the bar.
                tmp.setMargins(tmp.getLeft(), tmp.getLeft() + mGameUI.mProgramBar.getWidth(), tmp.getTop(), tmp.getBottom());


                mGameUI.mMainToolbar.mContainer.updateSize();
                // Offset by the toolbar height only after the toolbar container has been resized.
                mGameUI.mProgramBar.setOffset(mGameUI.mMainToolbar.getHeight());

                mGameUI.mProgramBar.mContainer.updateSize();


                mGameUI.mMainToolbar.updateCropArea();
                mGameUI.mProgramBar.updateCropArea();

                // Star slots are sized from the level's star count, with none active.
                mGameUI.setStarsCount(mLevelBuild.getStarsCount(), 0);
                showUI();
                mGameUI.updateStarsPos();
            }
        });
    }

    public void startScene() {
        startScene(false);
    }

    /**
     * withoutPrepare skips prepareScene for a scene that is already prepared.
     */
    public void startScene(boolean withoutPrepare) {
        if (!withoutPrepare)
            prepareScene();

        mActivity.playMusic();

        mActivity.getEngine().setScene(this);
        // One update pass runs now, so the background matches the camera before the first frame.
        onUpdate(0);
        showIntro();
    }

    public void showIntro() {
        if (mCaption != "") {

            mActivity.runOnUpdateThread(mIntroRun);
        }
    }


    /**
     * Consumes events up to the closing toolbar tag, offering each one to loadToolbarButton.
     */
    private void loadToolbar(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                if (_xml.getName().equals(TAG_TOOLBAR)) {

                    while (_xml.getEventType() != XmlPullParser.END_DOCUMENT && !(_xml.getEventType() == XmlPullParser.END_TAG && _xml.getName().equals(TAG_TOOLBAR))) {
                        loadToolbarButton(_xml);
                        _xml.next();
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The main program's clear button uses index -1. Each function then adds its program group and
     * a clear button at its 0-based index, so function 1 uses 0.
     */
    private void addFuncButtons() {
        if (mFunctions.size() > 0 && mGameUI.mProgramBar.hasMainProgram())
            mActivity.mSpriteFactory.addFunctionClear(-1);
        for (Func function : mFunctions) {
            function.createUIElements(mGameUI.mProgramBar);
            mActivity.mSpriteFactory.addFunctionClear(function.mIndex - 1);

        }
        // In either landscape orientation the program bar is offset by the toolbar height.
        if(mActivity.mScreenOrientation == ScreenOrientation.LANDSCAPE_FIXED || mActivity.mScreenOrientation == ScreenOrientation.LANDSCAPE_SENSOR)
            mGameUI.mProgramBar.setOffset(mGameUI.mMainToolbar.getHeight());

    }

    /**
     * Reads functions and toolbar buttons up to the closing ui tag, then adds the main program
     * group before addFuncButtons adds the function groups.
     */
    private void loadUI(XmlPullParser _xml) {
        try {
            if (_xml.getEventType() == XmlPullParser.START_TAG) {

                if (_xml.getName().equals(TAG_UI)) {
                    while (_xml.getEventType() != XmlPullParser.END_DOCUMENT && !(_xml.getName().equals(TAG_UI) && _xml.getEventType() == XmlPullParser.END_TAG)) {
                        loadFunction(_xml);


                        loadToolbar(_xml);

                        _xml.next();
                    }
                    mGameUI.mProgramBar.addProgramGroup(mainProgramCount);
                    addFuncButtons();
                }
            }
        } catch (Throwable t) {
        }
    }

    public GameUI getGameUI() {
        return mGameUI;
    }

    public StageActivity getActivity() {
        return mActivity;
    }


    /**
     * Function slot record holding a display name, a slot count and a 1-based index;
     * createUIElements adds its factory button and its program group.
     */
    private class Func {
        private String mFuncName;
        private int mFuncCount;
        private int mIndex;

        public Func(String name, int count, int index) {
            mFuncCount = count;
            mFuncName = name;
            mIndex = index;
        }

        public void createUIElements(ActionsBar actbar) {
            mActivity.mSpriteFactory.addFunction(mIndex);
            actbar.addProgramGroup(mFuncName, mFuncCount, true);
        }
    }


    // ===========================================================
    // IScrollDetectorListener
    // ===========================================================

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
    }

    /**
     * Drag distances are negated and divided by the zoom, so at zoom 0.5 a 10-pixel drag gives an
     * offset of -20.
     */
    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        float zoomFactor = this.mActivity.mSmoothCamera.getZoomFactor();
        float dx = -pDistanceX / zoomFactor;
        float dy = -pDistanceY / zoomFactor;

        float[] p = mActivity.mSmoothCamera.getCameraSceneCoordinatesFromSceneCoordinates(
                new float[]{mLevelBuild.getX() + mLevelBuild.getWidthScaled() / 2f, mLevelBuild.getY() + mLevelBuild.getHeightScaled() / 2f});

        // only scroll while the level centre stays inside the area not covered by the toolbars
        if (
                (p[0] - dx >= 0
                        && p[0] - dx <= mActivity.mCameraWidth - mGameUI.mProgramBar.getWidth())

                        && (p[1] - dy >= mGameUI.mMainToolbar.getHeight()
                        && p[1] - dy <= mActivity.mCameraHeight))
            this.mActivity.mSmoothCamera.offsetCenter(dx, dy);
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
    }

    // ===========================================================
    // I PinchZoomDetectorListener
    // ===========================================================

    @Override
    public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent) {
        // Remembers the starting zoom, stops any spring-back and pauses scrolling for the length
        // of the gesture.
        this.mPinchZoomStartedCameraZoomFactor = this.mActivity.mSmoothCamera.getZoomFactor();
        mActivity.mSmoothCamera.clearUpdateHandlers();
        this.mScrollDetector.setEnabled(false);
    }

    @Override
    public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        // Zoom is the start value times the gesture factor, scaled once more when past a limit:
        // start 1.0 with factor 1.5 gives 1.5, which is above 1.3, so it becomes 1.515.
        this.mActivity.mSmoothCamera.setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);
        if (mActivity.mSmoothCamera.getZoomFactor() > mMaxZoom)
            mActivity.mSmoothCamera.setZoomFactor(mActivity.mSmoothCamera.getZoomFactor() * 1.01f);
        else if (mActivity.mSmoothCamera.getZoomFactor() < mMinZoom)
            mActivity.mSmoothCamera.setZoomFactor(mActivity.mSmoothCamera.getZoomFactor() * 0.99f);
    }

    @Override
    public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        // A zoom outside the limits springs back by a fifth of the overshoot per update: 1.8 gives
        // a step of -0.1, so 1.7, 1.6 and so on, until it drops below 1.3 and is set to exactly
        // 1.3.
        this.mActivity.mSmoothCamera.setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);
        float res = 0f;
        if (mActivity.mSmoothCamera.getZoomFactor() > mMaxZoom)
            res = (mActivity.mSmoothCamera.getZoomFactor() - mMaxZoom) / -5;
        else if (mActivity.mSmoothCamera.getZoomFactor() < mMinZoom)
            res = (mMinZoom - mActivity.mSmoothCamera.getZoomFactor()) / 5;
        if (res != 0) {
            final float step = res;
            mActivity.mSmoothCamera.registerUpdateHandler(new IUpdateHandler() {

                @Override
                public void onUpdate(float pSecondsElapsed) {

                    // A negative step shrinks the zoom toward the maximum; a positive step grows
                    // it toward the minimum.
                    if (step < 0) {
                        if (mActivity.mSmoothCamera.getZoomFactor() < mMaxZoom) {
                            mActivity.mSmoothCamera.setZoomFactor(mMaxZoom);
                            try {
                                // Clearing the camera handlers removes this handler once the limit
                                // is reached.
                                mActivity.mSmoothCamera.clearUpdateHandlers();
                                finalize();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    } else {
                        if (mActivity.mSmoothCamera.getZoomFactor() > mMinZoom) {
                            mActivity.mSmoothCamera.setZoomFactor(mMinZoom);
                            try {
                                mActivity.mSmoothCamera.clearUpdateHandlers();
                                finalize();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    mActivity.mSmoothCamera.setZoomFactor(mActivity.mSmoothCamera.getZoomFactor() + step);
                }

                @Override
                public void reset() {

                }

            });
        }
        // Scrolling resumes whether or not a spring-back was started.
        this.mScrollDetector.setEnabled(true);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        boolean res = false;
        // Pan and zoom are ignored while a dialog is open over the UI; otherwise submenus close
        // and both detectors see every event.
        if (!mGameUI.hasChildScene()) {
            mGameUI.closeAllSubmenu();
            boolean pz = this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
            boolean sc = this.mScrollDetector.onTouchEvent(pSceneTouchEvent);

            // The event counts as handled if either detector consumed it.
            if (pz || sc)
                res = true;

        }
        return res;
    }

    public void showUI() {
        mGameUI.normalizeBars();
        mGameUI.closeAllSubmenu();
        mGameUI.setVisible(true);
    }

    public void goToLevelSelect() {
        goToLevelSelect(false);
    }

    /**
     * Releases the level without advancing, pauses the music and hands over to the level select
     * scene.
     */
    public void goToLevelSelect(boolean pAnimate) {
        releaseLevel(false);
        mActivity.pauseMusic();
        mActivity.getEngine().setScene(mActivity.mSelectScene);
        mActivity.mSelectScene.startScene(pAnimate);
    }

    public void setGlobalAniSpeed(float mGlobalAniSpeed) {
        this.mGlobalAniSpeed = mGlobalAniSpeed;
    }

    public float getGlobalAniSpeed() {
        return mGlobalAniSpeed;
    }

    public int getActiveStars() {
        return mActiveStars;
    }

    public void setActiveStars(int mActiveStars) {
        this.mActiveStars = mActiveStars;
    }

    public int getMaxStars() {
        return mMaxStars;
    }

    public void setMaxStars(int mMaxStars) {
        this.mMaxStars = mMaxStars;
    }

    public void setCurrentScore(int value){
        mCurrentScore = value;
    }

    public int getCurrentScore(){
        return mCurrentScore;
    }


    // ===========================================================
    // XML Tags
    // ===========================================================

    private static final String TAG_TOOLBARBUTTON = "toolbar_button";
    /**
     * Element names matched by the loaders.
     */
    private static final String TAG_TOOLBAR = "toolbar";

    private static final String TAG_FUNCTION = "function";
    private static final String TAG_UI = "ui";

    private static final String TAG_ROBOT = "robot";
    private static final String TAG_LEVEL = "level";
    private static final String TAG_CELLS = "cells";


}
