package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The controls of a started level, touched the way a player touches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelControlsTest {
    private static final int F = CommandButton.CMD_FORWARD, C = CommandButton.CMD_CHECK, P1 = CommandButton.CMD_FUNCTION + 1;

    private GameDriver game;
    private StageActivity a;
    private GameUI ui;

    /** Main menu Play, the pack (focused first if needed), the level button, OK on the intro. */
    private GameScene openLevel(int pack, int level) {
        game = GameDriver.start();
        a = game.activity;
        ui = a.mSpriteFactory.getGameUI();
        game.tick(4.5f).tap(StartTest.buttons(a.mMainScene).get(0)).tick(1f);
        return openFromPackSelect(pack, level);
    }

    /** On pack select: the pack (focused first if needed), the level button, OK on the intro if any. */
    private GameScene openFromPackSelect(int pack, int level) {
        ScrollBarItem packSprite = a.mLevelPacks.get(pack).getSprite();
        if (pack != a.mLevelPacks.getCurrentLevelPackIndex()) game.tap(packSprite, true).tick(1f);
        game.tap(packSprite, true).tick(1f);
        for (Object area : a.mSelectScene.getHud().getTouchAreas())
            if (area instanceof ScrollBarItem && ((ScrollBarItem) area).getUserData() instanceof GameScene && ((ScrollBarItem) area).getTag() == level)
                game.tap((ScrollBarItem) area, true);
        game.await(() -> a.getEngine().getScene() instanceof GameScene).tick(1f);
        if (ui.hasChildScene()) game.tap(a.mIntroDialog.okMenuItem, true).tick(0.5f);
        assertFalse(ui.hasChildScene());
        return (GameScene) a.getEngine().getScene();
    }

    /** The visible toolbar button (or open submenu item) of a type. */
    private static RoboButton button(IEntity parent, int type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity c = parent.getChildByIndex(i);
            if (c instanceof RoboButton && c.isVisible() && ((RoboButton) c).getType() == type) return (RoboButton) c;
            RoboButton b = c.isVisible() ? button(c, type) : null;
            if (b != null) return b;
        }
        return null;
    }

    private void tapAll(int... types) {
        for (int t : types) game.tap(button(ui.mMainToolbar, t), true).tick(0.5f);
    }

    private int[] group(int index) {
        ToolbarGroup g = ui.mProgramBar.getGroup(index);
        int[] types = new int[g.getButtonsCount()];
        for (int i = 0; i < types.length; i++) types[i] = g.getButton(i).getType();
        return types;
    }

    private void back() {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.tick(0.5f);
    }

    @Test
    public void clearAsksAndYesEmptiesTheProgramNoKeepsIt() {
        GameScene level = openLevel(0, 0);
        RoboButton clear = button(ui.mMainToolbar, CommandButton.CMD_CLEAR);
        assertFalse(clear.isEnabled());
        tapAll(F, F, F, C);
        assertArrayEquals(new int[]{F, F, F, C, 0}, group(0));
        game.tap(clear, true).tick(1f);
        assertSame(a.mClearDialog, level.getChildScene());
        game.tap(a.mClearDialog.noMenuItem, true).tick(0.5f);
        assertFalse(level.hasChildScene());
        assertArrayEquals(new int[]{F, F, F, C, 0}, group(0));
        game.tap(clear, true).tick(1f).tap(a.mClearDialog.yesMenuItem, true).tick(0.5f);
        assertArrayEquals(new int[5], group(0));
        assertFalse(clear.isEnabled());
    }

    private void unlockSecondPack() {
        RuntimeEnvironment.getApplication().getSharedPreferences("main", 0).edit()
                .putBoolean("sometheory", false).putBoolean("xml/level6", false).putBoolean("xml/level7", false).commit();
    }

    @Test
    public void clearSubmenuClearsOneGroupOnLevelsWithFunctions() {
        unlockSecondPack();
        GameScene level = openLevel(1, 0);
        assertEquals("xml/level6", level.getId());
        tapAll(P1, P1, P1, P1, F);
        assertArrayEquals(new int[]{P1, P1, P1, P1}, group(0));
        assertArrayEquals(new int[]{F, 0, 0}, group(1));
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_CLEAR), true).tick(1f);
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_CLEAR + 1), true).tick(1f).tap(a.mClearDialog.yesMenuItem, true).tick(0.5f);
        assertArrayEquals(new int[]{P1, P1, P1, P1}, group(0));
        assertArrayEquals(new int[3], group(1));
        // The next level with functions reuses the submenu's buttons: they follow its own groups.
        back();
        game.tap(a.mExitStageDialog.yesMenuItem, true).tick(1f);
        assertEquals("xml/level7", openFromPackSelect(1, 1).getId());
        game.tap(ui.mProgramBar.getGroup(1).getButton(0), true).tick(0.5f);
        tapAll(F);
        assertArrayEquals(new int[]{F, 0, 0, 0, 0}, group(1));
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_CLEAR), true).tick(1f);
        assertTrue(button(ui.mMainToolbar, CommandButton.CMD_CLEAR + 1).isEnabled());
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_CLEAR + 1), true).tick(1f).tap(a.mClearDialog.yesMenuItem, true).tick(0.5f);
        assertArrayEquals(new int[5], group(1));
    }

    @Test
    public void settingsSubmenuTogglesSoundMusicAndCameraChase() {
        openLevel(0, 0);
        String[] keys = {"playsounds", "playmusic", "usecameraguide"};
        for (int i = 0; i < 3; i++) {
            game.tap(button(ui.mMainToolbar, CommandButton.CMD_SETTINGS), true).tick(1f);
            RoboButton toggle = button(ui.mMainToolbar, CommandButton.CMD_SOUNDISON + 200 * i);
            game.tap(toggle, true).tick(0.5f);
            assertFalse(keys[i], a.mPreferences.getBoolean(keys[i], true));
            assertEquals(CommandButton.CMD_SOUNDISOFF + 200 * i, toggle.getType());
        }
        assertFalse(a.mTextures.getMusic().isPlaying());
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_SETTINGS), true).tick(1f).tap(button(ui.mMainToolbar, CommandButton.CMD_MUSICISOFF), true).tick(0.5f);
        assertTrue(a.mPreferences.getBoolean("playmusic", false));
        assertTrue(a.mTextures.getMusic().isPlaying());
        assertFalse(a.mSettings.useSounds());
        assertFalse(a.mSettings.useCameraChase());
    }

    @Test
    public void helpDraggedOntoACommandShowsItsHelp() {
        openLevel(0, 0);
        game.drag(game.centerOf(button(ui.mMainToolbar, CommandButton.CMD_HELP), true), game.centerOf(button(ui.mMainToolbar, F), true)).tick(0.5f);
        assertSame(a.mHelpDialog, ui.getChildScene());
        assertEquals(a.getString(R.string.do100_caption), a.mHelpDialog.mCaption.getText().toString());
    }

    @Test
    public void dragScrollsAndPinchZoomSpringsBackToItsLimits() {
        openLevel(0, 0);
        float x = a.mSmoothCamera.getCenterX(), y = a.mSmoothCamera.getCenterY();
        game.drag(game.toSurface(150, 300, true), game.toSurface(250, 250, true));
        assertEquals(x - 100, a.mSmoothCamera.getCenterX(), 2);
        assertEquals(y + 50, a.mSmoothCamera.getCenterY(), 2);
        game.pinch(game.toSurface(200, 300, true), game.toSurface(300, 300, true), game.toSurface(100, 300, true), game.toSurface(400, 300, true));
        game.tick(1f);
        assertEquals(1.3f, a.mSmoothCamera.getZoomFactor(), 0.001f);
        game.pinch(game.toSurface(100, 300, true), game.toSurface(400, 300, true), game.toSurface(240, 300, true), game.toSurface(260, 300, true));
        game.tick(1f);
        assertEquals(0.3f, a.mSmoothCamera.getZoomFactor(), 0.001f);
    }

    @Test
    public void backClosesADialogStopsARunOrAsksToLeave() {
        GameScene level = openLevel(0, 0);
        game.drag(game.centerOf(button(ui.mMainToolbar, CommandButton.CMD_HELP), true), game.centerOf(button(ui.mMainToolbar, F), true)).tick(0.5f);
        back();
        assertFalse(ui.hasChildScene());
        assertFalse(level.hasChildScene());
        tapAll(F, F, F, C);
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_CLEAR), true).tick(1f);
        back();
        assertFalse(level.hasChildScene());
        assertTrue(ui.isVisible());
        tapAll(CommandButton.CMD_START);
        assertTrue(level.isJobStarted());
        back();
        assertFalse(level.isJobStarted());
        back();
        assertSame(a.mExitStageDialog, level.getChildScene());
        game.tap(a.mExitStageDialog.yesMenuItem, true).tick(1f);
        assertSame(a.mSelectScene, a.getEngine().getScene());
    }

    @Test
    public void soundtrackPlaysInLevelsAndSoundsFollowTheirSetting() {
        openLevel(0, 0);
        assertTrue(a.mTextures.getMusic().isPlaying());
        game.controller.pause();
        assertFalse(a.mTextures.getMusic().isPlaying());
        game.controller.resume();
        assertTrue(a.mTextures.getMusic().isPlaying());
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_SETTINGS), true).tick(1f).tap(button(ui.mMainToolbar, CommandButton.CMD_SOUNDISON), true).tick(0.5f);
        tapAll(F, CommandButton.CMD_START);
        game.tick(2f);
        assertFalse(a.mTextures.getStepSound().isPlaying());
        tapAll(CommandButton.CMD_STOP);
        game.tap(button(ui.mMainToolbar, CommandButton.CMD_SETTINGS), true).tick(1f).tap(button(ui.mMainToolbar, CommandButton.CMD_SOUNDISOFF), true).tick(0.5f);
        tapAll(CommandButton.CMD_START);
        game.tick(2f);
        assertTrue(a.mTextures.getStepSound().isPlaying());
        tapAll(CommandButton.CMD_STOP);
        back();
        game.tap(a.mExitStageDialog.yesMenuItem, true).tick(1f);
        assertFalse(a.mTextures.getMusic().isPlaying());
    }
}
