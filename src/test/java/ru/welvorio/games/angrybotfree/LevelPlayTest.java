package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A started level, by touches and the engine clock: build a program, run it, win,
 * and the won dialog's OK, Repeat and List, with the pack change at the end of a pack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelPlayTest {
    private static final int F = CommandButton.CMD_FORWARD, R = CommandButton.CMD_RIGHT, L = CommandButton.CMD_LEFT,
            J = CommandButton.CMD_JUMP, C = CommandButton.CMD_CHECK, P1 = CommandButton.CMD_FUNCTION + 1;

    private GameDriver game;
    private StageActivity a;
    private GameUI ui;

    /**
     * Starts the game with the given prefs (keys ending in _score are ints, others unlock), then
     * main menu Play, tap packs up to the wanted one, tap it again, tap the level's grid button
     * and OK on its intro.
     */
    private GameScene openLevel(int packIndex, int levelIndex, String... prefs) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("main", 0).edit();
        for (String k : prefs)
            if (k.endsWith("_score")) e.putInt(k, 50); else e.putBoolean(k, false);
        e.commit();
        game = GameDriver.start();
        a = game.activity;
        ui = a.mSpriteFactory.getGameUI();
        game.tick(4.5f).tap(StartTest.buttons(a.mMainScene).get(0)).tick(1.5f);
        for (int i = 1; i <= packIndex; i++)
            game.tap(a.mLevelPacks.get(i).getSprite(), true).tick(1.2f);
        game.tap(a.mLevelPacks.get(packIndex).getSprite(), true).tick(1f);
        GameScene level = a.mLevelPacks.get(packIndex).get(levelIndex);
        game.tap(gridButton(level), true);
        game.await(() -> a.getEngine().getScene() == level).tick(1f);
        if (!level.getCaption().isEmpty()) {
            assertSame(a.mIntroDialog, ui.getChildScene());
            game.tap(a.mIntroDialog.okMenuItem, true).tick(0.2f);
        }
        assertFalse(ui.hasChildScene());
        return level;
    }

    private ScrollBarItem gridButton(GameScene level) { return (ScrollBarItem) find(a.mSelectScene.getHud(), level); }

    private static IEntity find(IEntity parent, Object userData) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity c = parent.getChildByIndex(i);
            if (c instanceof ScrollBarItem && c.getUserData() == userData) return c;
            IEntity r = find(c, userData);
            if (r != null) return r;
        }
        return null;
    }

    /** The visible toolbar command of this type, or its colour variant from the submenu. */
    private RoboButton command(int type, int colour) {
        RoboToolbar bar = ui.mMainToolbar;
        for (int g = 0; g < bar.mContainer.getChildCount(); g++)
            for (int i = 0; i < bar.getGroup(g).getButtonsCount(); i++) {
                RoboButton b = bar.getGroup(g).getButton(i);
                if (b.getType() != type || !b.isVisible()) continue;
                for (int k = 0; k < b.getChildCount(); k++)
                    if (b.getChildByIndex(k) instanceof RoboButton && ((RoboButton) b.getChildByIndex(k)).getColorType() == colour)
                        return (RoboButton) b.getChildByIndex(k);
                return b;
            }
        return null;
    }

    /** Taps each command; on a level with colours the first tap opens its submenu, so tap twice. */
    private void tap(boolean twice, int... types) {
        for (int t : types) {
            game.tap(command(t, -1), true).tick(0.5f);
            if (twice && t != C) game.tap(command(t, -1), true).tick(0.5f);
        }
    }

    private String program(int group) {
        StringBuilder s = new StringBuilder();
        ToolbarGroup g = ui.mProgramBar.getGroup(group);
        for (int i = 0; i < g.getButtonsCount(); i++)
            s.append(g.getButton(i).getType()).append(g.getButton(i).getColorType() > 0 ? "c" : "").append(' ');
        return s.toString().trim();
    }

    /** The last child of this class: the won dialog's score text, medal and row of stars. */
    private static IEntity last(IEntity parent, Class<?> type) {
        IEntity found = null;
        for (int i = 0; i < parent.getChildCount(); i++)
            if (type.isInstance(parent.getChildByIndex(i))) found = parent.getChildByIndex(i);
        return found;
    }

    private float[] at(IEntity e) { return game.centerOf(e, true); }

    private RoboButton slot(int group, int i) { return ui.mProgramBar.getGroup(group).getButton(i); }

    private void play(float seconds) { game.tap(a.mSpriteFactory.getStartButton(), true).tick(seconds); }

    /** Level 31 (last of the paint pack): main P1, f1 F J C Rg P1. */
    private GameScene winLevel31() {
        GameScene level = openLevel(2, 7, "paint", "xml/level31");
        tap(true, P1);
        game.tap(slot(1, 0), true).tick(0.2f);
        tap(true, F, J, C);
        game.tap(command(R, -1), true).tick(0.5f).tap(command(R, 1), true).tick(0.5f);
        tap(true, P1);
        assertEquals("901 0", program(0));
        assertEquals("100 400 500 200c 901", program(1));
        play(25f);
        assertSame(a.mWondialog, ui.getChildScene());
        return level;
    }

    @Test
    public void buildsTheProgramWithTapsAndDrags() {
        openLevel(2, 0, "paint", "xml/level14");
        // Coloured cells: the first tap opens the colour submenu, the second adds the plain command.
        game.tap(command(F, -1), true).tick(0.5f);
        assertTrue(command(F, -1).isSubOpened());
        assertEquals("0 0", program(0));
        game.tap(command(F, -1), true).tick(0.1f);
        assertEquals("0 0", program(0));
        game.tick(0.3f);
        assertEquals("100 0", program(0));
        // A tap on a slot of the function makes the next commands go there; call buttons are shown.
        game.tap(slot(1, 2), true).tick(0.2f);
        game.tap(command(R, -1), true).tick(0.5f).tap(command(R, 1), true).tick(0.5f);
        tap(true, P1);
        assertEquals("200c 901 0 0", program(1));
        // Drags: toolbar onto a slot replaces, into a gap inserts, a slot onto another moves, off the bar removes.
        game.drag(at(command(C, -1)), at(slot(0, 1))).tick(0.2f);
        assertEquals("100 500", program(0));
        float[] gap = slot(1, 0).getSceneCenterCoordinates();
        game.drag(at(command(C, -1)), game.toSurface(gap[0] + slot(1, 0).getWidth() / 2 + 2, gap[1], true)).tick(0.2f);
        assertEquals("200c 500 901 0", program(1));
        game.drag(at(slot(1, 2)), at(slot(1, 3))).tick(0.2f);
        assertEquals("200c 500 0 901", program(1));
        game.drag(at(slot(1, 3)), game.toSurface(200, 300, true)).tick(0.2f);
        assertEquals("200c 500 0 0", program(1));
    }

    @Test
    public void runsTheProgramAndStopPutsItBack() {
        GameScene level = openLevel(1, 0, "sometheory", "xml/level6");
        Robot robot = level.getRobot();
        tap(false, P1, P1, P1);
        game.tap(slot(1, 0), true).tick(0.2f);
        tap(false, F, F, C);
        RoboButton play = a.mSpriteFactory.getStartButton();
        LevelCell first = level.getLevelBuilder().getCellAt(0, 2, 0);
        float[] start = {robot.getX(), robot.getY()};
        play(0.1f);
        assertEquals(CommandButton.CMD_STOP, play.getType());
        assertTrue(ui.mSlider.isVisible());
        game.tick(1.5f);
        // Through the function: two steps, then the check puts the checkpoint's light out.
        assertEquals(2, robot.dy);
        assertFalse(first.getLight().isVisible());
        // Camera chase is on by default: the camera follows the robot.
        assertSame(robot, a.mSmoothCamera.getChaseEntity());
        assertEquals(robot.getSceneCenterCoordinates()[0], a.mSmoothCamera.getCenterX(), 1f);
        // Holding the speed slider at its end runs the robot 8 times as fast: 0.2 s bring two more steps.
        ButtonSprite knob = StartTest.buttons(ui.mSlider).get(0);
        float[] k = at(knob);
        game.touch(MotionEvent.ACTION_DOWN, k[0], k[1]);
        game.tick(0.05f);
        game.touch(MotionEvent.ACTION_MOVE, k[0] + 300, k[1]);
        game.tick(0.2f);
        assertEquals(8f, level.getGlobalAniSpeed(), 0.01f);
        assertEquals(4, robot.dy);
        assertTrue(first.isChecked());
        game.touch(MotionEvent.ACTION_UP, k[0] + 300, k[1]);
        game.tick(0.05f);
        // Stop: robot, lights and button back as at the start.
        game.tap(play, true).tick(0.1f);
        assertFalse(level.isJobStarted());
        assertEquals(CommandButton.CMD_START, play.getType());
        assertEquals(0, robot.dy);
        assertEquals(start[0], robot.getX(), 0.01f);
        assertEquals(start[1], robot.getY(), 0.01f);
        assertTrue(first.getLight().isVisible());
        assertFalse(first.isChecked());
        assertFalse(ui.mSlider.isVisible());
        assertEquals(1f, level.getGlobalAniSpeed(), 0.01f);
    }

    @Test
    public void winCountsTheScoreAndOkOpensTheNextLevel() {
        GameScene level = openLevel(0, 1, "xml/level2", "xml/level2_score");
        tap(false, F, R, F, F, L, F, C);
        play(9f);
        assertSame(a.mWondialog, ui.getChildScene());
        int score = 800 / 7;
        Text shown = (Text) last(a.mWondialog.mScBar.mContainer, Text.class);
        Sprite medal = (Sprite) last(a.mWondialog.mScBar, Sprite.class);
        assertNotEquals(Integer.toString(score), shown.getText().toString());
        assertFalse(medal.isVisible());
        game.tick(score * 0.05f + 0.5f);
        assertEquals(Integer.toString(score), shown.getText().toString());
        assertTrue("the old score 50 is beaten", medal.isVisible());
        assertEquals(score, a.mPreferences.getInt("xml/level2_score", 0));
        assertFalse(a.mPreferences.getBoolean("xml/level3", true));
        game.tap(a.mWondialog.okMenuItem, true).tick(1f);
        assertSame(a.mLevelPacks.get(0).get(2), a.getEngine().getScene());
        assertSame(a.mIntroDialog, ui.getChildScene());
    }

    @Test
    public void repeatStaysOnTheLevel() {
        GameScene level = openLevel(0, 0);
        tap(false, F, F, F, C);
        play(5f);
        game.tap(a.mWondialog.yesMenuItem, true).tick(0.5f);
        assertSame(level, a.getEngine().getScene());
        assertFalse(ui.hasChildScene());
        assertEquals("100 100 100 500 0", program(0));
        // Played again, OK still leads to the level after this one.
        play(5f);
        game.tap(a.mWondialog.okMenuItem, true).tick(1f);
        assertSame(a.mLevelPacks.get(0).get(1), a.getEngine().getScene());
    }

    @Test
    public void listGoesToPackSelectWhoseGridShowsTheResult() {
        GameScene level = winLevel31();
        int score = level.getCurrentScore();
        assertEquals(2, level.getActiveStars());
        game.tap(a.mWondialog.noMenuItem, true).tick(2f);
        assertSame(a.mSelectScene, a.getEngine().getScene());
        game.tap(a.mLastLevelDialog.noMenuItem, true).tick(0.3f);
        game.tap(a.mLevelPacks.get(2).getSprite(), true).tick(1.2f).tap(a.mLevelPacks.get(2).getSprite(), true).tick(1f);
        ScrollBarItem button = gridButton(level);
        assertTrue(button.isEnabled());
        assertEquals(Integer.toString(score), ((Text) button.getChildByIndex(1)).getText().toString());
        int lit = 0;
        Rectangle stars = (Rectangle) button.getChildByIndex(2);
        for (int i = 0; i < stars.getChildCount(); i++) lit += ((ToolbarStar) stars.getChildByIndex(i)).isEnabled() ? 1 : 0;
        assertEquals(2, lit);
    }

    @Test
    public void packEndOpensPackSelectWhereTheNextPackUnlocks() {
        GameScene level = openLevel(0, 4, "xml/level5");
        tap(false, F, F, F, R, F, F, C);
        play(2.2f);
        assertEquals("a picked star lights in the toolbar", 1, ui.getActStars());
        game.tick(8f);
        assertSame(a.mWondialog, ui.getChildScene());
        assertEquals(0, ui.getActStars());
        game.tick(3f);
        IEntity stars = last(a.mWondialog.mScBar.mContainer, Rectangle.class);
        assertEquals(1, ((AnimatedSprite) stars.getChildByIndex(0)).getCurrentTileIndex());
        assertEquals(1, ((AnimatedSprite) stars.getChildByIndex(1)).getCurrentTileIndex());
        assertEquals(2, a.mPreferences.getInt("xml/level5_stars", 0));
        game.tap(a.mWondialog.okMenuItem, true).tick(0.5f);
        LevelPack next = a.mLevelPacks.get(1);
        assertSame(a.mSelectScene, a.getEngine().getScene());
        assertSame(next, a.mLevelPacks.getCurrentLevelPack());
        assertTrue(next.isLocked());
        game.tick(1.5f);
        assertTrue("the lock fades", next.mLock.getAlpha() < 0.8f);
        game.tick(1.5f);
        assertFalse(next.isLocked());
        assertFalse(next.get(0).isLocked());
        assertFalse(a.mPreferences.getBoolean("sometheory", true));
    }

    @Test
    public void okAfterTheLastPackShowsTheFullVersionDialog() {
        winLevel31();
        game.tap(a.mWondialog.okMenuItem, true).tick(2.5f);
        assertSame(a.mSelectScene, a.getEngine().getScene());
        assertEquals(3, a.mLevelPacks.getCurrentLevelPackIndex());
        assertSame(a.mLastLevelDialog, a.mSelectScene.getHud().getChildScene());
    }
}
