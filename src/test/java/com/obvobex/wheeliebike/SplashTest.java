/*
 * Runs the splash screen (LoadMenuScreen) in the one game that GameHarness starts for the whole
 * class, and checks what the splash leaves behind. The first test checks that it hands over to
 * MenuBikeScreen after about a second, with the sounds loaded and gameFirstStart at 0. The second
 * test checks that the store's price list and supercross answer are saved into GamePreferences.
 * Every screen change and preference access goes through onRender. Preferences persist across
 * splashes and tests.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.screens.LoadMenuScreen;
import com.obvobex.wheeliebike.screens.MenuBikeScreen;
import com.obvobex.wheeliebike.util.GamePreferences;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obvobex.wheeliebike.GameHarness.game;
import static com.obvobex.wheeliebike.GameHarness.handler;
import static com.obvobex.wheeliebike.GameHarness.onRender;
import static com.obvobex.wheeliebike.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SplashTest {

	private static final GamePreferences prefs() {
		return GamePreferences.instance;
	}

	@BeforeClass
	public static void startGame() throws Exception {
		GameHarness.start();
	}

	/** Opens the splash as WheelieBike.create does, with the given store answers. */
	private static void splash(final List<String> priceList, final boolean weHaveSuperCross) throws Exception {
		// The lambda returns null only because onRender expects a value back.
		onRender(() -> {
			game.setScreen(new LoadMenuScreen(game, handler, priceList, weHaveSuperCross));
			return null;
		});
	}

	private static boolean onBikeMenu() throws Exception {
		// until gives false if no MenuBikeScreen appears within the 10000 limit, so callers fail
		// through assertTrue rather than hanging.
		return until(() -> game.getScreen() instanceof MenuBikeScreen, 10000);
	}

	@Test
	public void splashLoadsSoundsAndOpensBikeMenuAfterASecond() throws Exception {
		long start = System.currentTimeMillis();
		splash(new ArrayList<String>(), false);
		// This is checked as soon as splash returns, so the hand-over must be deferred rather than
		// done while the screen is set.
		assertFalse("still on the splash at once", game.getScreen() instanceof MenuBikeScreen);
		assertTrue(onBikeMenu());
		// The start time is taken before the splash is queued, and 900 leaves slack below the
		// one-second wait.
		assertTrue(System.currentTimeMillis() - start >= 900);
		assertNotNull(SoundAssets.instance.sounds.crack);
		assertNotNull(SoundAssets.instance.menuMusic.menuMusic);
		assertEquals(0, prefs().gameFirstStart);
	}

	@Test
	public void priceListIsStoredAndSuperCrossUnlocked() throws Exception {
		// A known value is saved first, so the empty-list run can show it left coin1Price
		// untouched.
		onRender(() -> {
			prefs().load();
			prefs().coin1Price = "Check price";
			prefs().save();
			return null;
		});
		splash(new ArrayList<String>(), false);
		assertTrue(onBikeMenu());
		assertEquals("an empty list stores nothing", "Check price", onRender(() -> {
			prefs().load();
			return prefs().coin1Price;
		}));

		// The seven prices map in order to coin1 through coin5, superCross and noAds, as the
		// assertion below lists them.
		splash(Arrays.asList("1 €", "2 €", "3 €", "4 €", "5 €", "6 €", "7 €"), true);
		assertTrue(onBikeMenu());
		// Reloading makes the assertions read what the splash saved.
		onRender(() -> {
			prefs().load();
			return null;
		});
		assertEquals(Arrays.asList("1 €", "2 €", "3 €", "4 €", "5 €", "6 €", "7 €"),
				Arrays.asList(prefs().coin1Price, prefs().coin2Price, prefs().coin3Price, prefs().coin4Price,
						prefs().coin5Price, prefs().superCrossPrice, prefs().noAdsPrice));
		// Passing true for weHaveSuperCross is what clears crossLocked to 0.
		assertEquals(0, prefs().crossLocked);
	}
}
