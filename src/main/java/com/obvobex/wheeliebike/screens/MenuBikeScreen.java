/*
 * Shows the bike selection menu, where the player scrolls a vertical list of seventeen bike images
 * and sees the reward, distance, stars and unlock price of the bike in focus. From there the
 * player either goes on to the upgrade screen or opens a pop-up to unlock that bike with coins.
 * show reloads progress from the shared GamePreferences singleton into fields, builds the scene2d
 * stage from those fields and then totals the stars for each bike. After that, render calls
 * updateScroll every frame; it maps the scroll offset to a bike name, loads that bike's values and
 * rewrites the labels. The boolean enableMenuButtons works as a modal lock: opening the unlock,
 * social or exit pop-up clears it, and the menu controls and updateScroll do nothing until a
 * pop-up button sets it again. Field changes reach storage only through saveSettings, which runs
 * before each screen change, unlock, toggle, login change and exit.
 */
package com.obvobex.wheeliebike.screens;

import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.SoundAssets;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MenuBikeScreen extends AbstractGameScreen {

	private static final String TAG = MenuStageScreen.class.getName();

	/**
	 * Modal lock shared by every control outside the pop-ups: true while no pop-up is open. Each
	 * pop-up opener sets it false right after adding its window, and the pop-up's Cancel, Unlock,
	 * Login and Logout handlers set it back to true. While it is false, updateScroll skips its
	 * whole body, so the labels, coin count and pulsing Next button freeze until the pop-up
	 * closes.
	 */
	private boolean enableMenuButtons = true;
	private Stage stage;

	/**
	 * Current side length of the Next button in pixels. updateScroll moves it by 0.4 per frame
	 * between 140 and 150, and nextButtonPlus holds the direction, true while growing.
	 */
	private float nextButtonSize = 150.0f;
	private boolean nextButtonPlus = false;

	// Menu
	private Skin skinMenuButton;
	/**
	 * Each skin is created together with its own TextureAtlas in rebuildStage and disposed in
	 * hide. Widgets built from a skin must not outlive it, so none of the buttons or images may be
	 * used after hide.
	 */
	private Skin skinMenuBike;
	private Skin skinMenuFont;

	// Menu Buttons
	private Button btnFace;
	private Button btnYoutube;
	private Button btnInfo;
	private Button btnBuy;
	private Button btnSound;
	private Button btnSound_off;
	private Button btnMusic;
	private Button btnMusic_off;
	private Button btnSocial;

	private Button btnMenuNext;

	// Menu Pop up Button winOptions
	private Window winOptions;
	private Button btnWinUnlock;
	private Button btnWinCancel;
	private Button btnWinLogin;
	private Button btnWinLogout;
	private Button btnWinBuy;				// Buy coins button

	// Menu Pop up Button Exit
	private Button btnExitWinCancel;
	private Button btnExitWinExit;

	// Menu Images
	private Image imgMenuBackground;
	/**
	 * Lock overlays, one per lockable bike; overlay n pairs with imgBike n and bike n stack. Bike
	 * 1 has no overlay, and updateScroll always treats it as playable.
	 */
	private Image imgLockedWhite2, imgLockedWhite3, imgLockedWhite4, imgLockedWhite5, 
	imgLockedWhite6, imgLockedWhite7, imgLockedWhite8, imgLockedWhite9, imgLockedWhite10, imgLockedWhite11, imgLockedWhite12, 
	imgLockedWhite13, imgLockedWhite14, imgLockedWhite15, imgLockedWhite16, imgLockedWhite17;
	/**
	 * One image per bike, numbered by field name rather than by list position;
	 * buildTableBikeSelection places them in scroll order, so imgBike11 sits seventh in the list.
	 */
	private Image imgBike1, imgBike2, imgBike3, imgBike4, imgBike5, imgBike6, imgBike7, imgBike8, imgBike9, imgBike10, 
	imgBike11, imgBike12, imgBike13, imgBike14, imgBike15, imgBike16, imgBike17;
	private Image imgSpacer;

	private Image imgAds;

	private Image imgBluePalkki;
	private Image imgCoin;

	//Bike select
	private ScrollPane scrollPane;
	private Label priceLabel;
	private Label bikeLabel;
	private Label wheelieRewardLabel;
	private Label kmLabel;
	private Label bikeStarsLabel;
	private Label coinLabel;
	private String scrollText;
	/**
	 * Name of the bike in focus. It is the key for every per-bike branch in updateScroll and
	 * unlockBike, the title of the unlock pop-up and the value saved back to preferences.
	 */
	private String bikeSelection;
	/**
	 * Current vertical scroll offset of the bike list, read each frame; the bike bands in
	 * updateScroll are defined in this unit.
	 */
	private float scrollY;
	private String unlockStage = "-";
	/**
	 * Lock flags copied from preferences, where 0 means unlocked. Layout and updateScroll treat
	 * any non-zero value as locked, while unlockBike acts only when a flag is exactly 1.
	 */
	private int fatLocked, crossLocked, bmxLocked, cartLocked, wagonLocked, truckLocked, historicLocked, roadLocked, progressLocked,
	ultimateLocked, mountainSLocked, mountainLocked, hillDXLocked, jobo_pinkLocked, joboLocked, grannyLocked, oneWheelLocked;
	/**
	 * When true, the price label and unlock pop-up show bikePriceString and the unlock button
	 * starts a store purchase through buyBike instead of paying coins.
	 */
	private boolean paidBike = false;
	private String bikePriceString;

	/**
	 * One Stack per lockable bike, numbered like imgBike. Each holds the bike image and, while the
	 * bike is locked, the overlay above it. The stacks are created once with the screen, filled by
	 * buildTableBikeSelection and emptied and refilled in place by unlockBike.
	 */
	private Stack bike2stack = new Stack();
	private Stack bike3stack = new Stack();
	private Stack bike4stack = new Stack();
	private Stack bike5stack = new Stack();
	private Stack bike6stack = new Stack();
	private Stack bike7stack = new Stack();
	private Stack bike8stack = new Stack();
	private Stack bike9stack = new Stack();
	private Stack bike10stack = new Stack();
	private Stack bike11stack = new Stack();
	private Stack bike12stack = new Stack();
	private Stack bike13stack = new Stack();
	private Stack bike14stack = new Stack();
	private Stack bike15stack = new Stack();
	private Stack bike16stack = new Stack();
	private Stack bike17stack = new Stack();
	/**
	 * Root table of the menu, replaced on each buildMainLayer call; rebuildStage then gives it the
	 * background drawable.
	 */
	private Table tableMain;
	private Table tableCenter;

	/**
	 * Each table holds exactly one of the two toggle buttons at a time, so switching sound or
	 * music swaps the cell's content instead of changing a button style.
	 */
	private Table soundTable = new Table();
	private Table musicTable = new Table();

	// OptionsWinBike
	private int bikePrice;
	private int wheelieRewardBike = 5;
	private int coins;
	private float kmAll = 0;
	private int starsSum = 0;
	/**
	 * Per-bike star totals over all stages, computed once in show by setStarsSum. updateScroll
	 * copies the one for the bike in focus into starsSum.
	 */
	private int starsSumGranny = 0;
	private int starsSumJobo = 0;
	private int starsSumJoboPink = 0;
	private int starsSumHillDX = 0;
	private int starsSumMountain = 0;
	private int starsSumMountainS = 0;
	private int starsSumUltimate = 0;
	private int starsSumRoad = 0;
	private int starsSumProgress = 0;
	private int starsSumHistoric = 0;
	private int starsSumTruck = 0;
	private int starsSumWagon = 0;
	private int starsSumCart = 0;
	private int starsSumBMX = 0;
	private int starsSumCross = 0;
	private int starsSumFat = 0;
	
	/**
	 * True from show until the first touch. While it is true, updateScroll forces the scroll
	 * position from the saved bikeSelection each frame instead of deriving the selection from the
	 * scroll position, so the list opens at the last chosen bike.
	 */
	private boolean setScrollPane = false;
	private boolean music, sound;
	/**
	 * True when the bike in focus is unlocked. It decides whether the Next button and taps on the
	 * list go on to the upgrade screen or open the unlock pop-up.
	 */
	private boolean playEnabled = false;
	private String superCrossPrice = "Check";

	/**
	 * Formats kmAll with exactly one fraction digit in the default locale, so 7 shows as 7.0 and
	 * 12.34 as 12.3.
	 */
	private DecimalFormat df;

	// Flurry:
	Map<String, String> flurryParams = new HashMap<String, String>();	

	private final float DEBUG_REBUILD_INTERVAL = 5.0f;	

	/**
	 * When true, the tables and pop-ups draw their layout debug lines and render counts
	 * debugRebuildStage down by the frame time.
	 */
	private boolean debugEnabled = false;	
	/**
	 * Set by the scroll pane's input listener while a touch that began on the pane is held, and
	 * cleared on its touchUp.
	 */
	private boolean scrollPaneTouched = false;

	private float debugRebuildStage;

	// Platform services
	private IActivityRequestHandler myRequestHandler;

	// Prefs
	GamePreferences prefs = GamePreferences.instance;

	/**
	 * Only stores the game and the platform handler. All widgets, skins and settings are created
	 * later in show, so no other method of this screen may run before show.
	 */
	public MenuBikeScreen(Game game, IActivityRequestHandler handler) {
		super(game);
		myRequestHandler = handler;
	}

	/**
	 * Order matters here: loadSettings must run before rebuildStage, because the build methods
	 * read the lock flags to choose overlays and the sound and music flags to choose which toggle
	 * button to show. The stage must also exist before rebuildStage clears and fills it.
	 */
	@Override
	public void show() {
		stage = new Stage();
		setScrollPane = true;
		Gdx.input.setInputProcessor(stage);
		// Load settings
		loadSettings();

		// Asks the platform only while preferences still say no purchase is recorded; once
		// ownership is found, the stored 1 skips this query on later visits.
		if (prefs.noAds == 0) {			//Set previous purchase to preferences
			if(myRequestHandler.checkNoAdsOwned() == true) {
				prefs.noAds = 1;
				saveSettings();
			}
		}

		// Hide ads
		if (prefs.noAds == 1) {		
			// Hides the ad banner whenever no-ads is recorded, whether it was just found or
			// already stored.
			myRequestHandler.showAdMob(false);
		}

		rebuildStage();
		// Star totals are read only by updateScroll during render, so computing them after the
		// build still happens before the first frame.
		setStarsSum();

		// Listen to BACK button
		Gdx.input.setCatchBackKey(true);
		// The stage gets each event first, and backProcessor sees a key only if the stage did not
		// handle it. This replaces the stage-only processor set at the start of show.
		InputMultiplexer multiplexer = new InputMultiplexer(stage,
				backProcessor);
		Gdx.input.setInputProcessor(multiplexer);

		// One-time analytics for a fresh game: logged only while the flag is still 1 and the
		// player has no coins. The cleared flag is then saved together with the other settings.
		if (prefs.gameFirstStartFlurry == 1 && coins == 0) {
			flurryParams.put("Stage", "Koli");
			myRequestHandler.logEventFlurry("Stages unlocked", flurryParams);
			flurryParams.clear();
			prefs.gameFirstStartFlurry = 0;
			saveSettings();
		}
		// The flag is cleared in memory on every show, including when the branch above did not
		// run.
		prefs.gameFirstStartFlurry = 0;

		// Built at the end of show but before the first render, which is the first place kmAll
		// gets formatted. Setting both limits to 1 fixes the output to one decimal.
		df = new DecimalFormat ();
        df.setMinimumFractionDigits (1);
		df.setMaximumFractionDigits (1);
	}

	@Override
	public void render (float deltaTime) {

		// Clears to opaque black each frame before the stage draws, so nothing from the last frame
		// shows behind the menu.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear (GL20.GL_COLOR_BUFFER_BIT);

		if (debugEnabled) {
			debugRebuildStage -= deltaTime;
		}

		stage.act(deltaTime);
		stage.draw();

		// Draws the debug lines of tables that had debug() called, which happens only when
		// debugEnabled is set.
		Table.drawDebug(stage);

		// Runs after drawing, so the labels it changes appear on the next frame.
		updateScroll();	
	}

	/**
	 * Runs once per frame from render in three phases. First it picks the bike, either from the
	 * saved choice or from the scroll offset. It then loads that bike's price, reward, distance,
	 * stars and lock state into fields, and finally writes them into the labels and pulses the
	 * Next button. Nothing runs while a pop-up is open.
	 */
	public void updateScroll() {

		if (enableMenuButtons == true) {

			// Check scrolled y position
			scrollY=(scrollPane.getScrollY());

			// Restore scroll position from the saved bike selection
			if (setScrollPane) {
				// Each target offset lies 100 pixels into that bike's band below. For example,
				// Hill DX gets 760, inside 660 to 940, so once touch ends the restore, the derived
				// selection matches the saved one. Granny's -30 lies below its threshold of 100. A
				// saved name not listed here leaves the pane where it is.
				bikeSelection=GamePreferences.instance.bikeSelection;
				if (bikeSelection.equals("Granny")) {
					scrollPane.setScrollY(-30);
				} 
				else if (bikeSelection.equals("Jobo Lime")) {
					scrollPane.setScrollY(200);
				}
				else if (bikeSelection.equals("Jobo Pink")) {
					scrollPane.setScrollY(480);
				}
				else if (bikeSelection.equals("Hill DX")) {
					scrollPane.setScrollY(760);
				}
				else if (bikeSelection.equals("Mountain")) {
					scrollPane.setScrollY(1040);
				}
				else if (bikeSelection.equals("Mountain S")) {
					scrollPane.setScrollY(1320);
				}
				else if (bikeSelection.equals("Onewheel")) {
					scrollPane.setScrollY(1600);
				}
				else if (bikeSelection.equals("Ultimate")) {
					scrollPane.setScrollY(1880);
				}
				else if (bikeSelection.equals("BMX")) {
					scrollPane.setScrollY(2160);
				}
				else if (bikeSelection.equals("Historic")) {
					scrollPane.setScrollY(2440);
				}
				else if (bikeSelection.equals("Truck")) {
					scrollPane.setScrollY(2720);
				}
				else if (bikeSelection.equals("Road Bike")) {
					scrollPane.setScrollY(3000);
				}
				else if (bikeSelection.equals("Progress")) {
					scrollPane.setScrollY(3280);
				}
				else if (bikeSelection.equals("Wagon")) {
					scrollPane.setScrollY(3560);
				}
				else if (bikeSelection.equals("Shopping Cart")) {
					scrollPane.setScrollY(3840);
				}
				else if (bikeSelection.equals("Super Cross")) {
					scrollPane.setScrollY(4120);
				}
				else if (bikeSelection.equals("Fatbike")) {
					scrollPane.setScrollY(4400);
				}
				// Re-read so that scrollY reflects the offset just requested before the per-bike
				// values are chosen.
				scrollY=(scrollPane.getScrollY());
			}

			// After Granny's first 100 pixels, each band is 280 pixels tall. Counting Jobo Lime as
			// 1, band k starts at 100 + 280*(k-1); for example, scrollY 1300 lies in 1220 to 1500,
			// so Mountain S (k = 5) is selected. An offset of 4580 or more matches no band and
			// keeps the previous selection.
			if (!setScrollPane) {	
				if(scrollY<100) {
					bikeSelection="Granny";
				}
				else if(scrollY>=100 && scrollY<380) {
					bikeSelection="Jobo Lime";
				}
				else if(scrollY>=380 && scrollY<660) {
					bikeSelection="Jobo Pink";
				}
				else if(scrollY>=660 && scrollY<940) {
					bikeSelection="Hill DX";
				}
				else if(scrollY>=940 && scrollY<1220) {
					bikeSelection="Mountain";
				}
				else if(scrollY>=1220 && scrollY<1500) {
					bikeSelection="Mountain S";
				}
				else if(scrollY>=1500 && scrollY<1780){
					bikeSelection="Onewheel";
				}
				else if(scrollY>=1780 && scrollY<2060){
					bikeSelection="Ultimate";
				}
				else if(scrollY>=2060 && scrollY<2340){
					bikeSelection="BMX";
				}
				else if(scrollY>=2340 && scrollY<2620){
					bikeSelection="Historic";
				}
				else if(scrollY>=2620 && scrollY<2900){
					bikeSelection="Truck";
				}
				else if(scrollY>=2900 && scrollY<3180){
					bikeSelection="Road Bike";
				}
				else if(scrollY>=3180 && scrollY<3460){
					bikeSelection="Progress";
				}
				else if(scrollY>=3460 && scrollY<3740){
					bikeSelection="Wagon";
				}
				else if(scrollY>=3740 && scrollY<4020){
					bikeSelection="Shopping Cart";
				}
				else if(scrollY>=4020 && scrollY<4300){
					bikeSelection="Super Cross";
				}
				else if(scrollY>=4300 && scrollY<4580){
					bikeSelection="Fatbike";
				}
			}

			// Per-bike values. The list rows, the restore offsets and the bands above all follow
			// the same bike order. Granny has no price branch and is always playable, so the price
			// label never shows for it.
			if (bikeSelection.equals("Granny")) {
				playEnabled = true;
				wheelieRewardBike = 5;
				kmAll = (prefs.km_granny);
				starsSum = starsSumGranny;
				paidBike = false;
			} 
			else if (bikeSelection.equals("Jobo Lime")) {
				bikePrice = 8000;
				wheelieRewardBike = 10;
				kmAll = (prefs.km_jobo);
				starsSum = starsSumJobo;
				if (joboLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				
			}
			else if (bikeSelection.equals("Jobo Pink")) {
				bikePrice = 8000;
				wheelieRewardBike = 10;
				kmAll = (prefs.km_jobo_pink);
				starsSum = starsSumJoboPink;
				if (jobo_pinkLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Hill DX")) {
				bikePrice = 15000;
				wheelieRewardBike = 20;
				kmAll = (prefs.km_hillDX);
				starsSum = starsSumHillDX;
				if (hillDXLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Mountain")) {
				bikePrice = 80000;
				wheelieRewardBike = 30;
				kmAll = (prefs.km_mountain);
				starsSum = starsSumMountain;
				if (mountainLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Mountain S")) {
				bikePrice = 80000;
				wheelieRewardBike = 30;
				kmAll = (prefs.km_mountainS);
				starsSum = starsSumMountainS;
				if (mountainSLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Onewheel")) {
				bikePrice = 120000;
				wheelieRewardBike = 50;
				kmAll = (prefs.km_onewheel);
				if (oneWheelLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Ultimate")) {
				bikePrice = 350000;
				wheelieRewardBike = 50;
				kmAll = (prefs.km_ultimate);
				starsSum = starsSumUltimate;
				if (ultimateLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("BMX")) {
				bikePrice = 300000;
				wheelieRewardBike = 60;
				kmAll = (prefs.km_bmx);
				starsSum = starsSumBMX;
				if (bmxLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Historic")) {
				bikePrice = 80000;
				wheelieRewardBike = 70;
				kmAll = (prefs.km_historic);
				starsSum = starsSumHistoric;
				if (historicLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Truck")) {
				bikePrice = 200000;
				wheelieRewardBike = 90;
				kmAll = (prefs.km_truck);
				starsSum = starsSumTruck;
				if (truckLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Road Bike")) {
				bikePrice = 600000;
				wheelieRewardBike = 50;
				kmAll = (prefs.km_road);
				starsSum = starsSumRoad;
				if (roadLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Progress")) {
				bikePrice = 300000;
				wheelieRewardBike = 50;
				kmAll = (prefs.km_progress);
				starsSum = starsSumProgress;
				if (progressLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Wagon")) {
				bikePrice = 200000;
				wheelieRewardBike = 70;
				kmAll = (prefs.km_wagon);
				starsSum = starsSumWagon;
				if (wagonLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Shopping Cart")) {
				bikePrice = 200000;
				wheelieRewardBike = 90;
				kmAll = (prefs.km_cart);
				starsSum = starsSumCart;
				if (cartLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Super Cross")) {
				bikePrice = 1000000;
				wheelieRewardBike = 90;
				kmAll = (prefs.km_cross);
				starsSum = starsSumCross;
				if (crossLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}
			else if (bikeSelection.equals("Fatbike")) {
				bikePrice = 1100000;
				wheelieRewardBike = 90;
				kmAll = (prefs.km_fat);
				starsSum = starsSumFat;
				if (fatLocked == 0) {playEnabled = true;} else {playEnabled = false;}
				paidBike = false;
			}

			// Pulse the next button
			if (nextButtonPlus) {
				nextButtonSize = nextButtonSize + 0.4f;
			} else {
				nextButtonSize = nextButtonSize - 0.4f;
			}

			// The turn checks run after the step, so the size can pass 140 or 150 by at most one
			// step before it reverses.
			if (nextButtonSize <= 140.0f) {
				nextButtonPlus = true;
			} else if (nextButtonSize >= 150.0f) {
				nextButtonPlus = false;
			}
			btnMenuNext.setSize(nextButtonSize, nextButtonSize);
			// 1 - size/2 + 74 equals 75 - size/2, which keeps the button centre at (75, 75) in its
			// cell as it pulses: size 150 gives position 0, and size 140 gives 5.
			btnMenuNext.setPosition(1- nextButtonSize/2 + 74, 1- nextButtonSize/2 + 74);

			// Scroll text etc.
			scrollText=bikeSelection;
			bikeLabel.setText(scrollText);
			if (bikeSelection.equals("Onewheel")) {
				// Integer arithmetic: Onewheel's reward of 50 gives 50/5*1000 = 10000 coins per
				// flip. Every other bike shows its raw reward per metre, for example 20 for Hill
				// DX.
				wheelieRewardLabel.setText("Coins: " +wheelieRewardBike/5*1000 +" / flip");
			} else {
			wheelieRewardLabel.setText("Wheelie coins: " +wheelieRewardBike +"/m");
			}

			// Reset
			if (Gdx.input.isTouched()) {
				setScrollPane=false;
			}
			
			// Refreshed every frame, so a coin deduction from unlockBike shows without a rebuild.
			coinLabel.setText(Integer.toString(coins));

			// Locked
			if (playEnabled == false) {
				if (paidBike == false) {
				priceLabel.setText("Unlock price: " +Integer.toString(bikePrice));
				} else {
					priceLabel.setText("Paid bike: " +bikePriceString);
				}
				kmLabel.setText("");
				bikeStarsLabel.setText("");
			}
			// Not locked
			else {
				priceLabel.setText("");
				// Onewheel shows plain distance and no stars; every other unlocked bike shows its
				// wheelie distance and its star total.
				if (bikeSelection.equals("Onewheel")) {
				kmLabel.setText(df.format(kmAll) +" km");
				bikeStarsLabel.setText("");
				} else {
				kmLabel.setText(df.format(kmAll) +" km wheelie");
				bikeStarsLabel.setText(starsSum +" / 51Ä");
				}
			}
		}
	}

	/**
	 * Handles the Escape key and the Android Back key, whose default system handling
	 * setCatchBackKey in show turns off. It opens the exit confirmation unless a pop-up is already
	 * open. Returning false leaves the key unconsumed.
	 */
	InputProcessor backProcessor = new InputAdapter () {

		@Override
		public boolean keyDown (int keycode) {

			if ((keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) && enableMenuButtons == true) {
				// Add the Exit window
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				// A new exit window is built on every press. It starts hidden and becomes visible
				// only through the showOptionsWindow(true) call after it is added to the stage.
				Table layerExitWindow = buildExitWindowLayer();
				stage.addActor(layerExitWindow);
				showOptionsWindow(true);
				enableMenuButtons = false;
			}
			return false;
		}

	};

	/**
	 * For each of sixteen bikes, adds the stars stored under the bike name followed directly by
	 * each of the same 21 stage names, with no separator; for example, Hill DX and Koli give the
	 * key Hill DXKoli. Onewheel gets no total here. Renaming a bike or a stage changes these keys,
	 * so they must still match the keys under which the stars were stored.
	 */
	private void setStarsSum() {
		starsSumGranny = prefs.getStarsBike("GrannyKoli") + prefs.getStarsBike("GrannyJero") + prefs.getStarsBike("GrannyUkko") + 
				prefs.getStarsBike("GrannyForest") +prefs.getStarsBike("GrannyMyrina") + prefs.getStarsBike("GrannyKaspakas") + 
				prefs.getStarsBike("GrannyGali") + prefs.getStarsBike("GrannyDirt") + prefs.getStarsBike("GrannyDawson") +
				prefs.getStarsBike("GrannyKlondike") +  prefs.getStarsBike("GrannyYukon") + prefs.getStarsBike("GrannySnow") + 
				prefs.getStarsBike("GrannyGrand Canyon") + prefs.getStarsBike("GrannyCove Canyon") + prefs.getStarsBike("GrannyMohawk Canyon") +
				prefs.getStarsBike("GrannyStone Canyon") + prefs.getStarsBike("GrannyWinterland") + prefs.getStarsBike("GrannyWonderland") +
				prefs.getStarsBike("GrannyRio de Janeiro") + prefs.getStarsBike("GrannyMaracana") + prefs.getStarsBike("GrannyCopacabana");
		starsSumJobo = prefs.getStarsBike("Jobo LimeKoli") + prefs.getStarsBike("Jobo LimeJero") + prefs.getStarsBike("Jobo LimeUkko") + 
				prefs.getStarsBike("Jobo LimeForest") + prefs.getStarsBike("Jobo LimeMyrina") + prefs.getStarsBike("Jobo LimeKaspakas") + 
				prefs.getStarsBike("Jobo LimeGali") + prefs.getStarsBike("Jobo LimeDirt") + prefs.getStarsBike("Jobo LimeDawson") +
				prefs.getStarsBike("Jobo LimeKlondike") +  prefs.getStarsBike("Jobo LimeYukon") + prefs.getStarsBike("Jobo LimeSnow") + 
				prefs.getStarsBike("Jobo LimeGrand Canyon") + prefs.getStarsBike("Jobo LimeCove Canyon") + prefs.getStarsBike("Jobo LimeMohawk Canyon") +
				prefs.getStarsBike("Jobo LimeStone Canyon") + prefs.getStarsBike("Jobo LimeWinterland") + prefs.getStarsBike("Jobo LimeWonderland") +
				prefs.getStarsBike("Jobo LimeRio de Janeiro") + prefs.getStarsBike("Jobo LimeMaracana") + prefs.getStarsBike("Jobo LimeCopacabana");
		starsSumJoboPink = prefs.getStarsBike("Jobo PinkKoli") + prefs.getStarsBike("Jobo PinkJero") + prefs.getStarsBike("Jobo PinkUkko") + 
				prefs.getStarsBike("Jobo PinkForest") + prefs.getStarsBike("Jobo PinkMyrina") + prefs.getStarsBike("Jobo PinkKaspakas") + 
				prefs.getStarsBike("Jobo PinkGali") + prefs.getStarsBike("Jobo PinkDirt") + prefs.getStarsBike("Jobo PinkDawson") +
				prefs.getStarsBike("Jobo PinkKlondike") +  prefs.getStarsBike("Jobo PinkYukon") + prefs.getStarsBike("Jobo PinkSnow") + 
				prefs.getStarsBike("Jobo PinkGrand Canyon") + prefs.getStarsBike("Jobo PinkCove Canyon") + prefs.getStarsBike("Jobo PinkMohawk Canyon") +
				prefs.getStarsBike("Jobo PinkStone Canyon") + prefs.getStarsBike("Jobo PinkWinterland") + prefs.getStarsBike("Jobo PinkWonderland") +
				prefs.getStarsBike("Jobo PinkRio de Janeiro") + prefs.getStarsBike("Jobo PinkMaracana") + prefs.getStarsBike("Jobo PinkCopacabana");
		starsSumHillDX = prefs.getStarsBike("Hill DXKoli") + prefs.getStarsBike("Hill DXJero") + prefs.getStarsBike("Hill DXUkko") + 
				prefs.getStarsBike("Hill DXForest") + prefs.getStarsBike("Hill DXMyrina") + prefs.getStarsBike("Hill DXKaspakas") + 
				prefs.getStarsBike("Hill DXGali") + prefs.getStarsBike("Hill DXDirt") + prefs.getStarsBike("Hill DXDawson") +
				prefs.getStarsBike("Hill DXKlondike") +  prefs.getStarsBike("Hill DXYukon") + prefs.getStarsBike("Hill DXSnow") + 
				prefs.getStarsBike("Hill DXGrand Canyon") + prefs.getStarsBike("Hill DXCove Canyon") + prefs.getStarsBike("Hill DXMohawk Canyon") +
				prefs.getStarsBike("Hill DXStone Canyon") + prefs.getStarsBike("Hill DXWinterland") + prefs.getStarsBike("Hill DXWonderland") +
				prefs.getStarsBike("Hill DXRio de Janeiro") + prefs.getStarsBike("Hill DXMaracana") + prefs.getStarsBike("Hill DXCopacabana");
		starsSumMountain = prefs.getStarsBike("MountainKoli") + prefs.getStarsBike("MountainJero") + prefs.getStarsBike("MountainUkko") + 
				prefs.getStarsBike("MountainForest") + prefs.getStarsBike("MountainMyrina") + prefs.getStarsBike("MountainKaspakas") + 
				prefs.getStarsBike("MountainGali") + prefs.getStarsBike("MountainDirt") + prefs.getStarsBike("MountainDawson") +
				prefs.getStarsBike("MountainKlondike") +  prefs.getStarsBike("MountainYukon") + prefs.getStarsBike("MountainSnow") + 
				prefs.getStarsBike("MountainGrand Canyon") + prefs.getStarsBike("MountainCove Canyon") + prefs.getStarsBike("MountainMohawk Canyon") +
				prefs.getStarsBike("MountainStone Canyon") + prefs.getStarsBike("MountainWinterland") + prefs.getStarsBike("MountainWonderland") +
				prefs.getStarsBike("MountainRio de Janeiro") + prefs.getStarsBike("MountainMaracana") + prefs.getStarsBike("MountainCopacabana");
		starsSumMountainS = prefs.getStarsBike("Mountain SKoli") + prefs.getStarsBike("Mountain SJero") + prefs.getStarsBike("Mountain SUkko") + 
				prefs.getStarsBike("Mountain SForest") + prefs.getStarsBike("Mountain SMyrina") + prefs.getStarsBike("Mountain SKaspakas") + 
				prefs.getStarsBike("Mountain SGali") + prefs.getStarsBike("Mountain SDirt") + prefs.getStarsBike("Mountain SDawson") +
				prefs.getStarsBike("Mountain SKlondike") +  prefs.getStarsBike("Mountain SYukon") + prefs.getStarsBike("Mountain SSnow") + 
				prefs.getStarsBike("Mountain SGrand Canyon") + prefs.getStarsBike("Mountain SCove Canyon") + prefs.getStarsBike("Mountain SMohawk Canyon") +
				prefs.getStarsBike("Mountain SStone Canyon") + prefs.getStarsBike("Mountain SWinterland") + prefs.getStarsBike("Mountain SWonderland") +
				prefs.getStarsBike("Mountain SRio de Janeiro") + prefs.getStarsBike("Mountain SMaracana") + prefs.getStarsBike("Mountain SCopacabana");
		starsSumUltimate = prefs.getStarsBike("UltimateKoli") + prefs.getStarsBike("UltimateJero") + prefs.getStarsBike("UltimateUkko") + 
				prefs.getStarsBike("UltimateForest") + prefs.getStarsBike("UltimateMyrina") + prefs.getStarsBike("UltimateKaspakas") + 
				prefs.getStarsBike("UltimateGali") + prefs.getStarsBike("UltimateDirt") + prefs.getStarsBike("UltimateDawson") +
				prefs.getStarsBike("UltimateKlondike") +  prefs.getStarsBike("UltimateYukon") + prefs.getStarsBike("UltimateSnow") + 
				prefs.getStarsBike("UltimateGrand Canyon") + prefs.getStarsBike("UltimateCove Canyon") + prefs.getStarsBike("UltimateMohawk Canyon") +
				prefs.getStarsBike("UltimateStone Canyon") + prefs.getStarsBike("UltimateWinterland") + prefs.getStarsBike("UltimateWonderland") +
				prefs.getStarsBike("UltimateRio de Janeiro") + prefs.getStarsBike("UltimateMaracana") + prefs.getStarsBike("UltimateCopacabana");
		starsSumRoad = prefs.getStarsBike("Road BikeKoli") + prefs.getStarsBike("Road BikeJero") + prefs.getStarsBike("Road BikeUkko") + 
				prefs.getStarsBike("Road BikeForest") + prefs.getStarsBike("Road BikeMyrina") + prefs.getStarsBike("Road BikeKaspakas") + 
				prefs.getStarsBike("Road BikeGali") + prefs.getStarsBike("Road BikeDirt") + prefs.getStarsBike("Road BikeDawson") +
				prefs.getStarsBike("Road BikeKlondike") +  prefs.getStarsBike("Road BikeYukon") + prefs.getStarsBike("Road BikeSnow") + 
				prefs.getStarsBike("Road BikeGrand Canyon") + prefs.getStarsBike("Road BikeCove Canyon") + prefs.getStarsBike("Road BikeMohawk Canyon") +
				prefs.getStarsBike("Road BikeStone Canyon") + prefs.getStarsBike("Road BikeWinterland") + prefs.getStarsBike("Road BikeWonderland") +
				prefs.getStarsBike("Road BikeRio de Janeiro") + prefs.getStarsBike("Road BikeMaracana") + prefs.getStarsBike("Road BikeCopacabana");
		starsSumProgress = prefs.getStarsBike("ProgressKoli") + prefs.getStarsBike("ProgressJero") + prefs.getStarsBike("ProgressUkko") + 
				prefs.getStarsBike("ProgressForest") + prefs.getStarsBike("ProgressMyrina") + prefs.getStarsBike("ProgressKaspakas") + 
				prefs.getStarsBike("ProgressGali") + prefs.getStarsBike("ProgressDirt") + prefs.getStarsBike("ProgressDawson") +
				prefs.getStarsBike("ProgressKlondike") +  prefs.getStarsBike("ProgressYukon") + prefs.getStarsBike("ProgressSnow") + 
				prefs.getStarsBike("ProgressGrand Canyon") + prefs.getStarsBike("ProgressCove Canyon") + prefs.getStarsBike("ProgressMohawk Canyon") +
				prefs.getStarsBike("ProgressStone Canyon") + prefs.getStarsBike("ProgressWinterland") + prefs.getStarsBike("ProgressWonderland") +
				prefs.getStarsBike("ProgressRio de Janeiro") + prefs.getStarsBike("ProgressMaracana") + prefs.getStarsBike("ProgressCopacabana");
		starsSumHistoric = prefs.getStarsBike("HistoricKoli") + prefs.getStarsBike("HistoricJero") + prefs.getStarsBike("HistoricUkko") + 
				prefs.getStarsBike("HistoricForest") + prefs.getStarsBike("HistoricMyrina") + prefs.getStarsBike("HistoricKaspakas") + 
				prefs.getStarsBike("HistoricGali") + prefs.getStarsBike("HistoricDirt") + prefs.getStarsBike("HistoricDawson") +
				prefs.getStarsBike("HistoricKlondike") +  prefs.getStarsBike("HistoricYukon") + prefs.getStarsBike("HistoricSnow") + 
				prefs.getStarsBike("HistoricGrand Canyon") + prefs.getStarsBike("HistoricCove Canyon") + prefs.getStarsBike("HistoricMohawk Canyon") +
				prefs.getStarsBike("HistoricStone Canyon") + prefs.getStarsBike("HistoricWinterland") + prefs.getStarsBike("HistoricWonderland") +
				prefs.getStarsBike("HistoricRio de Janeiro") + prefs.getStarsBike("HistoricMaracana") + prefs.getStarsBike("HistoricCopacabana");
		starsSumTruck = prefs.getStarsBike("TruckKoli") + prefs.getStarsBike("TruckJero") + prefs.getStarsBike("TruckUkko") + 
				prefs.getStarsBike("TruckForest") + prefs.getStarsBike("TruckMyrina") + prefs.getStarsBike("TruckKaspakas") + 
				prefs.getStarsBike("TruckGali") + prefs.getStarsBike("TruckDirt") + prefs.getStarsBike("TruckDawson") +
				prefs.getStarsBike("TruckKlondike") +  prefs.getStarsBike("TruckYukon") + prefs.getStarsBike("TruckSnow") + 
				prefs.getStarsBike("TruckGrand Canyon") + prefs.getStarsBike("TruckCove Canyon") + prefs.getStarsBike("TruckMohawk Canyon") +
				prefs.getStarsBike("TruckStone Canyon") + prefs.getStarsBike("TruckWinterland") + prefs.getStarsBike("TruckWonderland") +
				prefs.getStarsBike("TruckRio de Janeiro") + prefs.getStarsBike("TruckMaracana") + prefs.getStarsBike("TruckCopacabana");
		starsSumWagon = prefs.getStarsBike("WagonKoli") + prefs.getStarsBike("WagonJero") + prefs.getStarsBike("WagonUkko") + 
				prefs.getStarsBike("WagonForest") + prefs.getStarsBike("WagonMyrina") + prefs.getStarsBike("WagonKaspakas") + 
				prefs.getStarsBike("WagonGali") + prefs.getStarsBike("WagonDirt") + prefs.getStarsBike("WagonDawson") +
				prefs.getStarsBike("WagonKlondike") +  prefs.getStarsBike("WagonYukon") + prefs.getStarsBike("WagonSnow") + 
				prefs.getStarsBike("WagonGrand Canyon") + prefs.getStarsBike("WagonCove Canyon") + prefs.getStarsBike("WagonMohawk Canyon") +
				prefs.getStarsBike("WagonStone Canyon") + prefs.getStarsBike("WagonWinterland") + prefs.getStarsBike("WagonWonderland") +
				prefs.getStarsBike("WagonRio de Janeiro") + prefs.getStarsBike("WagonMaracana") + prefs.getStarsBike("WagonCopacabana");
		starsSumCart = prefs.getStarsBike("Shopping CartKoli") + prefs.getStarsBike("Shopping CartJero") + prefs.getStarsBike("Shopping CartUkko") +
				prefs.getStarsBike("Shopping CartForest") + prefs.getStarsBike("Shopping CartMyrina") + prefs.getStarsBike("Shopping CartKaspakas") +
				prefs.getStarsBike("Shopping CartGali") + prefs.getStarsBike("Shopping CartDirt") + prefs.getStarsBike("Shopping CartDawson") +
				prefs.getStarsBike("Shopping CartKlondike") +  prefs.getStarsBike("Shopping CartYukon") + prefs.getStarsBike("Shopping CartSnow") + 
				prefs.getStarsBike("Shopping CartGrand Canyon") + prefs.getStarsBike("Shopping CartCove Canyon") + prefs.getStarsBike("Shopping CartMohawk Canyon") +
				prefs.getStarsBike("Shopping CartStone Canyon") + prefs.getStarsBike("Shopping CartWinterland") + prefs.getStarsBike("Shopping CartWonderland") +
				prefs.getStarsBike("Shopping CartRio de Janeiro") + prefs.getStarsBike("Shopping CartMaracana") + prefs.getStarsBike("Shopping CartCopacabana");
		starsSumBMX = prefs.getStarsBike("BMXKoli") + prefs.getStarsBike("BMXJero") + prefs.getStarsBike("BMXUkko") + 
				prefs.getStarsBike("BMXForest") + prefs.getStarsBike("BMXMyrina") + prefs.getStarsBike("BMXKaspakas") + 
				prefs.getStarsBike("BMXGali") + prefs.getStarsBike("BMXDirt") + prefs.getStarsBike("BMXDawson") +
				prefs.getStarsBike("BMXKlondike") +  prefs.getStarsBike("BMXYukon") + prefs.getStarsBike("BMXSnow") + 
				prefs.getStarsBike("BMXGrand Canyon") + prefs.getStarsBike("BMXCove Canyon") + prefs.getStarsBike("BMXMohawk Canyon") +
				prefs.getStarsBike("BMXStone Canyon") + prefs.getStarsBike("BMXWinterland") + prefs.getStarsBike("BMXWonderland") +
				prefs.getStarsBike("BMXRio de Janeiro") + prefs.getStarsBike("BMXMaracana") + prefs.getStarsBike("BMXCopacabana");
		starsSumCross = prefs.getStarsBike("Super CrossKoli") + prefs.getStarsBike("Super CrossJero") + prefs.getStarsBike("Super CrossUkko") + 
				prefs.getStarsBike("Super CrossForest") + prefs.getStarsBike("Super CrossMyrina") + prefs.getStarsBike("Super CrossKaspakas") + 
				prefs.getStarsBike("Super CrossGali") + prefs.getStarsBike("Super CrossDirt") + prefs.getStarsBike("Super CrossDawson") +
				prefs.getStarsBike("Super CrossKlondike") +  prefs.getStarsBike("Super CrossYukon") + prefs.getStarsBike("Super CrossSnow") + 
				prefs.getStarsBike("Super CrossGrand Canyon") + prefs.getStarsBike("Super CrossCove Canyon") + prefs.getStarsBike("Super CrossMohawk Canyon") +
				prefs.getStarsBike("Super CrossStone Canyon") + prefs.getStarsBike("Super CrossWinterland") + prefs.getStarsBike("Super CrossWonderland") +
				prefs.getStarsBike("Super CrossRio de Janeiro") + prefs.getStarsBike("Super CrossMaracana") + prefs.getStarsBike("Super CrossCopacabana");
		starsSumFat = prefs.getStarsBike("FatbikeKoli") + prefs.getStarsBike("FatbikeJero") + prefs.getStarsBike("FatbikeUkko") + 
				prefs.getStarsBike("FatbikeForest") + prefs.getStarsBike("FatbikeMyrina") + prefs.getStarsBike("FatbikeKaspakas") + 
				prefs.getStarsBike("FatbikeGali") + prefs.getStarsBike("FatbikeDirt") + prefs.getStarsBike("FatbikeDawson") +
				prefs.getStarsBike("FatbikeKlondike") +  prefs.getStarsBike("FatbikeYukon") + prefs.getStarsBike("FatbikeSnow") + 
				prefs.getStarsBike("FatbikeGrand Canyon") + prefs.getStarsBike("FatbikeCove Canyon") + prefs.getStarsBike("FatbikeMohawk Canyon") +
				prefs.getStarsBike("FatbikeStone Canyon") + prefs.getStarsBike("FatbikeWinterland") + prefs.getStarsBike("FatbikeWonderland") +
				prefs.getStarsBike("FatbikeRio de Janeiro") + prefs.getStarsBike("FatbikeMaracana") + prefs.getStarsBike("FatbikeCopacabana");
	}

	/**
	 * Rebuild the complete stage.
	 */
	private void rebuildStage() {

		// Skins
		skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI),new TextureAtlas(Constants.FONTS_ATLAS_UI));
		(skinMenuFont.getFont("default-font")).getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Font scale 0.5 is set once on the shared font; each label then adds its own
		// setFontScale.
		skinMenuFont.getFont("default-font").setScale(0.5f, 0.5f);

        skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON),  new TextureAtlas(Constants.IMAGES_PACK_BUTTON));
        // Linear filtering smooths the button, title and icon textures when the widgets are drawn
        // at sizes other than their pixel size. Regions packed on one atlas page share a texture,
        // so several calls may hit the same texture.
        skinMenuButton.getRegion("exit-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("play-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("sound-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("sound_off-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("music-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("music_off-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("cancel-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("unlock-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("next-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("continue-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuButton.getRegion("back-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuButton.getRegion("upgrade-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuButton.getRegion("yes-up").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		skinMenuBike = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_MENUBIKE),  new TextureAtlas(Constants.IMAGES_PACK_MENUBIKE));
        // The same smoothing for the bike images and their lock overlays, which are drawn inside
        // the scroll pane.
        skinMenuBike.getRegion("granny").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("jobo").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("jobo_pink").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("hill_dx").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("mountain").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("mountain_s").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("ultimate").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("road").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("progress").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("onewheel").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("truck").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skinMenuBike.getRegion("wagon").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("cart").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("bmx").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("cross").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuBike.getRegion("fat").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Build layers
		tableMain = buildMainLayer();

		// The background comes from the button skin and is set after buildMainLayer, because that
		// method replaces tableMain with a new table.
		imgMenuBackground = new Image(skinMenuButton, "Finland");
		tableMain.setBackground(imgMenuBackground.getDrawable());

		// stage.clear drops any earlier actors, including leftover pop-up windows, so a rebuild
		// never stacks a second copy of the menu. The stack sized to the GUI viewport gives
		// tableMain, which fills its parent, the full 800 by 480 area.
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
		stack.add(tableMain);
	}

	/**
	 * Lays out three rows: the 800 by 60 top bar, a middle row 360 high made of the 150 wide left
	 * controls, the 400 wide scroll pane and the 250 wide right controls, and a 60 high ad strip,
	 * 480 pixels in total.
	 */
	private Table buildMainLayer () {

		// Parent table
		tableMain = new Table();
		tableMain.setFillParent(true);
		if (debugEnabled)
			tableMain.debug();

		imgAds = new Image(skinMenuButton, "ads");
		// Alpha 0 keeps the ad strip invisible while it still reserves 60 pixels at the bottom.
		imgAds.setColor(1, 1, 1, 0);			// Invisible ad area

		tableMain.row();
		//Top
		Table tableOptions = buildTableOptions();
		tableMain.add(tableOptions).width(800).height(60);
		//center
		tableMain.row();
		Table tableBikeSelection = buildTableBikeSelection();
		//ScrollPane
		scrollPane = new ScrollPane(tableBikeSelection);
		// touchDown returns true so that this listener also receives the matching touchUp, which
		// clears the flag again.
		scrollPane.addListener(new InputListener()  { 
			@Override 
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				scrollPaneTouched = true;
				return true; 
			} 

			@Override
			public void touchDragged (InputEvent event, float x, float y, int pointer) { 
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				scrollPaneTouched = false;
			} 
		});

		Table tableLeftControls = buildTableLeftControls();
		Table tableRightControls = buildTableRightControls();
		Table tableIncludes = new Table();
		tableIncludes.add(tableLeftControls).width(150).height(360);
		tableIncludes.add(scrollPane).width(400).height(360);
		tableIncludes.add(tableRightControls).width(250).height(360);
		tableMain.add(tableIncludes);
		tableMain.row();
		tableMain.add(imgAds).height(60);
		return tableMain;
	}

	//Topbar
	private Table buildTableOptions() {

		// Table options
		Table tableOptions = new Table();

		// Top palkki
		imgBluePalkki = new Image(skinMenuButton, "Blue_palkki");
		// The top bar image stretches behind the whole row as its background.
		tableOptions.setBackground(imgBluePalkki.getDrawable());

		// Coin image
		imgCoin = new Image(skinMenuButton, "coin_small");  
		imgCoin.setScale(0.8f);
		// The coin icon is scaled to 0.8, and the negative right pad pulls the coin count closer
		// to it.
		tableOptions.add(imgCoin).left().pad(0, 15, 0, -5);
		// Coin label
		coinLabel = new Label("0", skinMenuFont);
		coinLabel.setFontScale(0.5f); 
		coinLabel.setColor(1, 1, 1, 1);
		// expandX gives the coin label all spare width, pushing the title and buttons toward the
		// right edge.
		tableOptions.add(coinLabel).left().expandX();

		// Title label
		Label nameLabel = new Label("SELECT BIKE", skinMenuFont);
		nameLabel.setFontScale(0.5f); 
		nameLabel.setColor(1, 1, 1, 1);
		tableOptions.add(nameLabel).center().pad(0, 0, 0, 200);

		// Buttons
		// Info button
		btnInfo = new Button(skinMenuButton, "info");
		// Info and Buy save progress before switching screens, because the new screen replaces
		// this one and triggers its hide.
		tableOptions.add(btnInfo).width(35).height(35).pad(0, 0, 0, 20);
		btnInfo.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// Change to Info screen
				if (enableMenuButtons == true) {				
					saveSettings();
					game.setScreen(new MenuInfoScreen(game, myRequestHandler));	
				}
			} 
		});

		// Buy button
		btnBuy = new Button(skinMenuButton, "buy");
		tableOptions.add(btnBuy).width(35).height(35).pad(0, 0, 0, 20);
		btnBuy.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// Change to Buy coins screen
				if (enableMenuButtons == true) {		
					saveSettings();
					game.setScreen(new BuyCoinScreen(game, myRequestHandler, "MenuBikeScreen"));
				}
			} 
		});

		// Social
		btnSocial = new Button(skinMenuButton, "social");
		tableOptions.add(btnSocial).width(35).height(35).pad(0, 0, 0, 20);
		btnSocial.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if (enableMenuButtons == true) {	
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// Add the pop up window
					Table layerSocialWindow = buildSocialWindowLayer();
					stage.addActor(layerSocialWindow);
					showOptionsWindow(true);
					enableMenuButtons = false;
				} 
			}
		});

		// Audiotoggle button
		btnSound = new Button(skinMenuButton, "sound");
		btnSound_off = new Button(skinMenuButton, "sound_off");
		//-----------------------------------------------------------------------------
		if (sound == true) {
			// Shows the button that matches the loaded flag. Each handler below swaps in the
			// opposite button, flips the flag and saves.
			soundTable.add(btnSound).width(35).height(35);
		} else {
			soundTable.add(btnSound_off).width(35).height(35);
		}
		tableOptions.add(soundTable).pad(0, 0, 0, 20).width(35).height(5);
		//-----------------------------------------------------------------------------
		btnSound.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if (enableMenuButtons == true) {	
					soundTable.clear();
					soundTable.add(btnSound_off).width(35).height(35);
					sound = false;
					// Save to settings
					saveSettings();
				}
			} 
		});
		//-----------------------------------------------------------------------------
		btnSound_off.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if (enableMenuButtons == true) {	
					soundTable.clear();
					soundTable.add(btnSound).width(35).height(35);
					sound = true;
					// Save to settings
					saveSettings();
				}
			} 
		});
		//-----------------------------------------------------------------------------

		// Music toggle button
		btnMusic = new Button(skinMenuButton, "music");
		btnMusic_off = new Button(skinMenuButton, "music_off");
		//-----------------------------------------------------------------------------
		if (music == true) {
			musicTable.add(btnMusic).width(35).height(35);
		} else {
			musicTable.add(btnMusic_off).width(35).height(35);
		}
		tableOptions.add(musicTable).pad(0, 0, 0, 20).width(35).height(5);
		//-----------------------------------------------------------------------------
		btnMusic.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if (enableMenuButtons == true) {	
					musicTable.clear();
					musicTable.add(btnMusic_off).width(35).height(35);
					music = false;
					// Save to settings
					saveSettings();
					// Only the music toggles notify AudioManager after saving; the sound toggles
					// only store the flag.
					AudioManager.instance.onSettingsUpdated();
				}
			} 
		});
		//-----------------------------------------------------------------------------
		btnMusic_off.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if (enableMenuButtons == true) {	
					musicTable.clear();
					musicTable.add(btnMusic).width(35).height(35);
					music = true;
					// Save to settings
					saveSettings();
					AudioManager.instance.onSettingsUpdated();
				}
			} 
		});
		//-----------------------------------------------------------------------------
		return tableOptions;
	}

	//tableBikeSelection
	private Table buildTableBikeSelection() {

		// Row order here must match the scroll bands and restore offsets in updateScroll, because
		// the selection comes from the scroll offset alone: Granny, Jobo Lime, Jobo Pink, Hill DX,
		// Mountain, Mountain S, Onewheel, Ultimate, BMX, Historic, Truck, Road Bike, Progress,
		// Wagon, Shopping Cart, Super Cross, Fatbike. The imgBike numbers do not follow this
		// order.
		Table tableBikeSelection = new Table();

		if (debugEnabled)
			tableBikeSelection.debug();

		// Sixteen separate overlay images are needed, because an actor can belong to only one
		// parent and each stack needs its own.
		imgLockedWhite2 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite3 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite4 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite5 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite6 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite7 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite8 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite9 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite10 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite11 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite12 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite13 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite14 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite15 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite16 = new Image(skinMenuBike, "locked_bike");
		imgLockedWhite17 = new Image(skinMenuBike, "locked_bike");

		imgBike1 = new Image(skinMenuBike, "granny");
		imgBike2 = new Image(skinMenuBike, "jobo");
		imgBike3 = new Image(skinMenuBike, "jobo_pink");
		imgBike4 = new Image(skinMenuBike, "hill_dx");
		imgBike5 = new Image(skinMenuBike, "mountain");
		imgBike6 = new Image(skinMenuBike, "mountain_s");
		imgBike7 = new Image(skinMenuBike, "ultimate");
		imgBike8 = new Image(skinMenuBike, "road");
		imgBike9 = new Image(skinMenuBike, "progress");
		imgBike10 = new Image(skinMenuBike, "historic");
		imgBike11 = new Image(skinMenuBike, "onewheel");
		imgBike12 = new Image(skinMenuBike, "truck");
		imgBike13 = new Image(skinMenuBike, "wagon");
		imgBike14 = new Image(skinMenuBike, "cart");
		imgBike15 = new Image(skinMenuBike, "bmx");
		imgBike16 = new Image(skinMenuBike, "cross");
		imgBike17 = new Image(skinMenuBike, "fat");
		imgSpacer = new Image(skinMenuBike, "spacer");

		// Granny goes in directly without a stack, because it never gets an overlay.
		tableBikeSelection.add(imgBike1).pad(20, 0, 20, 0);
		tableBikeSelection.row();
		// Both branches add the bike image first. A locked bike then gets its overlay, which the
		// Stack draws on top because it was added last.
		if (joboLocked == 0) {
			bike2stack.addActor(imgBike2);
		} else {
			bike2stack.addActor(imgBike2);
			bike2stack.addActor(imgLockedWhite2);
		}
		tableBikeSelection.add(bike2stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (jobo_pinkLocked == 0) {
			bike3stack.addActor(imgBike3);
		} else {
			bike3stack.addActor(imgBike3);
			bike3stack.addActor(imgLockedWhite3);
		}
		tableBikeSelection.add(bike3stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (hillDXLocked == 0) {
			bike4stack.addActor(imgBike4);
		} else {
			bike4stack.addActor(imgBike4);
			bike4stack.addActor(imgLockedWhite4);
		}
		tableBikeSelection.add(bike4stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (mountainLocked == 0) {
			bike5stack.addActor(imgBike5);
		} else {
			bike5stack.addActor(imgBike5);
			bike5stack.addActor(imgLockedWhite5);
		}
		tableBikeSelection.add(bike5stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (mountainSLocked == 0) {
			bike6stack.addActor(imgBike6);
		} else {
			bike6stack.addActor(imgBike6);
			bike6stack.addActor(imgLockedWhite6);
		}
		tableBikeSelection.add(bike6stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (oneWheelLocked == 0) {
			bike11stack.addActor(imgBike11);
		} else {
			bike11stack.addActor(imgBike11);
			bike11stack.addActor(imgLockedWhite11);
		}
		tableBikeSelection.add(bike11stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (ultimateLocked == 0) {
			bike7stack.addActor(imgBike7);
		} else {
			bike7stack.addActor(imgBike7);
			bike7stack.addActor(imgLockedWhite7);
		}
		tableBikeSelection.add(bike7stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (bmxLocked == 0) {
			bike15stack.addActor(imgBike15);
		} else {
			bike15stack.addActor(imgBike15);
			bike15stack.addActor(imgLockedWhite15);
		}
		tableBikeSelection.add(bike15stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (historicLocked == 0) {
			bike10stack.addActor(imgBike10);
		} else {
			bike10stack.addActor(imgBike10);
			bike10stack.addActor(imgLockedWhite10);
		}
		tableBikeSelection.add(bike10stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (truckLocked == 0) {
			bike12stack.addActor(imgBike12);
		} else {
			bike12stack.addActor(imgBike12);
			bike12stack.addActor(imgLockedWhite12);
		}
		tableBikeSelection.add(bike12stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (roadLocked == 0) {
			bike8stack.addActor(imgBike8);
		} else {
			bike8stack.addActor(imgBike8);
			bike8stack.addActor(imgLockedWhite8);
		}
		tableBikeSelection.add(bike8stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (progressLocked == 0) {
			bike9stack.addActor(imgBike9);
		} else {
			bike9stack.addActor(imgBike9);
			bike9stack.addActor(imgLockedWhite9);
		}
		tableBikeSelection.add(bike9stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (wagonLocked == 0) {
			bike13stack.addActor(imgBike13);
		} else {
			bike13stack.addActor(imgBike13);
			bike13stack.addActor(imgLockedWhite13);
		}
		tableBikeSelection.add(bike13stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (cartLocked == 0) {
			bike14stack.addActor(imgBike14);
		} else {
			bike14stack.addActor(imgBike14);
			bike14stack.addActor(imgLockedWhite14);
		}
		tableBikeSelection.add(bike14stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (crossLocked == 0) {
			bike16stack.addActor(imgBike16);
		} else {
			bike16stack.addActor(imgBike16);
			bike16stack.addActor(imgLockedWhite16);
		}
		tableBikeSelection.add(bike16stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		if (fatLocked == 0) {
			bike17stack.addActor(imgBike17);
		} else {
			bike17stack.addActor(imgBike17);
			bike17stack.addActor(imgLockedWhite17);
		}
		tableBikeSelection.add(bike17stack).pad(20, 0, 20, 0).row();
		tableBikeSelection.row();
		// The spacer forms the last row of the list, after Fatbike.
		tableBikeSelection.add(imgSpacer).pad(0, 0, 0, 0).row();

		// A tap anywhere on the list acts on the bike in focus from updateScroll, not on the image
		// tapped. A locked bike opens the unlock pop-up; an unlocked one goes to the upgrade
		// screen. Nothing happens while a pop-up is open.
		tableBikeSelection.addListener(new ClickListener() {
			@Override 
			public void clicked(InputEvent event, float x, float y) {  

				if (playEnabled == false && enableMenuButtons == true)  {
					// Add the options window
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					Table layerOptionsWindow = buildOptionsWindowLayer();
					stage.addActor(layerOptionsWindow);
					showOptionsWindow(true);
					enableMenuButtons = false;
				} else if (enableMenuButtons == true) {
					onNextClicked();
				}
			}
		});
		return tableBikeSelection;
	}	

	//left
	private Table buildTableLeftControls() {

		Table tableLeftControls = new Table();
		
		if (debugEnabled)
			tableLeftControls.debug();

		Table tableBottom = new Table();

		// Facebook button
		btnFace = new Button(skinMenuBike, "face");
		// The two buttons share one small table. The 210 bottom pad under the second button lifts
		// both above the bottom of the 360 high column.
		tableBottom.add(btnFace).left().size(60, 60).pad(0, 0, 0, 40).row();
		btnFace.addListener(new ChangeListener() {
			@Override 
			public void changed (ChangeEvent event, Actor actor) {
				// Open Facebook URI
				if (enableMenuButtons == true) {				
					// Opens an external page in the platform's browser, but only while no pop-up
					// is open.
					Gdx.net.openURI("https://social.example/page");
				}
			} 
		});

		// Youtube button
		btnYoutube = new Button(skinMenuBike, "youtube");
		tableBottom.add(btnYoutube).left().size(60, 60).pad(10, 0,210, 40).row();
		btnYoutube.addListener(new ChangeListener() {
			@Override 
			public void changed (ChangeEvent event, Actor actor) {
				// Open Youtube URI
				if (enableMenuButtons == true) {
					Gdx.net.openURI("https://video.example/channel");
				}
			} 
		});

		// The expanding row with bottom alignment keeps the button table at the bottom of the left
		// column.
		tableLeftControls.row().expandY();
		tableLeftControls.add(tableBottom).bottom();

		return tableLeftControls;
	}

	//right
	private Table buildTableRightControls() {

		Table tableRightControls = new Table();

		if (debugEnabled)
			tableRightControls.debug();
		
		Table tableTop = new Table();
		tableCenter = new Table();
		Table tableBottom = new Table();

		// All five labels start with placeholders; once the menu is enabled, updateScroll
		// overwrites them every frame.
		bikeLabel = new Label("-none-", skinMenuFont);
		bikeLabel.setFontScale(0.6f); 
		bikeLabel.setColor(1, 1, 1, 1);
		tableCenter.add(bikeLabel).left().row();

		wheelieRewardLabel = new Label("", skinMenuFont);
		wheelieRewardLabel.setFontScale(0.4f);  
		tableCenter.add(wheelieRewardLabel).left().pad(10, 0, 0, 0).row();

		kmLabel = new Label("", skinMenuFont);
		kmLabel.setFontScale(0.4f);  
		tableCenter.add(kmLabel).left().pad(10, 0, 0, 0).row();

		bikeStarsLabel = new Label("", skinMenuFont);
		bikeStarsLabel.setFontScale(0.4f); 
		tableCenter.add(bikeStarsLabel).left().pad(10, 0, 0, 0).row();

		priceLabel = new Label("-", skinMenuFont);
		priceLabel.setFontScale(0.4f); 
		// Yellow price text, kept apart from the white name and stats.
		priceLabel.setColor(1f, 1f, 0.39215687f, 1);
		tableCenter.add(priceLabel).left();

		// Next button
		btnMenuNext = new Button(skinMenuButton, "next");
		tableBottom.add(btnMenuNext).right();
		// Next button listener
		btnMenuNext.addListener(new ChangeListener() {
			@Override 
			public void changed (ChangeEvent event, Actor actor) {

				// Follows the same rule as tapping the list: go on if the bike is unlocked,
				// otherwise open the unlock pop-up, and do nothing while a pop-up is open.
				if (enableMenuButtons == true && playEnabled == true) {
					onNextClicked();
				}
				else if (enableMenuButtons == true) {
					// Add the options window
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					Table layerOptionsWindow = buildOptionsWindowLayer();
					stage.addActor(layerOptionsWindow);
					showOptionsWindow(true);
					enableMenuButtons = false;
				}
			} 
		});

		tableRightControls.add(tableTop).top().expandX().right().pad(0, 0, 0, 15);
		tableRightControls.row().expandY().left();
		tableRightControls.add(tableCenter);
		tableRightControls.row();
		tableRightControls.add(tableBottom).bottom().right();

		return tableRightControls;
	}

	/**
	 * Build a pop up Window for bike unlocking.
	 * @return The pop up Window Layer
	 */
	private Table buildOptionsWindowLayer () {
		// The title and the buttons read bikeSelection, bikePrice, coins and paidBike when the
		// window is built, so a new window is built each time the pop-up opens. Assigning
		// winOptions makes this the window that showOptionsWindow acts on, and it starts hidden
		// until the caller shows it.
		winOptions = new Window("Unlock " + bikeSelection + "?", skinMenuFont);
		winOptions.add(buildOptWinButtons()).pad(10, 10, 10, 10);
		winOptions.setColor(1, 1, 1, 1);
		winOptions.setMovable(false);
		showOptionsWindow(false);
		if (debugEnabled)
			winOptions.debug();
		winOptions.pack(); 
		// setSize after pack fixes the window at 520 by 270 whatever its packed size was.
		winOptions.setSize(520, 270);
		winOptions.setPosition(146.66666f, 100);
		return winOptions;
	}

	/**
	 * Used to build buttons of the pop up window (called in the buildOptionsWindowLayer method)
	 * @return A Table containing the pop up window buttons
	 */
	private Table buildOptWinButtons(){
		// Example: a price of 8000 with 5000 coins shows the cost, the line about needing 3000
		// more coins, Cancel and a buy-coins button. With 8000 coins or more, the second line is
		// left out and Unlock replaces the buy-coins button.
		Table tableOptButtonsWin = new Table();

		// Cost of unlock
		if (paidBike == false) {
			Label unlockLabel = new Label("Unlock cost: " +bikePrice+ " coins", skinMenuFont);
			unlockLabel.setFontScale(0.4f);  
			tableOptButtonsWin.add(unlockLabel).pad(10, 20, 10, 0).row();
			if(coins < bikePrice) {
				unlockLabel = new Label("You need " +(bikePrice-coins)+ " more coins", skinMenuFont);
				unlockLabel.setFontScale(0.4f);  
				tableOptButtonsWin.add(unlockLabel).pad(10, 20, 20, 0).row();
			}

			// Cancel winOptions button
			btnWinCancel = new Button(skinMenuButton, "cancel");
			tableOptButtonsWin.add(btnWinCancel).pad(0, -30, 0, 50);
			btnWinCancel.addListener(new ChangeListener() {
				@Override 
				public void changed (ChangeEvent event, Actor actor) {
					// Hide the options window
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					enableMenuButtons = true;
				} 
			});

			// Unlock winOptions button
			if (coins >= bikePrice) {
				btnWinUnlock = new Button(skinMenuButton, "unlock");
				tableOptButtonsWin.add(btnWinUnlock).pad(0, 55, 0, 0);
				btnWinUnlock.addListener(new ChangeListener() {
					@Override 
					public void changed (ChangeEvent event, Actor actor) {
						// Unlock new bike
						AudioManager.instance.play(SoundAssets.instance.sounds.cash);
						// unlockBike pays, saves and hides the window itself. This handler only
						// plays the cash sound first and then releases the modal lock.
						unlockBike();
						enableMenuButtons = true;
					} 
				});

			} else {
				btnWinBuy = new Button(skinMenuButton, "buy_coins");
				tableOptButtonsWin.add(btnWinBuy).pad(0, 55, 0, 0);
				btnWinBuy.addListener(new ChangeListener() {
					@Override
					public void changed (ChangeEvent event, Actor actor) {
						// Change to Buy coins screen
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						// Saves before leaving for the coin shop, so the coin count and locks are
						// stored when this screen is replaced.
						saveSettings();
						game.setScreen(new BuyCoinScreen(game, myRequestHandler, "MenuBikeScreen"));
					} 
				});	
			}
		} else if (paidBike == true){
			Label unlockLabel = new Label("Unlock cost: " +bikePriceString, skinMenuFont);
			unlockLabel.setFontScale(0.4f);  
			tableOptButtonsWin.add(unlockLabel).pad(10, 20, 10, 0).row();

			// Cancel winOptions button
			btnWinCancel = new Button(skinMenuButton, "cancel");
			tableOptButtonsWin.add(btnWinCancel).pad(0, -30, 0, 50);
			btnWinCancel.addListener(new ChangeListener() {
				@Override 
				public void changed (ChangeEvent event, Actor actor) {
					// Hide the options window
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					enableMenuButtons = true;
				} 
			});

			// Buy winOptions button
			btnWinUnlock = new Button(skinMenuButton, "unlock");
			tableOptButtonsWin.add(btnWinUnlock).pad(0, 55, 0, 0);
			btnWinUnlock.addListener(new ChangeListener() {
				@Override 
				public void changed (ChangeEvent event, Actor actor) {
					// Buy the bike
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					buyBike();	
					enableMenuButtons = true;
				} 
			});
		}
		return tableOptButtonsWin;
	}

	private Table buildSocialWindowLayer () {
		// Reuses the winOptions field, so only the most recently built pop-up can be shown or
		// hidden.
		winOptions = new Window("Google Play Games", skinMenuFont);
		winOptions.add(buildSocialWinButtons()).pad(10, 0, 10, 0);
		winOptions.setColor(1, 1, 1, 1);
		winOptions.setMovable(false);
		showOptionsWindow(false);
		if (debugEnabled)
			winOptions.debug();
		winOptions.pack(); 
		
		winOptions.setSize(470, 270);
		
		winOptions.setPosition(126.66666f, 80);
		return winOptions;
	}

	private Table buildSocialWinButtons(){
		Table tableSocialButtonsWin = new Table();

		// Account
		if (prefs.googleGamesLogged) {
			tableSocialButtonsWin.add(new Label("You are logged in", skinMenuFont)).pad(20, -50, 20, 2).row();
		} else {
			tableSocialButtonsWin.add(new Label("You are not logged in", skinMenuFont)).pad(20, -50, 20, 2).row();
		}

		// Cancel winOptions button
		btnWinCancel = new Button(skinMenuButton, "cancel");
		tableSocialButtonsWin.add(btnWinCancel).pad(0, -50, 0, 20);

		btnWinCancel.addListener(new ChangeListener() {
			@Override 
			public void changed (ChangeEvent event, Actor actor) {
				// Hide the options window
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				showOptionsWindow(false);
				enableMenuButtons = true;
			} 
		});

		if (prefs.googleGamesLogged) {
			// Logout winOptions button
			btnWinLogout = new Button(skinMenuButton, "logout");
			tableSocialButtonsWin.add(btnWinLogout).pad(0, 0, 0, -20);
			btnWinLogout.addListener(new ChangeListener() {
				@Override 
				public void changed (ChangeEvent event, Actor actor) {
					// Logout Google User
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// The stored flag changes and is saved before the sign-out request is made,
					// and this class never updates it from the request's outcome.
					prefs.googleGamesLogged = false;
					saveSettings();		
					myRequestHandler.GoogleAPIsignOut();

					showOptionsWindow(false);
					enableMenuButtons = true;
				} 
			});
		} else {

			// Login winOptions button
			btnWinLogin = new Button(skinMenuButton, "login");
			tableSocialButtonsWin.add(btnWinLogin).pad(0, 0, 0, -20);
			btnWinLogin.addListener(new ChangeListener() {
				@Override 
				public void changed (ChangeEvent event, Actor actor) {
					// Login Google User
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// The same order as logout: the flag is set and saved first, then sign-in is
					// requested, then the pop-up closes.
					prefs.googleGamesLogged = true;
					saveSettings();
					myRequestHandler.GoogleAPIsignIn();	

					showOptionsWindow(false);
					enableMenuButtons = true;
				} 
			});
		}
		return tableSocialButtonsWin;
	}

	private void buyBike() {
		// Passes this screen so the handler can report back through purchaseSuccess, together with
		// the fixed string supercross.
		myRequestHandler.buyBike(this, "supercross");
	}
	
	/**
	 * Callback for a finished store purchase. It runs the same unlockBike path as a coin unlock,
	 * including its check that coins cover bikePrice, and then saves.
	 */
	public void purchaseSuccess(String purchaseSKU) {		//Listen when purchase success
		Gdx.app.log("MyTag", "purchaseSuccess");
		unlockBike();
   	 saveSettings();
	}
	
	/**
	 * Builds the exit confirmation: Cancel restores the menu, and Yes goes to onExitClicked, which
	 * ends the app.
	 */
	private Table buildExitWinButtons(){

		Table tableOptButtonsWin = new Table();

		Label unlockLabel = new Label("Are you sure want to exit?", skinMenuFont);
		unlockLabel.setFontScale(0.4f);  
		tableOptButtonsWin.add(unlockLabel).row().pad(20, 2, 20, 2);

		// Cancel winOptions button
		btnExitWinCancel = new Button(skinMenuButton, "cancel");
		tableOptButtonsWin.add(btnExitWinCancel).padRight(30);
		btnExitWinCancel.addListener(new ChangeListener() {
			@Override 
			public void changed (ChangeEvent event, Actor actor) {
				// Hide the options window
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				showOptionsWindow(false);
				enableMenuButtons = true;
			} 
		});

		btnExitWinExit = new Button(skinMenuButton, "yes");
		tableOptButtonsWin.add(btnExitWinExit).padRight(30);
		btnExitWinExit.addListener(new ChangeListener() {
			@Override 
			public void changed (ChangeEvent event, Actor actor) {
				// Exit the game
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				onExitClicked();
			} 
		});
		return tableOptButtonsWin;
	}

	/**
	 * No setSize here, so the exit window keeps the size packed from its label and two buttons.
	 */
	private Table buildExitWindowLayer () {
		winOptions = new Window("Exit?", skinMenuFont);
		winOptions.add(buildExitWinButtons()).pad(10, 10, 10, 10);
		winOptions.setColor(1, 1, 1, 1);
		winOptions.setMovable(false);
		showOptionsWindow(false);
		if (debugEnabled)
			winOptions.debug();
		winOptions.pack(); 
		winOptions.setPosition(166.66666f, 80);
		return winOptions;
	}	


	/**
	 * Duration 0 makes the fade instant. Touchability is set before the alpha so that a hidden
	 * window stops taking input at once. Windows are never removed from the stage here, so hidden
	 * ones stay as transparent, untouchable actors until rebuildStage clears the stage.
	 */
	private void showOptionsWindow (boolean visible) {
		float alphaTo = 0;
		if (visible)
			alphaTo = 1;
		float duration = 0;
		Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
		winOptions.addAction(Actions.sequence(Actions.touchable(touchable), Actions.alpha(alphaTo, duration)));
	}

	// Unlock bikes!
	private void unlockBike() {

		// Only the branch whose name matches bikeSelection and whose flag is exactly 1 can run,
		// and only with enough coins. It clears the flag, swaps the stack content, pays, saves and
		// hides the pop-up. Example: 20000 coins and Hill DX at 15000 leave 5000 coins and set
		// hillDXLocked to 0. There is no Granny branch.
		if (bikeSelection.equals("Jobo Lime") && joboLocked == 1) {
			if (coins >= bikePrice) {
				joboLocked = 0;
				// clear followed by re-adding the same image removes only the overlay, so the list
				// row stays where it was.
				bike2stack.clear();
				bike2stack.addActor(imgBike2);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Jobo Pink") && jobo_pinkLocked == 1) {
			if (coins >= bikePrice) {
				jobo_pinkLocked = 0;
				bike3stack.clear();
				bike3stack.addActor(imgBike3);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Hill DX") && hillDXLocked == 1) {
			if (coins >= bikePrice) {
				hillDXLocked = 0;
				bike4stack.clear();
				bike4stack.addActor(imgBike4);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Mountain") && mountainLocked == 1) {
			if (coins >= bikePrice) {
				mountainLocked = 0;
				bike5stack.clear();
				bike5stack.addActor(imgBike5);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Mountain S") && mountainSLocked == 1) {
			if (coins >= bikePrice) {
				mountainSLocked = 0;
				bike6stack.clear();
				bike6stack.addActor(imgBike6);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Ultimate") && ultimateLocked == 1) {
			if (coins >= bikePrice) {
				ultimateLocked = 0;
				bike7stack.clear();
				bike7stack.addActor(imgBike7);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Road Bike") && roadLocked == 1) {
			if (coins >= bikePrice) {
				roadLocked = 0;
				bike8stack.clear();
				bike8stack.addActor(imgBike8);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Progress") && progressLocked == 1) {
			if (coins >= bikePrice) {
				progressLocked = 0;
				bike9stack.clear();
				bike9stack.addActor(imgBike9);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Historic") && historicLocked == 1) {
			if (coins >= bikePrice) {
				historicLocked = 0;
				bike10stack.clear();
				bike10stack.addActor(imgBike10);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Onewheel") && oneWheelLocked == 1) {
			if (coins >= bikePrice) {
				oneWheelLocked = 0;
				bike11stack.clear();
				bike11stack.addActor(imgBike11);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Truck") && truckLocked == 1) {
			if (coins >= bikePrice) {
				truckLocked = 0;
				bike12stack.clear();
				bike12stack.addActor(imgBike12);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Wagon") && wagonLocked == 1) {
			if (coins >= bikePrice) {
				wagonLocked = 0;
				bike13stack.clear();
				bike13stack.addActor(imgBike13);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Shopping Cart") && cartLocked == 1) {
			if (coins >= bikePrice) {
				cartLocked = 0;
				bike14stack.clear();
				bike14stack.addActor(imgBike14);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("BMX") && bmxLocked == 1) {
			if (coins >= bikePrice) {
				bmxLocked = 0;
				bike15stack.clear();
				bike15stack.addActor(imgBike15);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Super Cross") && crossLocked == 1) {
			if (coins >= bikePrice) {
				crossLocked = 0;
				bike16stack.clear();
				bike16stack.addActor(imgBike16);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		if (bikeSelection.equals("Fatbike") && fatLocked == 1) {
			if (coins >= bikePrice) {
				fatLocked = 0;
				bike17stack.clear();
				bike17stack.addActor(imgBike17);

				// Pay the bike price
				coins = coins - bikePrice;

				// Save to settings
				saveSettings();
				showOptionsWindow(false);
			}
		}

		//FLURRY: log the bike unlock
		flurryParams.put("Bike", bikeSelection);
		// Logged after all branches, whether or not any of them unlocked a bike.
		myRequestHandler.logEventFlurry("Bikes unlocked", flurryParams);
	}

	private void onNextClicked() {
		AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
		// Saves first, so the bike in focus, the coins and the locks are stored before the screen
		// is replaced.
		saveSettings();
		game.setScreen(new UpgradeBikeScreen(game, myRequestHandler, false));	
	}

	/**
	 * Ends the analytics session, stores progress and calls setScreenSensor before asking the app
	 * to exit, because no code of this screen runs after Gdx.app.exit.
	 */
	private void onExitClicked () {
		myRequestHandler.endSessionFlurry();
		saveSettings();
		myRequestHandler.setScreenSensor();
		Gdx.app.exit();
	}

	/**
	 * Reloads the singleton from storage, then copies the values this screen edits into fields.
	 * saveSettings writes these fields back, except superCrossPrice.
	 */
	private void loadSettings () {
		// Load preferences file with player progress etc.
		prefs.load();
		bikeSelection = prefs.bikeSelection;
		wheelieRewardBike = prefs.wheelieRewardBike;
		superCrossPrice = prefs.superCrossPrice;
		grannyLocked = prefs.grannyLocked;
		joboLocked = prefs.joboLocked;
		jobo_pinkLocked = prefs.jobo_pinkLocked;
		hillDXLocked = prefs.hillDXLocked;
		mountainLocked = prefs.mountainLocked;
		mountainSLocked = prefs.mountainSLocked;
		ultimateLocked = prefs.ultimateLocked;
		roadLocked = prefs.roadLocked;
		progressLocked = prefs.progressLocked;
		historicLocked = prefs.historicLocked;
		oneWheelLocked = prefs.oneWheelLocked;
		truckLocked = prefs.truckLocked;
		wagonLocked = prefs.wagonLocked;
		cartLocked = prefs.cartLocked;
		bmxLocked = prefs.bmxLocked;
		crossLocked = prefs.crossLocked;
		fatLocked = prefs.fatLocked;
		sound = prefs.sound;
		music = prefs.music;
		coins = prefs.coins;
	}
	
	/**
	 * Copies the screen's fields into the singleton and persists them in one prefs.save call. The
	 * bikeSelection stored here is what updateScroll restores the scroll position from on the next
	 * show.
	 */
	private void saveSettings () {
		prefs.bikeSelection = bikeSelection;
		prefs.wheelieRewardBike = wheelieRewardBike;
		prefs.grannyLocked = grannyLocked;
		prefs.joboLocked = joboLocked;
		prefs.jobo_pinkLocked = jobo_pinkLocked;
		prefs.hillDXLocked = hillDXLocked;
		prefs.mountainLocked = mountainLocked;
		prefs.mountainSLocked = mountainSLocked;
		prefs.ultimateLocked = ultimateLocked;
		prefs.roadLocked = roadLocked;
		prefs.progressLocked = progressLocked;
		prefs.historicLocked = historicLocked;
		prefs.oneWheelLocked = oneWheelLocked;
		prefs.truckLocked = truckLocked;
		prefs.wagonLocked = wagonLocked;
		prefs.cartLocked = cartLocked;
		prefs.bmxLocked = bmxLocked;
		prefs.crossLocked = crossLocked;
		prefs.fatLocked = fatLocked;
		prefs.sound = sound;
		prefs.music = music;
		prefs.coins = coins;
		prefs.save();
	}

	@Override
	public void resize(int width, int height) {
		// Fixed 800 by 480 virtual size without keeping the aspect ratio: the layout coordinates
		// stay the same on every screen, and the picture is stretched to fit.
		stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
	}

	@Override
	public void hide() {
		// Disposes the stage and the three skins; Skin.dispose also disposes the atlas each skin
		// was built with. Releasing the Back key hands its handling back for the next screen.
		stage.dispose();
		skinMenuButton.dispose();
		skinMenuBike.dispose();
		skinMenuFont.dispose();
		Gdx.input.setCatchBackKey(false);
	}

	/**
	 * Nothing is saved on pause; progress reaches storage only through the saveSettings calls in
	 * the handlers.
	 */
	@Override
	public void pause() {
	}
}
