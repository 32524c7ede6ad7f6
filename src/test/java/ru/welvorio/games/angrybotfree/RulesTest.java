package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Point;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules that playing a level rests on, driven on the game's classes in a started game with a loaded
 * level: ProgramCaller's skips and calls, Robot's move and jump rules, ActionsBar's free slot and
 * insert, and the score; and the sliders' and captioned groups' layout that the controls rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RulesTest {
    private static final int F = CommandButton.CMD_FORWARD, R = CommandButton.CMD_RIGHT, J = CommandButton.CMD_JUMP,
            C = CommandButton.CMD_CHECK, P1 = CommandButton.CMD_FUNCTION + 1;

    private GameDriver game;
    private GameScene level;
    private GameUI ui;

    /** Level 31: layers 0-3, cells of three colours, main program of 2 slots, f1 of 5. */
    private GameScene load(int pack, int index) {
        game = GameDriver.start();
        level = game.activity.mLevelPacks.get(pack).get(index);
        level.startScene();
        game.tick(0.5f);
        ui = level.getGameUI();
        return level;
    }

    /** Fills a group; a value v over 1000 is command v % 1000 in colour v / 1000 - 1. */
    private void set(int group, int... cmds) {
        ToolbarGroup g = ui.mProgramBar.getGroup(group);
        for (int i = 0; i < g.getButtonsCount(); i++) {
            int v = i < cmds.length ? cmds[i] : 0;
            g.getButton(i).setType(v % 1000);
            g.getButton(i).setColorType(v / 1000 - 1);
        }
    }

    /** Runs main and f1 from the robot's start for some seconds; returns where it is, then stops. */
    private String run(int[] main, int[] f1, float seconds) {
        set(0, main);
        set(1, f1);
        level.startJob();
        game.tick(seconds);
        Robot r = level.getRobot();
        Point d = r.getDelta();
        String at = r.dx + "," + r.dy + "," + r.dz + " " + d.x + d.y;
        level.stopJob();
        return at;
    }

    @Test
    public void programCallerSkipsAndCalls() {
        load(2, 7);
        Robot r = level.getRobot();
        LevelBuilder lb = level.getLevelBuilder();
        // From (0,0,0) facing right (delta 01), onto the red cell (0,1).
        assertEquals("empty slot skipped", "0,1,0 01", run(new int[]{0, F}, new int[]{}, 1f));
        assertEquals("red F skipped on a plain cell", "0,1,0 01", run(new int[]{3000 + F, F}, new int[]{}, 2f));
        assertEquals("red R run on a red cell", "0,1,0 10", run(new int[]{F, 3000 + R}, new int[]{}, 2f));
        assertEquals("f1 runs, then main goes on after the call", "0,1,0 10", run(new int[]{P1, R}, new int[]{F}, 2f));
        assertEquals("a call to an empty function is skipped", "0,1,0 01", run(new int[]{P1, F}, new int[]{}, 1f));
        assertEquals("a function calling itself first does nothing", "0,0,0 01", run(new int[]{P1}, new int[]{P1, F}, 2f));
        // On the checkpoint (0,2,1), a plain-coloured command is skipped.
        r.init(0, 2, 1, Robot.DIR_RIGHT, lb);
        assertEquals("colour command skipped on a checkpoint", "0,3,1 01", run(new int[]{1000 + R, F}, new int[]{}, 1.5f));
        // Recursion along the row (3,1..3) on layer 2.
        r.init(3, 1, 2, Robot.DIR_RIGHT, lb);
        assertEquals("f1 calls itself", "3,3,2 01", run(new int[]{P1}, new int[]{F, P1}, 2f));
    }

    @Test
    public void robotMovesAndJumpsByTheRules() {
        load(2, 7);
        Robot r = level.getRobot();
        LevelBuilder lb = level.getLevelBuilder();
        ProgramCaller idle = new ProgramCaller(ui.mProgramBar.getGroup(1), null, null);
        int[][] cases = {
                // x, y, z, direction, jump, expected x, y, z
                {0, 0, 0, Robot.DIR_RIGHT, 0, 0, 1, 0},  // a step onto a free cell
                {0, 1, 0, Robot.DIR_RIGHT, 0, 0, 1, 0},  // a wall (cell above the next) stops it
                {0, 0, 0, Robot.DIR_UP, 0, 0, 0, 0},     // no cell ahead: it stays
                {0, 1, 0, Robot.DIR_RIGHT, 1, 0, 2, 1},  // jump up one layer
                {1, 3, 0, Robot.DIR_DOWN, 1, 1, 3, 0},   // no room above the higher cell: it stays
                {0, 0, 0, Robot.DIR_RIGHT, 1, 0, 0, 0},  // a jump on flat ground stays
                {2, 3, 2, Robot.DIR_UP, 1, 1, 3, 1},     // jump down onto the highest cell below
        };
        for (int[] c : cases) {
            r.init(c[0], c[1], c[2], c[3], lb);
            if (c[4] == 1) r.jump(idle); else r.moveForward(idle);
            game.tick(1f);
            assertEquals(java.util.Arrays.toString(c), c[5] + "," + c[6] + "," + c[7], r.dx + "," + r.dy + "," + r.dz);
        }
    }

    @Test
    public void actionsBarFindsTheFreeSlotAndInserts() {
        load(2, 0);
        ActionsBar bar = ui.mProgramBar;
        ToolbarGroup main = bar.getGroup(0), f1 = bar.getGroup(1);
        bar.setAllUnselect();
        assertSame("nothing selected: main's first free slot", main.getButton(0), bar.getLastFreeCellToAdd());
        set(0, F, F);
        assertSame("main full: the next group", f1.getButton(0), bar.getLastFreeCellToAdd());
        assertSame(f1, bar.getFirstSelected());
        set(1, F, F, F, F);
        assertNull("last group full", bar.getLastFreeCellToAdd());
        // Dropped in the gap before the second command: inserted there, the rest shift up to the first empty slot.
        set(1, F, 2000 + R, 0, J);
        float[] p = f1.getButton(1).getSceneCenterCoordinates();
        f1.updateInserter(p[0] - f1.getButton(1).getWidth() / 2 - 2, p[1]);
        f1.insert(C, -1);
        assertEquals("100 500 200/1 400", types(f1));
        // A full group takes no insert.
        f1.updateInserter(p[0] - f1.getButton(1).getWidth() / 2 - 2, p[1]);
        f1.insert(F, -1);
        assertEquals("100 500 200/1 400", types(f1));
    }

    private static String types(ToolbarGroup g) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getButtonsCount(); i++)
            s.append(g.getButton(i).getType()).append(g.getButton(i).getColorType() >= 0 ? "/" + g.getButton(i).getColorType() : "").append(' ');
        return s.toString().trim();
    }

    @Test
    public void scoreCountsSlotsPerCommandTimesStarsAndKeepsTheBest() {
        load(0, 4);
        set(0, F, F, R, C);
        assertEquals("8 slots for 4 commands, no star", 200, level.getScores());
        ui.addStar();
        ui.addStar();
        assertEquals("two stars of two", 600, level.getScores());
        level.setMaxStars(0);
        assertEquals("a level without stars", 200, level.getScores());
        level.setScore(300);
        level.setScore(100);
        level.setStars(2);
        level.setStars(1);
        assertEquals(300, level.getCurrentScore());
        assertEquals(300, game.activity.mPreferences.getInt("xml/level5_score", 0));
        assertEquals(2, game.activity.mPreferences.getInt("xml/level5_stars", 0));
    }

    @Test
    public void slidersKeepTheirButtonOnTheTrackAndReadTheValueFromIt() {
        StageActivity a = GameDriver.start().activity;
        RoboSlider h = new RoboSlider(a, RoboSlider.SliderType.HORIZONTAL, 200, 0, 7, 7);
        ButtonSprite knob = MainMenuTest.find(h, ButtonSprite.class, 0);
        assertEquals("at the maximum, the button ends with the track", 200 - knob.getWidth(), knob.getX(), 0.01f);
        RoboSlider v = new RoboSlider(a, RoboSlider.SliderType.VERTICAL, 200, 0, 7, 0);
        v.onDrag(0, -100);
        assertEquals("the top is the maximum", 7, v.getValue(), 0.01f);
        v.onDrag(0, 1000);
        assertEquals("the bottom is the minimum", 0, v.getValue(), 0.01f);
    }

    @Test
    public void aCaptionedGroupHoldsCaptionAndContentInsideItsMargins() {
        StageActivity a = GameDriver.start().activity;
        CaptionedGroup g = new CaptionedGroup("Main", 5, new Margins(3, 4, 10, 6), a.getVertexBufferObjectManager(), a.mSettings);
        g.mContainer.attachChild(new Rectangle(0, 0, 50, 40, a.getVertexBufferObjectManager()));
        assertEquals(3, g.mCaption.getX(), 0.01f);
        assertEquals(10, g.mCaption.getY(), 0.01f);
        float top = 10 + g.mCaption.getHeight() + 5;
        assertEquals(top, g.mContainer.getY(), 0.01f);
        assertEquals(top + 40 + 6, g.getHeight(), 0.01f);
    }
}
