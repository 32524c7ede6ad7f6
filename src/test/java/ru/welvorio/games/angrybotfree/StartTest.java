package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The game starts through its preloader to the main menu, whose intro enables Play and
 * Settings when it ends. Run alone, it is the start command: it prints what the engine holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {

    static List<ButtonSprite> buttons(IEntity parent) {
        List<ButtonSprite> list = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildByIndex(i) instanceof ButtonSprite)
                list.add((ButtonSprite) parent.getChildByIndex(i));
        return list;
    }

    @Test
    public void startsThroughThePreloaderToTheMainMenu() {
        GameDriver game = GameDriver.start();
        StageActivity activity = game.activity;
        System.out.println("surface " + game.surface().getWidth() + "x" + game.surface().getHeight()
                + ", camera " + activity.mCameraWidth + "x" + activity.mCameraHeight);
        System.out.println("scene: " + activity.getEngine().getScene().getClass().getSimpleName()
                + ", level packs: " + activity.mLevelPacks.size());
        assertEquals(800, activity.mCameraWidth);
        assertEquals(480, activity.mCameraHeight);
        assertSame(activity.mMainScene, activity.getEngine().getScene());
        // The preloader's bar has taken all twelve steps: its fill spans the bar inside the border.
        RoboProgressBar bar = null;
        for (int i = 0; i < game.preloader.getChildCount(); i++)
            if (game.preloader.getChildByIndex(i) instanceof RoboProgressBar)
                bar = (RoboProgressBar) game.preloader.getChildByIndex(i);
        Rectangle fill = (Rectangle) bar.getChildByIndex(0);
        System.out.println("preloader progress " + fill.getWidth() + " of " + (bar.getWidth() - 4));
        assertEquals(bar.getWidth() - 4, fill.getWidth(), 0.01f);

        // Play and Settings wait for the intro: the logo fades in over 3 s and out over 1 s.
        List<ButtonSprite> menu = buttons(activity.mMainScene);
        assertEquals(4, menu.size());
        assertFalse(menu.get(0).isEnabled());
        assertFalse(menu.get(1).isEnabled());
        game.tick(2f);
        assertFalse(menu.get(0).isEnabled());
        game.tick(2.5f);
        for (ButtonSprite b : menu)
            System.out.println("main menu button at " + b.getX() + "," + b.getY() + " enabled " + b.isEnabled());
        assertTrue(menu.get(0).isEnabled());
        assertTrue(menu.get(1).isEnabled());
    }
}
