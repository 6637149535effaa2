/*
 * Runs the stage-selection menu. show loads saved settings, builds a scene2d layout and wires
 * input; the layout has a top bar and a scrolling column of stage thumbnails between a leaderboard
 * panel and a stage-info panel. Each frame, updateScroll turns the scroll offset into a stage
 * name, pulls that stage's records, price and lock flag from GamePreferences, and refreshes the
 * labels and the Play button. Lock flags, coins, sound and music are fields copied from prefs by
 * loadSettings and written back by saveSettings before screen or setting changes. One popup field,
 * winOptions, serves both the unlock and the sign-in dialogs, and enableMenuButtons mutes the
 * other buttons while it is open.
 */
package com.obvobex.wheeliebike.screens;

import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.SoundAssets;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import java.util.List;
import java.util.Map;

/**
 * Fields are shared between the per-frame updateScroll and the button listeners, so a value set in
 * one place (levelSelection, coins, a lock flag) is what the other reads on its next call.
 */
public class MenuStageScreen extends AbstractGameScreen implements IActivityRequestHandler {
	@SuppressWarnings("unused")
	private static final String TAG = MenuStageScreen.class.getName();
	
	/**
	 * Shared preferences singleton. updateScroll reads per-stage records straight from it each
	 * frame, while lock flags, coins, sound and music are worked on through local copies.
	 */
	GamePreferences prefs = GamePreferences.instance;

	/**
	 * Created in show and disposed in hide, so every widget below belongs to one show/hide cycle.
	 */
	private Stage stage;
	private Skin skinMenuFont, skinMenuButton, skinMenuLevel;
	/**
	 * Formats metres and kilometres with exactly one decimal digit, using DecimalFormat's default
	 * half-even rounding and the default locale's grouping, e.g. 1234.56 becomes "1,234.6" in an
	 * English locale.
	 */
	private DecimalFormat df;
	/**
	 * Its vertical offset is the single input that picks the current stage in updateScroll.
	 */
	private ScrollPane scrollPane;
	
	private Image imgMenuBackground;
	private Image imgBluePalkki; 
	private Image imgCoin;
	private Image imgAds;

	/**
	 * Each stage has a thumbnail, and every stage except Koli also has a "locked_stage" image.
	 * That image is layered over the thumbnail in the stage's Stack while its lock flag is
	 * non-zero.
	 */
	private Image imgKoli, imgJero, imgJeroLocked, imgUkko, imgUkkoLocked;
	private Image imgForest, imgForestLocked, imgMirina, imgMirinaLocked;
	private Image imgKaspakas, imgKaspakasLocked, imgGali, imgGaliLocked;
	private Image imgDirt, imgDirtLocked, imgDawson, imgDawsonLocked;
	private Image imgKlondike, imgKlondikeLocked, imgYukon, imgYukonLocked;
	private Image imgSnow, imgSnowLocked, imgGrand, imgGrandLocked;
	private Image imgCove, imgCoveLocked, imgMohawk, imgMohawkLocked;
	private Image imgStone, imgStoneLocked, imgWinter, imgWinterLocked;
	private Image imgWonder, imgWonderLocked, imgRio, imgRioLocked;
	private Image imgMaracana, imgMaracanaLocked, imgCopacabana, imgCopacabanaLocked;
	private Image imgStar0, imgStar1, imgStar2, imgStar3;
	private Image imgSpacer;
	private Image imgBikeStar0, imgBikeStar1, imgBikeStar2, imgBikeStar3;
	
	private Label stageLabel, allWheeliesLabel, allWheeliesLabel2;
	private Label coinLabel, priceLabel, bestWheelieLabel, wheelieTitleLabel, bikeStarsLabel;
	private Label wheeliesTopLabel, wheeliesTop1Label, wheeliesName1Label, wheeliesScore1Label, wheeliesTop2Label;
	private Label wheeliesName2Label, wheeliesScore2Label, wheeliesTop3Label, wheeliesName3Label, wheeliesScore3Label;
	
	private Button btnMenuPlay, btnMenuBack, btnLeaderboard, btnSocial, btnBuy, btnSound;
	private Button btnSound_off, btnMusic, btnMusic_off, btnYoutube;
	private Button btnWinCancel, btnWinUnlock, btnWinLogin, btnWinLogout, btnWinBuy;
	
	private Window winOptions;
	
	private Button btnRewardVideo;
	
	private Table tableMain, tableCenter;
	
	/**
	 * Reused for every unlock event; the "Stage" entry is overwritten each time before being
	 * logged.
	 */
	Map<String, String> flurryParams = new HashMap<String, String>();
	
	private float debugRebuildStage ;
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	/**
	 * When true, the main tables and popup windows get debug outlines that Table.drawDebug paints,
	 * and render counts debugRebuildStage down.
	 */
	private boolean debugEnabled = false;
	
	/**
	 * Millisecond timestamp, round-tripped through prefs by loadSettings and saveSettings and set
	 * by startBonusTime.
	 */
	private long startBonusTime = 0;
	private float bonusTimeFloat = 0f;
	/**
	 * Cleared when a popup window opens and set again by its cancel, unlock, login or logout
	 * buttons. The top-bar, back, leaderboard, list and Play actions all check it first, and so
	 * does the back key.
	 */
	private boolean enableMenuButtons = true;
	private boolean bonusTime = false;
	
	/**
	 * One Stack per lockable stage, created once with the screen. buildTableLevelSelection fills
	 * them, and unlockLevel clears and refills one to drop its lock overlay.
	 */
	private Stack JeroStack = new Stack();
	private Stack UkkoStack = new Stack();
	private Stack MirinaStack = new Stack();
	private Stack KaspakasStack = new Stack();
	private Stack GaliStack = new Stack();
	private Stack DawsonStack = new Stack();
	private Stack KlondikeStack = new Stack();
	private Stack YukonStack = new Stack();
	private Stack GrandStack = new Stack();
	private Stack CoveStack = new Stack();
	private Stack MohawkStack = new Stack();
	private Stack StoneStack = new Stack();
	private Stack WinterStack = new Stack();
	private Stack WonderStack = new Stack();
	private Stack ForestStack = new Stack();
	private Stack DirtStack = new Stack();
	private Stack SnowStack = new Stack();
	private Stack RioStack = new Stack();
	private Stack MaracanaStack = new Stack();
	private Stack CopacabanaStack = new Stack();
	
	/**
	 * Both are emptied and refilled with a single star image on every updateScroll call, so they
	 * always describe the current stage.
	 */
	private Table starTable = new Table();
	private Table bikeStarTable = new Table();
	/**
	 * Each holds exactly one button, the on or the off variant. The toggle listeners swap it, so
	 * the visible button matches the sound or music flag.
	 */
	private Table soundTable = new Table(), musicTable = new Table();
	
	/**
	 * Stage name used as the key throughout: scroll mapping, per-stage data lookup, unlockLevel,
	 * the unlock window title, the leaderboard call and the saved prefs.levelSelection.
	 */
	private String levelSelection;
	private boolean sound, music;
	private float scrollY, bestWheelie, allBestWheelies;
	private int coins, bestCoins, allStars, bikeStars, bikeStarsKoli, bikeStarsJero, bikeStarsUkko;
	private int bikeStarsMyrina, bikeStarsKaspakas, bikeStarsGali, bikeStarsDawson, bikeStarsKlondike, bikeStarsYukon, bikeStarsGrand;
	private int bikeStarsCove, bikeStarsMohawk, bikeStarsStone, bikeStarsWinter, bikeStarsWonder, bikeStarsForest, bikeStarsDirt, bikeStarsSnow;
	private float levelDistance;
	/**
	 * Lock flags copied from prefs, where 0 means unlocked. The list shows the lock overlay for
	 * any other value, but unlockLevel only clears a flag that is exactly 1.
	 */
	private int stars, levelPrice, wheelieReward, JeroLocked, UkkoLocked, ForestLocked, MirinaLocked, KaspakasLocked, GaliLocked, DirtLocked;
	private int WheelieJumpLocked, DawsonLocked, KlondikeLocked, YukonLocked, SnowLocked, GrandLocked, CoveLocked, MohawkLocked, StoneLocked;
	private int WinterLocked, WonderLocked, RioLocked, MaracanaLocked, CopacabanaLocked, bikeStarsRio, bikeStarsMaracana, bikeStarsCopacabana;
	private String scrollText;
	
	/**
	 * Recomputed each frame from the current stage's lock flag. It decides whether the Play button
	 * and list taps start the game or open the unlock window.
	 */
	private boolean playEnabled = false;
	/**
	 * True from show until the first touch. While it is true, updateScroll keeps forcing the
	 * scroll pane to the saved stage.
	 */
	private boolean setScrollPane = false;
	
	/**
	 * Current side length of the square Play button, swinging between about 140 and 150;
	 * playButtonPlus gives the direction.
	 */
	private float playButtonSize = 150f;
	private boolean playButtonPlus = false;
	
	/**
	 * Receives every sign-in, leaderboard, analytics and purchase request this screen makes; the
	 * screen's own handler overrides are not used for them.
	 */
	private IActivityRequestHandler myRequestHandler;
	
	/**
	 * Only stores references; widgets and settings are not created until show.
	 */
	public MenuStageScreen (Game game, IActivityRequestHandler irh){
		super(game);
		myRequestHandler = irh;
	}
		
	
	@Override
	public void show() {
		// A fresh Stage is made each time the screen is shown, matching the dispose in hide.
		// setScrollPane is raised so the first frames scroll back to the stage saved in prefs.
		stage = new Stage();
		setScrollPane = true;
		// Temporary: replaced by the multiplexer at the end of show.
		Gdx.input.setInputProcessor(stage);
		
		// Must run before rebuildStage, because building the list reads the lock flags and the top
		// bar reads sound and music.
		loadSettings();
		
		// Signs in again when the saved flag says the player was logged in.
		if(prefs.googleGamesLogged){
			myRequestHandler.GoogleAPIsignIn();
		}
		
		// Created before rebuildStage because the left panel formats the all-wheelies total with
		// it while being built.
		df = new DecimalFormat( );
		df.setMinimumFractionDigits(1);
		df.setMaximumFractionDigits(1);
		
		rebuildStage();
		// Reads the per-bike stars for the current bike once per show. updateScroll uses these
		// cached values, so they must be set before the first render.
		setBikeStars();
		
		// Passes this screen as the callback object. The top-three labels already exist at this
		// point and show "--" until setTopListArray fills them.
		myRequestHandler.loadLeaderboardAllWheelies(this);
		
		// Activating the back button
		Gdx.input.setCatchBackKey(true);
		// The stage sees each event first. Key presses it does not consume reach backProcessor,
		// which turns ESC and BACK into the back action.
		InputMultiplexer multiplexer = new InputMultiplexer(stage, backProcessor);
		Gdx.input.setInputProcessor(multiplexer);
	}

	/**
	 * Clears, advances and draws the stage, then runs updateScroll, so the label and button
	 * changes it makes appear on the next frame.
	 */
	@Override
	public void render(float deltaTime) {
		// Drawing / clear the pixels of our game world with black color
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if(debugEnabled){
			debugRebuildStage -= deltaTime;
		}
		
		// updating / rendering / handling input
		stage.act(deltaTime);
		stage.draw();
		// Draws outlines only for tables marked with debug(), which happens just when debugEnabled
		// is true.
		Table.drawDebug(stage);
		
		// checking our scroll position
		updateScroll();
	}
	
	/**
	 * Called once per frame. Picks the current stage from the saved selection until the first
	 * touch, and from the scroll offset after that. Copies that stage's records, price and lock
	 * state into fields, rebuilds the two star rows, updates the right-hand labels and animates
	 * the Play button.
	 */
	public void updateScroll(){
		scrollY = scrollPane.getScrollY();
		
		if(setScrollPane){
			// Read from prefs rather than the field, so the selection saved when the screen was
			// last left is the one restored.
			levelSelection = GamePreferences.instance.levelSelection;

			// Targets are 280 pixels apart, and each lies 100 pixels into its band below, e.g.
			// Ukko at 480 falls in 380–660. The order must match the row order in
			// buildTableLevelSelection. ScrollPane clamps Koli's -30 to 0. A name with no branch
			// leaves the offset unchanged.
			if(levelSelection.equals("Koli"))
				scrollPane.setScrollY(-30);
			else if(levelSelection.equals("Jero"))
				scrollPane.setScrollY(200);
			else if(levelSelection.equals("Ukko"))
				scrollPane.setScrollY(480);
			else if(levelSelection.equals("Forest"))
				scrollPane.setScrollY(760);
			else if(levelSelection.equals("Myrina"))
				scrollPane.setScrollY(1040);
			else if(levelSelection.equals("Kaspakas"))
				scrollPane.setScrollY(1320);
			else if(levelSelection.equals("Gali"))
				scrollPane.setScrollY(1600);
			else if(levelSelection.equals("Dirt"))
				scrollPane.setScrollY(1880);
			else if(levelSelection.equals("Winterland"))
				scrollPane.setScrollY(2160);
			else if(levelSelection.equals("Wonderland"))
				scrollPane.setScrollY(2440);
			else if(levelSelection.equals("Rio de Janeiro"))
				scrollPane.setScrollY(2720);
			else if(levelSelection.equals("Maracana"))
				scrollPane.setScrollY(3000);
			else if(levelSelection.equals("Copacabana"))
				scrollPane.setScrollY(3280);
			else if(levelSelection.equals("Dawson"))
				scrollPane.setScrollY(3560);
			else if(levelSelection.equals("Klondike"))
				scrollPane.setScrollY(3840);
			else if(levelSelection.equals("Yukon"))
				scrollPane.setScrollY(4120);
			else if(levelSelection.equals("Snow"))
				scrollPane.setScrollY(4400);
			else if(levelSelection.equals("Grand Canyon"))
				scrollPane.setScrollY(4680);
			else if(levelSelection.equals("Cove Canyon"))
				scrollPane.setScrollY(4960);
			else if(levelSelection.equals("Mohawk Canyon"))
				scrollPane.setScrollY(5240);
			else if(levelSelection.equals("Stone Canyon"))
				scrollPane.setScrollY(5520);
			
			// Re-read so this frame's scrollY reflects the forced offset rather than the value
			// read before it.
			scrollY = scrollPane.getScrollY();
		}
		
		// Bands are 280 pixels wide starting at 100: anything under 100 is Koli, then Jero
		// 100–380, Ukko 380–660 and so on. For example, scrollY 1000 falls in 940–1220 and selects
		// Myrina. At 5700 or more no branch matches, and the previous selection is kept.
		if(!setScrollPane){
			if(scrollY < 100)
				levelSelection = "Koli";
			else if(scrollY >=100 && scrollY < 380)
				levelSelection = "Jero";
			else if(scrollY >=380 && scrollY < 660)
				levelSelection = "Ukko";
			else if(scrollY >=660 && scrollY < 940)
				levelSelection = "Forest";
			else if(scrollY >=940 && scrollY < 1220)
				levelSelection = "Myrina";
			else if(scrollY >=1220 && scrollY < 1500)
				levelSelection = "Kaspakas";
			else if(scrollY >=1500 && scrollY < 1780)
				levelSelection = "Gali";
			else if(scrollY >=1780 && scrollY < 2060)
				levelSelection = "Dirt";
			else if(scrollY >=2060 && scrollY < 2340)
				levelSelection = "Winterland";
			else if(scrollY >=2340 && scrollY < 2620)
				levelSelection = "Wonderland";
			else if(scrollY >=2620 && scrollY < 2900)
				levelSelection = "Rio de Janeiro";
			else if(scrollY >=2900 && scrollY < 3180)
				levelSelection = "Maracana";
			else if(scrollY >=3180 && scrollY < 3460)
				levelSelection = "Copacabana";
			else if(scrollY >=3460 && scrollY < 3740)
				levelSelection = "Dawson";
			else if(scrollY >=3740 && scrollY < 4020)
				levelSelection = "Klondike";
			else if(scrollY >=4020 && scrollY < 4300)
				levelSelection = "Yukon";
			else if(scrollY >=4300 && scrollY < 4580)
				levelSelection = "Snow";
			else if(scrollY >=4580 && scrollY < 4860)
				levelSelection = "Grand Canyon";
			else if(scrollY >=4860 && scrollY < 5140)
				levelSelection = "Cove Canyon";
			else if(scrollY >=5140 && scrollY < 5420)
				levelSelection = "Mohawk Canyon";
			else if(scrollY >=5420 && scrollY < 5700)
				levelSelection = "Stone Canyon";
		}
			
		scrollText = levelSelection;
		
		// Any touch ends the forced restore. Until then the saved offset is reapplied every frame
		// and would undo the player's scrolling.
		if(Gdx.input.isTouched()){
			setScrollPane = false;
		}
	
		// Koli is always playable and sets no price, so levelPrice keeps the value from the last
		// locked stage shown. Other stages scale the bike reward by a factor and cast to int: with
		// wheelieRewardBike 101, Ukko gets (int)151.5 = 151 and Gali gets 202. A levelSelection
		// matching no branch leaves all these fields as they were.
		if(levelSelection.equals("Koli")){
			bestWheelie = prefs.bestWheelieKoli;
			bestCoins = prefs.bestCoinsKoli;
			levelDistance = prefs.KoliDistance;
			stars = prefs.starsKoli;
			bikeStars = bikeStarsKoli;
			playEnabled = true;
			wheelieReward = prefs.wheelieRewardBike;
		} else if(levelSelection.equals("Jero")){
			bestWheelie = prefs.bestWheelieJero;
			bestCoins = prefs.bestCoinsJero;
			levelDistance = prefs.JeroDistance;
			stars = prefs.starsJero;
			bikeStars = bikeStarsJero;
			levelPrice = 6000;
			wheelieReward = prefs.wheelieRewardBike;
			if(JeroLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Ukko")){
			bestWheelie = prefs.bestWheelieUkko;
			bestCoins = prefs.bestCoinsUkko;
			levelDistance = prefs.UkkoDistance;
			stars = prefs.starsUkko;
			bikeStars = bikeStarsUkko;
			levelPrice = 12000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(UkkoLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Forest")){
			bestWheelie = prefs.bestWheelieForest;
			bestCoins = prefs.bestCoinsForest;
			levelDistance = prefs.ForestDistance;
			stars = prefs.starsForest;
			bikeStars = bikeStarsForest;
			levelPrice = 30000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(ForestLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Myrina")){
			bestWheelie = prefs.bestWheelieMirina;
			bestCoins = prefs.bestCoinsMirina;
			levelDistance = prefs.MirinaDistance;
			stars = prefs.starsMirina;
			bikeStars = bikeStarsMyrina;
			levelPrice = 60000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1f);
			if(MirinaLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Kaspakas")){
			bestWheelie = prefs.bestWheelieKaspakas;
			bestCoins = prefs.bestCoinsKaspakas;
			levelDistance = prefs.KaspakasDistance;
			stars = prefs.starsKaspakas;
			bikeStars = bikeStarsKaspakas;
			levelPrice = 80000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(KaspakasLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Gali")){
			bestWheelie = prefs.bestWheelieGali;
			bestCoins = prefs.bestCoinsGali;
			levelDistance = prefs.GaliDistance;
			stars = prefs.starsGali;
			bikeStars = bikeStarsGali;
			levelPrice = 100000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(GaliLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Dirt")){
			bestWheelie = prefs.bestWheelieDirt;
			bestCoins = prefs.bestCoinsDirt;
			levelDistance = prefs.DirtDistance;
			stars = prefs.starsDirt;
			bikeStars = bikeStarsDirt;
			levelPrice = 120000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(DirtLocked==0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Winterland")){
			bestWheelie = prefs.bestWheelieWinter;
			bestCoins = prefs.bestCoinsWinter;
			levelDistance = prefs.WinterDistance;
			stars = prefs.starsWinter;
			bikeStars = bikeStarsWinter;
			levelPrice = 200000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(WinterLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Wonderland")){
			bestWheelie = prefs.bestWheelieWonder;
			bestCoins = prefs.bestCoinsWonder;
			levelDistance = prefs.WonderDistance;
			stars = prefs.starsWonder;
			bikeStars = bikeStarsWonder;
			levelPrice = 300000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(WonderLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Rio de Janeiro")){
			bestWheelie = prefs.bestWheelieRio;
			bestCoins = prefs.bestCoinsRio;
			levelDistance = prefs.RioDistance;
			stars = prefs.starsRio;
			bikeStars = bikeStarsRio;
			levelPrice = 500000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(RioLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Maracana")){
			bestWheelie = prefs.bestWheelieMaracana;
			bestCoins = prefs.bestCoinsMaracana;
			levelDistance = prefs.MaracanaDistance;
			stars = prefs.starsMaracana;
			bikeStars = bikeStarsMaracana;
			levelPrice = 600000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(MaracanaLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Copacabana")){
			bestWheelie = prefs.bestWheelieCopacabana;
			bestCoins = prefs.bestCoinsCopacabana;
			levelDistance = prefs.CopacabanaDistance;
			stars = prefs.starsCopacabana;
			bikeStars = bikeStarsCopacabana;
			levelPrice = 700000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(CopacabanaLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Dawson")){
			bestWheelie = prefs.bestWheelieDawson;
			bestCoins = prefs.bestCoinsDawson;
			levelDistance = prefs.DawsonDistance;
			stars = prefs.starsDawson;
			bikeStars = bikeStarsDawson;
			levelPrice = 900000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(DawsonLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Klondike")){
			bestWheelie = prefs.bestWheelieKlondike;
			bestCoins = prefs.bestCoinsKlondike;
			levelDistance = prefs.KlondikeDistance;
			stars = prefs.starsKlondike;
			bikeStars = bikeStarsKlondike;
			levelPrice = 1000000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(KlondikeLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Yukon")){
			bestWheelie = prefs.bestWheelieYukon;
			bestCoins = prefs.bestCoinsYukon;
			levelDistance = prefs.YukonDistance;
			stars = prefs.starsYukon;
			bikeStars = bikeStarsYukon;
			levelPrice = 1100000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(YukonLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Snow")){
			bestWheelie = prefs.bestWheelieSnow;
			bestCoins = prefs.bestCoinsSnow;
			levelDistance = prefs.SnowDistance;
			stars = prefs.starsSnow;
			bikeStars = bikeStarsSnow;
			levelPrice = 1200000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(SnowLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Grand Canyon")){
			bestWheelie = prefs.bestWheelieGrand;
			bestCoins = prefs.bestCoinsGrand;
			levelDistance = prefs.GrandDistance;
			stars = prefs.starsGrand;
			bikeStars = bikeStarsGrand;
			levelPrice = 1500000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 1.5f);
			if(GrandLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Cove Canyon")){
			bestWheelie = prefs.bestWheelieCove;
			bestCoins = prefs.bestCoinsCove;
			levelDistance = prefs.CoveDistance;
			stars = prefs.starsCove;
			bikeStars = bikeStarsCove;
			levelPrice = 1600000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(CoveLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Mohawk Canyon")){
			bestWheelie = prefs.bestWheelieMohawk;
			bestCoins = prefs.bestCoinsMohawk;
			levelDistance = prefs.MohawkDistance;
			stars = prefs.starsMohawk;
			bikeStars = bikeStarsMohawk;
			levelPrice = 1800000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(MohawkLocked== 0) playEnabled = true;
			else playEnabled = false;
		} else if(levelSelection.equals("Stone Canyon")){
			bestWheelie = prefs.bestWheelieStone;
			bestCoins = prefs.bestCoinsStone;
			levelDistance = prefs.StoneDistance;
			stars = prefs.starsStone;
			bikeStars = bikeStarsStone;
			levelPrice = 2000000;
			wheelieReward = (int)(prefs.wheelieRewardBike * 2f);
			if(StoneLocked== 0) playEnabled = true;
			else playEnabled = false;
		}
		
		// Only one star image is added, chosen by the count. A count outside 0–3 leaves the row
		// empty, and a locked stage shows no stars at all.
		starTable.clear();
		
		if(playEnabled){
			if(stars == 0){
				starTable.add(imgStar0);
			} else if(stars == 1){
				starTable.add(imgStar1);
			} else if(stars == 2){
				starTable.add(imgStar2);
			} else if(stars == 3){
				starTable.add(imgStar3);
			}
		}
		
		bikeStarTable.clear();
		
		// The per-bike star row is also hidden while the selected bike is "Onewheel".
		if(playEnabled && !prefs.bikeSelection.equals("Onewheel")){
			if(bikeStars == 0){
				bikeStarTable.add(imgBikeStar0);
			} else if(bikeStars == 1){
				bikeStarTable.add(imgBikeStar1);
			} else if(bikeStars == 2){
				bikeStarTable.add(imgBikeStar2);
			} else if(bikeStars == 3){
				bikeStarTable.add(imgBikeStar3);
			}
		}
		
		// A locked stage hides its records and shows the price, e.g. "Unlock price: 6000" for
		// Jero. An unlocked stage shows its best wheelie, such as "12.3m", and the bike label.
		if(!playEnabled){
			wheelieTitleLabel.setText("");
			bestWheelieLabel.setText("");
			priceLabel.setText("Unlock price: " + Integer.toString(levelPrice));
			bikeStarsLabel.setText("");
		}
		else {
			wheelieTitleLabel.setText("Best Wheelie:");
			bestWheelieLabel.setText(df.format(bestWheelie) + "m");
			priceLabel.setText("");
			
			if(!prefs.bikeSelection.equals("Onewheel"))
				bikeStarsLabel.setText(prefs.bikeSelection + " best:");
			else bikeStarsLabel.setText("");
		}
		
		// The size steps by 0.4 per call, not per second. Falling from 150 to 140 takes 25 frames,
		// so one full pulse takes about 50 frames.
		if (playButtonPlus){
			playButtonSize += 0.4f;
		} else
			playButtonSize -= 0.4f;
		
		// The direction flips at the bounds, so the size stays within roughly 140 to 150.
		if(playButtonSize <= 140f)
			playButtonPlus = true;
		else if(playButtonSize >= 150f)
			playButtonPlus = false;

		btnMenuPlay.setSize(playButtonSize, playButtonSize);
		// Keeps the button's centre fixed at (170, 75) while it resizes. At size 150 the corner
		// lands at 1 - 75 + 169 = 95 and 1 - 75 + 74 = 0, and 95 + 75 gives the centre 170.
		btnMenuPlay.setPosition(1 - playButtonSize/2 + 169, 1 - playButtonSize/2 + 74);
		
		stageLabel.setText(scrollText);
		// Refreshed every frame, so a change to coins, such as after an unlock, appears at once.
		coinLabel.setText(Integer.toString(coins));
	}
	
	/**
	 * Each key is the selected bike name followed by the stage name as used in levelSelection,
	 * e.g. bikeSelection + "Grand Canyon". Called once per show, so the values reflect the bike
	 * chosen when the screen opened.
	 */
	private void setBikeStars(){
		bikeStarsKoli = prefs.getStarsBike(prefs.bikeSelection + "Koli");
		bikeStarsJero = prefs.getStarsBike(prefs.bikeSelection + "Jero");
		bikeStarsUkko = prefs.getStarsBike(prefs.bikeSelection + "Ukko");
		bikeStarsForest = prefs.getStarsBike(prefs.bikeSelection + "Forest");
		bikeStarsMyrina = prefs.getStarsBike(prefs.bikeSelection + "Myrina");
		bikeStarsKaspakas = prefs.getStarsBike(prefs.bikeSelection + "Kaspakas");
		bikeStarsGali = prefs.getStarsBike(prefs.bikeSelection + "Gali");
		bikeStarsDirt = prefs.getStarsBike(prefs.bikeSelection + "Dirt");
		bikeStarsDawson = prefs.getStarsBike(prefs.bikeSelection + "Dawson");
		bikeStarsKlondike = prefs.getStarsBike(prefs.bikeSelection + "Klondike");
		bikeStarsYukon = prefs.getStarsBike(prefs.bikeSelection + "Yukon");
		bikeStarsSnow = prefs.getStarsBike(prefs.bikeSelection + "Snow");
		bikeStarsGrand = prefs.getStarsBike(prefs.bikeSelection + "Grand Canyon");
		bikeStarsCove = prefs.getStarsBike(prefs.bikeSelection + "Cove Canyon");
		bikeStarsMohawk = prefs.getStarsBike(prefs.bikeSelection + "Mohawk Canyon");
		bikeStarsStone = prefs.getStarsBike(prefs.bikeSelection + "Stone Canyon");
		bikeStarsWinter = prefs.getStarsBike(prefs.bikeSelection + "Winterland");
		bikeStarsWonder = prefs.getStarsBike(prefs.bikeSelection + "Wonderland");
		bikeStarsRio = prefs.getStarsBike(prefs.bikeSelection + "Rio de Janeiro");
		bikeStarsMaracana = prefs.getStarsBike(prefs.bikeSelection + "Maracana");
		bikeStarsCopacabana = prefs.getStarsBike(prefs.bikeSelection + "Copacabana");
	}
	
	/**
	 * Loads the three skins and switches their named texture pages to linear filtering so scaled
	 * images stay smooth. Computes the totals shown on the menu, then replaces everything on the
	 * stage with a freshly built layout.
	 */
	private void rebuildStage(){
		
		// Creating the objects we need
		skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI), new TextureAtlas(Constants.FONTS_ATLAS_UI));
		
		skinMenuFont.getFont("default-font").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The default font is scaled to half size before any label is built from this skin.
		skinMenuFont.getFont("default-font").setScale(0.5f, 0.5f);
		
		skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON), new TextureAtlas(Constants.IMAGES_PACK_BUTTON));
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
		
		skinMenuLevel = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_MENULEVEL), new TextureAtlas(Constants.IMAGES_PACK_MENULEVEL));
		skinMenuLevel.getRegion("level_Koli").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuLevel.getRegion("level_Jero").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuLevel.getRegion("level_Mirina").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuLevel.getRegion("level_Kaspakas").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		skinMenuLevel.getRegion("level_Grand").getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Computed before buildMainLayer because the left panel formats this total into its label
		// once, at build time. It adds up the kilometre totals of each bike.
		allBestWheelies = prefs.km_granny + prefs.km_jobo + prefs.km_jobo_pink + prefs.km_hillDX  + prefs.km_mountain
		+ prefs.km_mountainS  + prefs.km_onewheel + prefs.km_ultimate + prefs.km_bmx  + prefs.km_historic
		+ prefs.km_truck + prefs.km_road  + prefs.km_progress + prefs.km_wagon  + prefs.km_cart + prefs.km_cross + prefs.km_fat;
		
		// Building the stage
		Table tableMain = buildMainLayer();
				
		imgMenuBackground = new Image(skinMenuButton, "Finland");
		// The image serves only as a source for its drawable and is never added to the stage.
		tableMain.setBackground(imgMenuBackground.getDrawable());

		// Clearing and filling the stage
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		// Sized to the fixed GUI viewport that resize also sets, so the layout works in those
		// units at any screen resolution.
		stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
		stack.add(tableMain);
		
		// Sum of the saved star counts over all 21 stages.
		allStars = prefs.starsKoli + prefs.starsJero + prefs.starsUkko + prefs.starsForest + prefs.starsMirina + prefs.starsKaspakas 
		+ prefs.starsGali + prefs.starsDirt + prefs.starsDawson + prefs.starsKlondike + prefs.starsYukon + prefs.starsSnow
		+ prefs.starsGrand + prefs.starsCove + prefs.starsMohawk + prefs.starsStone + prefs.starsWinter + prefs.starsWonder
		+ prefs.starsRio + prefs.starsMaracana + prefs.starsCopacabana;
	}
	
	/**
	 * Lays out a fixed grid. An 800×60 top bar sits above a 360-high row made of the left panel
	 * (150), the scroll pane (400) and the right panel (250), 800 in all. A 60-high strip at the
	 * bottom brings the total height to 480.
	 */
	private Table buildMainLayer(){
		
		tableMain = new Table();
		tableMain.setFillParent(true);
		if(debugEnabled) tableMain.debug();
				
		imgAds = new Image(skinMenuButton, "ads");
		// Fully transparent, so the strip only reserves its 60 pixels of height.
		imgAds.setColor(1,1,1,0);
				
		// Building the options bar, level selection and side controls
		Table tableOptions = buildTableOptions();
		tableMain.add(tableOptions).width(800).height(60);
		tableMain.row();
		
		Table tableLevelSelection = buildTableLevelSelection();
		// Wraps the stage column. It must exist before the first updateScroll, which reads and
		// sets its offset.
		scrollPane = new ScrollPane(tableLevelSelection);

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
	
	
	/**
	 * Builds the top bar: coin icon and count, title, and the buy, social, sound and music
	 * buttons. Sound and music must already be loaded, since they choose which toggle variant goes
	 * in first.
	 */
	private Table buildTableOptions(){
		
		Table table = new Table();

		imgBluePalkki = new Image(skinMenuButton, "Blue_palkki");
		table.setBackground(imgBluePalkki.getDrawable());
		
		imgCoin = new Image(skinMenuButton, "coin_small");
		imgCoin.setScale(0.8f);
		table.add(imgCoin).left().pad(0,15,0,-5);
		
		coinLabel = new Label("0", skinMenuFont);
		coinLabel.setFontScale(0.5f);
		coinLabel.setColor(1, 1, 1, 1);
		table.add(coinLabel).left().expandX();

		Label nameLabel = new Label("SELECT STAGE", skinMenuFont);
		nameLabel.setFontScale(0.5f);
		nameLabel.setColor(1, 1, 1, 1);
		table.add(nameLabel).center().pad(0,0,0,240);
		
		btnSound = new Button(skinMenuButton, "sound");
		btnSound_off = new Button(skinMenuButton, "sound_off");
		
		if(sound)
			soundTable.add(btnSound).width(35).height(35);
		else
			soundTable.add(btnSound_off).width(35).height(35);
		
		btnBuy = new Button(skinMenuButton, "buy");
		table.add(btnBuy).width(35).height(35).pad(0,0,0,20);
		
		// Saves before switching, so coins and lock flags are in prefs when BuyCoinScreen opens.
		// The string passed along is handed to BuyCoinScreen unchanged.
		btnBuy.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons) {
					saveSettings();
					game.setScreen(new BuyCoinScreen(game, myRequestHandler, "MenuLevelScreen"));
				}
			}
		});
		
		// btnsocial
		btnSocial = new Button(skinMenuButton, "social");
		table.add(btnSocial).width(35).height(35).pad(0,0,0,20);
		
		btnSocial.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				// A new window is built on each tap and added on top. winOptions then points to
				// it, so showOptionsWindow acts on this window.
				Table layerSocialWindow = buildSocialWindowLayer();
				stage.addActor(layerSocialWindow);
				showOptionsWindow(true);
				enableMenuButtons = false;
				}
			}
		});
		
		table.add(soundTable).pad(0,0,0,20).width(35).height(5);
		
		btnSound.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons){
					// Clearing first keeps exactly one button in the cell, and the flag change is
					// saved at once.
					soundTable.clear();
					soundTable.add(btnSound_off).width(35).height(35);
					sound = false;
					saveSettings();
				}
			}
		});
		
		btnSound_off.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons){
					soundTable.clear();
					soundTable.add(btnSound).width(35).height(35);
					sound = true;
					saveSettings();
				}
			}
		});
		
		btnMusic = new Button(skinMenuButton, "music");
		btnMusic_off = new Button(skinMenuButton, "music_off");
		
		if(music)
			musicTable.add(btnMusic).width(35).height(35);
		else
			musicTable.add(btnMusic_off).width(35).height(35);
		
		table.add(musicTable).pad(0,0,0,20).width(35).height(5);
		
		btnMusic.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons){
					musicTable.clear();
					musicTable.add(btnMusic_off).width(35).height(35);
					music = false;
					saveSettings();
					
					// Called after saveSettings has written the new music flag to prefs.
					AudioManager.instance.onSettingsUpdated();
				}
			}
		});
		
		btnMusic_off.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons){
					musicTable.clear();
					musicTable.add(btnMusic).width(35).height(35);
					music = true;
					saveSettings();
					
					AudioManager.instance.onSettingsUpdated();
				}
			}
		});
		
		return table;
	}
	
	/**
	 * Builds the stage column, one 20-pixel-padded row per stage in the same order as the scroll
	 * bands in updateScroll. Each lockable stage is a Stack whose lock image sits over the
	 * thumbnail when its flag is non-zero. A spacer image closes the list.
	 */
	private Table buildTableLevelSelection(){

		Table table = new Table();
		if(debugEnabled) table.debug();
		
		imgKoli = new Image(skinMenuLevel, "level_Koli");
		imgJero = new Image(skinMenuLevel, "level_Jero");
		imgJeroLocked = new Image(skinMenuLevel, "locked_stage");
		imgUkko = new Image(skinMenuLevel, "level_Ukko");
		imgUkkoLocked = new Image(skinMenuLevel, "locked_stage");
		imgForest = new Image(skinMenuLevel, "level_Forest");
		imgForestLocked = new Image(skinMenuLevel, "locked_stage");
		imgMirina = new Image(skinMenuLevel, "level_Mirina");
		imgMirinaLocked = new Image(skinMenuLevel, "locked_stage");
		imgKaspakas = new Image(skinMenuLevel, "level_Kaspakas");
		imgKaspakasLocked = new Image(skinMenuLevel, "locked_stage");
		imgGali = new Image(skinMenuLevel, "level_Gali");
		imgGaliLocked = new Image(skinMenuLevel, "locked_stage");
		imgDirt = new Image(skinMenuLevel, "level_Dirt");
		imgDirtLocked = new Image(skinMenuLevel, "locked_stage");
		imgDawson = new Image(skinMenuLevel, "level_Dawson");
		imgDawsonLocked = new Image(skinMenuLevel, "locked_stage");
		imgKlondike = new Image(skinMenuLevel, "level_Klondike");
		imgKlondikeLocked = new Image(skinMenuLevel, "locked_stage");
		imgYukon = new Image(skinMenuLevel, "level_Yukon");
		imgYukonLocked = new Image(skinMenuLevel, "locked_stage");
		imgSnow = new Image(skinMenuLevel, "level_Snow");
		imgSnowLocked = new Image(skinMenuLevel, "locked_stage");
		imgGrand = new Image(skinMenuLevel, "level_Grand");
		imgGrandLocked = new Image(skinMenuLevel, "locked_stage");
		imgCove = new Image(skinMenuLevel, "level_Cove");
		imgCoveLocked = new Image(skinMenuLevel, "locked_stage");
		imgMohawk = new Image(skinMenuLevel, "level_Mohawk");
		imgMohawkLocked = new Image(skinMenuLevel, "locked_stage");
		imgStone = new Image(skinMenuLevel, "level_Stone");
		imgStoneLocked = new Image(skinMenuLevel, "locked_stage");
		imgWinter = new Image(skinMenuLevel, "level_Winter");
		imgWinterLocked = new Image(skinMenuLevel, "locked_stage");
		imgWonder = new Image(skinMenuLevel, "level_Wonder");
		imgWonderLocked = new Image(skinMenuLevel, "locked_stage");
		imgRio = new Image(skinMenuLevel, "level_Rio");
		imgRioLocked = new Image(skinMenuLevel, "locked_stage");
		imgMaracana = new Image(skinMenuLevel, "level_Maracana");
		imgMaracanaLocked = new Image(skinMenuLevel, "locked_stage");
		imgCopacabana = new Image(skinMenuLevel, "level_Copacabana");
		imgCopacabanaLocked = new Image(skinMenuLevel, "locked_stage");
		imgSpacer = new Image(skinMenuLevel, "spacer");
		
		// Koli has no lock flag and is added as a plain image.
		table.add(imgKoli).pad(20,0,20,0);
		table.row();
		// Both branches add the thumbnail. The lock branch adds the overlay after it, so the
		// overlay draws on top.
		if(JeroLocked == 0){
			JeroStack.addActor(imgJero);
		}
		else {
			JeroStack.addActor(imgJero);
			JeroStack.addActor(imgJeroLocked);
		}
		table.add(JeroStack).pad(20,0,20,0).row();
		if(UkkoLocked == 0){
			UkkoStack.addActor(imgUkko);
		}
		else {
			UkkoStack.addActor(imgUkko);
			UkkoStack.addActor(imgUkkoLocked);
		}
		table.add(UkkoStack).pad(20,0,20,0).row();
		if(ForestLocked == 0){
			ForestStack.addActor(imgForest);
		}
		else {
			ForestStack.addActor(imgForest);
			ForestStack.addActor(imgForestLocked);
		}
		table.add(ForestStack).pad(20,0,20,0).row();
		if(MirinaLocked == 0){
			MirinaStack.addActor(imgMirina);
		}
		else {
			MirinaStack.addActor(imgMirina);
			MirinaStack.addActor(imgMirinaLocked);
		}
		table.add(MirinaStack).pad(20,0,20,0).row();
		if(KaspakasLocked == 0){
			KaspakasStack.addActor(imgKaspakas);
		}
		else {
			KaspakasStack.addActor(imgKaspakas);
			KaspakasStack.addActor(imgKaspakasLocked);
		}
		table.add(KaspakasStack).pad(20,0,20,0).row();
		if(GaliLocked == 0){
			GaliStack.addActor(imgGali);
		}
		else {
			GaliStack.addActor(imgGali);
			GaliStack.addActor(imgGaliLocked);
		}
		table.add(GaliStack).pad(20,0,20,0).row();
		if(DirtLocked == 0){
			DirtStack.addActor(imgDirt);
		}
		else {
			DirtStack.addActor(imgDirt);
			DirtStack.addActor(imgDirtLocked);
		}
		table.add(DirtStack).pad(20,0,20,0).row();
		if(WinterLocked == 0){
			WinterStack.addActor(imgWinter);
		}
		else {
			WinterStack.addActor(imgWinter);
			WinterStack.addActor(imgWinterLocked);
		}
		table.add(WinterStack).pad(20,0,20,0).row();
		if(WonderLocked == 0){
			WonderStack.addActor(imgWonder);
		}
		else {
			WonderStack.addActor(imgWonder);
			WonderStack.addActor(imgWonderLocked);
		}
		table.add(WonderStack).pad(20,0,20,0).row();
		if(RioLocked == 0){
			RioStack.addActor(imgRio);
		}
		else {
			RioStack.addActor(imgRio);
			RioStack.addActor(imgRioLocked);
		}
		table.add(RioStack).pad(20,0,20,0).row();
		if(MaracanaLocked == 0){
			MaracanaStack.addActor(imgMaracana);
		}
		else {
			MaracanaStack.addActor(imgMaracana);
			MaracanaStack.addActor(imgMaracanaLocked);
		}
		table.add(MaracanaStack).pad(20,0,20,0).row();
		if(CopacabanaLocked == 0){
			CopacabanaStack.addActor(imgCopacabana);
		}
		else {
			CopacabanaStack.addActor(imgCopacabana);
			CopacabanaStack.addActor(imgCopacabanaLocked);
		}
		table.add(CopacabanaStack).pad(20,0,20,0).row();
		if(DawsonLocked == 0){
			DawsonStack.addActor(imgDawson);
		}
		else {
			DawsonStack.addActor(imgDawson);
			DawsonStack.addActor(imgDawsonLocked);
		}
		table.add(DawsonStack).pad(20,0,20,0).row();
		if(KlondikeLocked == 0){
			KlondikeStack.addActor(imgKlondike);
		}
		else {
			KlondikeStack.addActor(imgKlondike);
			KlondikeStack.addActor(imgKlondikeLocked);
		}
		table.add(KlondikeStack).pad(20,0,20,0).row();
		if(YukonLocked == 0){
			YukonStack.addActor(imgYukon);
		}
		else {
			YukonStack.addActor(imgYukon);
			YukonStack.addActor(imgYukonLocked);
		}
		table.add(YukonStack).pad(20,0,20,0).row();
		if(SnowLocked == 0){
			SnowStack.addActor(imgSnow);
		}
		else {
			SnowStack.addActor(imgSnow);
			SnowStack.addActor(imgSnowLocked);
		}
		table.add(SnowStack).pad(20,0,20,0).row();
		if(GrandLocked == 0){
			GrandStack.addActor(imgGrand);
		}
		else {
			GrandStack.addActor(imgGrand);
			GrandStack.addActor(imgGrandLocked);
		}
		table.add(GrandStack).pad(20,0,20,0).row();
		if(CoveLocked == 0){
			CoveStack.addActor(imgCove);
		}
		else {
			CoveStack.addActor(imgCove);
			CoveStack.addActor(imgCoveLocked);
		}
		table.add(CoveStack).pad(20,0,20,0).row();
		if(MohawkLocked == 0){
			MohawkStack.addActor(imgMohawk);
		}
		else {
			MohawkStack.addActor(imgMohawk);
			MohawkStack.addActor(imgMohawkLocked);
		}
		table.add(MohawkStack).pad(20,0,20,0).row();
		if(StoneLocked == 0){
			StoneStack.addActor(imgStone);
		}
		else {
			StoneStack.addActor(imgStone);
			StoneStack.addActor(imgStoneLocked);
		}
		table.add(StoneStack).pad(20,0,20,0).row();
		
		table.add(imgSpacer);

		// A tap anywhere on the column goes to stageClicked, which acts on the stage chosen by the
		// scroll offset, not on the row that was hit. A drag that scrolls the pane cancels the
		// click.
		table.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				stageClicked();
			}
			
		});
		
		return table;
	}
	
	/**
	 * Only a level whose flag is exactly 1 is unlocked here. Coins are deducted only while the
	 * selected level is locked (Play disabled), as the list can be scrolled under the open
	 * window. The caller checks coins >= levelPrice. Saving writes both the new flag and the coin
	 * total. The next updateScroll sees the flag as 0 and enables Play.
	 */
	private void unlockLevel(){
		// Clearing the stack drops the overlay, and re-adding the thumbnail leaves the stage
		// looking unlocked.
		if(levelSelection.equals("Jero") && JeroLocked == 1){
			JeroLocked = 0;
			JeroStack.clear();
			JeroStack.addActor(imgJero);
		}
		if(levelSelection.equals("Ukko") && UkkoLocked == 1){
			UkkoLocked = 0;
			UkkoStack.clear();
			UkkoStack.addActor(imgUkko);
		}
		if(levelSelection.equals("Forest") && ForestLocked == 1){
			ForestLocked = 0;
			ForestStack.clear();
			ForestStack.addActor(imgForest);
		}
		if(levelSelection.equals("Winterland") && WinterLocked == 1){
			WinterLocked = 0;
			WinterStack.clear();
			WinterStack.addActor(imgWinter);
		}
		if(levelSelection.equals("Wonderland") && WonderLocked == 1){
			WonderLocked = 0;
			WonderStack.clear();
			WonderStack.addActor(imgWonder);
		}
		if(levelSelection.equals("Myrina") && MirinaLocked == 1){
			MirinaLocked = 0;
			MirinaStack.clear();
			MirinaStack.addActor(imgMirina);
		}
		if(levelSelection.equals("Kaspakas") && KaspakasLocked == 1){
			KaspakasLocked = 0;
			KaspakasStack.clear();
			KaspakasStack.addActor(imgKaspakas);
		}
		if(levelSelection.equals("Gali") && GaliLocked == 1){
			GaliLocked = 0;
			GaliStack.clear();
			GaliStack.addActor(imgGali);
		}
		if(levelSelection.equals("Dirt") && DirtLocked == 1){
			DirtLocked = 0;
			DirtStack.clear();
			DirtStack.addActor(imgDirt);
		}
		if(levelSelection.equals("Dawson") && DawsonLocked == 1){
			DawsonLocked = 0;
			DawsonStack.clear();
			DawsonStack.addActor(imgDawson);
		}
		if(levelSelection.equals("Klondike") && KlondikeLocked == 1){
			KlondikeLocked = 0;
			KlondikeStack.clear();
			KlondikeStack.addActor(imgKlondike);
		}
		if(levelSelection.equals("Yukon") && YukonLocked == 1){
			YukonLocked = 0;
			YukonStack.clear();
			YukonStack.addActor(imgYukon);
		}
		if(levelSelection.equals("Snow") && SnowLocked == 1){
			SnowLocked = 0;
			SnowStack.clear();
			SnowStack.addActor(imgSnow);
		}
		if(levelSelection.equals("Grand Canyon") && GrandLocked == 1){
			GrandLocked = 0;
			GrandStack.clear();
			GrandStack.addActor(imgGrand);
		}
		if(levelSelection.equals("Cove Canyon") && CoveLocked == 1){
			CoveLocked = 0;
			CoveStack.clear();
			CoveStack.addActor(imgCove);
		}
		if(levelSelection.equals("Mohawk Canyon") && MohawkLocked == 1){
			MohawkLocked = 0;
			MohawkStack.clear();
			MohawkStack.addActor(imgMohawk);
		}
		if(levelSelection.equals("Stone Canyon") && StoneLocked == 1){
			StoneLocked = 0;
			StoneStack.clear();
			StoneStack.addActor(imgStone);
		}
		if(levelSelection.equals("Rio de Janeiro") && RioLocked == 1){
			RioLocked = 0;
			RioStack.clear();
			RioStack.addActor(imgRio);
		}
		
		if(levelSelection.equals("Maracana") && MaracanaLocked == 1){
			MaracanaLocked = 0;
			MaracanaStack.clear();
			MaracanaStack.addActor(imgMaracana);
		}
		if(levelSelection.equals("Copacabana") && CopacabanaLocked == 1){
			CopacabanaLocked = 0;
			CopacabanaStack.clear();
			CopacabanaStack.addActor(imgCopacabana);
		}
		// For example, 8000 coins minus Jero's price of 6000 leaves 2000. A level scrolled to that
		// is already unlocked costs nothing.
		if(!playEnabled) coins = coins - levelPrice;
		
		// Saves the cleared flag and the new coin total together, then hides the window; the
		// caller re-enables the menu buttons.
		saveSettings();
		showOptionsWindow(false);
		// Logs the unlock with the stage name through the platform handler.
		flurryParams.put("Stage", levelSelection);
		myRequestHandler.logEventFlurry("Stages unlocked", flurryParams);
	}
	
	/**
	 * Builds the left panel: the all-wheelies total, the top-three list and the back button pinned
	 * to the bottom. Negative left pads pull cells leftward in this narrow column.
	 */
	private Table buildTableLeftControls(){
		
		Table table = new Table();
		if(debugEnabled) table.debug();
		
		Table tableBottom = new Table();
		
		allWheeliesLabel = new Label("Your All Wheelies: ", skinMenuFont);
		allWheeliesLabel.setFontScale(0.3f);
		table.add(allWheeliesLabel).pad(5, -50, 0, 0).row();
		// Formatted once here and not refreshed while the screen is shown, e.g. a total of 12.34
		// shows "12.3 km".
		allWheeliesLabel2 = new Label(df.format(allBestWheelies) + " km", skinMenuFont);
		allWheeliesLabel2.setFontScale(0.3f);
		table.add(allWheeliesLabel2).pad(-3, -25, 0, 0).row();
		
		wheeliesTopLabel = new Label("All Wheelies Top3:", skinMenuFont);
		wheeliesTopLabel.setFontScale(0.35f);
		table.add(wheeliesTopLabel).pad(10, -65, 0, 0).row();
		wheeliesTop1Label = new Label("1. ", skinMenuFont);
		wheeliesTop1Label.setFontScale(0.6f);
		wheeliesTop1Label.setColor(0.99607843f,0.9529412f,0.47843137f,1f);
		table.add(wheeliesTop1Label).pad(5, -120, 0, 0);
		
		Table table1 = new Table();
		wheeliesName1Label = new Label("--", skinMenuFont);
		wheeliesName1Label.setFontScale(0.3f);
		wheeliesName1Label.setColor(0.99607843f,0.9529412f,0.47843137f,1f);
		table1.add(wheeliesName1Label).pad(0, 0, 0, 0).row();
		wheeliesScore1Label = new Label("--", skinMenuFont);
		wheeliesScore1Label.setFontScale(0.3f);
		wheeliesScore1Label.setColor(0.99607843f,0.9529412f,0.47843137f,1f);
		table1.add(wheeliesScore1Label).pad(0, 10, 0, 0);
		table.add(table1).pad(5, -190, 0, 0).row();
		
		wheeliesTop2Label = new Label("2. ", skinMenuFont);
		wheeliesTop2Label.setFontScale(0.6f);
		wheeliesTop2Label.setColor(0.8117647f,0.8117647f,0.8117647f,1f);
		table.add(wheeliesTop2Label).pad(5, -120, 0, 0);
		Table table2 = new Table();
		wheeliesName2Label = new Label("--", skinMenuFont);
		wheeliesName2Label.setFontScale(0.3f);
		wheeliesName2Label.setColor(0.8117647f,0.8117647f,0.8117647f,1f);
		table2.add(wheeliesName2Label).pad(0, 0, 0, 0).row();
		wheeliesScore2Label = new Label("--", skinMenuFont);
		wheeliesScore2Label.setFontScale(0.3f);
		wheeliesScore2Label.setColor(0.8117647f,0.8117647f,0.8117647f,1f);
		table2.add(wheeliesScore2Label).pad(0, 10, 0, 0);
		table.add(table2).pad(5, -190, 0, 0).row();
		
		wheeliesTop3Label = new Label("3. ", skinMenuFont);
		wheeliesTop3Label.setFontScale(0.6f);
		wheeliesTop3Label.setColor(0.94509804f,0.60784316f,0.35686275f,1f);
		table.add(wheeliesTop3Label).pad(5,-120,0,0);
		Table table3 = new Table();
		wheeliesName3Label = new Label("--", skinMenuFont);
		wheeliesName3Label.setFontScale(0.3f);
		wheeliesName3Label.setColor(0.94509804f,0.60784316f,0.35686275f,1f);
		table3.add(wheeliesName3Label).pad(0, 0, 0, 0).row();
		wheeliesScore3Label = new Label("--", skinMenuFont);
		wheeliesScore3Label.setFontScale(0.3f);
		wheeliesScore3Label.setColor(0.94509804f,0.60784316f,0.35686275f,1f);
		table3.add(wheeliesScore3Label).pad(0, 10, 0, 0);
		table.add(table3).pad(5, -190, 0, 0);
		
		btnMenuBack = new Button(skinMenuButton, "back");
		tableBottom.add(btnMenuBack).left();
		
		btnMenuBack.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Goes back only while no popup is open, the same rule the back key follows.
				if(enableMenuButtons) onBackClicked();
			}
		});
		
		// The expanding row takes the spare height, which pushes the back button to the bottom of
		// the panel.
		table.row().expandY();
		table.add(tableBottom).bottom();
		
		return table;
	}
	
	/**
	 * Expects at least six entries, in the order name 1, score 1, name 2, score 2, name 3, score
	 * 3; a shorter array throws ArrayIndexOutOfBoundsException. It only works after rebuildStage
	 * has created the labels.
	 */
	public void setTopListArray(String[] topListArray){
		wheeliesName1Label.setText(topListArray[0]);
		wheeliesName2Label.setText(topListArray[2]);
		wheeliesName3Label.setText(topListArray[4]);
		wheeliesScore1Label.setText(topListArray[1]);
		wheeliesScore2Label.setText(topListArray[3]);
		wheeliesScore3Label.setText(topListArray[5]);
	}
	
	/**
	 * Builds the right panel. tableCenter holds the stage name, best wheelie, star row, price,
	 * bike label and bike star row, all of which updateScroll rewrites each frame. The bottom row
	 * holds the leaderboard button, a hidden YouTube button and Play.
	 */
	private Table buildTableRightControls(){
		
		Table table = new Table();
		if(debugEnabled) table.debug();
		
		Table tableTop = new Table();
		
		tableCenter = new Table();
		
		Table tableBottom = new Table();
		
		stageLabel = new Label("-none-", skinMenuFont);
		stageLabel.setFontScale(0.6f);
		tableCenter.add(stageLabel).left().pad(20,0,0,0);
		tableCenter.row();
		wheelieTitleLabel = new Label("Best Wheelie:",skinMenuFont);
		wheelieTitleLabel.setFontScale(0.4f);
		tableCenter.add(wheelieTitleLabel).left().row();
		bestWheelieLabel = new Label("0", skinMenuFont);
		bestWheelieLabel.setFontScale(0.5f);
		bestWheelieLabel.setColor(1, 1, 1, 1);
		tableCenter.add(bestWheelieLabel).left().row();
		
		imgStar0 = new Image(skinMenuLevel, "star0");
		imgStar1 = new Image(skinMenuLevel, "star1");
		imgStar2 = new Image(skinMenuLevel, "star2");
		imgStar3 = new Image(skinMenuLevel, "star3");
		
		imgBikeStar0 = new Image(skinMenuLevel, "star0");
		imgBikeStar1 = new Image(skinMenuLevel, "star1");
		imgBikeStar2 = new Image(skinMenuLevel, "star2");
		imgBikeStar3 = new Image(skinMenuLevel, "star3");
		
		// The star row and the price label share one row. A locked stage fills only the price and
		// an unlocked one only the stars, so the two never show together.
		tableCenter.add(starTable).left().pad(5,0,0,0);
		
		priceLabel = new Label("-", skinMenuFont);
		priceLabel.setFontScale(0.4f);
		tableCenter.add(priceLabel).pad(0,-100,0,0).row();
		
		bikeStarsLabel = new Label("0", skinMenuFont);
		bikeStarsLabel.setFontScale(0.4f);
		bikeStarsLabel.setColor(1, 1, 1, 1);
		tableCenter.add(bikeStarsLabel).left().row();
		
		tableCenter.add(bikeStarTable).left().size(100, 30).pad(10,0,0,0).row();
		
		btnLeaderboard = new Button(skinMenuLevel, "leaderboard");
		tableBottom.add(btnLeaderboard).size(90, 90).pad(0,0,0,50);
		
		btnLeaderboard.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(enableMenuButtons){

					// When logged in, settings are saved and a sign-in for the current stage is
					// requested. The leaderboard is shown only if the handler already reports a
					// connection. Otherwise the sign-in window opens instead.
					if(prefs.googleGamesLogged){
						saveSettings();
						myRequestHandler.GoogleAPIsignIn(levelSelection);
						if(myRequestHandler.GoogleAPIisConnected()){
							myRequestHandler.showLeaderboard(levelSelection);
						}
					} else {
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						Table layerSocialWindow = buildSocialWindowLayer();
						stage.addActor(layerSocialWindow);
						showOptionsWindow(true);
						enableMenuButtons = false;
					}
				}
			}
		});
		
		btnYoutube = new Button(skinMenuLevel, "youtube");
		tableBottom.add(btnYoutube).left().size(60, 60).pad(10,0,0,35);
		// Kept in the layout but invisible.
		btnYoutube.setVisible(false);

		btnMenuPlay = new Button(skinMenuButton, "play");
		// updateScroll sets this button's size and position directly on every frame.
		tableBottom.add(btnMenuPlay).pad(0,100,0,-240);

		btnMenuPlay.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Takes the same path as tapping the stage column.
				stageClicked();
			}
		});
		
		table.add(tableTop).top().expandX().right().pad(0,0,0,15);
		table.row().expandY().left();
		table.add(tableCenter);
		table.row();
		table.add(tableBottom).bottom().right();
		
		return table;
	}
		
	/**
	 * Shared by the Play button and taps on the stage column. A locked stage opens the unlock
	 * window and an unlocked one starts the game; while a popup is open, neither happens.
	 */
	private void stageClicked(){
		
		if(!playEnabled && enableMenuButtons){
			AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
		// Built from the current playEnabled, coins and levelPrice, so the window reflects the
		// stage selected at the moment of the tap.
		Table layerOptionsWindow = buildOptionsWindowLayer();
		stage.addActor(layerOptionsWindow);
		showOptionsWindow(true);
		enableMenuButtons = false;
		}
		else if(playEnabled && enableMenuButtons){
			onPlayClicked();
		}
	}
	
	private Table buildOptionsWindowLayer(){
		
		// The title names the stage, e.g. "Unlock Jero?".
		winOptions = new Window("Unlock " + levelSelection + "?", skinMenuFont);
		winOptions.add(buildOptWinButtons()).pad(10, 0, 10, 0);
		winOptions.setColor(1, 1, 1, 1);
		winOptions.setMovable(false);
		
		// Queued hidden first, then the caller queues visible. Both sequences advance together on
		// each act, with the later-queued one last, so the window ends up shown and touchable.
		showOptionsWindow(false);
		
		if(debugEnabled) winOptions.debug();
		
		winOptions.pack();
		winOptions.setPosition(126.66666f, 80);
		
		return winOptions;
	}
	
	private Table buildSocialWindowLayer(){
		
		winOptions = new Window("Google Play Games", skinMenuFont);
		winOptions.add(buildSocialWinButtons()).pad(10, 0, 10, 0);
		winOptions.setColor(1, 1, 1, 1);
		winOptions.setMovable(false);
		
		showOptionsWindow(false);
		
		if(debugEnabled) winOptions.debug();
		
		winOptions.pack();
		// A fixed size after pack, overriding the packed size.
		winOptions.setSize(470, 270);
		winOptions.setPosition(126.66666f, 80);
		
		return winOptions;
	}
	
	/**
	 * Shows the login status with Cancel plus either Logout or Login, chosen by the saved flag.
	 * Login and Logout update and save the flag before calling the handler, then close the window
	 * and re-enable the menu.
	 */
	private Table buildSocialWinButtons(){
		
		Table table = new Table();
		
		if(prefs.googleGamesLogged){
			table.add(new Label("You are logged in", skinMenuFont)).pad(20, -50, 20, 2).row();
		} else  
			table.add(new Label("You are not logged in", skinMenuFont)).pad(20, -50, 20, 2).row();
			
		btnWinCancel = new Button(skinMenuButton, "cancel");
		table.add(btnWinCancel).pad(0, -50, 0, 20);
		
		btnWinCancel.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				showOptionsWindow(false);
				enableMenuButtons = true;
		}
		});
		
		if(prefs.googleGamesLogged){
			btnWinLogout = new Button(skinMenuButton, "logout");
			table.add(btnWinLogout).pad(0, 0, 0, -20);
			
			btnWinLogout.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// The flag is cleared and saved before sign-out, so the next show does not
					// sign in again.
					prefs.googleGamesLogged = false;
					saveSettings();
					myRequestHandler.GoogleAPIsignOut();
					showOptionsWindow(false);
					enableMenuButtons = true;
			}
			});
		} else {
			btnWinLogin = new Button(skinMenuButton, "login");
			table.add(btnWinLogin).pad(0, 0, 0, -20);
			
			btnWinLogin.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// Saved as true, so the next show signs in automatically as well.
					prefs.googleGamesLogged = true;
					saveSettings();
					myRequestHandler.GoogleAPIsignIn();
					showOptionsWindow(false);
					enableMenuButtons = true;
			}
			});
		}
		return table;
	}
	
	/**
	 * Fills the window only when the stage is locked and no popup is open; otherwise it returns an
	 * empty table. Example: with 4000 coins and a price of 6000 it shows "You need 2000 more
	 * coins" and a buy_coins button. With 8000 coins it shows Unlock instead.
	 */
	private Table buildOptWinButtons(){

		Table table = new Table();

		if(!playEnabled && enableMenuButtons){
		table.add(new Label("Unlock cost: " + levelPrice + " coins", skinMenuFont)).pad(20, 20, 20, 2).row();
		
		if(coins < levelPrice)
			table.add(new Label("You need " + (levelPrice-coins) + " more coins", skinMenuFont)).pad(0, 40, 0, 2).row();
		
		btnWinCancel = new Button(skinMenuButton, "cancel");
		table.add(btnWinCancel).pad(0, -150, 0, 0);
		
		btnWinCancel.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				showOptionsWindow(false);
				enableMenuButtons = true;
		}
		});
		
		if(coins >= levelPrice) {
			btnWinUnlock = new Button(skinMenuButton, "unlock");
			table.add(btnWinUnlock).pad(0, 13, 0, 17);
			
			btnWinUnlock.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.cash);
					// Coins are checked again at tap time before unlockLevel runs.
					if(coins >= levelPrice)
						unlockLevel();
					enableMenuButtons = true;
				}
			});
		} else {
			btnWinBuy = new Button(skinMenuButton, "buy_coins");
			table.add(btnWinBuy).pad(0, 13, 0, 17);
			
			btnWinBuy.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					saveSettings();
					game.setScreen(new BuyCoinScreen(game, myRequestHandler, "MenuLevelScreen"));
			}
			});
		}
		}
		return table;
	}
	
	/**
	 * Shows or hides winOptions at once, since the duration is zero, and makes it ignore input
	 * while hidden. It acts on whichever window winOptions last pointed to.
	 */
	private void showOptionsWindow(boolean visible){
		float alphaTo = 0;
		if (visible) alphaTo = 1;
		float duration = 0;
		Touchable touchable = (visible ? Touchable.enabled : Touchable.disabled);
		winOptions.addAction(Actions.sequence(Actions.touchable(touchable), Actions.alpha(alphaTo, duration)));
	}
	
	/**
	 * Saves first, so the chosen stage, the lock flags and the reward are in prefs before
	 * LoadGameScreen takes over.
	 */
	private void onPlayClicked () {
		AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
		saveSettings();
		game.setScreen(new LoadGameScreen(game, myRequestHandler, false));
	}
	
	/**
	 * Used by the back button and the back key; saves, then goes to UpgradeBikeScreen.
	 */
	private void onBackClicked () {
		AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
		saveSettings();
		game.setScreen(new UpgradeBikeScreen(game, myRequestHandler, false));
	}
	
	private void loadSettings () {
		// Reloads prefs first so the copies below are current. The wheelieReward loaded here is
		// replaced by updateScroll on the first frame.
		prefs.load();
		levelSelection = prefs.levelSelection;
		wheelieReward = prefs.wheelieReward;
		JeroLocked = prefs.JeroLocked;
		UkkoLocked = prefs.UkkoLocked;
		ForestLocked = prefs.ForestLocked;
		MirinaLocked = prefs.MirinaLocked;
		KaspakasLocked = prefs.KaspakasLocked;
		GaliLocked = prefs.GaliLocked;
		DirtLocked = prefs.DirtLocked;
		WheelieJumpLocked = prefs.WheelieJumpLocked;
		DawsonLocked = prefs.DawsonLocked;
		KlondikeLocked = prefs.KlondikeLocked;
		YukonLocked = prefs.YukonLocked;
		SnowLocked = prefs.SnowLocked;
		GrandLocked = prefs.GrandLocked;
		CoveLocked = prefs.CoveLocked;
		MohawkLocked = prefs.MohawkLocked;
		StoneLocked = prefs.StoneLocked;
		WinterLocked = prefs.WinterLocked;
		WonderLocked = prefs.WonderLocked;
		RioLocked = prefs.RioLocked;
		MaracanaLocked = prefs.MaracanaLocked;
		CopacabanaLocked = prefs.CopacabanaLocked;
		sound = prefs.sound;
		music = prefs.music;
		coins = prefs.coins;
		startBonusTime = prefs.startBonusTime;
	}
	
	/**
	 * Copies every local setting back into prefs and persists them with one prefs.save call.
	 * Anything changed only in the fields is lost if the screen is left without calling this.
	 */
	private void saveSettings () {
		prefs.levelSelection = levelSelection;
		prefs.wheelieReward = wheelieReward;
		prefs.JeroLocked = JeroLocked;
		prefs.UkkoLocked = UkkoLocked;
		prefs.ForestLocked = ForestLocked;
		prefs.MirinaLocked = MirinaLocked;
		prefs.KaspakasLocked = KaspakasLocked;
		prefs.GaliLocked = GaliLocked;
		prefs.DirtLocked = DirtLocked;
		prefs.WheelieJumpLocked = WheelieJumpLocked;
		prefs.DawsonLocked = DawsonLocked;
		prefs.KlondikeLocked = KlondikeLocked;
		prefs.YukonLocked = YukonLocked;
		prefs.SnowLocked = SnowLocked;
		prefs.GrandLocked = GrandLocked;
		prefs.CoveLocked = CoveLocked;
		prefs.MohawkLocked = MohawkLocked;
		prefs.StoneLocked = StoneLocked;
		prefs.WinterLocked = WinterLocked;
		prefs.WonderLocked = WonderLocked;
		prefs.RioLocked = RioLocked;
		prefs.MaracanaLocked = MaracanaLocked;
		prefs.CopacabanaLocked = CopacabanaLocked;
		prefs.sound = sound;
		prefs.music = music;
		prefs.coins = coins;
		prefs.startBonusTime = startBonusTime;
		prefs.save();
	}
	
	@Override
	public void resize(int width, int height) {
		// A fixed GUI size with keepAspectRatio false, so the layout is stretched to fill the
		// window.
		stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
	}

	@Override
	public void hide() {
		// Frees the stage and skins built in show; the screen must go through show again before it
		// can render.
		stage.dispose();
		skinMenuButton.dispose();
		skinMenuLevel.dispose();
		skinMenuFont.dispose();
		// Undoes the back-key capture turned on in show.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void pause() {
	}

	/**
	 * Does nothing on this screen.
	 */
	@Override
	public void showAdMob(boolean show) {
	}
	
	/**
	 * Stamps the current time in milliseconds and persists it; saveSettings also copies the same
	 * field into prefs.
	 */
	public void startBonusTime(){
		Gdx.app.log("MyTag", "startBonusTime()");
		startBonusTime = System.currentTimeMillis();
		prefs.startBonusTime = startBonusTime;
		saveSettings();
	}
	
	/**
	 * ESC and the Android BACK key trigger the back action unless a popup is open. Returning false
	 * leaves the event marked as unhandled.
	 */
	InputProcessor backProcessor = new InputAdapter() {
	    @Override
	    public boolean keyDown(int keycode) {
	        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
	        	if(enableMenuButtons) onBackClicked();
	        }
	        return false;
	    }
	};
	
	/**
	 * This and the remaining handler overrides do nothing or return a fixed null or false. The
	 * screen's own requests go to myRequestHandler instead.
	 */
	@Override
	public void endSessionFlurry() {
	}

	@Override
	public void logEventFlurry(String id, Map params) {
	}

	@Override
	public void setScreenSensor() {
	}

	@Override
	public List<String> getPriceList() {
		// Returns null, so a caller using this screen as the handler gets no price list.
		return null;
	}

	@Override
	public void buyCoins(Object object, String sku) {
	}
	
	@Override
	public void buySpecialOfferCoins(Object object, String sku) {
	}

	@Override
	public void buyBike(Object object, String sku) {
	}

	@Override
	public boolean checkNoAdsOwned() {
		return false;
	}

	@Override
	public void buyNoAds(Object object, String sku) {
	}


	@Override
	public void GoogleAPIsignIn() {
	}


	@Override
	public void GoogleAPIsignIn(String level) {
	}

	@Override
	public boolean GoogleAPIisConnected() {
		return false;
	}

	@Override
	public void GoogleAPIsignOut() {
	}

	@Override
	public void submitMetersToLeaderboard(float meters, String level) {
	}


	@Override
	public void showLeaderboard(String level) {
	}


	@Override
	public void getAllWheeliesList() {
	}
	
	@Override
	public void submitMetersToLeaderboardAllWheelies(float meters) {
	}
	
	/**
	 * show passes this screen to myRequestHandler's version of this call; this override itself
	 * does nothing.
	 */
	@Override
	public void loadLeaderboardAllWheelies(Object obj) {
	}
	
	@Override
	public void showUnityAdsInterstitial(){
	}
	
	@Override
	public void cacheUnityAdsInterstitial() {
	}


	@Override
	public void showUnityAdsRewardedVideo(UpgradeBikeScreen obj) {
	}
}
