/*
 * Rides levels on GameScreen by calling its key and touch handlers on the render thread, and reads
 * WorldController's fields to check movement, coins, flips, crashes, pause and finish. ride saves
 * the level and bike and then loads as Play does; rideFrom restarts through LoadGameScreen's
 * restart constructor at a chosen point, carrying metres and the coin list. drive posts a runnable
 * that re-posts itself each frame and steers with D alone until time runs out, a condition holds
 * or GameScreen is gone. Each test starts its own ride from whatever screen is up and shares the
 * one game and store with MenuTest.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.screens.GameScreen;
import com.obvobex.wheeliebike.screens.LoadGameScreen;
import com.obvobex.wheeliebike.screens.LoadMenuScreen;
import com.obvobex.wheeliebike.screens.MenuStageScreen;
import com.obvobex.wheeliebike.screens.UpgradeBikeScreen;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.junit.BeforeClass;
import org.junit.Test;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.obvobex.wheeliebike.GameHarness.clickButton;
import static com.obvobex.wheeliebike.GameHarness.game;
import static com.obvobex.wheeliebike.GameHarness.handler;
import static com.obvobex.wheeliebike.GameHarness.label;
import static com.obvobex.wheeliebike.GameHarness.onRender;
import static com.obvobex.wheeliebike.GameHarness.onScreen;
import static com.obvobex.wheeliebike.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ride's jobs, driven through GameScreen's keys and touches as a player drives them. */
public class RideTest {

	/**
	 * The shared store. Fields read without a load first hold whatever the last load or save left
	 * in memory.
	 */
	private static GamePreferences prefs;

	@BeforeClass
	public static void startGame() throws Exception {
		// start returns at once when MenuTest has already started the game.
		GameHarness.start();
		prefs = GamePreferences.instance;
	}

	static GameScreen screen() {
		// Throws ClassCastException unless a ride is showing, so callers use it only after a
		// GameScreen is up.
		return (GameScreen) game.getScreen();
	}

	static WorldController world() {
		return screen().worldController;
	}

	/** Waits for a GameScreen other than the one shown before. */
	static void awaitNewRide(final Object before) throws Exception {
		// Compares by identity, because a restart replaces one GameScreen with another of the same
		// class; loading may take up to 20 s.
		assertTrue("a new ride starts", until(() -> game.getScreen() instanceof GameScreen && game.getScreen() != before, 20000));
	}

	/** Chooses level and bike as the menus save them, then loads the ride as Play does. */
	static void ride(final String level, final String bike) throws Exception {
		final Object before = game.getScreen();
		onRender(() -> {
			// The ride being left is disposed through its exit path before the loading screen
			// replaces it.
			if (before instanceof GameScreen) ((GameScreen) before).disposeExit();
			prefs.load();
			prefs.levelSelection = level;
			prefs.bikeSelection = bike;
			prefs.save();
			game.setScreen(new LoadGameScreen(game, handler, false));
			return null;
		});
		awaitNewRide(before);
	}

	/** Restarts the ride at (x, y) through the crash-restart path, carrying the given metres. */
	static void rideFrom(final float x, final float y, final float metres) throws Exception {
		final Object before = game.getScreen();
		onRender(() -> {
			// The world is taken before disposeRestart so its coin list can be passed on, which
			// keeps coins already taken from being built again.
			WorldController w = world();
			screen().disposeRestart();
			game.setScreen(new LoadGameScreen(game, handler, x, y, metres, 0, 0, 0, 0, 0, 0, 0, 0, 0, false,
					w.level.createCoins.coinList));
			return null;
		});
		awaitNewRide(before);
	}

	static void key(final int keycode, final boolean down) throws Exception {
		onRender(() -> {
			// Goes straight to the screen's handlers, without the input processor.
			if (down) screen().keyDown(keycode);
			else screen().keyUp(keycode);
			return null;
		});
	}

	static void touch(final int x, final int y) throws Exception {
		onRender(() -> {
			// Press and release run in one runnable, so no frame runs with the finger down.
			screen().touchDown(x, y, 0, 0);
			screen().touchUp(x, y, 0, 0);
			return null;
		});
	}

	static float x() throws Exception {
		return onRender(() -> world().runkoPosition.x);
	}

	/**
	 * Drives as a player does: every frame D is held while the nose, 0.4 s ahead, is
	 * below the target angle. Ends after the time, or once the condition holds, with D let go.
	 */
	static void drive(long millis, final float target, final Callable<Boolean> done) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		// state[0] tells whether D is held now; state[1] is set once driving ends, and the test
		// thread waits on it.
		final boolean[] state = new boolean[2];
		onRender(() -> {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					try {
						if (!(game.getScreen() instanceof GameScreen) || System.currentTimeMillis() > end || done.call()) {
							// D is released only if it is held and the screen is still a
							// GameScreen.
							if (state[0] && game.getScreen() instanceof GameScreen) screen().keyUp(Keys.D);
							state[1] = true;
							return;
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					WorldController w = world();
					// Maps the 0–360 angle to -180..180; for example, 350 becomes -10.
					float angle = w.bikeAngle > 180 ? w.bikeAngle - 360 : w.bikeAngle;
					// Predicts the nose 0.4 s ahead, with angular velocity in rad/s turned into
					// degrees by 57.3. At 10° and 0.5 rad/s the prediction is 10 + 0.5 × 57.3 ×
					// 0.4 ≈ 21.5, so D is held for a target of 35 and let go for a target of 5.
					boolean hold = angle + w.level.bike.runko.getAngularVelocity() * 57.3f * 0.4f < target;
					// Keys are sent only on change, so the screen sees one keyDown for each press.
					if (hold != state[0]) {
						if (hold) screen().keyDown(Keys.D);
						else screen().keyUp(Keys.D);
						state[0] = hold;
					}
					// Re-posting runs this once per frame instead of in a tight loop on the render
					// thread.
					Gdx.app.postRunnable(this);
				}
			});
			return null;
		});
		while (!state[1]) Thread.sleep(50);
	}

	static final Callable<Boolean> NEVER = () -> false;

	static final Callable<Boolean> GOLD_COIN = () -> world().goldCoins > 0;

	@Test
	public void firstStartLoadsKoliWithGrannyOnTheTerrain() throws Exception {
		onRender(() -> {
			if (game.getScreen() instanceof GameScreen) screen().disposeExit();
			prefs.load();
			prefs.gameFirstStart = 1;
			prefs.gameFirstStartFlurry = 1;
			prefs.levelSelection = "Koli";
			prefs.bikeSelection = "Granny";
			prefs.save();
			// With both first-start flags at 1, the menu loader goes on into a ride instead of the
			// menus.
			game.setScreen(new LoadMenuScreen(game, handler, new ArrayList<String>(), false));
			return null;
		});
		assertTrue("the loading screen greets a new player", until(() -> game.getScreen() instanceof LoadGameScreen && label("Loading Wheelie Bike...") != null, 10000));
		assertTrue(onScreen(GameScreen.class));
		assertEquals(Integer.valueOf(0), onRender(() -> {
			prefs.load();
			return prefs.gameFirstStart;
		}));
		// The ride's finish distance matches the store's KoliDistance.
		assertEquals(prefs.KoliDistance, world().level.levelDistance, 0.01f);
		Thread.sleep(1500);
		float y = onRender(() -> world().runkoPosition.y);
		// Koli's ground lies at 100 * 1.75 = 175 at the spawn; the frame rides above its wheels.
		assertTrue("stands on the ground: " + y, y > 175 && y < 190);
		Thread.sleep(500);
		// Half a second later the frame has moved less than 0.5, so it rests on the ground and
		// does not fall through.
		assertEquals(y, world().runkoPosition.y, 0.5f);
	}

	@Test
	public void riddenByKeysAndPedalsWithTheCameraFollowing() throws Exception {
		ride("Koli", "Granny");
		Thread.sleep(1000);
		float start = x();
		drive(1500, 5, NEVER);
		float driven = x();
		assertTrue("D drives", driven > start + 3);
		// The camera keeps the frame within 30 units horizontally.
		assertEquals(driven, world().worldRenderer.camera.position.x, 30);

		key(Keys.A, true);
		assertTrue("A brakes and reverses", until(() -> world().level.bike.runko.getLinearVelocity().x < -1, 8000));
		// Reversing is checked against the rider's x, which must drop below 60.
		assertTrue("reverses past the start line's tiles", until(() -> world().bikerPosition.x < 60, 10000));
		key(Keys.A, false);

		float zoom = world().worldRenderer.camera.zoom;
		key(Keys.X, true);
		Thread.sleep(300);
		key(Keys.X, false);
		float zoomedIn = world().worldRenderer.camera.zoom;
		assertTrue("X zooms in", zoomedIn < zoom);
		key(Keys.Z, true);
		Thread.sleep(600);
		key(Keys.Z, false);
		assertTrue("Z zooms out", world().worldRenderer.camera.zoom > zoomedIn);

		// On the 800×480 window, with y counted from the top, a touch at the lower right sets
		// rightPressed, one at the lower left sets leftPressed, one high in the middle sets
		// neither, and each release clears them.
		assertTrue(onRender(() -> {
			screen().touchDown(790, 470, 0, 0);
			boolean right = world().rightPressed;
			screen().touchUp(790, 470, 0, 0);
			screen().touchDown(10, 470, 0, 0);
			boolean left = world().leftPressed;
			screen().touchUp(10, 470, 0, 0);
			screen().touchDown(400, 100, 0, 0);
			boolean middle = world().rightPressed || world().leftPressed;
			screen().touchUp(400, 100, 0, 0);
			return right && left && !middle && !world().rightPressed && !world().leftPressed;
		}));
	}

	@Test
	public void wheeliePaysCoinsEachMetreAndABonusAt25() throws Exception {
		ride("Koli", "Granny");
		Thread.sleep(1000);
		final int coinsBefore = world().allCoins;
		// A target of 35° keeps the front wheel up until 26 metres, just past the 25 m bonus, or
		// until a crash.
		drive(20000, 35, () -> world().wheelieMetersTemp >= 26 || world().playerCrashed);
		assertTrue("the front wheel comes down", until(() -> !world().wheelie, 5000));
		WorldController w = world();
		assertTrue("metres counted: " + w.wheelieMetersAll, w.wheelieMetersAll >= 25);
		assertEquals(1, w.wheelieBonuses);
		// The bonus at 25 m: 25 * (5 / 5) * (25 / 25) / 10 + 5 * 10.
		assertEquals(w.wheelieReward / 5 * 25 / 10 + w.wheelieReward * 10, w.wheelieBonusCoins);
		// 24 whole metres at the reward, then the bonus metre.
		assertTrue("coins: " + w.wheelieCoins, w.wheelieCoins >= 24 * w.wheelieReward + w.wheelieBonusCoins);
		// The ride's total is the start plus wheelie and gold coins, with nothing else paid in
		// this ride.
		assertEquals(coinsBefore + w.wheelieCoins + w.goldCoins, w.allCoins);
	}

	@Test
	public void goldCoinPaysTheLevelRewardAndDisappears() throws Exception {
		ride("Koli", "Granny");
		final int coinsBefore = world().allCoins;
		// The list holds x and y values in pairs, so 6 entries are three coins; taking one leaves
		// 4.
		assertEquals(6, world().level.createCoins.coinList.size());
		drive(15000, 5, GOLD_COIN);
		WorldController w = world();
		assertEquals(10, w.goldCoins);
		assertEquals(4, w.level.createCoins.coinList.size());
		assertEquals(coinsBefore + w.wheelieCoins + 10, w.allCoins);

		// A coin in the air whose y is the next coin's x: only that next coin goes.
		onRender(() -> {
			List<Float> coins = world().level.createCoins.coinList;
			coins.clear();
			// Two coins: (805, 280) up in the air and (280, 175). Starting from x 150, only the
			// second is reached, and the check shows that the entry 280 equal to the first coin's
			// y stays.
			coins.addAll(Arrays.asList(805f, 280f, 280f, 175f));
			return null;
		});
		rideFrom(150, 190, 0);
		drive(15000, 5, GOLD_COIN);
		assertEquals(Arrays.asList(805f, 280f), world().level.createCoins.coinList);
	}

	@Test
	public void crashRestartsAtTheCrashPointWithTheRunsTotals() throws Exception {
		ride("Koli", "Granny");
		drive(15000, 5, GOLD_COIN);
		// A brakes to a stop; from there, D held lifts Granny's front over.
		key(Keys.A, true);
		// The bike is braked to below 1 unit/s first, so that holding D lifts the front instead of
		// driving on.
		until(() -> world().level.bike.runko.getLinearVelocity().x < 1, 10000);
		key(Keys.A, false);
		key(Keys.D, true);
		assertTrue("holding D loops Granny over", until(() -> world().playerCrashed, 10000));
		key(Keys.D, false);
		GameScreen crashed = screen();
		WorldController before = crashed.worldController;
		Thread.sleep(2000);
		// The crash stays on screen for at least 2 s before the restart replaces it.
		assertTrue("still showing the crash", game.getScreen() == crashed);
		awaitNewRide(crashed);
		WorldController after = world();
		assertEquals(before.crashx, after.runkoPosition.x, 3);
		assertEquals(before.goldCoins, after.goldCoins);
		assertEquals(before.wheelieCoins, after.wheelieCoins);
		// The restart passes on the coin list, so the coin already taken stays gone.
		assertEquals("the coin taken is not built again", 4, after.level.createCoins.coinList.size());
	}

	@Test
	public void backflipCoinsSurviveACrashRestart() throws Exception {
		ride("Koli", "Granny");
		final Object before = game.getScreen();
		onRender(() -> {
			WorldController w = world();
			screen().disposeRestart();
			game.setScreen(new LoadGameScreen(game, handler, 300, 190, 12, 12, 100, 0, 0, 1, 1, 50, 70, 10, false,
					w.level.createCoins.coinList));
			return null;
		});
		awaitNewRide(before);
		// The restart's total is the store's coins plus the amounts 100, 50, 70 and 10 passed to
		// it.
		assertEquals(prefs.coins + 100 + 50 + 70 + 10, world().allCoins);
	}

	@Test
	public void forwardFlipPaysAsSetForTheBike() throws Exception {
		ride("Koli", "BMX");
		// The run-up's physics steps follow the frame times, so now and then the bike stalls at
		// the ramp's foot: it then runs up again.
		for (int runUp = 0; runUp < 3 && (runUp == 0 || x() <= 2560 || world().playerCrashed); runUp++) {
			rideFrom(1200, 190, 0);
			drive(30000, 15, () -> world().runkoPosition.x > 2560 || world().playerCrashed);
		}
		key(Keys.A, true);
		until(() -> world().flips > 0 || world().playerCrashed, 10000);
		key(Keys.A, false);
		WorldController w = world();
		assertTrue("flipped in the air off Koli's ramp", w.flips > 0);
		// Each flip pays reward / 5 × 200; a reward of 5 gives 200 per flip.
		assertEquals(w.flips * (w.wheelieReward / 5 * 200), w.flipCoins);
	}

	@Test
	public void pauseMenuResumesRestartsAndExits() throws Exception {
		ride("Koli", "Granny");
		key(Keys.ESCAPE, true);
		assertTrue(world().pause);
		onRender(() -> {
			// Sending the game to the background must not clear the pause set by escape.
			game.pause();
			return null;
		});
		assertTrue("going to the background keeps the pause", world().pause);
		// In the pause menu, a touch at (400, 120) resumes, (400, 240) then yes restarts, and
		// (400, 360) then yes leaves for the upgrade screen; (790, 20) is the pause button.
		touch(400, 120);
		assertTrue("resumed", !world().pause);

		touch(790, 20);
		assertTrue("the pause button pauses", world().pause);
		GameScreen paused = screen();
		touch(400, 240);
		clickButton("yes");
		awaitNewRide(paused);

		key(Keys.BACK, true);
		assertTrue(world().pause);
		touch(400, 360);
		clickButton("yes");
		assertTrue(onScreen(UpgradeBikeScreen.class));
	}

	@Test
	public void finishSavesTheRideAndContinuesToUpgrades() throws Exception {
		ride("Koli", "Granny");
		final int finishesBefore = prefs.countFinish;
		final float kmBefore = prefs.km_granny;
		// Koli's finish is at 1860 * 1.75 = 3255, on the ground at 9 * 1.75 after the drop.
		rideFrom(3150, 30, 260);
		drive(30000, 5, () -> world().playerFinished);
		assertTrue("the finish screen shows", until(() -> world().finishScreen, 6000));
		WorldController w = world();
		assertEquals(3, w.stars);
		onRender(() -> {
			prefs.load();
			return null;
		});
		assertTrue(w.wheelieMetersAll >= 260);
		assertEquals(w.wheelieMetersAll, prefs.bestWheelieKoli, 0.01f);
		assertEquals(3, prefs.starsKoli);
		// Per-bike stars are stored under the bike name followed by the level name.
		assertEquals(3, prefs.getStarsBike("GrannyKoli"));
		assertEquals(finishesBefore + 1, prefs.countFinish);
		assertEquals(w.allCoins, prefs.coins);
		// Three stars pay reward / 5 × 2000.
		assertEquals(w.wheelieReward / 5 * 2000, w.starCoins);
		assertEquals(kmBefore + w.wheelieMetersAll / 1000, prefs.km_granny, 0.001f);

		// Waits for the finish screen before the continue touch at (650, 316) can take effect.
		Thread.sleep(5200);
		touch(650, 316);
		assertTrue(onScreen(UpgradeBikeScreen.class));
	}

	@Test
	public void fatbikeKilometresCountInTheAllWheeliesTotals() throws Exception {
		ride("Jero", "Fatbike");
		onRender(() -> {
			// Every other bike's km is zeroed, so the totals shown come from Fatbike alone.
			prefs.km_granny = prefs.km_jobo = prefs.km_jobo_pink = prefs.km_hillDX = prefs.km_mountain = 0;
			prefs.km_mountainS = prefs.km_ultimate = prefs.km_road = prefs.km_progress = prefs.km_historic = 0;
			prefs.km_onewheel = prefs.km_truck = prefs.km_wagon = prefs.km_cart = prefs.km_bmx = prefs.km_cross = 0;
			prefs.km_fat = 2.5f;
			prefs.save();
			return null;
		});
		// Jero's finish is at (60 + 6 * 375) * 1.75 = 4042.5.
		rideFrom(3950, 30, 100);
		drive(30000, 5, () -> world().finishScreen);
		assertTrue(until(() -> world().finishScreen, 6000));
		// The ride's wheelie metres, as km, join Fatbike's 2.5 km.
		final float km = 2.5f + world().wheelieMetersAll / 1000;
		onRender(() -> {
			screen().disposeExit();
			game.setScreen(new MenuStageScreen(game, handler));
			return null;
		});
		final DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(1);
		df.setMaximumFractionDigits(1);
		// The level screen shows the total with one decimal, while the all-wheelies board shows
		// the float's full String.valueOf.
		assertTrue("the level screen's total", until(() -> label(df.format(km) + " km") != null, 5000));
		assertTrue("the all-wheelies board", until(() -> label(String.valueOf(km)) != null, 5000));
	}

	@Test
	public void everyLevelAndEveryBikeLoadsAndRides() throws Exception {
		// Every level is ridden with Granny, then every bike on Ukko.
		String[] levels = {"Koli", "Jero", "Ukko", "Forest", "Myrina", "Kaspakas", "Gali", "Dirt", "Winterland",
				"Wonderland", "Rio de Janeiro", "Maracana", "Copacabana", "Dawson", "Klondike", "Yukon", "Snow",
				"Grand Canyon", "Cove Canyon", "Mohawk Canyon", "Stone Canyon"};
		String[] bikes = {"Granny", "Jobo Lime", "Jobo Pink", "Hill DX", "Mountain", "Mountain S", "Ultimate",
				"Road Bike", "Progress", "Historic", "Onewheel", "Truck", "Wagon", "Shopping Cart", "BMX",
				"Super Cross", "Fatbike"};
		for (String level : levels) {
			ride(level, "Granny");
			// The HUD's metres and the level data's finish agree.
			assertEquals(level, world().worldRenderer.levelDistance, world().level.levelDistance, 0.01f);
			ridesForward(level);
		}
		for (String bike : bikes) {
			ride("Ukko", bike);
			ridesForward(bike);
		}
	}

	private void ridesForward(String what) throws Exception {
		Thread.sleep(300);
		float start = x();
		// Onewheel is balanced leaning forward; the others keep their wheels down.
		drive(2500, what.equals("Onewheel") ? -15 : 5, NEVER);
		assertTrue(what + " rides", x() > start + 3);
	}
}
