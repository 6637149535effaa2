/*
 * Drives the bike menu, upgrade screen, level screen and coin shop through their stages on the
 * render thread, as a player would, and checks what each press leaves in GamePreferences and which
 * screen follows. Each test first writes the store with stored, then opens a fresh screen with
 * open so that screen reads the new values, and reads results back with saved, which reloads
 * before answering. All tests share one running game and the single GamePreferences instance, so
 * each test sets the fields it depends on instead of relying on test order. Buttons are found by
 * their atlas region, and labels and text buttons by their text.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.screens.BuyCoinScreen;
import com.obvobex.wheeliebike.screens.LoadGameScreen;
import com.obvobex.wheeliebike.screens.MenuBikeScreen;
import com.obvobex.wheeliebike.screens.MenuInfoScreen;
import com.obvobex.wheeliebike.screens.MenuStageScreen;
import com.obvobex.wheeliebike.screens.UpgradeBikeScreen;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.obvobex.wheeliebike.GameHarness.button;
import static com.obvobex.wheeliebike.GameHarness.click;
import static com.obvobex.wheeliebike.GameHarness.clickButton;
import static com.obvobex.wheeliebike.GameHarness.game;
import static com.obvobex.wheeliebike.GameHarness.handler;
import static com.obvobex.wheeliebike.GameHarness.image;
import static com.obvobex.wheeliebike.GameHarness.label;
import static com.obvobex.wheeliebike.GameHarness.onRender;
import static com.obvobex.wheeliebike.GameHarness.onScreen;
import static com.obvobex.wheeliebike.GameHarness.open;
import static com.obvobex.wheeliebike.GameHarness.press;
import static com.obvobex.wheeliebike.GameHarness.scrollTo;
import static com.obvobex.wheeliebike.GameHarness.spy;
import static com.obvobex.wheeliebike.GameHarness.textButton;
import static com.obvobex.wheeliebike.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menu screens' jobs, pressed through their stages as a player presses them. */
public class MenuTest {

	/**
	 * The shared store instance. stored and saved both reload it, so its fields in memory are only
	 * current right after one of those calls.
	 */
	private static GamePreferences prefs;

	@BeforeClass
	public static void startGame() throws Exception {
		// start returns at once when the game already runs, so this class and RideTest share one
		// game within one JVM.
		GameHarness.start();
		prefs = GamePreferences.instance;
	}

	/** Changes what the store holds, as earlier play would have left it. */
	static void stored(final Runnable change) throws Exception {
		// Loading first keeps the fields that other tests or the game have saved, so only the
		// fields the change touches differ. Doing this on the render thread keeps it between the
		// game's own frames.
		onRender(() -> {
			prefs.load();
			change.run();
			prefs.save();
			return null;
		});
	}

	/** What the store holds now. */
	static GamePreferences saved() throws Exception {
		// Returns the shared instance, not a copy: the next load overwrites it, so each assertion
		// calls saved() again right before reading its field.
		return onRender(() -> {
			prefs.load();
			return prefs;
		});
	}

	static void shows(final String text) throws Exception {
		// Polls for up to 5 seconds, because a label may appear only after later frames.
		assertTrue("shows " + text, until(() -> label(text) != null, 5000));
	}

	/** Clicks the text button whose text starts with the text, then lets the answer arrive. */
	static void clickText(final String text) throws Exception {
		onRender(() -> {
			// If no text button starts with the text, textButton returns null and click fails on
			// it; onRender rethrows that failure and the test fails.
			click(textButton(text));
			return null;
		});
		// Waits 200 ms so the handler's answer can reach the store before the caller reads it.
		Thread.sleep(200);
	}

	static void bikeMenu() throws Exception {
		// A new MenuBikeScreen is built on each call, so it starts from what stored has just
		// saved.
		open(() -> new MenuBikeScreen(game, handler));
	}

	@Test
	public void nextSavesTheBikeScrolledToAndOpensUpgrades() throws Exception {
		// Jobo Pink is unlocked and Granny is selected, so a saved "Jobo Pink" can only come from
		// the press.
		stored(() -> {
			prefs.jobo_pinkLocked = 0;
			prefs.bikeSelection = "Granny";
		});
		bikeMenu();
		// Scrolling to 480 brings Jobo Pink's row up; shows confirms that row before next is
		// pressed.
		scrollTo(480);
		shows("Jobo Pink");
		clickButton("next");
		assertTrue(onScreen(UpgradeBikeScreen.class));
		assertEquals("Jobo Pink", saved().bikeSelection);
		// Choosing a bike also saves that bike's own reward, expected here to be 10.
		assertEquals(10, saved().wheelieRewardBike);
	}

	@Test
	public void lockedBikeUnlocksForItsPriceInCoins() throws Exception {
		stored(() -> {
			prefs.coins = 10000;
			prefs.joboLocked = 1;
		});
		bikeMenu();
		// At 200 the list shows Jobo's row. On a locked row, next brings up the unlock button, and
		// unlock takes 10000 - 8000 = 2000 and clears joboLocked.
		scrollTo(200);
		shows("Unlock price: 8000");
		clickButton("next");
		clickButton("unlock");
		assertEquals(2000, saved().coins);
		assertEquals(0, saved().joboLocked);
	}

	@Test
	public void tooFewCoinsOfferTheCoinShopWhoseContinueComesBack() throws Exception {
		stored(() -> {
			prefs.coins = 100;
			prefs.hillDXLocked = 1;
		});
		bikeMenu();
		// Hill DX costs 15000, so 100 coins leave 15000 - 100 = 14900 missing. No unlock is
		// offered, and the lock stays set after the trip to the shop and back.
		scrollTo(760);
		shows("Unlock price: 15000");
		clickButton("next");
		shows("You need 14900 more coins");
		assertNull("no unlock", onRender(() -> button("unlock")));
		clickButton("buy_coins");
		assertTrue(onScreen(BuyCoinScreen.class));
		clickButton("continue");
		assertTrue(onScreen(MenuBikeScreen.class));
		assertEquals(1, saved().hillDXLocked);
	}

	@Test
	public void infoShowsTheCreditsAndContinueOrBackReturns() throws Exception {
		bikeMenu();
		clickButton("info");
		assertTrue(onScreen(MenuInfoScreen.class));
		// The credits label is matched by its whole text.
		shows("https://www.playonloop.com/2015-music-loops/tower-climb/");
		clickButton("continue");
		assertTrue(onScreen(MenuBikeScreen.class));
		clickButton("info");
		assertTrue(onScreen(MenuInfoScreen.class));
		// The back key returns in the same way as continue.
		press(Keys.BACK);
		assertTrue(onScreen(MenuBikeScreen.class));
	}

	@Test
	public void soundAndMusicTogglesAreSavedAndMusicPausesOrResumes() throws Exception {
		stored(() -> {
			prefs.sound = true;
			// Sound starts on and music off. Menu music is started so the music toggle has a track
			// to resume and pause.
			prefs.music = false;
		});
		onRender(() -> {
			AudioManager.instance.play(SoundAssets.instance.menuMusic.menuMusic);
			return null;
		});
		bikeMenu();
		// The button's region follows the state: "sound" is drawn while sound is on and
		// "sound_off" while it is off, and pressing either one flips the saved flag.
		clickButton("sound");
		assertFalse(saved().sound);
		clickButton("sound_off");
		assertTrue(saved().sound);
		clickButton("music_off");
		assertTrue(saved().music);
		assertTrue(onRender(() -> AudioManager.instance.getPlayingMusic().isPlaying()));
		clickButton("music");
		assertFalse(saved().music);
		assertFalse(onRender(() -> AudioManager.instance.getPlayingMusic().isPlaying()));
	}

	@Test
	public void socialWindowLogsInAndOut() throws Exception {
		stored(() -> prefs.googleGamesLogged = false);
		bikeMenu();
		clickButton("social");
		shows("You are not logged in");
		clickButton("login");
		assertTrue(saved().googleGamesLogged);
		// Login also reaches the handler itself, so its connected state is checked next to the
		// saved flag.
		assertTrue(handler.GoogleAPIisConnected());
		clickButton("social");
		shows("You are logged in");
		clickButton("logout");
		assertFalse(saved().googleGamesLogged);
		assertFalse(handler.GoogleAPIisConnected());
	}

	@Test
	public void faceAndYoutubeOpenTheirAddresses() throws Exception {
		final List<String> opened = new ArrayList<String>();
		final Net net = Gdx.net;
		// openURI is replaced so it only records its call and no browser opens; the real Net is
		// put back in finally.
		Gdx.net = spy(Net.class, net, opened, "openURI");
		try {
			bikeMenu();
			clickButton("face");
			clickButton("youtube");
		} finally {
			Gdx.net = net;
		}
		// Expects face first and then youtube, each recorded as the method name followed by its
		// argument list.
		assertEquals("[openURI[https://social.example/page], openURI[https://video.example/channel]]", opened.toString());
	}

	@Test
	public void backKeyAsksToExitAndYesSavesAndEndsTheProgram() throws Exception {
		final List<String> calls = new ArrayList<String>();
		final List<String> appCalls = new ArrayList<String>();
		final Application app = Gdx.app;
		stored(() -> prefs.bikeSelection = "Granny");
		// The spy replaces no methods, so each handler call is recorded and still reaches the real
		// handler.
		open(() -> new MenuBikeScreen(game, spy(IActivityRequestHandler.class, handler, calls)));
		onRender(() -> {
			// Gdx.app is swapped on the render thread, with exit replaced, so the yes button
			// cannot end the test JVM; every other call passes through to the real application.
			Gdx.app = spy(Application.class, app, appCalls, "exit");
			return null;
		});
		try {
			press(Keys.BACK);
			shows("Are you sure want to exit?");
			clickButton("yes");
		} finally {
			// Puts the real application back even when a step fails, so later tests run against
			// it.
			onRender(() -> {
				Gdx.app = app;
				return null;
			});
		}
		// The message lists every recorded call, so a failure shows what yes did send instead.
		assertTrue(calls.toString(), calls.contains("endSessionFlurry()") && calls.contains("setScreenSensor()"));
		assertTrue(appCalls.contains("exit()"));
		// Exiting leaves the saved bike as it was.
		assertEquals("Granny", saved().bikeSelection);
	}

	// ---- Upgrade screen

	static void upgrades(final boolean fromGameScreen) throws Exception {
		// The flag goes to UpgradeBikeScreen. Tests pass true to get the windows shown after a
		// ride: the video offer, the rate offer and the rider ad.
		open(() -> new UpgradeBikeScreen(game, handler, fromGameScreen));
	}

	@Test
	public void plusRaisesTheBikesLevelForLevelTimesRateTimesReward() throws Exception {
		stored(() -> {
			// The cost is level × rate × (reward / 5). For Jobo Lime at power 3 with a reward of
			// 10, that is 3 × 150 × 2 = 900, which leaves 5000 - 900 = 4100.
			prefs.bikeSelection = "Jobo Lime";
			prefs.power_jobo = 3;
			prefs.wheelieReward = 10;
			prefs.coins = 5000;
		});
		upgrades(false);
		clickButton("upgrade_power");
		shows("Upgrade or downgrade?");
		shows("COST: 900");
		clickButton("plus");
		// 3 * 150 * (10 / 5)
		assertEquals(4100, saved().coins);
		assertEquals(4, saved().power_jobo);
		// Granny's power is expected still at 3, so only the selected bike's field moved.
		assertEquals(3, saved().power_granny);

		stored(() -> prefs.bikeSelection = "Ultimate");
		upgrades(false);
		clickButton("upgrade_tires");
		// The upper tier: 5 * 180 * 2
		shows("COST: 1800");
		clickButton("plus");
		// 4100 - 1800 = 2300, and the tires level rises from 5 to 6.
		assertEquals(2300, saved().coins);
		assertEquals(6, saved().tires_ultimate);
	}

	@Test
	public void plusIsRefusedAtLevelTenOrWithTooFewCoins() throws Exception {
		stored(() -> {
			prefs.bikeSelection = "Granny";
			// Weight is already at 10, the top level. Rotation at 3 with a reward of 5 costs 3 ×
			// 160 × 1 = 480.
			prefs.weight_granny = 10;
			prefs.rotation_granny = 3;
			prefs.wheelieReward = 5;
			prefs.coins = 100;
		});
		upgrades(false);
		clickButton("upgrade_weight");
		clickButton("plus");
		shows("Upgrade level is max.");
		// At the top level no coin shop is offered, unlike the short-of-coins case below.
		assertNull(onRender(() -> button("buy_coins")));
		clickButton("cancel");
		clickButton("upgrade_rotation");
		clickButton("plus");
		// 3 * 160 * 1 = 480 coins
		shows("You need 380 more coins");
		// Neither refusal changes a level or the coins.
		assertEquals(10, saved().weight_granny);
		assertEquals(3, saved().rotation_granny);
		assertEquals(100, saved().coins);
		clickButton("buy_coins");
		assertTrue(onScreen(BuyCoinScreen.class));
		clickButton("continue");
		assertTrue(onScreen(UpgradeBikeScreen.class));
	}

	@Test
	public void minusLowersTheLevelToNoLessThanOne() throws Exception {
		stored(() -> {
			prefs.bikeSelection = "Granny";
			prefs.power_granny = 2;
			prefs.coins = 100;
		});
		upgrades(false);
		clickButton("upgrade_power");
		clickButton("minus");
		assertEquals(1, saved().power_granny);
		clickButton("upgrade_power");
		clickButton("minus");
		shows("Upgrade level is minimum.");
		assertEquals(1, saved().power_granny);
		// A downgrade gives no coins back: the 100 stay.
		assertEquals(100, saved().coins);
	}

	@Test
	public void watchedVideoAddsItsCoins() throws Exception {
		stored(() -> {
			prefs.countFinish = 3;
			prefs.wheelieRewardBike = 5;
			// noAds is 1, so no rider ad covers the video offer; countFinish 3 and reward 5 feed
			// the video's reward.
			prefs.noAds = 1;
			prefs.coins = 0;
		});
		upgrades(true);
		clickText("@ ");
		// Polls the store on the render thread, reloading it each time, until the video's coins
		// have been saved.
		assertTrue(until(() -> {
			prefs.load();
			return prefs.coins > 0;
		}, 5000));
		// 5 * 400 plus 350 to 1400
		int coins = saved().coins;
		// The check accepts 2000 plus a multiple of 350 from 350 to 1400; for example, 2700 = 2000
		// + 2 × 350 passes.
		assertTrue("reward " + coins, coins >= 2350 && coins <= 3400 && (coins - 2000) % 350 == 0);
	}

	@Test
	public void afterARideTheRateOfferAndRiderWindowsFollowTheFinishCount() throws Exception {
		stored(() -> {
			prefs.JeroLocked = 0;
			prefs.rateClicked = false;
			prefs.noAds = 0;
			// An even finish count of 8 brings up the rate window, and noAds 0 allows the coin
			// offer priced at coin2Price.
			prefs.countFinish = 8;
			prefs.coin2Price = "2 €";
			prefs.coins = 700;
		});
		upgrades(true);
		shows("Please rate Wheelie Bike!");
		shows("Buy 70000 coins for price 2 €");
		clickButton("buy_coins");
		Thread.sleep(300);
		// The harness handler reports purchases as unpaid unless paid is set, so coins stay at
		// 700.
		assertEquals("the store answers unpaid", 700, saved().coins);
		clickButton("cancel");
		assertTrue("the rate window under the offer closes", until(() -> label("Please rate Wheelie Bike!") == null, 2000));

		stored(() -> prefs.countFinish = 7);
		upgrades(true);
		// At the odd count of 7 there is no rate window, and with ads on the rider ad shows
		// instead.
		assertNull("no rate window on odd counts", onRender(() -> label("Please rate Wheelie Bike!")));
		assertNotNull("the rider ad", onRender(() -> button("closead")));

		stored(() -> prefs.noAds = 1);
		upgrades(true);
		// With noAds set, the rider ad is not shown.
		assertNull(onRender(() -> button("closead")));
	}

	@Test
	public void nextOpensTheLevelsAndBackTheBikes() throws Exception {
		upgrades(false);
		clickButton("next");
		assertTrue(onScreen(MenuStageScreen.class));
		upgrades(false);
		clickButton("back");
		assertTrue(onScreen(MenuBikeScreen.class));
	}

	// ---- Level screen

	static void levels() throws Exception {
		// A fresh MenuStageScreen reads the store as it was just saved.
		open(() -> new MenuStageScreen(game, handler));
	}

	@Test
	public void scrollingShowsTheLevelsBestWheelieStarsAndDistance() throws Exception {
		stored(() -> {
			prefs.UkkoLocked = 0;
			// Ukko is unlocked with a best of 123.4 and two stars, which the row shows as "123.4m"
			// and the "star2" image.
			prefs.bestWheelieUkko = 123.4f;
			prefs.starsUkko = 2;
		});
		levels();
		scrollTo(480);
		shows("Ukko");
		shows("123.4m");
		assertNotNull("two stars", onRender(() -> image("star2")));
	}

	@Test
	public void lockedLevelUnlocksForItsPrice() throws Exception {
		stored(() -> {
			prefs.JeroLocked = 1;
			prefs.coins = 7000;
		});
		levels();
		scrollTo(200);
		shows("Unlock price: 6000");
		// Play on Jero's locked row opens the unlock window.
		clickButton("play");
		// Koli, scrolled to under the open window, is unlocked already and costs nothing.
		scrollTo(-30);
		clickButton("unlock");
		assertEquals(7000, saved().coins);
		scrollTo(200);
		clickButton("play");
		clickButton("unlock");
		// Back on Jero, unlock takes 6000 of the 7000.
		assertEquals(1000, saved().coins);
		assertEquals(0, saved().JeroLocked);
	}

	@Test
	public void playSavesTheLevelAndItsRewardThenLoadsTheRide() throws Exception {
		stored(() -> {
			prefs.UkkoLocked = 0;
			prefs.wheelieRewardBike = 10;
		});
		levels();
		scrollTo(480);
		shows("Ukko");
		clickButton("play");
		assertTrue(onScreen(LoadGameScreen.class));
		// Play saves the scrolled-to level before loading.
		assertEquals("Ukko", saved().levelSelection);
		// Ukko pays one and a half times the bike's reward.
		assertEquals(15, saved().wheelieReward);
	}

	@Test
	public void leaderboardSignsInThenShowsTheLevelsBoard() throws Exception {
		final List<String> calls = new ArrayList<String>();
		stored(() -> {
			prefs.googleGamesLogged = true;
			prefs.levelSelection = "Koli";
		});
		// Records every handler call as the name plus its arguments, so the level name shows up as
		// the argument of both calls.
		open(() -> new MenuStageScreen(game, spy(IActivityRequestHandler.class, handler, calls)));
		clickButton("leaderboard");
		assertTrue(calls.toString(), calls.contains("GoogleAPIsignIn[Koli]") && calls.contains("showLeaderboard[Koli]"));
	}

	@Test
	public void levelScreenSoundMusicAndSocialWorkAsOnTheBikeMenu() throws Exception {
		stored(() -> {
			prefs.sound = true;
			prefs.music = true;
			prefs.googleGamesLogged = false;
		});
		levels();
		clickButton("sound");
		assertFalse(saved().sound);
		clickButton("music");
		assertFalse(saved().music);
		clickButton("social");
		clickButton("login");
		// Login from the level screen sets the same saved flag as on the bike menu.
		assertTrue(saved().googleGamesLogged);
	}

	@Test
	public void backAndTheBackKeyReturnToUpgrades() throws Exception {
		levels();
		clickButton("back");
		assertTrue(onScreen(UpgradeBikeScreen.class));
		levels();
		press(Keys.BACK);
		// The back key and the back button both lead to UpgradeBikeScreen.
		assertTrue(onScreen(UpgradeBikeScreen.class));
	}

	// ---- Coin shop

	static void shop(final String from) throws Exception {
		// The string names the screen that continue and back return to.
		open(() -> new BuyCoinScreen(game, handler, from));
	}

	@Test
	public void unpaidStoreChangesNeitherCoinsNorAds() throws Exception {
		stored(() -> {
			prefs.coins = 5;
			prefs.noAds = 0;
		});
		shop("MenuBikeScreen");
		// Covers the five coin packs and the text button that starts with "Å Remove"; each click
		// waits 200 ms for the store to answer.
		for (String pack : new String[] {"@ 20000", "@ 70000", "@ 800000", "@ 6000000", "@ 12000000", "Å Remove"}) {
			clickText(pack);
		}
		assertEquals(5, saved().coins);
		assertEquals(0, saved().noAds);
	}

	@Test
	public void paidStoreAddsEachPacksCoinsAndRemovesAds() throws Exception {
		stored(() -> {
			prefs.coins = 5;
			prefs.noAds = 0;
		});
		shop("MenuBikeScreen");
		// With paid set, the handler reports each purchase as paid; it is reset in finally because
		// the handler is shared by all tests.
		handler.paid = true;
		try {
			int coins = 5;
			for (int pack : new int[] {20000, 70000, 800000, 6000000, 12000000}) {
				clickText("@ " + pack);
				// Each pack adds exactly its count: after the first, 5 + 20000 = 20005.
				coins += pack;
				assertEquals(coins, saved().coins);
			}
			clickText("Å Remove");
			assertEquals(1, saved().noAds);
		} finally {
			handler.paid = false;
		}
	}

	@Test
	public void removeAdsBoughtBeforeSaysSo() throws Exception {
		// noAds already set makes the remove-ads button answer with a message instead of a
		// purchase.
		stored(() -> prefs.noAds = 1);
		shop("MenuBikeScreen");
		clickText("Å Remove");
		shows("You have already purchased this item");
	}

	@Test
	public void continueAndBackReturnToTheScreenThatOpenedTheShop() throws Exception {
		shop("MenuBikeScreen");
		clickButton("continue");
		assertTrue(onScreen(MenuBikeScreen.class));
		levels();
		// The level screen's buy opens the shop so that escape returns to it, and the upgrade
		// screen's buy does the same with the back key.
		clickButton("buy");
		assertTrue(onScreen(BuyCoinScreen.class));
		press(Keys.ESCAPE);
		assertTrue(onScreen(MenuStageScreen.class));
		upgrades(false);
		clickButton("buy");
		assertTrue(onScreen(BuyCoinScreen.class));
		press(Keys.BACK);
		assertTrue(onScreen(UpgradeBikeScreen.class));
	}
}
