/*
 * Runs one ride of the bike game: it owns the Box2D world and the level, turns held keys into
 * wheel-motor and body-impulse commands, and scores wheelies, flips, picked-up coins and stars. A
 * screen is expected to call update once per frame; update applies the upright-assist impulse,
 * handles input and the camera, turns flags set by the contact listener during the previous step
 * into coin, crash and wheelie effects, and steps the physics world last. The contact callbacks
 * and update share the wheel-ground counters and the crash, finish and coin flags, so those fields
 * change both inside world.step and between steps. Results are written into the shared
 * GamePreferences instance, which saveSettings persists, and analytics and leaderboard calls go
 * through the request handler when the finish delay has run out.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.game.objects.Level;
import com.obvobex.wheeliebike.screens.UpgradeBikeScreen;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.CameraHelper;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One instance drives one ride. Both constructors call loadSettings before the bonus check and
 * init after all fields are set, and create the WorldRenderer last because it is handed this
 * controller with the level already built.
 */
public class WorldController {
	// Keys // reaaliaikaset
	enum Keys {
		/**
		 * Each constant is a key of the static keys map below; processInput reads LEFT, RIGHT,
		 * ZOOMIN and ZOOMOUT from it, and the press and release methods write the entries.
		 */
		LEFT, RIGHT, ZOOMIN, ZOOMOUT, CAMERALEFT, CAMERARIGHT, BACK
	}

	GamePreferences prefs = GamePreferences.instance;
	/**
	 * Solver iteration counts passed to world.step on every unpaused update.
	 */
	private int boxVelocityIterations = Constants.BOX_VELOCITY_ITERATIONS;
	private int boxPositionIterations = Constants.BOX_POSITION_ITERATIONS;
	public CameraHelper cameraHelper;
	private String bikeSelection;
	public Level level;
	public IActivityRequestHandler myRequestHandler;
	private int frameCount = 0;
	/**
	 * True on even frame counts; the gravel-volume update and flip detection run only on those
	 * frames, so they run at half the update rate.
	 */
	public boolean jokaToinenFrame = true;
	public Music gameMusic;
	public boolean music;
	public boolean sound;
	/**
	 * Volume applied to the game music when init starts it; the restart path sets it to 1.0 again
	 * before it is applied.
	 */
	private float music_volume = 1.0f;
	private String soundAnalytic = "-";
	private String musicAnalytic = "-";
	public Music bikeGravel;
	private float speed;
	private boolean dumpHeap = true;
	public int coin_reward = 0;
	/**
	 * Millisecond timestamp loaded from prefs and compared with System.currentTimeMillis in the
	 * constructors to decide whether the doubled reward applies.
	 */
	private long startBonusTime = 0;
	public boolean bonusTime = false;
	private boolean truck = false;
	private boolean historic = false;
	private boolean onewheel = false;
	private boolean BMX = false;
	public boolean wheelieFontEffect = false;
	/**
	 * Limit for the crank body's angular velocity in processInput; the rear wheel joint speed is
	 * clamped to plus or minus this value before it is copied to the crank.
	 */
	private int kampiTorque = Constants.KAMPI_TORQUE;
	public boolean kruunuOnHead = false;
	public boolean pause = false;
	public float timeFinishScreen = 0f;
	private Vector2 bikerLinearVelocity;
	/**
	 * Course meter at which counting of the current wheelie started; it is never below maxMeters
	 * at the moment the wheelie begins.
	 */
	private float wheelieStart = 0f;
	/**
	 * Number of updates the current wheelie has lasted; zero means no wheelie is being counted,
	 * and the first update with wheelie true resets the per-wheelie totals.
	 */
	private int wheelieRunning = 0;
	public float wheelieMetersTemp = 0f;
	/**
	 * Last whole meter of the current wheelie that has been paid, so each meter pays once even
	 * though update runs many times within it.
	 */
	private int prevWheelieMetersTemp = 0;
	public float wheelieMetersAll = 0f;
	private float kmAll = 0f;
	public boolean flip = false;
	public boolean backflip = false;
	/**
	 * Truncated body angle at the last counted flip or backflip; a new count needs the truncated
	 * angle to move below or above this value.
	 */
	private int anglePrev = 0;
	public float maxMeters = 0f;
	public boolean wheelieBonus = false;
	public int allCoins = 0;
	public int wheelieCoins = 0;
	public int wheelieCoinsTemp = 0;
	/**
	 * Size of the latest 25-meter bonus inside the current wheelie; cleared when a new wheelie
	 * starts.
	 */
	public int wheelieBonusPotti = 0;
	public int wheelieBonusCoins = 0;
	private int wheelieBonusTemp = 0;
	public int flips = 0;
	public int backflips = 0;
	public int flipCoins = 0;
	public int backflipCoins = 0;
	public int flipCoinsTemp = 0;
	public int starCoins = 0;
	public int goldCoins = 0;
	public float bikeAngle = 0f;
	/**
	 * Angular impulse applied by the upright assist on the last update, zero when the bike angle
	 * is outside the assist window.
	 */
	public float wheelieAssistTorque = 0f;
	// Box2D
	private World world;
	public Vector2 bikerPosition;
	public Vector2 runkoPosition;
	public float crashx;
	public float crashy;
	/**
	 * Countdown and count-up timers in seconds: timeLeftRestart starts at 3 and falls after a
	 * crash, timeLeftFinish rises after finishing and triggers the finish screen at 3, and
	 * timeLeftFlipDisplay runs down from timeLeftFlip while a flip is shown.
	 */
	public float timeLeftFinish;
	public float timeLeftRestart;
	public float timeLeftFlip;
	public float timeLeftFlipDisplay;
	public boolean playerFinished = false;
	public boolean playerCrashed = false;
	public boolean restartBike = false;
	public boolean finishScreen = false;
	public boolean coinFetched = false;
	public boolean viewCoinBonus = false;
	/**
	 * Reset to 0 when a coin is removed; it is only written in this class, together with
	 * viewCoinBonus, for the code that shows the coin effect.
	 */
	public float coinFetchedTimeAlpha = 0f;
	/**
	 * Coin state handed to the Level constructor on a restart, so the new level is built from the
	 * list the previous ride passed in.
	 */
	public ArrayList<Float> coinList = new ArrayList<Float>();
	public boolean newBestMeters = false;
	private boolean backTouched = false;
	/**
	 * Count of terrain contacts currently touching each wheel, raised in beginContact and lowered
	 * in endContact with a floor of 0; a value above 0 means that wheel is on the ground.
	 */
	private int fWheelGround = 0;
	private int rWheelGround = 0;
	/**
	 * These tuning values are set by bike and level in init: the two angles bound, exclusively and
	 * in degrees, the window where update pushes the bike back, the two negative forces cap that
	 * push with and without pedalling, and keulimisAvustin is the impulse given when the bike is
	 * near level and RIGHT is held.
	 */
	private int alaRajaKulma;
	private int ylaRajaKulma;
	private int powerOnVoima;
	private int powerOffVoima;
	private int keulimisAvustin;
	/**
	 * Seconds the front wheel has been off the ground and seconds the rear wheel has been off the
	 * ground; update uses them to start and end a wheelie.
	 */
	private float fWheelieTime;
	private float rWheelieTime;
	public int wheelieReward = 0;
	public int wheelieBonusMeters;
	public boolean wheelie = false;
	public int wheelieBonuses = 0;
	public boolean leftPressed = false;
	public boolean rightPressed = false;
	public boolean resumeDown = false;
	public boolean restartDown = false;
	public boolean exitDown = false;
	public boolean topListDown = false;
	public boolean continueDown = false;
	/**
	 * Makes sure the wheelie coins in progress at a crash are banked only once, although the crash
	 * branch of update runs on every later frame.
	 */
	private boolean coinsAddedOnCrash = false;
	/**
	 * Set only by the restart constructor before init, where it selects the Level constructor that
	 * takes a position and coin list.
	 */
	private boolean restart = false;
	/**
	 * Reused parameter map for analytics events; each caller fills it, logs and clears it, so it
	 * must be empty before the next event is built.
	 */
	Map<String, String> flurryParams = new HashMap<String, String>();
	/**
	 * Meter thresholds for one, two and three stars, set per level in init and compared against
	 * wheelieMetersAll when the ride is finished.
	 */
	public int stage1stars = 0;
	public int stage2stars = 0;
	public int stage3stars = 0;
	public int stars;
	private Game game;
	private String language;
	public float deltaTime_limited;
	private Body coinObject;
	/**
	 * Static, so the key state is shared by all instances and survives from one ride to the next;
	 * every key starts released in the static block.
	 */
	static Map<Keys, Boolean> keys = new HashMap<WorldController.Keys, Boolean>();
	static {
		keys.put(Keys.LEFT, false);
		keys.put(Keys.RIGHT, false);
		keys.put(Keys.ZOOMIN, false);
		keys.put(Keys.ZOOMOUT, false);
		keys.put(Keys.CAMERALEFT, false);
		keys.put(Keys.CAMERARIGHT, false);
		keys.put(Keys.BACK, false);
	}

	public WorldRenderer worldRenderer;

	// Piirretään pelin tiedot, jos pelin uudelleen aloitus (saadaan tiedot
	// edellisestä startista)
	public WorldController(Game game, IActivityRequestHandler myRequestHandler, float x, float y,
			float maxWheelie, float maxMeters, int wheelieCoins, int wheelieBonusCoins, int wheelieBonuses, int flips,
			int backflips, int flipCoins, int backflipCoins, int goldCoins, boolean kruunuOnHead,
			ArrayList<Float> coinList) {
		this.game = game;
		this.myRequestHandler = myRequestHandler;
		// loadSettings must run first, because the bonus check below reads the startBonusTime it
		// loads and doubles the wheelieReward it loads.
		loadSettings();

		// Millisekunteina bonus
		if (((System.currentTimeMillis() - startBonusTime) / 1000 / 60f) <= Constants.BONUSTIME) { // bonus 3 min pelaamisesta
			wheelieReward *= 2;
			bonusTime = true;
		}
		allCoins = prefs.coins;
		// A restart counts as another crash of the same session; this constructor does not save,
		// so the count is written by a later saveSettings.
		prefs.countCrashes++;
		this.x = x;
		this.y = y;
		this.wheelieMetersAll = maxWheelie;
		this.maxMeters = maxMeters;
		this.wheelieCoins = wheelieCoins;
		this.wheelieBonusCoins = wheelieBonusCoins;
		this.wheelieBonuses = wheelieBonuses;
		this.flips = flips;
		this.backflips = backflips;
		this.flipCoins = flipCoins;
		this.backflipCoins = backflipCoins;
		this.goldCoins = goldCoins;
		// Recomputes the running balance as the stored coins plus everything the earlier attempts
		// of this ride earned, replacing the value set a few lines above.
		allCoins = prefs.coins + wheelieCoins + flipCoins + backflipCoins + goldCoins;
		this.coinList = coinList;
		this.kruunuOnHead = kruunuOnHead;
		// Must be set before init, which reads it to choose the restart Level constructor and
		// reset the music volume.
		restart = true;
		init();
		worldRenderer = new WorldRenderer(this);
	}

	// Alustetaan pelin data
	public WorldController(Game game, IActivityRequestHandler myRequestHandler) {
		this.game = game;
		this.myRequestHandler = myRequestHandler;
		loadSettings();
		// Millisekunteina bonus
		if (((System.currentTimeMillis() - startBonusTime) / 1000 / 60f) <= Constants.BONUSTIME) { // bonus 3 min pelaamisesta
			wheelieReward *= 2;
			bonusTime = true;
		}
		allCoins = prefs.coins;
		// A fresh ride counts one more start and zeroes the crash counter, then saves at once so
		// both values persist even if the ride never finishes.
		prefs.countStart++;
		prefs.countCrashes = 0;
		saveSettings();
		init();
		worldRenderer = new WorldRenderer(this);
	}

	// Alustetaan pelin data
	private void init() {
		// Gravity is 32 units per second squared downwards; the second argument lets resting
		// bodies sleep.
		myRequestHandler.showAdMob(false);
		world = new World(new Vector2(0, -32f), true);

		// A fresh ride builds the level from its defaults, while a restart builds it at the stored
		// x, y position with the carried coin list.
		if (restart == false) {
			level = new Level(world, this);
		} else {
			level = new Level(world, this, x, y, coinList);
			music_volume = 1.0f;
		}
		// The camera starts on the rider body so the first frame is centred before update moves
		// it.
		cameraHelper = new CameraHelper(level.bike.bikerBody.getPosition().x,
				level.bike.bikerBody.getPosition().y);
		// The listener has to be in place before the first world.step, since crashes, finishes,
		// coins and wheel-ground counts are only detected through it.
		createContactListener();
		timeLeftRestart = 3.0f;
		timeLeftFinish = 0f;
		timeLeftFlip = 1f;
		timeLeftFlipDisplay = timeLeftFlip;
		fWheelieTime = 0f;
		rWheelieTime = 0f;
		// These flags switch the flip reward sizes and the wheelie and crank handling for the
		// matching bikes.
		if (prefs.bikeSelection.equals("Historic"))
			historic = true;
		if (prefs.bikeSelection.equals("Onewheel"))
			onewheel = true;
		if (prefs.bikeSelection.equals("BMX"))
			BMX = true;
		if (prefs.bikeSelection.equals("Truck"))
			truck = true;
		AudioManager.instance.stopMusic();
		SoundAssets.instance.loadGameMusic();
		// rand is 1 to 4, and three of the four values pick the first track, so it plays about
		// three times out of four.
		int rand = (int) (Math.random() * 4) + 1;
		if (rand == 1 || rand == 3 || rand == 4)
			AudioManager.instance.play(SoundAssets.instance.gameMusic.gameMusic1);
		else
			AudioManager.instance.play(SoundAssets.instance.gameMusic.gameMusic2);
		gameMusic = AudioManager.instance.getPlayingMusic();
		gameMusic.setVolume(music_volume);
		// The gravel loop starts silent; update raises its volume from the rider speed while a
		// wheel touches the ground.
		AudioManager.instance.play_gravel(SoundAssets.instance.gameMusic.bikeGravel);
		bikeGravel = AudioManager.instance.getPlayingGravel();
		bikeGravel.setVolume(0f);
		getSound();
		// Sets the star thresholds and the coin value of a picked-up coin for each level; a level
		// name not listed leaves the thresholds and coin_reward at 0.
		if (prefs.levelSelection.equals("Koli")) {
			this.stage1stars = 120;
			this.stage2stars = 200;
			this.stage3stars = 250;
			this.coin_reward = 10;
		} else if (prefs.levelSelection.equals("Jero")) {
			this.stage1stars = 200;
			this.stage2stars = 250;
			this.stage3stars = 290;
			this.coin_reward = 50;
		} else if (prefs.levelSelection.equals("Ukko")) {
			this.stage1stars = 210;
			this.stage2stars = 270;
			this.stage3stars = 330;
			this.coin_reward = 50;
		} else if (prefs.levelSelection.equals("Forest")) {
			this.stage1stars = 200;
			this.stage2stars = 250;
			this.stage3stars = 290;
			this.coin_reward = 150;
		} else if (prefs.levelSelection.equals("Myrina")) {
			this.stage1stars = 200;
			this.stage2stars = 240;
			this.stage3stars = 280;
			this.coin_reward = 400;
		} else if (prefs.levelSelection.equals("Kaspakas")) {
			this.stage1stars = 250;
			this.stage2stars = 330;
			this.stage3stars = 370;
			this.coin_reward = 100;
		} else if (prefs.levelSelection.equals("Gali")) {
			this.stage1stars = 220;
			this.stage2stars = 290;
			this.stage3stars = 350;
			this.coin_reward = 10000;
		} else if (prefs.levelSelection.equals("Dirt")) {
			this.stage1stars = 200;
			this.stage2stars = 250;
			this.stage3stars = 290;
			this.coin_reward = 5000;
		} else if (prefs.levelSelection.equals("Winterland")) {
			this.stage1stars = 210;
			this.stage2stars = 260;
			this.stage3stars = 300;
			this.coin_reward = 2000;
		} else if (prefs.levelSelection.equals("Wonderland")) {
			this.stage1stars = 210;
			this.stage2stars = 260;
			this.stage3stars = 300;
			this.coin_reward = 5000;
		} else if (prefs.levelSelection.equals("Rio de Janeiro")) {
			this.stage1stars = 220;
			this.stage2stars = 280;
			this.stage3stars = 340;
			this.coin_reward = 3000;
		} else if (prefs.levelSelection.equals("Maracana")) {
			this.stage1stars = 250;
			this.stage2stars = 330;
			this.stage3stars = 400;
			this.coin_reward = 3000;
		} else if (prefs.levelSelection.equals("Copacabana")) {
			this.stage1stars = 220;
			this.stage2stars = 280;
			this.stage3stars = 340;
			this.coin_reward = 3500;
		} else if (prefs.levelSelection.equals("Dawson")) {
			this.stage1stars = 220;
			this.stage2stars = 280;
			this.stage3stars = 340;
			this.coin_reward = 4000;
		} else if (prefs.levelSelection.equals("Klondike")) {
			this.stage1stars = 200;
			this.stage2stars = 250;
			this.stage3stars = 290;
			this.coin_reward = 4000;
		} else if (prefs.levelSelection.equals("Yukon")) {
			this.stage1stars = 210;
			this.stage2stars = 270;
			this.stage3stars = 310;
			this.coin_reward = 4000;
		} else if (prefs.levelSelection.equals("Snow")) {
			this.stage1stars = 260;
			this.stage2stars = 340;
			this.stage3stars = 400;
			this.coin_reward = 5000;
		} else if (prefs.levelSelection.equals("Grand Canyon")) {
			this.stage1stars = 220;
			this.stage2stars = 280;
			this.stage3stars = 340;
			this.coin_reward = 6000;
		} else if (prefs.levelSelection.equals("Cove Canyon")) {
			this.stage1stars = 220;
			this.stage2stars = 280;
			this.stage3stars = 340;
			this.coin_reward = 40000;
		} else if (prefs.levelSelection.equals("Mohawk Canyon")) {
			this.stage1stars = 220;
			this.stage2stars = 280;
			this.stage3stars = 340;
			this.coin_reward = 6000;
		} else if (prefs.levelSelection.equals("Stone Canyon")) {
			this.stage1stars = 300;
			this.stage2stars = 360;
			this.stage3stars = 400;
			this.coin_reward = 6000;
		}
		// These hold the same Vector2 objects as the level, not copies, so update and
		// playerCrashed read whatever the level has written into them.
		bikerPosition = level.bikerPosition;
		runkoPosition = level.runkoPosition;

		// Onewheel / Historic / Truck
		if (bikeSelection.equals("Onewheel") || bikeSelection.equals("Historic") || bikeSelection.equals("Truck"))
			this.keulimisAvustin = 0;
		else
			this.keulimisAvustin = 50;

		// Granny / Jobo / Shopping Cart
		if (bikeSelection.equals("Granny") || bikeSelection.equals("Jobo Lime") || bikeSelection.equals("Jobo Pink")
				|| bikeSelection.equals("Shopping Cart")) {
			this.alaRajaKulma = 65;
			this.ylaRajaKulma = 135;
			this.powerOnVoima = -150;
			this.powerOffVoima = -70;
		}

		// BMX
		else if (bikeSelection.equals("BMX")) {
			this.alaRajaKulma = 65;
			this.ylaRajaKulma = 135;
			this.powerOnVoima = -75;
			this.powerOffVoima = -35;
		}

		// Hill / Mountain
		else if (bikeSelection.equals("Hill DX") || bikeSelection.equals("Mountain") || bikeSelection.equals("Mountain S")
				|| bikeSelection.equals("Ultimate") || bikeSelection.equals("Progress") || bikeSelection.equals("Wagon")
				|| bikeSelection.equals("Fatbike")) {
			this.alaRajaKulma = 80;
			this.ylaRajaKulma = 150;
			this.powerOnVoima = -150;
			this.powerOffVoima = -70;
		}
		// Road Bike / Super Cross
		else if (bikeSelection.equals("Road Bike") || bikeSelection.equals("Super Cross")) {
			this.alaRajaKulma = 100;
			this.ylaRajaKulma = 160;
			this.powerOnVoima = -130;
			this.powerOffVoima = -60;
		} else {
			this.alaRajaKulma = 100;
			this.ylaRajaKulma = 160;
			this.powerOnVoima = 0;
			this.powerOffVoima = 0;
		}
		// Muissa kuin neljässä ensimmäisessä levelissä avustus puolitetaan
		if (!(prefs.levelSelection.equals("Koli") || prefs.levelSelection.equals("Jero")
				|| prefs.levelSelection.equals("Ukko") || prefs.levelSelection.equals("Forest"))) {
			this.powerOnVoima = this.powerOnVoima / 2;
			this.powerOffVoima = this.powerOffVoima / 2;
			this.keulimisAvustin = 25;
		}
	}

	// Päivitetään levelin logiikka
	public void update(float deltaTime) {
		// Box2D returns radians; after conversion the loops bring the value into (0, 360], so -30
		// becomes 330 and 720 becomes 360.
		this.bikeAngle = (float) Math.toDegrees(level.bike.runko.getAngle()); // asterin kulma
		while (this.bikeAngle <= 0f) // kulma välille (0, 360]
			this.bikeAngle += 360f;
		while (this.bikeAngle > 360f)
			this.bikeAngle -= 360f;
		// When RIGHT is held and the bike is within 30 degrees of level on either side, a fixed
		// impulse of keulimisAvustin helps lift it; this runs before the pause check, so it
		// happens on every call.
		if ((keys.get(Keys.RIGHT))
				&& ((this.bikeAngle > 0f && this.bikeAngle < 30f)
						|| (this.bikeAngle <= 360f && this.bikeAngle > 340f))) {

			wheelieAssistTorque = this.keulimisAvustin;
			level.bike.runko.applyAngularImpulse(wheelieAssistTorque, true);
		} else {
			// Inside the window the push grows with the angle and is capped: with RIGHT held at
			// 100 degrees the value is -100, kept unless it is below powerOnVoima; without RIGHT
			// it is -50, floored at powerOffVoima. With caps -75 and -35, 100 degrees gives -75
			// and -35 respectively.
			if (this.bikeAngle > this.alaRajaKulma && this.bikeAngle < this.ylaRajaKulma) {
				if (keys.get(Keys.RIGHT)) {
					wheelieAssistTorque = this.bikeAngle * -1f;
					if (wheelieAssistTorque < this.powerOnVoima)
						wheelieAssistTorque = this.powerOnVoima;
				} else {
					wheelieAssistTorque = ((this.bikeAngle / 2f) * -1f);
					if (wheelieAssistTorque < this.powerOffVoima)
						wheelieAssistTorque = this.powerOffVoima;
				}
				level.bike.runko.applyAngularImpulse(wheelieAssistTorque, true);
			} else {
				wheelieAssistTorque = 0f;
			}
		}

		// Only the physics step uses the clamped value; a 0.1 s frame is stepped as 0.04 s, while
		// the timers below still advance by the raw deltaTime.
		if (deltaTime > 0.04f) {
			deltaTime_limited = 0.04f;
		} else {
			deltaTime_limited = deltaTime;
		}

		// Frame counter
		frameCount++;
		// frameCount grows without bound; only its parity is used.
		if ((frameCount % 2) == 0)
			jokaToinenFrame = true;
		else
			jokaToinenFrame = false;

		// Read before the camera and gravel code below, which both depend on the rider's current
		// velocity.
		bikerLinearVelocity = level.bike.bikerBody.getLinearVelocity();

		// Pause freezes everything in this block, including the physics step, so no contacts or
		// timers advance while paused.
		if (pause == false) {
			if (playerCrashed == false && playerFinished == false) {
				processInput();
				moveCamera(runkoPosition.x, runkoPosition.y, false);
			} else if (playerCrashed) {
				// The coins of a wheelie in progress are banked here instead of in the wheelie-end
				// branch below, which skips crashed rides.
				if (coinsAddedOnCrash == false) {
					coinsAddedOnCrash = true;
					System.out.println("Player crashed");
					allCoins = allCoins + wheelieCoinsTemp;
					wheelieCoins = wheelieCoins + wheelieCoinsTemp;
					if (wheelieCoinsTemp > 0)
						wheelieFontEffect = true;
				}
				// Both keys are forced up on every crashed frame so held input cannot drive the
				// wheels.
				rightReleased();
				leftReleased();
				if (playerFinished == false) {
					// After a crash the restart countdown runs, unless the ride had already
					// finished, in which case the finish timer keeps counting.
					timeLeftRestart -= deltaTime;
				} else
					timeLeftFinish += deltaTime;

				// Tuhotaan joint (ukko pois asterilta)
				if (!world.isLocked() && level.bike.testBike.runkoBikerJoint != null) {
					world.destroyJoint(level.bike.testBike.runkoBikerJoint);
					world.destroyJoint(level.bike.testBike.poljinJalkaJoint);
					world.destroyJoint(level.bike.testBike.poljinJalka2Joint);
					world.destroyJoint(level.bike.testBike.runkoKasiJoint);
					level.bike.testBike.runkoBikerJoint = null;
					level.bike.testBike.poljinJalkaJoint = null;
					level.bike.testBike.poljinJalka2Joint = null;
					level.bike.testBike.runkoKasiJoint = null;
				}
				// After a crash the camera follows the rider body instead of the frame, with
				// smoothing on.
				moveCamera(bikerPosition.x, bikerPosition.y, true);
			} else if (playerFinished) {
				timeLeftFinish += deltaTime;
				moveCamera(runkoPosition.x, runkoPosition.y, false);
			}

			// The listener only records the coin because bodies cannot be destroyed during the
			// step that reported the contact; the body is removed here on a later update, when the
			// world is unlocked, and the coin value is added to both totals.
			if (coinFetched) {
				if (!world.isLocked()) {
					if (coinObject != null) {
						AudioManager.instance.play(SoundAssets.instance.sounds.pickupCoin);
						world.destroyBody(coinObject);
						coinObject = null;
						coinFetched = false;
						viewCoinBonus = true;
						coinFetchedTimeAlpha = 0f;
						allCoins += coin_reward;
						goldCoins += coin_reward;
					}
				}
			}

			// A wheelie begins after the front wheel has been off the ground for 0.5 s while the
			// rear wheel touches; the condition excludes the one-wheel bike, crashes and finishes,
			// and any front contact resets the timer.
			if (fWheelGround <= 0 && playerFinished == false && playerCrashed == false && onewheel == false) {
				fWheelieTime += deltaTime;
				if (fWheelieTime >= 0.5f && rWheelGround > 0)
					wheelie = true;
			} else {
				fWheelieTime = 0f;
				wheelie = false;
			}

			// The rear wheel being off the ground for 1.5 s, for example in a long jump, ends the
			// wheelie even if the front wheel is still up.
			if (rWheelGround <= 0) {
				rWheelieTime += deltaTime;
				if (rWheelieTime >= 1.5f)
					wheelie = false;
			} else
				rWheelieTime = 0;
			// maxMeters is the furthest point reached; wheelie distance only counts beyond it, so
			// ground covered again after rolling back earns nothing.
			if (level.meters > maxMeters && playerCrashed == false)
				maxMeters = level.meters;
			if (wheelie) {
				// On the first update of a wheelie the start point is the greater of the current
				// meter and maxMeters: at meter 80 with maxMeters 100 it starts at 100, and the
				// per-wheelie totals are cleared.
				if (wheelieRunning == 0) {
					wheelieStart = level.meters;
					if (level.meters < maxMeters)
						wheelieStart = maxMeters;
					wheelieMetersTemp = 0;
					wheelieCoinsTemp = 0;
					wheelieBonusPotti = 0;
				}
				wheelieRunning++;
				if (playerFinished == false) {
					// Distance is recomputed only while the rider is at or past maxMeters and not
					// finished, so it never shrinks during a wheelie.
					if (level.meters >= maxMeters)
						wheelieMetersTemp = (level.meters - wheelieStart);
				}

				// Each new whole meter pays once: a meter that is a multiple of 25 pays the bonus
				// and other meters pay wheelieReward; prevWheelieMetersTemp records the last paid
				// meter.
				if (wheelieMetersTemp >= 1f) {
					if ((prevWheelieMetersTemp < (int) (wheelieMetersTemp))) {
						// WheelieBonus aina 25 metrin välein
						if (((int) (wheelieMetersTemp) % 25) == 0) {
							wheelieBonusMeters = (int) wheelieMetersTemp;
							wheelieBonus = true;
							// Integer arithmetic with wheelieReward 10: at 25 m it is 25*2*1/10 +
							// 100 = 105, at 50 m it is 50*2*2/10 + 100 = 120. A wheelieReward
							// below 5 makes the first term 0.
							wheelieBonusTemp = wheelieBonusMeters * (wheelieReward / 5) * (wheelieBonusMeters / 25) / 10
									+ wheelieReward * 10;
							wheelieCoinsTemp = wheelieCoinsTemp + wheelieBonusTemp;
							wheelieBonusPotti = wheelieBonusTemp;
							wheelieBonusCoins = (wheelieBonusCoins + wheelieBonusTemp);
							wheelieBonuses++;
							AudioManager.instance.play(SoundAssets.instance.sounds.pickupCoin);
						} else
							wheelieCoinsTemp = wheelieCoinsTemp + wheelieReward;
						prevWheelieMetersTemp = (int) (wheelieMetersTemp);
					}
				}

			} else {
				// When a wheelie ends without a crash its meters and coins are banked and the
				// counters reset; after a crash this is skipped because the crash branch above
				// already banked the coins.
				if (wheelieRunning > 0 && playerCrashed == false) {
					wheelieMetersAll += wheelieMetersTemp;
					allCoins = allCoins + wheelieCoinsTemp;
					wheelieCoins = wheelieCoins + wheelieCoinsTemp;

					if (wheelieCoinsTemp > 0) {
						AudioManager.instance.play(SoundAssets.instance.sounds.pickupCoin);
						wheelieFontEffect = true;
					}

					wheelieCoinsTemp = 0;
					prevWheelieMetersTemp = 0;
					wheelieRunning = 0;
				}
			}

			if (jokaToinenFrame) {
				// Bike gravel audio
				if ((rightPressed && (fWheelGround > 0 || rWheelGround > 0))) {
					speed = bikerLinearVelocity.x / 100;
					if (speed < 0)
						speed = -speed;
					if (speed > 0.5f)
						speed = 0.5f;
					bikeGravel.setVolume(2f * speed);
				} else {
					if (fWheelGround > 0 || rWheelGround > 0) {
						speed = bikerLinearVelocity.x / 100;
						if (speed < 0)
							speed = -speed;
						if (speed > 1f)
							speed = 1f;
						bikeGravel.setVolume(1f * speed);
					} else {
						bikeGravel.setVolume(0f);
					}
				}
			}

			// The body angle in radians is truncated to an int; a flip is counted when that value
			// is a multiple of 6 and lower than the last counted one, a backflip when higher, and
			// anglePrev moves only on a count.
			int angle = (int) level.bike.runko.getAngle();
			if (jokaToinenFrame) {
				if ((playerCrashed == false && playerFinished == false)) {
					if (((angle % 6) == 0) && (angle < anglePrev)) { // flip
						flip = true;
						timeLeftFlipDisplay = timeLeftFlip;
						anglePrev = angle;
					}
					if (((angle % 6) == 0) && (angle > anglePrev)) { // backflip
						backflip = true;
						timeLeftFlipDisplay = timeLeftFlip;
						anglePrev = angle;
					}
				}
				if ((flip == true || backflip == true) && playerCrashed == false && playerFinished == false) {
					// The reward is paid only on the frame where the display timer was just reset
					// by a detection, so the decrement below stops it being paid again on later
					// frames.
					if (timeLeftFlipDisplay == timeLeftFlip) {
						AudioManager.instance.play(SoundAssets.instance.sounds.pickupCoin);
						if (flip)
							flips++;
						else
							backflips++;
						// The payout per flip depends on the bike: with wheelieReward 10,
						// one-wheel pays 2 * 1000 = 2000, BMX pays 400, the truck a fixed 50000
						// and others 100; flipCoinsTemp holds the amount shown for the current
						// flip.
						if (onewheel) {
							allCoins = allCoins + wheelieReward / 5 * 1000;
							flipCoinsTemp = flipCoinsTemp + wheelieReward / 5 * 1000;
							if (flip)
								flipCoins = flipCoins + wheelieReward / 5 * 1000;
							else
								backflipCoins = backflipCoins + wheelieReward / 5 * 1000;
						} else if (BMX) {
							allCoins = allCoins + wheelieReward / 5 * 200;
							flipCoinsTemp = flipCoinsTemp + wheelieReward / 5 * 200;
							if (flip)
								flipCoins = flipCoins + wheelieReward / 5 * 200;
							else
								backflipCoins = backflipCoins + wheelieReward / 5 * 200;
						} else if (truck) {
							allCoins = allCoins + 50000;
							flipCoinsTemp = flipCoinsTemp + 50000;
							if (flip)
								flipCoins = flipCoins + 50000;
							else
								backflipCoins = backflipCoins + 50000;
						} else {
							allCoins = allCoins + wheelieReward / 5 * 50;
							flipCoinsTemp = flipCoinsTemp + wheelieReward / 5 * 50;
							if (flip)
								flipCoins = flipCoins + wheelieReward / 5 * 50;
							else
								backflipCoins = backflipCoins + wheelieReward / 5 * 50;
						}
					}
					// The timer falls by one frame's deltaTime only on every other frame, so at a
					// steady frame rate it runs out after about twice timeLeftFlip in real time;
					// then the flip flags and the shown amount are cleared.
					timeLeftFlipDisplay -= deltaTime;
				}
				if (timeLeftFlipDisplay <= 0f) {
					timeLeftFlipDisplay = timeLeftFlip;
					flip = false;
					backflip = false;
					flipCoinsTemp = 0;
				}
			}
			// Three seconds after finishing, the ad is shown and results are saved; finishScreen
			// makes this happen once, and timeFinishScreen then counts time on the finish screen.
			if (timeLeftFinish >= 3f && finishScreen == false) {
				myRequestHandler.showAdMob(true);
				saveSettingsFinished();
				finishScreen = true;
			}
			if (finishScreen == true)
				timeFinishScreen += deltaTime;
			// Stepping last means contacts found in this step are handled by the next call to
			// update.
			world.step(deltaTime_limited, boxVelocityIterations, boxPositionIterations);
		} // pause if end
	}

	// Luodaan kontaktin kuuntelija
	private void createContactListener() {
		// The callbacks run inside world.step, so they only set flags and counters; body and joint
		// removal happens later in update.
		world.setContactListener(new ContactListener() {
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			public void postSolve(Contact contact, ContactImpulse impulse) {
			}

			public void beginContact(Contact contact) {
				Body bA = contact.getFixtureA().getBody();
				Body bB = contact.getFixtureB().getBody();

				// userData is compared with == against string literals, which compares references,
				// so a match needs the body's userData to be the same literal object. A head
				// touching terrain, or a body tagged with an Array, is a crash; the crash check
				// comes first, so it wins over finish and coin contacts in the same pair.
				if ((bA.getUserData() == "HEAD" || bB.getUserData() == "HEAD")
						&& (bA.getUserData() == "TERRAIN" || bB.getUserData() == "TERRAIN"
								|| bA.getUserData() instanceof Array || bB.getUserData() instanceof Array)) {
					playerCrashed();
				} else if (bA.getUserData() == "FINISH" || bB.getUserData() == "FINISH")
					playerFinished();
				else if (bA.getUserData() instanceof Float || bB.getUserData() instanceof Float)
					fetchCoin(bA, bB);
				else if ((bA.getUserData() == "TERRAIN" || bA.getUserData() instanceof Array) && bB.getUserData() == "FWHEEL") {
					fWheelGround++;
					if (fWheelGround < 1)
						fWheelGround = 1;
				} else if ((bA.getUserData() == "TERRAIN" || bA.getUserData() instanceof Array) && bB.getUserData() == "RWHEEL") {
					rWheelGround++;
					if (rWheelGround < 1)
						rWheelGround = 1;
				}
			}

			public void endContact(Contact contact) {

				// Only fixture B is checked here, matching beginContact's order; equals is used,
				// and the counters are kept from going below 0.
				if (contact.getFixtureB() != null) {
					if (contact.getFixtureB().getBody().getUserData() != null) {

						if (contact.getFixtureB().getBody().getUserData().equals("FWHEEL")) {
							fWheelGround--;
							if (fWheelGround < 0)
								fWheelGround = 0;
						}
						if (contact.getFixtureB().getBody().getUserData().equals("RWHEEL")) {
							rWheelGround--;
							if (rWheelGround < 0)
								rWheelGround = 0;
						}
					}
				}
			}
		});
	}

	/**
	 * Any Float userData marks a coin, and its value identifies the coin to deleteCoin; the body
	 * is kept in coinObject for update to destroy once the world is unlocked. Pickups are ignored
	 * after a crash.
	 */
	public void fetchCoin(Body bA, Body bB) {
		if (bA != null && playerCrashed == false && bA.getUserData() instanceof Float) {
			coinObject = bA;
			coinFetched = true;
			level.createCoins.deleteCoin((Float) coinObject.getUserData());
		} else if (bB != null && playerCrashed == false && bB.getUserData() instanceof Float) {
			coinObject = bB;
			coinFetched = true;
			level.createCoins.deleteCoin((Float) coinObject.getUserData());
		}
	}

	public void playerCrashed() {
		// The guard keeps the crash sound and crash position to the first crash of the ride; later
		// calls still run the motor settings below.
		if (playerCrashed == false) {
			if (finishScreen == false)
				AudioManager.instance.play(SoundAssets.instance.sounds.crack);
			crashx = runkoPosition.x;
			crashy = runkoPosition.y;
			// On the named levels, a crash whose x falls inside one of the listed spans has its
			// recorded position replaced by the fixed coordinates for that span; crashes outside
			// the spans keep the frame position.
			if (prefs.levelSelection.equals("Yukon") && crashx > 10060f && crashx < 10125f) {
				crashx = 10040f;
				crashy = 770;
			} else if (prefs.levelSelection.equals("Mohawk Canyon") && crashx > 11500f && crashx < 11590f) {
				crashx = 11480f;
				crashy = 710;
			} else if (prefs.levelSelection.equals("Mohawk Canyon") && crashx > 12055f && crashx < 12145f) {
				crashx = 12035f;
				crashy = 681;
			} else if (prefs.levelSelection.equals("Winterland") && crashx > 8102f && crashx < 8633f) {
				crashx = 8092f;
				crashy = 935f;
			} else if (prefs.levelSelection.equals("Winterland") && crashx > 9563f && crashx < 9932f) {
				crashx = 9555f;
				crashy = 928f;
			} else if (prefs.levelSelection.equals("Winterland") && crashx > 11006f && crashx < 11846f) {
				crashx = 11000f;
				crashy = 824f;
			} else if (prefs.levelSelection.equals("Wonderland") && crashx > 8290f && crashx < 9165f) {
				crashx = 8134f;
				crashy = 980f;
			} else if (prefs.levelSelection.equals("Wonderland") && crashx > 10524f && crashx < 10850f) {
				crashx = 10520f;
				crashy = 840f;
			} else if (prefs.levelSelection.equals("Wonderland") && crashx > 11266f && crashx < 11494f) {
				crashx = 11262f;
				crashy = 846f;
			} else if (prefs.levelSelection.equals("Forest") && crashx > 2065f && crashx < 2127f) {
				crashx = 2045f;
				crashy = 1600f;
			} else if (prefs.levelSelection.equals("Forest") && crashx > 2280f && crashx < 2350f) {
				crashx = 2270f;
				crashy = 1585f;
			} else if (prefs.levelSelection.equals("Forest") && crashx > 2390f && crashx < 2450f) {
				crashx = 2380f;
				crashy = 1570f;
			} else if (prefs.levelSelection.equals("Forest") && crashx > 2485f && crashx < 2560f) {
				crashx = 2475f;
				crashy = 1570f;
			} else if (prefs.levelSelection.equals("Forest") && crashx > 2582f && crashx < 2954f) {
				crashx = 2570f;
				crashy = 1567f;
			} else if (prefs.levelSelection.equals("Forest") && crashx > 3799f && crashx < 4234f) {
				crashx = 3680f;
				crashy = 1630f;
			} else if (prefs.levelSelection.equals("Dirt") && crashx > 4250f && crashx < 4695f) {
				crashx = 4244f;
				crashy = 720;
			} else if (prefs.levelSelection.equals("Dirt") && crashx > 5045f && crashx < 5280f) {
				crashx = 5040f;
				crashy = 610f;
			} else if (prefs.levelSelection.equals("Dirt") && crashx > 6290f && crashx < 6400f) {
				crashx = 6285f;
				crashy = 660f;
			} else if (prefs.levelSelection.equals("Dirt") && crashx > 6720f && crashx < 7215f) {
				crashx = 6700f;
				crashy = 675f;
			} else if (prefs.levelSelection.equals("Snow") && crashx > 11194f && crashx < 11230f) {
				crashx = 11170f;
				crashy = 1120f;
			}

		}
		// Motor speed 0 with a torque limit of 50 makes both wheel motors resist rotation, which
		// brakes the wheels after the crash.
		playerCrashed = true;
		level.bike.testBike.rearWheelJoint.setMotorSpeed(0f);
		level.bike.testBike.rearWheelJoint.setMaxMotorTorque(50.0f);
		level.bike.testBike.frontWheelJoint.setMotorSpeed(0f);
		level.bike.testBike.frontWheelJoint.setMaxMotorTorque(50.0f);
	}

	public void playerFinished() {
		// The guard makes finishing a one-time change: the gravel sound stops and both wheel
		// motors brake, the same way as after a crash.
		if (playerFinished == false) {
			bikeGravel.stop();
			level.bike.testBike.rearWheelJoint.setMotorSpeed(0f);
			level.bike.testBike.rearWheelJoint.setMaxMotorTorque(50.0f);
			level.bike.testBike.frontWheelJoint.setMotorSpeed(0f);
			level.bike.testBike.frontWheelJoint.setMaxMotorTorque(50.0f);
			playerFinished = true;
		}
	}

	// Siirretään kameraa
	public void moveCamera(float x, float y, boolean smooth) {
		// A fixed offset is added to the followed point before it reaches the camera helper, so
		// the camera sits ahead of and above the body; smooth is passed through unchanged.
		x += 21f;
		y += 4.5f;
		cameraHelper.setPosition(x, y, bikerLinearVelocity, smooth);
	}

	// Logii pyörän pyörittelyyn
	private boolean processInput() {
		// The rear wheel joint speed drives the crank: the historic and one-wheel bikes copy it
		// unclamped before the clamp, the others copy the clamped value when pedalling. A speed of
		// 1.5 times kampiTorque becomes kampiTorque.
		float kampi = level.bike.testBike.rearWheelJoint.getJointSpeed();
		if (historic || onewheel) {
			level.bike.kampiBody.setAngularVelocity(kampi);
		}
		if (kampi > kampiTorque) {
			kampi = kampiTorque;
		} else if (kampi < -kampiTorque) {
			kampi = -kampiTorque;
		}
		// RIGHT pedals: it tips the frame with a positive impulse, drives the rear wheel at
		// -wheelSpeed and frees the front wheel motor. Checking RIGHT first means it wins when
		// both arrows are held.
		if (keys.get(Keys.RIGHT)) {
			level.bike.runko.applyAngularImpulse((1f) * level.bike.trunkImpulse, true);
			level.bike.testBike.rearWheelJoint.setMotorSpeed(-level.bike.wheelSpeed);
			level.bike.testBike.rearWheelJoint.setMaxMotorTorque(level.bike.wheelTorque);
			level.bike.testBike.frontWheelJoint.setMaxMotorTorque(0.0f);
			if (!historic && !onewheel) {
				level.bike.kampiBody.setAngularVelocity(kampi);
			}
		} else if (keys.get(Keys.LEFT) && bikerLinearVelocity.x >= 1f) { // vasemmalle ja nopeus vähintään 1f
			level.bike.runko.applyAngularImpulse((-1f) * level.bike.trunkImpulse, true);
			level.bike.testBike.rearWheelJoint.setMotorSpeed(0f);
			level.bike.testBike.rearWheelJoint.setMaxMotorTorque(level.bike.wheelTorque);
			level.bike.testBike.frontWheelJoint.setMotorSpeed(0f);
			level.bike.testBike.frontWheelJoint.setMaxMotorTorque(level.bike.wheelTorque * 2f);
		} else if (keys.get(Keys.LEFT) && (bikerLinearVelocity.x < 1f)) {
			if (onewheel)
				level.bike.runko.applyAngularImpulse((-1f) * level.bike.trunkImpulse, true);// anti-torque
			else
				level.bike.runko.applyAngularImpulse((-1f) * level.bike.trunkImpulse / 2f, true);// anti-torque
			level.bike.testBike.rearWheelJoint.setMotorSpeed(level.bike.wheelSpeed);
			level.bike.testBike.rearWheelJoint.setMaxMotorTorque(level.bike.wheelTorque);
			level.bike.testBike.frontWheelJoint.setMaxMotorTorque(0f);
			if (!historic && !onewheel) {
				level.bike.kampiBody.setAngularVelocity(kampi);
			}
		} else if (keys.get(Keys.ZOOMIN)) {
			cameraHelper.addZoom();
		} else if (keys.get(Keys.ZOOMOUT)) {
			cameraHelper.decreaseZoom();
		} else {
			level.bike.testBike.rearWheelJoint.setMotorSpeed(0f);
			level.bike.testBike.rearWheelJoint.setMaxMotorTorque(50.0f);
			level.bike.testBike.frontWheelJoint.setMotorSpeed(0f);
			level.bike.testBike.frontWheelJoint.setMaxMotorTorque(50.0f);
		}
		// Every path returns false; update ignores the result.
		return false;
	}

	public void rightPressed() {
		// rightPressed mirrors the map for the gravel sound.
		keys.put(Keys.RIGHT, true);
		rightPressed = true;

	}

	/**
	 * leftPressed mirrors the LEFT entry the same way rightPressed mirrors RIGHT.
	 */
	public void leftPressed() {
		keys.put(Keys.LEFT, true);
		leftPressed = true;

	}

	public void rightReleased() {
		keys.put(Keys.RIGHT, false);
		rightPressed = false;

	}

	public void leftReleased() {
		keys.put(Keys.LEFT, false);
		leftPressed = false;

	}

	public void zoomInPressed() {
		keys.put(Keys.ZOOMIN, true);

	}

	public void zoomInReleased() {
		keys.put(Keys.ZOOMIN, false);

	}

	public void zoomOutPressed() {
		keys.put(Keys.ZOOMOUT, true);

	}

	public void zoomOutReleased() {
		keys.put(Keys.ZOOMOUT, false);

	}

	public void cameraLeftPressed() {
		keys.put(Keys.CAMERALEFT, true);
	}

	public void cameraLeftReleased() {
		keys.put(Keys.CAMERALEFT, false);
	}

	public void cameraRightPressed() {
		keys.put(Keys.CAMERARIGHT, true);
	}

	public void cameraRightReleased() {
		keys.put(Keys.CAMERARIGHT, false);
	}

	public void backKey() {
		// Only raises the flag and map entry; the return to the menu is done by backToMenu.
		backTouched = true;
		keys.put(Keys.BACK, true);
	}

	/**
	 * Start position for a restart, filled by the restart constructor before init passes it to the
	 * Level constructor.
	 */
	private float y;
	private float x;

	private void backToMenu() {
		// Silences the gravel loop and releases both keys, then saves before textures are cleared
		// and the level, renderer and game are disposed, so no scored value is lost when the
		// screen changes.
		bikeGravel.stop();
		rightReleased();
		leftReleased();
		keys.put(Keys.BACK, false);
		saveSettings();

		Assets.instance.clearTextures();
		disposeExit();

		game.setScreen(new UpgradeBikeScreen(game, myRequestHandler, true));
	}

	public void getSound() {
		// Copies the stored sound and music switches into this controller; setSound writes them
		// back.
		sound = prefs.sound;
		music = prefs.music;
	}

	public void setSound() {
		// Writes the switches, saves, and then tells the audio manager, so it sees the stored
		// values.
		prefs.sound = sound;
		prefs.music = music;
		prefs.save();
		AudioManager.instance.onSettingsUpdated();
	}

	private void saveSettingsFinished() {
		// Star coin bonuses for three and two stars, scaled by wheelieReward / 5: with a reward of
		// 10, three stars pay 4000 and two pay 1000.
		int starsBonus3 = 2000;
		int starsBonus2 = 500;
		// Tallennetaan parhaat metrit:
		if (prefs.bikeSelection.equals("Onewheel")) {
			kmAll = worldRenderer.levelDistance / 1000f;
		} else
			kmAll = wheelieMetersAll / 1000;
		
		// Each level branch has the same steps: a new best is capped at the level distance and
		// stored, changing wheelieMetersAll for everything after it; then stars are chosen. Koli
		// with 210 meters and thresholds 120, 200, 250 gives 2 stars and 1000 star coins at reward
		// 10.
		if (prefs.levelSelection.equals("Koli")) {
			if (wheelieMetersAll > prefs.bestWheelieKoli) {
				if (wheelieMetersAll > prefs.KoliDistance)
					wheelieMetersAll = prefs.KoliDistance;
				prefs.bestWheelieKoli = wheelieMetersAll;
				newBestMeters = true;
			}
			// Three stars always overwrites the stored count, and a star point is granted only the
			// first time the level reaches 3; two or one star only raise a lower stored count and
			// give no star point.
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsKoli < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsKoli = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsKoli)
					prefs.starsKoli = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsKoli)
					prefs.starsKoli = stars;
			}
			// The ride's total coin earnings, including star coins, replace the level's best only
			// when higher.
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsKoli) {
				prefs.bestCoinsKoli = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Jero")) {
			if (wheelieMetersAll > prefs.bestWheelieJero) {
				if (wheelieMetersAll > prefs.JeroDistance)
					wheelieMetersAll = prefs.JeroDistance;
				prefs.bestWheelieJero = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsJero < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsJero = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsJero)
					prefs.starsJero = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsJero)
					prefs.starsJero = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsJero) {
				prefs.bestCoinsJero = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Ukko")) {
			if (wheelieMetersAll > prefs.bestWheelieUkko) {
				if (wheelieMetersAll > prefs.UkkoDistance)
					wheelieMetersAll = prefs.UkkoDistance;
				prefs.bestWheelieUkko = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsUkko < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsUkko = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsUkko)
					prefs.starsUkko = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsUkko)
					prefs.starsUkko = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsUkko) {
				prefs.bestCoinsUkko = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Forest")) {
			if (wheelieMetersAll > prefs.bestWheelieForest) {
				if (wheelieMetersAll > prefs.ForestDistance)
					wheelieMetersAll = prefs.ForestDistance;
				prefs.bestWheelieForest = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsForest < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsForest = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsForest)
					prefs.starsForest = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsForest)
					prefs.starsForest = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsForest) {
				prefs.bestCoinsForest = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Myrina")) {
			if (wheelieMetersAll > prefs.bestWheelieMirina) {
				if (wheelieMetersAll > prefs.MirinaDistance)
					wheelieMetersAll = prefs.MirinaDistance;
				prefs.bestWheelieMirina = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsMirina < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsMirina = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsMirina)
					prefs.starsMirina = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsMirina)
					prefs.starsMirina = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsMirina) {
				prefs.bestCoinsMirina = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Kaspakas")) {
			if (wheelieMetersAll > prefs.bestWheelieKaspakas) {
				if (wheelieMetersAll > prefs.KaspakasDistance)
					wheelieMetersAll = prefs.KaspakasDistance;
				prefs.bestWheelieKaspakas = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsKaspakas < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsKaspakas = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsKaspakas)
					prefs.starsKaspakas = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsKaspakas)
					prefs.starsKaspakas = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsKaspakas) {
				prefs.bestCoinsKaspakas = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Gali")) {
			if (wheelieMetersAll > prefs.bestWheelieGali) {
				if (wheelieMetersAll > prefs.GaliDistance)
					wheelieMetersAll = prefs.GaliDistance;
				prefs.bestWheelieGali = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsGali < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsGali = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsGali)
					prefs.starsGali = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsGali)
					prefs.starsGali = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsGali) {
				prefs.bestCoinsGali = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Dirt")) {
			if (wheelieMetersAll > prefs.bestWheelieDirt) {
				if (wheelieMetersAll > prefs.DirtDistance)
					wheelieMetersAll = prefs.DirtDistance;
				prefs.bestWheelieDirt = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsDirt < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsDirt = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsDirt)
					prefs.starsDirt = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsDirt)
					prefs.starsDirt = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsDirt) {
				prefs.bestCoinsDirt = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Dawson")) {
			if (wheelieMetersAll > prefs.bestWheelieDawson) {
				if (wheelieMetersAll > prefs.DawsonDistance)
					wheelieMetersAll = prefs.DawsonDistance;
				prefs.bestWheelieDawson = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsDawson < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsDawson = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsDawson)
					prefs.starsDawson = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsDawson)
					prefs.starsDawson = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsDawson) {
				prefs.bestCoinsDawson = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Klondike")) {
			if (wheelieMetersAll > prefs.bestWheelieKlondike) {
				if (wheelieMetersAll > prefs.KlondikeDistance)
					wheelieMetersAll = prefs.KlondikeDistance;
				prefs.bestWheelieKlondike = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsKlondike < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsKlondike = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsKlondike)
					prefs.starsKlondike = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsKlondike)
					prefs.starsKlondike = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsKlondike) {
				prefs.bestCoinsKlondike = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Yukon")) {
			if (wheelieMetersAll > prefs.bestWheelieYukon) {
				if (wheelieMetersAll > prefs.YukonDistance)
					wheelieMetersAll = prefs.YukonDistance;
				prefs.bestWheelieYukon = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsYukon < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsYukon = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsYukon)
					prefs.starsYukon = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsYukon)
					prefs.starsYukon = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsYukon) {
				prefs.bestCoinsYukon = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Snow")) {
			if (wheelieMetersAll > prefs.bestWheelieSnow) {
				if (wheelieMetersAll > prefs.SnowDistance)
					wheelieMetersAll = prefs.SnowDistance;
				prefs.bestWheelieSnow = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsSnow < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsSnow = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsSnow)
					prefs.starsSnow = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsSnow)
					prefs.starsSnow = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsSnow) {
				prefs.bestCoinsSnow = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Grand Canyon")) {
			if (wheelieMetersAll > prefs.bestWheelieGrand) {
				if (wheelieMetersAll > prefs.GrandDistance)
					wheelieMetersAll = prefs.GrandDistance;
				prefs.bestWheelieGrand = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsGrand < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsGrand = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsGrand)
					prefs.starsGrand = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsGrand)
					prefs.starsGrand = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsGrand) {
				prefs.bestCoinsGrand = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Cove Canyon")) {
			if (wheelieMetersAll > prefs.bestWheelieCove) {
				if (wheelieMetersAll > prefs.CoveDistance)
					wheelieMetersAll = prefs.CoveDistance;
				prefs.bestWheelieCove = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsCove < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsCove = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsCove)
					prefs.starsCove = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsCove)
					prefs.starsCove = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsCove) {
				prefs.bestCoinsCove = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Mohawk Canyon")) {
			if (wheelieMetersAll > prefs.bestWheelieMohawk) {
				if (wheelieMetersAll > prefs.MohawkDistance)
					wheelieMetersAll = prefs.MohawkDistance;
				prefs.bestWheelieMohawk = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsMohawk < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsMohawk = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsMohawk)
					prefs.starsMohawk = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsMohawk)
					prefs.starsMohawk = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsMohawk) {
				prefs.bestCoinsMohawk = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Stone Canyon")) {
			if (wheelieMetersAll > prefs.bestWheelieStone) {
				if (wheelieMetersAll > prefs.StoneDistance)
					wheelieMetersAll = prefs.StoneDistance;
				prefs.bestWheelieStone = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsStone < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsStone = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsStone)
					prefs.starsStone = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsStone)
					prefs.starsStone = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsStone) {
				prefs.bestCoinsStone = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Winterland")) {
			if (wheelieMetersAll > prefs.bestWheelieWinter) {
				if (wheelieMetersAll > prefs.WinterDistance)
					wheelieMetersAll = prefs.WinterDistance;
				prefs.bestWheelieWinter = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsWinter < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsWinter = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsWinter)
					prefs.starsWinter = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsWinter)
					prefs.starsWinter = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsWinter) {
				prefs.bestCoinsWinter = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Wonderland")) {
			if (wheelieMetersAll > prefs.bestWheelieWonder) {
				if (wheelieMetersAll > prefs.WonderDistance)
					wheelieMetersAll = prefs.WonderDistance;
				prefs.bestWheelieWonder = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsWonder < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsWonder = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsWonder)
					prefs.starsWonder = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsWonder)
					prefs.starsWonder = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsWonder) {
				prefs.bestCoinsWonder = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Rio de Janeiro")) {
			if (wheelieMetersAll > prefs.bestWheelieRio) {
				if (wheelieMetersAll > prefs.RioDistance)
					wheelieMetersAll = prefs.RioDistance;
				prefs.bestWheelieRio = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsRio < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsRio = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsRio)
					prefs.starsRio = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsRio)
					prefs.starsRio = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsRio) {
				prefs.bestCoinsRio = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Maracana")) {
			if (wheelieMetersAll > prefs.bestWheelieMaracana) {
				if (wheelieMetersAll > prefs.MaracanaDistance)
					wheelieMetersAll = prefs.MaracanaDistance;
				prefs.bestWheelieMaracana = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsMaracana < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsMaracana = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsMaracana)
					prefs.starsMaracana = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsMaracana)
					prefs.starsMaracana = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsMaracana) {
				prefs.bestCoinsMaracana = coinsRewarded;
			}
		} else if (prefs.levelSelection.equals("Copacabana")) {
			if (wheelieMetersAll > prefs.bestWheelieCopacabana) {
				if (wheelieMetersAll > prefs.CopacabanaDistance)
					wheelieMetersAll = prefs.CopacabanaDistance;
				prefs.bestWheelieCopacabana = wheelieMetersAll;
				newBestMeters = true;
			}
			if (wheelieMetersAll > stage3stars) {
				stars = 3;
				starCoins = starCoins + wheelieReward / 5 * starsBonus3;
				if (prefs.starsCopacabana < 3)
					prefs.starPoints = prefs.starPoints + 1;
				prefs.starsCopacabana = stars;
			} else if (wheelieMetersAll > stage2stars) {
				stars = 2;
				starCoins = starCoins + wheelieReward / 5 * starsBonus2;
				if (stars > prefs.starsCopacabana)
					prefs.starsCopacabana = stars;
			} else if (wheelieMetersAll > stage1stars) {
				stars = 1;
				if (stars > prefs.starsCopacabana)
					prefs.starsCopacabana = stars;
			}
			int coinsRewarded = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
			if (coinsRewarded > prefs.bestCoinsCopacabana) {
				prefs.bestCoinsCopacabana = coinsRewarded;
			}
		}
		// Star coins are added to the balance here, once, after whichever level branch ran, and
		// before saveSettings stores the balance.
		allCoins += starCoins;
		prefs.countFinish++;
		
		// Saved before the analytics below, so the stars value it stores is at most 3; the 4 set
		// further down goes only to the analytics event and to any later saveSettings call.
		saveSettings();
		if (prefs.sound)
			soundAnalytic = "On";
		else
			soundAnalytic = "Off";
		if (prefs.music)
			musicAnalytic = "On";
		else
			musicAnalytic = "Off";
		// Each event fills the shared map, logs it and clears it, so parameters from one event do
		// not leak into the next.
		flurryParams.put("Sound", soundAnalytic);
		flurryParams.put("Music", musicAnalytic);
		myRequestHandler.logEventFlurry("Sound and music", flurryParams);
		flurryParams.clear();

		language = Locale.getDefault().getDisplayLanguage();
		flurryParams.put("Bike", prefs.bikeSelection);
		// Reaching the whole level distance with wheelies is reported as 4 stars.
		if (wheelieMetersAll >= worldRenderer.levelDistance)
			stars = 4;
		flurryParams.put("Stars", stars + "");
		flurryParams.put("Language", language);
		String coinsGroup = "";
		// The ride's earnings are reported as a range label; for example 7500 coins falls in
		// "5001-10000" and exactly 1000 in "0-1000".
		int coinsFlurry = wheelieCoins + flipCoins + backflipCoins + starCoins + goldCoins;
		if (coinsFlurry <= 1000)
			coinsGroup = "0-1000";
		if (coinsFlurry > 1000 && coinsFlurry <= 5000)
			coinsGroup = "1001-5000";
		if (coinsFlurry > 5000 && coinsFlurry <= 10000)
			coinsGroup = "5001-10000";
		if (coinsFlurry > 10000 && coinsFlurry <= 20000)
			coinsGroup = "10001-20000";
		if (coinsFlurry > 20000 && coinsFlurry <= 50000)
			coinsGroup = "20001-50000";
		if (coinsFlurry > 50000 && coinsFlurry <= 100000)
			coinsGroup = "50001-100000";
		if (coinsFlurry > 100000 && coinsFlurry <= 200000)
			coinsGroup = "100001-200000";
		if (coinsFlurry > 200000 && coinsFlurry <= 500000)
			coinsGroup = "200001-500000";
		if (coinsFlurry > 500000 && coinsFlurry <= 1000000)
			coinsGroup = "500001-1000000";
		if (coinsFlurry > 1000000)
			coinsGroup = "1000001-";
		flurryParams.put("Coins group", coinsGroup);
		myRequestHandler.logEventFlurry(prefs.levelSelection, flurryParams);
		flurryParams.clear();

		// The submitted meters are the value after any capping above.
		myRequestHandler.submitMetersToLeaderboard(wheelieMetersAll, prefs.levelSelection);
		firstDriveAnalytics(true);

		// Sums the per-bike distance totals that saveSettings has just increased, so the total
		// submitted includes this ride.
		float allBestWheelies = prefs.km_granny + prefs.km_jobo + prefs.km_jobo_pink + prefs.km_hillDX
				+ prefs.km_mountain + prefs.km_mountainS + prefs.km_onewheel + prefs.km_ultimate + prefs.km_bmx
				+ prefs.km_historic + prefs.km_truck + prefs.km_road + prefs.km_progress + prefs.km_wagon + prefs.km_cart
				+ prefs.km_cross + prefs.km_fat;
		Gdx.app.log("MyTag", "allBestWheelies: " + allBestWheelies);
		myRequestHandler.submitMetersToLeaderboardAllWheelies(allBestWheelies); 
	}

	// Analytiikka ensimmäisistä ajoista
	public void firstDriveAnalytics(boolean finished) {
		// Only runs on the first start ever; the finished argument picks the label, true when
		// called from the finish path.
		if (prefs.countStart == 1) {
			String gameEnds = "Finish";
			if (finished == false)
				gameEnds = "Exit";
			flurryParams.clear();
			flurryParams.put("Game ends by", gameEnds);
			myRequestHandler.logEventFlurry("firstDriveFinished", flurryParams);
			flurryParams.clear();

			// Wheelie meters are reported as a range: 75 meters gives "51-100", and 300 gives
			// "201-300".
			String metersGroup = "0-50";
			if (wheelieMetersAll <= 50)
				metersGroup = "0-50";
			else if (wheelieMetersAll > 50 && wheelieMetersAll <= 100)
				metersGroup = "51-100";
			else if (wheelieMetersAll > 100 && wheelieMetersAll <= 200)
				metersGroup = "101-200";
			else if (wheelieMetersAll > 200 && wheelieMetersAll <= 300)
				metersGroup = "201-300";
			else if (wheelieMetersAll > 300)
				metersGroup = "301-";
			flurryParams.put("Meters Group", metersGroup);
			myRequestHandler.logEventFlurry("firstDriveWheelie", flurryParams);
			flurryParams.clear();

			String crashesCount = prefs.countCrashes + "";
			// Crash counts of five or more share one label, so the reported values are 0 to 4 or
			// "5+".
			if (prefs.countCrashes >= 5)
				crashesCount = "5+";
			flurryParams.put("Crashes Count", crashesCount);
			myRequestHandler.logEventFlurry("firstDriveCrashes", flurryParams);
			flurryParams.clear();
		}
		// The session count is logged for the first five starts, and only for finished rides.
		if (prefs.countStart <= 5 && finished) {
			flurryParams.clear();

			flurryParams.put("Finished Session Count", prefs.countStart + "");
			myRequestHandler.logEventFlurry("firstAndSecondSessions", flurryParams);
			flurryParams.clear();
		}
	}

	private void loadSettings() {
		// Reloads stored values first so the reward, bonus timestamp and bike choice reflect the
		// latest saved state.
		prefs.load();
		wheelieReward = prefs.wheelieReward;
		startBonusTime = prefs.startBonusTime;
		bikeSelection = prefs.bikeSelection;
	}

	public void saveSettings() {
		// The balance is replaced with allCoins, then kmAll is added to the selected bike's total
		// and the overall total; kmAll is 0 until saveSettingsFinished sets it, so earlier calls
		// add nothing.
		prefs.coins = allCoins;
		if (prefs.bikeSelection.equals("Granny"))
			prefs.km_granny += kmAll;
		if (prefs.bikeSelection.equals("Jobo Lime"))
			prefs.km_jobo += kmAll;
		if (prefs.bikeSelection.equals("Jobo Pink"))
			prefs.km_jobo_pink += kmAll;
		if (prefs.bikeSelection.equals("Hill DX"))
			prefs.km_hillDX += kmAll;
		if (prefs.bikeSelection.equals("Mountain"))
			prefs.km_mountain += kmAll;
		if (prefs.bikeSelection.equals("Mountain S"))
			prefs.km_mountainS += kmAll;
		if (prefs.bikeSelection.equals("Ultimate"))
			prefs.km_ultimate += kmAll;
		if (prefs.bikeSelection.equals("Historic"))
			prefs.km_historic += kmAll;
		if (prefs.bikeSelection.equals("Onewheel"))
			prefs.km_onewheel += kmAll;
		if (prefs.bikeSelection.equals("Truck"))
			prefs.km_truck += kmAll;
		if (prefs.bikeSelection.equals("Road Bike"))
			prefs.km_road += kmAll;
		if (prefs.bikeSelection.equals("Progress"))
			prefs.km_progress += kmAll;
		if (prefs.bikeSelection.equals("Wagon"))
			prefs.km_wagon += kmAll;
		if (prefs.bikeSelection.equals("Shopping Cart"))
			prefs.km_cart += kmAll;
		if (prefs.bikeSelection.equals("BMX"))
			prefs.km_bmx += kmAll;
		if (prefs.bikeSelection.equals("Super Cross"))
			prefs.km_cross += kmAll;
		if (prefs.bikeSelection.equals("Fatbike"))
			prefs.km_fat += kmAll;
		prefs.km_all += kmAll;
		// Stars are stored per bike and level under the two names joined, for example "BMX" +
		// "Koli" gives "BMXKoli", and only when higher than the stored count.
		int starsPrev = prefs.getStarsBike(prefs.bikeSelection + prefs.levelSelection);
		if (starsPrev < stars)
			prefs.saveStarsBike(prefs.bikeSelection + prefs.levelSelection, stars);
		prefs.save();
	}

	public void disposeExit() {
		// Disposes the level, then the renderer, then the game; the console line marks the call.
		System.out.println("disposeExit() WorldController");
		level.disposeExit();
		worldRenderer.dispose();
		game.dispose();
	}

	public void disposeRestart() {
		// Disposes only the level and the game; the renderer is not disposed on this path.
		System.out.println("disposeRestart() WorldController");
		level.disposeRestart();
		game.dispose();
	}

}
