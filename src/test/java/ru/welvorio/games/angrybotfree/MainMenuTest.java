package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main menu's Play, Settings, VK and FB and its Back, touched on the surface
 * after the intro has enabled the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainMenuTest {

    static <T> T find(IEntity parent, Class<T> type, int nth) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity c = parent.getChildByIndex(i);
            if (type.isInstance(c) && nth-- == 0) return type.cast(c);
        }
        return null;
    }

    static GameDriver menu() {
        return GameDriver.start().tick(4.5f);
    }

    static void back(StageActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void playOpensPackSelectOnTheCurrentPack() {
        GameDriver game = menu();
        StageActivity a = game.activity;
        a.mLevelPacks.setCurrentLevelPackIndex(1);
        game.tap(StartTest.buttons(a.mMainScene).get(0)).tick(1.5f);
        assertSame(a.mSelectScene, a.getEngine().getScene());
        assertSame(a.mSelectScene.getHud(), a.mSmoothCamera.getHUD());
        ScrolledBar carousel = find(a.mSelectScene.getHud(), ScrolledBar.class, 2);
        LevelPack pack = a.mLevelPacks.get(1);
        assertSame(pack.getSprite(), carousel.getFocusedChild());
        float[] c = pack.getSprite().getSceneCenterCoordinates();
        assertEquals(a.mCameraWidth / 2f, c[0], 1f);
        assertEquals(pack.getCaption(), find(a.mSelectScene.getHud(), LevelPackSelect.CaptionBar.class, 0).getCaption());
        assertEquals(pack.getDescription(), find(a.mSelectScene.getHud(), LevelPackSelect.DescriptionBar.class, 0).getCaption());
    }

    @Test
    public void settingsYesStoresNoDropsAndReopenShowsStored() {
        GameDriver game = menu();
        StageActivity a = game.activity;
        ButtonSprite settings = StartTest.buttons(a.mMainScene).get(1);
        game.tap(settings).tick(1f);
        SettingsDialog d = a.mPreferencesScene;
        assertSame(d, a.mMainScene.getChildScene());
        IEntity box = d.mScBar.mContainer;
        ButtonSprite knob = find(find(box, RoboSlider.class, 1), ButtonSprite.class, 0);
        float[] from = game.centerOf(knob, true);
        game.drag(from, new float[]{from[0] - 60, from[1]});
        for (int i = 0; i < 3; i++) game.tap(find(box, CheckboxSprite.class, i), true);
        game.tap(d.yesMenuItem, true);
        assertFalse(a.mMainScene.hasChildScene());
        SharedPreferences p = a.getSharedPreferences("main", 0);
        assertFalse(p.getBoolean("usecameraguide", true));
        assertFalse(p.getBoolean("playsounds", true));
        assertFalse(p.getBoolean("playmusic", true));
        assertEquals(1f, p.getFloat("soundvolume", 0), 0);
        float music = p.getFloat("musicvolume", 1);
        assertTrue(music > 0.2f && music < 0.9f);

        // No: edits are dropped; opened again, the controls show what is stored.
        game.tap(settings).tick(1f);
        game.tap(find(box, CheckboxSprite.class, 0), true).tap(d.noMenuItem, true);
        assertFalse(a.mMainScene.hasChildScene());
        assertFalse(p.getBoolean("usecameraguide", true));
        game.tap(settings).tick(1f);
        for (int i = 0; i < 3; i++) assertFalse(find(box, CheckboxSprite.class, i).isChecked());
        assertEquals(music, find(box, RoboSlider.class, 1).getValue(), 0);
        assertFalse(find(box, RoboSlider.class, 1).isEnabled());
    }

    @Test
    public void vkAndFbOpenTheirPages() {
        GameDriver game = menu();
        List<ButtonSprite> menu = StartTest.buttons(game.activity.mMainScene);
        for (int i = 2; i < 4; i++) {
            game.tap(menu.get(i));
            Intent intent = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString(), intent.getDataString().contains(i == 2 ? "vk.com" : "facebook.com"));
        }
    }

    /** Back closes the settings dialog. With no dialog it calls System.exit, which is left untested. */
    @Test
    public void backClosesSettings() {
        GameDriver game = menu();
        StageActivity a = game.activity;
        game.tap(StartTest.buttons(a.mMainScene).get(1)).tick(1f);
        assertTrue(a.mMainScene.hasChildScene());
        back(a);
        assertFalse(a.mMainScene.hasChildScene());
        game.tap(StartTest.buttons(a.mMainScene).get(1)).tick(1f);
        assertSame(a.mPreferencesScene, a.mMainScene.getChildScene());
    }
}
