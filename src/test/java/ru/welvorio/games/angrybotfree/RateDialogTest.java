/*
 * Checks that returning from pack select to the main menu with the back key shows the rate dialog.
 * The dialog keeps coming back after "no", stops after "yes" opens the store, and stays away in a
 * fresh activity because the already_rate preference persists. playThenBack() opens pack select
 * from the first menu button, sends the back key and waits until the main menu is the engine's
 * scene again.
 */
package ru.welvorio.games.angrybotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Coming back from pack select to the main menu asks to rate the game until it is rated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RateDialogTest {

    private static void playThenBack(GameDriver game) {
        game.tap(StartTest.buttons(game.activity.mMainScene).get(0)).tick(1f);
        assertSame(game.activity.mSelectScene, game.activity.getEngine().getScene());
        // The back key goes straight to the activity's onKeyDown, and the 1 s tick lets the return
        // to the main menu finish.
        game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.tick(1f);
        assertSame(game.activity.mMainScene, game.activity.getEngine().getScene());
    }

    @Test
    public void asksToRateUntilRated() {
        // The 4.5 s tick lets the intro end so that Play is enabled.
        GameDriver game = GameDriver.start().tick(4.5f);
        StageActivity activity = game.activity;
        playThenBack(game);
        assertSame(activity.mRateDialog, activity.mMainScene.getChildScene());

        // "No" starts no intent and leaves the game unrated, so the next return asks again.
        game.tap(activity.mRateDialog.noMenuItem);
        assertFalse(activity.mMainScene.hasChildScene());
        assertNull(shadowOf(activity).getNextStartedActivity());

        playThenBack(game);
        game.tap(activity.mRateDialog.yesMenuItem);
        assertFalse(activity.mMainScene.hasChildScene());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent points at this app's own package, and "yes" also records already_rate
        // as true.
        assertEquals("market://details?id=ru.welvorio.games.angrybotfree", store.getDataString());
        assertTrue(activity.mPreferences.getBoolean("already_rate", false));

        playThenBack(game);
        assertFalse(activity.mMainScene.hasChildScene());

        // The first activity is destroyed and a new one started, to show that the flag survives
        // through preferences.
        game.controller.pause().stop().destroy();
        GameDriver again = GameDriver.start().tick(4.5f);
        playThenBack(again);
        assertFalse(again.activity.mMainScene.hasChildScene());
    }
}
