/*
 * Drives the pack-select screen through GameDriver taps, drags and ticks. Each test first calls
 * select(), which opens pack select from the main menu's first button and keeps the activity and
 * the HUD that holds the carousel, thumbs and level grid. The helpers find the carousel and grid
 * among the HUD's ScrolledBars by position, and open() focuses a pack before tapping it. The
 * assertions read focus, captions, the thumb selector, grid contents, and the scene or child scene
 * the engine ends on, including the store intent from pack 3's dialog.
 */
package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.welvorio.games.angrybotfree.MainMenuTest.find;

import android.content.Intent;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pack carousel, its level grid and the start of a level, touched on the HUD
 * that pack select puts on the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PackSelectTest {
    /**
     * These are set only by select(), so every test must call it before using them.
     */
    private GameDriver game;
    private StageActivity a;
    private HUD hud;

    private void select() {
        game = MainMenuTest.menu();
        a = game.activity;
        // The 1.5 s tick comes before the HUD is read off the select scene.
        game.tap(StartTest.buttons(a.mMainScene).get(0)).tick(1.5f);
        hud = a.mSelectScene.getHud();
    }

    private ScrolledBar carousel() {
        // The carousel and grid are told apart only by their order among the HUD's ScrolledBars (2
        // and 3), so reordering the HUD's children breaks both helpers.
        return find(hud, ScrolledBar.class, 2);
    }

    private ScrolledBar grid() {
        return find(hud, ScrolledBar.class, 3);
    }

    /** Focuses pack i by its thumb and taps the pack. */
    private void open(int i) {
        // The thumb is tapped first because tapping an unfocused pack's sprite only focuses it.
        // Once the 1.2 s scroll ends, the second tap opens the focused pack.
        game.tap(find(find(hud, ThumbBar.class, 0), Thumb.class, i), true).tick(1.2f);
        game.tap(a.mLevelPacks.get(i).getSprite(), true).tick(1f);
    }

    private void assertFocused(int i) {
        LevelPack pack = a.mLevelPacks.get(i);
        assertSame(pack.getSprite(), carousel().getFocusedChild());
        assertEquals(i, a.mLevelPacks.getCurrentLevelPackIndex());
        // The focused sprite must sit at the camera's horizontal centre within 1 unit, for example
        // x ≈ 400 on the 800-wide camera.
        assertEquals(a.mCameraWidth / 2f, pack.getSprite().getSceneCenterCoordinates()[0], 1f);
        assertEquals(pack.getCaption(), find(hud, LevelPackSelect.CaptionBar.class, 0).getCaption());
        assertEquals(pack.getDescription(), find(hud, LevelPackSelect.DescriptionBar.class, 0).getCaption());
        ThumbBar thumbs = find(hud, ThumbBar.class, 0);
        IEntity selector = thumbs.getLastChild();
        // The selector is the thumb bar's last child and sits 2 units left of the focused thumb.
        assertEquals(find(thumbs, Thumb.class, i).getX() - 2, selector.getX(), 0.01f);
    }

    @Test
    public void packsFocusByTapThumbAndSwipe() {
        select();
        assertFocused(0);
        // Tapping pack 1 while pack 0 is focused moves the focus, and the next assert shows that
        // it opens no grid.
        game.tap(a.mLevelPacks.get(1).getSprite(), true).tick(1.2f);
        assertFocused(1);
        assertFalse(a.mSelectScene.isLevelsShowed());
        game.tap(find(find(hud, ThumbBar.class, 0), Thumb.class, 3), true).tick(1.2f);
        assertFocused(3);
        float[] from = game.centerOf(a.mLevelPacks.get(3).getSprite(), true);
        // A 300-unit drag to the right moves the focus back one pack, from 3 to 2.
        game.drag(from, new float[]{from[0] + 300, from[1]}).tick(1.2f);
        assertFocused(2);
    }

    @Test
    public void focusedPackOpensItsGridLockedOpensNothingPayAsksToBuy() {
        select();
        // Unlocking the fifth level with one star and a score of 120 gives the grid a second
        // enabled button to check.
        GameScene fifth = a.mLevelPacks.get(0).get(4);
        fifth.setLocked(false);
        fifth.setActiveStars(1);
        fifth.setCurrentScore(120);
        game.tap(a.mLevelPacks.get(0).getSprite(), true).tick(1f);
        assertTrue(a.mSelectScene.isLevelsShowed());
        IEntity levels = grid().mContainer;
        assertEquals(5, levels.getChildCount());
        for (int i = 0; i < 5; i++) {
            ScrollBarItem b = (ScrollBarItem) levels.getChildByIndex(i);
            assertSame(a.mLevelPacks.get(0).get(i), b.getUserData());
            assertEquals(Integer.toString(i + 1), find(b, Text.class, 0).getText());
            // Only level 1, enabled without setup, and the unlocked fifth level are enabled.
            assertEquals(i == 0 || i == 4, b.isEnabled());
        }
        ScrollBarItem last = (ScrollBarItem) levels.getChildByIndex(4);
        assertEquals("120", find(last, Text.class, 1).getText());
        Rectangle stars = find(last, Rectangle.class, 0);
        assertTrue(stars.isVisible());
        // Star children follow the active stars: with 1 active, the first star is enabled and the
        // second is not.
        assertEquals(2, stars.getChildCount());
        assertTrue(((ToolbarStar) stars.getChildByIndex(0)).isEnabled());
        assertFalse(((ToolbarStar) stars.getChildByIndex(1)).isEnabled());

        // A tap on a disabled level starts nothing; the close button hides the grid.
        game.tap(levels.getChildByIndex(1), true);
        // No loader scene appears, so the disabled level started nothing.
        assertFalse(hud.hasChildScene());
        game.tap(find(grid(), ButtonWithCaption.class, 0), true);
        assertFalse(a.mSelectScene.isLevelsShowed());
        game.tap(a.mLevelPacks.get(0).getSprite(), true).tick(1f);
        assertTrue(a.mSelectScene.isLevelsShowed());
        // The back key closes the grid but keeps the engine on the select scene.
        MainMenuTest.back(a);
        game.tick(0.1f);
        assertFalse(a.mSelectScene.isLevelsShowed());
        assertSame(a.mSelectScene, a.getEngine().getScene());

        // Pack 1 is locked: it opens neither a grid nor a dialog.
        open(1);
        assertFalse(a.mSelectScene.isLevelsShowed());
        assertFalse(hud.hasChildScene());

        open(3);
        assertFalse(a.mSelectScene.isLevelsShowed());
        // Pack 3 shows the last-level dialog instead of a grid, and its yes button starts a view
        // intent for the store page of the angrybot package, not angrybotfree.
        assertSame(a.mLastLevelDialog, hud.getChildScene());
        game.tap(a.mLastLevelDialog.yesMenuItem, true);
        assertFalse(hud.hasChildScene());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=ru.welvorio.games.angrybot", store.getDataString());
    }

    @Test
    public void aGridOfTenReopensAndALevelThatFailsToLoadIsNotStarted() {
        select();
        LevelPack pack = a.mLevelPacks.get(0);
        // Five unlocked levels with empty data are added, giving ten buttons once the grid is
        // reopened.
        for (int i = 0; i < 5; i++) pack.addScene("", "", 0).setLocked(false);
        // The level buttons are pooled: reopened, a button made for "1" is labelled "10".
        game.tap(pack.getSprite(), true).tick(1f);
        game.tap(find(grid(), ButtonWithCaption.class, 0), true);
        game.tap(pack.getSprite(), true).tick(1f);
        ScrollBarItem tenth = (ScrollBarItem) grid().mContainer.getChildByIndex(9);
        assertEquals("10", find(tenth, Text.class, 0).getText());
        // A level with no data: the loader goes, the grid stays and no level starts.
        game.tap(grid().mContainer.getChildByIndex(5), true);
        assertTrue(hud.getChildScene() instanceof LoaderScene);
        game.await(() -> !hud.hasChildScene()).tick(0.5f);
        assertSame(a.mSelectScene, a.getEngine().getScene());
        assertTrue(a.mSelectScene.isLevelsShowed());
    }

    @Test
    public void backButtonAndBackKeyReturnToTheMainMenu() {
        select();
        // Setting already_rate keeps the rate dialog from showing over the main menu on return.
        a.mPreferences.edit().putBoolean("already_rate", true).commit();
        LevelPackSelect.CaptionBar caption = find(hud, LevelPackSelect.CaptionBar.class, 0);
        game.tap(find(caption.mContainer, ButtonWithCaption.class, 0), true);
        assertSame(a.mMainScene, a.getEngine().getScene());
        // Returning to the main menu leaves no HUD on the camera.
        assertNull(a.mSmoothCamera.getHUD());
        assertFalse(a.mMainScene.hasChildScene());
        game.tap(StartTest.buttons(a.mMainScene).get(0)).tick(1.5f);
        assertSame(a.mSelectScene, a.getEngine().getScene());
        MainMenuTest.back(a);
        assertSame(a.mMainScene, a.getEngine().getScene());
        assertFalse(a.mMainScene.hasChildScene());
    }

    @Test
    public void aLevelStartsBehindTheLoaderWithItsIntro() {
        select();
        game.tap(a.mLevelPacks.get(0).getSprite(), true).tick(1f);
        game.tap(grid().mContainer.getChildByIndex(0), true);
        assertTrue(hud.getChildScene() instanceof LoaderScene);
        GameScene level = a.mLevelPacks.get(0).get(0);
        // The test waits until the engine's scene is the level itself, then gives the intro 0.5 s.
        game.await(() -> a.getEngine().getScene() == level).tick(0.5f);
        assertTrue(a.mSmoothCamera.getHUD() instanceof GameUI);
        GameUI ui = (GameUI) a.mSmoothCamera.getHUD();
        MenuDialog intro = a.mIntroDialog;
        assertSame(intro, ui.getChildScene());
        assertEquals(a.getString(R.string.level1caption), intro.mCaption.getText().toString());
        IEntity body = intro.mScBar.mContainer;
        // Only the part of the description before the first '|' is expected in the intro's first
        // text.
        assertEquals(a.getString(R.string.level1description).split("\\|")[0], find(body, Text.class, 0).getText().toString());
        assertSame(a.mSpriteFactory.getIntroByName("command"), find(body, Sprite.class, 0));
        // Touch stays locked while the intro is shown, and the intro's ok button releases it.
        assertTrue(level.isTouchLocked());

        game.tap(intro.okMenuItem, true);
        assertFalse(ui.hasChildScene());
        assertFalse(level.isTouchLocked());
        float cx = a.mSmoothCamera.getCenterX();
        // Dragging 40 units right on the surface moves the camera centre 40 left, for example from
        // 400 to 360, within 1.
        game.drag(game.toSurface(300, 300, true), game.toSurface(340, 300, true));
        assertEquals(cx - 40, a.mSmoothCamera.getCenterX(), 1f);
    }
}
