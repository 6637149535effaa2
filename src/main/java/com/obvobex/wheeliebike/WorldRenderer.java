/*
 * Draws every frame of a running level: first the world, through a camera that follows the biker,
 * then a screen-space overlay in the same SpriteBatch pass. The overlay is one of three views,
 * chosen by WorldController flags: the in-game HUD, a finish-results screen revealed step by step
 * as the controller's finish timer grows, or the pause menu. The constructor loads atlas regions,
 * builds both cameras and reads the selected level's length and previous best wheelie from
 * preferences. Fade and bounce timers live in fields of this class, and the HUD also clears some
 * bonus flags and timers on the controller once their labels have faded.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

import java.text.DecimalFormat;

/**
 * Holds no game logic of its own: it reads the controller's state each frame, and writes back only
 * the wheelie-bonus and coin-bonus display flags and the coin timer.
 */
public class WorldRenderer implements Disposable {

	/**
	 * Shared preferences singleton, read here for the level name, level lengths, best wheelies and
	 * the games-service login flag.
	 */
	GamePreferences prefs = GamePreferences.instance;

	private TextureAtlas.AtlasRegion blackRegion;
	private TextureAtlas.AtlasRegion restartRegion;
	private TextureAtlas.AtlasRegion resumeRegion;
	private TextureAtlas.AtlasRegion exitRegion;
	public  TextureAtlas.AtlasRegion topListRegion;
	public  TextureAtlas.AtlasRegion continueRegion;
	
	private TextureAtlas.AtlasRegion pauseRegion;
	private TextureAtlas.AtlasRegion pauseBlueRegion;
	private TextureAtlas.AtlasRegion pausePalkkiRegion;
	
	private TextureAtlas.AtlasRegion wheelieMittariRegion;
	public  TextureAtlas.AtlasRegion starRegion,starEmptyRegion;
	private TextureAtlas.AtlasRegion wheelieRegion,pedalRegion,pedalPRegion,wheelieTextRegion;
	private TextureAtlas.AtlasRegion coinSmallRegion,pokaaliRegion,bestWheelieRegion;
	private TextureAtlas.AtlasRegion flipRegion,backFlipRegion;
	private TextureAtlas.AtlasRegion distanceMeterRegion,distanceKnobRegion;

	private SpriteBatch batch;
	private BitmapFont font;

	/**
	 * X position of the bike icon on the finish gauge; it advances with the finish timer until it
	 * reaches the run's wheelie position, then stays put.
	 */
	private float xWheelieBike 			= 0.0f;
	/**
	 * Font scale for the wheelie and coin counters; it pulses above 0.5 while the controller's
	 * wheelieFontEffect flag is set.
	 */
	private float wheelieFontScale 		= 0.5f;
	private float wheelieFontTime 		= 0.5f;
	/**
	 * Size of the bouncing wheelie text, kept between 230 and 240 by the grow/shrink logic in
	 * renderGUI.
	 */
	private float wheelieTextSize		= 240f;
	/**
	 * Read once in init and not updated here, so the HUD trophy and the finish gauge show the best
	 * from before this run.
	 */
	private float prevBestWheelie;
	/**
	 * Cycles from 0.5 up to 1 in steps of 0.01 per frame, not per second, so its blink speed
	 * depends on frame rate.
	 */
	private float ContinueFontAlpha 	= 0.5f;
	/**
	 * Last positive wheelie bonus pot, so the label keeps a value while it fades even if the
	 * controller resets the pot.
	 */
	private int   bonusPottiTemp 		= 0;
	
	float alphaBonusTime;
	/**
	 * Shared by the wheelie-bonus and coin-bonus labels; each recomputes it before drawing, so
	 * they don't interfere.
	 */
	float alphaWheelieBonus;

	private float wheelieX = 400.0f;
	private float wheelieY = 200.0f;
	/**
	 * Direction flag for the wheelie-text bounce: true while growing, false while shrinking.
	 */
	private boolean kasvata = true;
	/**
	 * Starts at 3, the fade length, so no wheelie label shows before the first wheelie.
	 */
	private float wheelieAlphaTime = 3f;
	private float wheelieAlpha = 0.0f;
	/**
	 * Seconds the current wheelie-bonus label has been shown; reset to 0 when it reaches 3.
	 */
	private float wheelieBonusTimeAlpha = 0.0f;

	public OrthographicCamera camera;
	private OrthographicCamera cameraGUI;

	/**
	 * Highest sound step played so far. The ids only rise and are never reset, so each
	 * finish-screen sound plays once per renderer.
	 */
	private int clickId = 0;
	private int fanfareId = 0;
	public boolean showLeaderboard = true;

	private WorldController worldController;

	/**
	 * Length of the selected level in meters; it stays 0 if the level name matches none of the
	 * known names.
	 */
	public float levelDistance;


	public WorldRenderer(WorldController worldController) {
		this.worldController = worldController;

		init();
	}
	private void init() {

		// Same font object as in Assets; scale and color are set before each draw because every
		// HUD element changes them.
		font = Assets.instance.fonts.defaultNormal;

		pedalRegion 		= Assets.instance.game_runningAtlas.findRegion("pedaali");
		pedalPRegion 		= Assets.instance.game_runningAtlas.findRegion("pedaali_painettu");
		coinSmallRegion		= Assets.instance.game_runningAtlas.findRegion("coin_small");
		wheelieRegion 	 	= Assets.instance.game_runningAtlas.findRegion("wheelie");
		pokaaliRegion		= Assets.instance.game_runningAtlas.findRegion("pokaali");
		pauseRegion			= Assets.instance.game_runningAtlas.findRegion("pause");
		wheelieTextRegion	= Assets.instance.game_runningAtlas.findRegion("wheelie_text");
		flipRegion			= Assets.instance.game_runningAtlas.findRegion("flip");
		backFlipRegion		= Assets.instance.game_runningAtlas.findRegion("backflip");
		blackRegion			= Assets.instance.game_runningAtlas.findRegion("black_screen");
		distanceMeterRegion	= Assets.instance.game_runningAtlas.findRegion("distance_meter");
		distanceKnobRegion	= Assets.instance.game_runningAtlas.findRegion("distance_knob");
		
		pausePalkkiRegion 		= Assets.instance.game_finishAtlas.findRegion("pause_palkki");
		pauseBlueRegion 		= Assets.instance.game_finishAtlas.findRegion("pause_blue");
		resumeRegion 			= Assets.instance.game_finishAtlas.findRegion("pause_resume");
		restartRegion 			= Assets.instance.game_finishAtlas.findRegion("pause_restart");
		exitRegion 				= Assets.instance.game_finishAtlas.findRegion("pause_exit");
		bestWheelieRegion		= Assets.instance.game_finishAtlas.findRegion("new_best_wheelie");
		wheelieMittariRegion	= Assets.instance.game_finishAtlas.findRegion("wheelie_mittari");
		starRegion				= Assets.instance.game_finishAtlas.findRegion("star");
		starEmptyRegion			= Assets.instance.game_finishAtlas.findRegion("star_empty");
		topListRegion			= Assets.instance.game_finishAtlas.findRegion("top_list");
		continueRegion			= Assets.instance.game_finishAtlas.findRegion("continue");



		// The world camera takes the constant viewport size and starts centered on the biker's
		// position.
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		camera.viewportWidth=Constants.VIEWPORT_WIDTH;
		camera.viewportHeight=Constants.VIEWPORT_HEIGHT;
		camera.position.set(worldController.bikerPosition.x, worldController.bikerPosition.y,0);		
		// setToOrtho(true) makes the GUI y axis point down. That is why draws use negative
		// heights: drawing pedalRegion at y 480 with height -170 fills y 310..480 upright, so the
		// given y is the element's bottom edge on screen.
		cameraGUI = new OrthographicCamera(Constants.VIEWPORT_GUI_WIDTH,Constants.VIEWPORT_GUI_HEIGHT);
		cameraGUI.position.set(0, 0, 0);
		cameraGUI.setToOrtho(true);


		// Names are matched exactly and case-sensitively. Each branch picks that level's distance
		// and best wheelie from preferences; an unknown name leaves both at 0.
		if (prefs.levelSelection.equals("Koli")){
			levelDistance = prefs.KoliDistance;
			prevBestWheelie  = prefs.bestWheelieKoli; 
		}
		else if (prefs.levelSelection.equals("Jero")){
			levelDistance = prefs.JeroDistance;
			prevBestWheelie  = prefs.bestWheelieJero; 
		} 
		else if (prefs.levelSelection.equals("Ukko")){
			levelDistance = prefs.UkkoDistance;	
			prevBestWheelie  = prefs.bestWheelieUkko;
		}	
		else if (prefs.levelSelection.equals("Forest")){
			levelDistance = prefs.ForestDistance;	
			prevBestWheelie  = prefs.bestWheelieForest;
		}
		else if (prefs.levelSelection.equals("Myrina")){
			levelDistance = prefs.MirinaDistance;	
			prevBestWheelie  = prefs.bestWheelieMirina;
		}
		else if (prefs.levelSelection.equals("Kaspakas")){
			levelDistance = prefs.KaspakasDistance;	
			prevBestWheelie  = prefs.bestWheelieKaspakas;
		}
		else if (prefs.levelSelection.equals("Gali")){
			levelDistance = prefs.GaliDistance;	
			prevBestWheelie  = prefs.bestWheelieGali;
		}
		else if (prefs.levelSelection.equals("Dirt")){
			levelDistance = prefs.DirtDistance;	
			prevBestWheelie  = prefs.bestWheelieDirt;
		}
		else if (prefs.levelSelection.equals("Dawson")){
			levelDistance = prefs.DawsonDistance;
			prevBestWheelie  = prefs.bestWheelieDawson;
		}
		else if (prefs.levelSelection.equals("Klondike")){
			levelDistance = prefs.KlondikeDistance;	
			prevBestWheelie  = prefs.bestWheelieKlondike;
		}
		else if (prefs.levelSelection.equals("Yukon")){
			levelDistance = prefs.YukonDistance;	
			prevBestWheelie  = prefs.bestWheelieYukon;
		}	
		else if (prefs.levelSelection.equals("Snow")){
			levelDistance = prefs.SnowDistance;	
			prevBestWheelie  = prefs.bestWheelieSnow;
		}
		else if (prefs.levelSelection.equals("Grand Canyon")){
			levelDistance = prefs.GrandDistance;	
			prevBestWheelie  = prefs.bestWheelieGrand;
		}
		else if (prefs.levelSelection.equals("Cove Canyon")){
			levelDistance = prefs.CoveDistance;	
			prevBestWheelie  = prefs.bestWheelieCove;
		}
		else if (prefs.levelSelection.equals("Mohawk Canyon")){
			levelDistance = prefs.MohawkDistance;	
			prevBestWheelie  = prefs.bestWheelieMohawk;
		}
		else if (prefs.levelSelection.equals("Stone Canyon")){
			levelDistance = prefs.StoneDistance;	
			prevBestWheelie  = prefs.bestWheelieStone;
		}
		else if (prefs.levelSelection.equals("Winterland")){
			levelDistance = prefs.WinterDistance;	
			prevBestWheelie  = prefs.bestWheelieWinter;
		}
		else if (prefs.levelSelection.equals("Wonderland")){
			levelDistance = prefs.WonderDistance;	
			prevBestWheelie  = prefs.bestWheelieWonder;
		}
		else if (prefs.levelSelection.equals("Rio de Janeiro")){
			levelDistance = prefs.RioDistance;	
			prevBestWheelie  = prefs.bestWheelieRio;
		}
		else if (prefs.levelSelection.equals("Maracana")){
			levelDistance = prefs.MaracanaDistance;	
			prevBestWheelie  = prefs.bestWheelieMaracana;
		}
		else if (prefs.levelSelection.equals("Copacabana")){
			levelDistance = prefs.CopacabanaDistance;	
			prevBestWheelie  = prefs.bestWheelieCopacabana;
		}

		// Always exactly one decimal place, so 7 prints as "7.0" and 12.34 as "12.3"; it is used
		// for the total wheelie meters on the finish screen.
		decimalFormat = new DecimalFormat();
		decimalFormat.setMinimumFractionDigits(1);
		decimalFormat.setMaximumFractionDigits(1);
	}


	/**
	 * Called once per frame. Only one batch.begin/end pair is used, so the world and the GUI go
	 * out in a single pass.
	 */
	public void render (float deltaTime) {
		// The world camera is frozen while paused, so the scene behind the pause menu stays still.
		if (!worldController.pause)
		worldController.cameraHelper.applyTo(camera);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		worldController.level.render(batch,camera);

		// Changing the projection inside begin/end flushes what the level queued with the world
		// projection, so only later draws use GUI coordinates.
		batch.setProjectionMatrix(cameraGUI.combined);

		renderGUI(deltaTime);

		// Resets the tint so leftover HUD coloring does not tint the next frame's level render.
		batch.setColor(1, 1, 1, 1);
		batch.end();
	}

	float flagX;
	float start,finish,ero;
	private DecimalFormat decimalFormat;
	float timeFinishScreen;
	/**
	 * The HUD branch runs when neither the finish screen nor pause is active. The finish screen
	 * takes priority over pause if both flags are set.
	 */
	private void renderGUI (float deltaTime) {
		ContinueFontAlpha+=0.01f;
		if (ContinueFontAlpha>=1) ContinueFontAlpha = 0.5f;
		// HUD: pedals, counters, best-wheelie trophy, pause button, trick popups, progress meter
		// and the fading wheelie and bonus labels.
		if (!worldController.finishScreen && !worldController.pause){
			batch.setColor(1, 1, 1, 1);

			// pedaalit
			if (!worldController.leftPressed)
				batch.draw(pedalRegion, 5, 480, 170, -170);
			else 
				batch.draw(pedalPRegion, 5, 480, 170, -170);
			if (!worldController.rightPressed)
				batch.draw(pedalRegion, 625, 480, 170, -170);
			else 
				batch.draw(pedalPRegion, 625, 480, 170, -170);

			// animoidaan wheelie mittari
			if (worldController.wheelieFontEffect){
				// Scale falls from 0.6 to 0.5 over 0.5 s: after 0.25 s, wheelieFontTime is 0.25
				// and the scale is 0.5 + 0.05 = 0.55. At zero the timer rearms and the controller
				// flag is cleared.
				wheelieFontTime-=deltaTime;
				wheelieFontScale = (0.5f + wheelieFontTime/5);
				if (wheelieFontTime<=0)  {	
					wheelieFontTime=0.5f;
					worldController.wheelieFontEffect=false;
				}
			};

			// wheelie ikoni
			batch.draw(wheelieRegion, 5, 50, 45, -45);
			font.setColor(1,1,1,1);
			font.setScale(wheelieFontScale,wheelieFontScale);
			font.draw(batch,Integer.toString((int) worldController.wheelieMetersAll) + " m", 55, 10);

			// coin ikoni + potit
			batch.draw(coinSmallRegion,8,88,30,-30);
			// The coin count uses the same pulse, 0.1 smaller.
			font.setScale(wheelieFontScale-0.1f,wheelieFontScale-0.1f);
			font.draw(batch,Integer.toString(worldController.allCoins), 50,60);

			// pokaalin parhaat
			batch.setColor(15/255f, 160/255f, 210/255f, 1);
			batch.draw(pokaaliRegion,287, 42,35,-35);			
			font.setScale(0.4f,0.4f);
			font.setColor(15/255f, 160/255f, 210/255f, 1);
			font.draw(batch,(int) prevBestWheelie + " m", 330, 12);
			font.setColor(1,1,1,1);
			batch.setColor(1, 1, 1, 1);

			// pause ikoni
			batch.draw(pauseRegion,725, 75,70,-70);

			// animoi kerätyt juonnit
			if (worldController.flip){
				// If both trick flags are set, only the flip popup shows.
				batch.draw(flipRegion,260, 120,100,-100);
				batch.draw(coinSmallRegion,246,142,  30, -30);
				font.draw(batch,"+"+worldController.flipCoinsTemp, 280, 115);
			}
			else if (worldController.backflip){
				batch.draw(backFlipRegion, 220, 200,  220,-220);
				batch.draw(coinSmallRegion,266,172,  30, -30);
				font.draw(batch,"+"+worldController.flipCoinsTemp, 300, 145);
			}

			// piirretään statiset kuvat
			// distance_meter:
			batch.draw(distanceMeterRegion,170, 422,   445,   25);
			// Fixed end labels of the progress bar: 0 m on the left and the level length on the
			// right.
			font.setScale(0.2f, 0.2f);
			font.draw(batch, "0 m",	 170, 445);
			font.draw(batch, (int)levelDistance + " m",	 580, 445);
			// distance knob:
			start =worldController.level.bikeX;
			finish= worldController.level.finishX;
			ero = finish-start;
			flagX = ((worldController.bikerPosition.x-start)/(ero/420))+165;
			batch.draw(distanceKnobRegion,flagX, 414,   40,   40);

			// x 2 coins
			if (worldController.bonusTime) {
				// Blinks with ContinueFontAlpha, offset down by 0.2 so the alpha runs 0.3..0.8.
				font.setScale(0.15f, 0.15f);
				font.setColor(1f, 1f, 0f, ContinueFontAlpha-0.2f);
				font.draw(batch, "2x COINS!", 355, 460);
				font.setColor(1, 1, 1, 1);
			}

			// finish
			if (worldController.playerFinished) {
				font.setScale(0.6f, 0.6f);
				font.draw(batch,"F I N I S H", 250, 150);
			}

			// wheelie meters temp label
			if (worldController.wheelie){
				// While a wheelie is in progress the label stays fully opaque and the fade timer
				// is held at zero, so the fade starts only when the wheelie ends.
				wheelieAlpha=1.0f;
				wheelieAlphaTime=0;	
				batch.setColor(1, 1, 1,wheelieAlpha);
				font.setColor(1,1,1,wheelieAlpha);
			}
			else {
				// Linear fade over 3 s: at 1.5 s the alpha is 0.5. The tint is reddish after a
				// crash before finishing and yellowish otherwise.
				if (wheelieAlphaTime<3) {
					wheelieAlphaTime+=deltaTime;
					wheelieAlpha = 1-(wheelieAlphaTime/3);
					if (worldController.playerCrashed && !worldController.playerFinished) {
						batch.setColor(0.8f, 0.5f, 0.5f,wheelieAlpha);
						font.setColor(0.8f, 0.5f, 0.5f,wheelieAlpha);
					}
					else {
						batch.setColor(0.8f, 0.8f, 0.5f,wheelieAlpha);
						font.setColor(0.8f, 0.8f, 0.5f,wheelieAlpha);
					}
				}
				else wheelieAlpha=0;
			}
			// Bounce: from 240 the text shrinks 0.25 per frame down to 230, then grows 0.5 per
			// frame back up to 240. The steps are per frame, not scaled by deltaTime.
			if (wheelieAlpha>0) {
				// pompotetaan wheelie text
				if (wheelieTextSize<240 && kasvata) wheelieTextSize+=0.5f;
				else kasvata=false;
				if (wheelieTextSize>230 && !kasvata) wheelieTextSize-=0.25f;
				else kasvata=true;
				batch.draw(wheelieTextRegion, wheelieX, wheelieY,  wheelieTextSize, -wheelieTextSize);

				font.setScale(0.4f,0.4f);
				// Coin and meter amounts are drawn only when positive, so an empty wheelie shows
				// just the bouncing text.
				if (worldController.wheelieCoinsTemp > 0) {
					batch.draw(coinSmallRegion,510,178,  30, -30);
					font.draw(batch,"+"+worldController.wheelieCoinsTemp, 545, 150);
				}
				if ((int) worldController.wheelieMetersTemp>0) {
					font.draw(batch,Integer.toString((int) worldController.wheelieMetersTemp)+" m", 420, 180);
				}
			}
			// Clears the fade tint so later HUD elements are drawn unfaded.
			batch.setColor(1, 1, 1,1);
			font.setColor(1,1,1,1);

			// wheelie meters BONUS label
			if (worldController.wheelieBonus && wheelieBonusTimeAlpha<3){
				// The bonus label fades over 3 s and shows the bonus meters and coin pot.
				wheelieBonusTimeAlpha+=deltaTime;
				alphaWheelieBonus = 1-(wheelieBonusTimeAlpha/3);
				if (alphaWheelieBonus<0) alphaWheelieBonus=0;

				font.setScale(0.4f, 0.4f);
				font.setColor(1.0f, 1.0f, 100f/255f, alphaWheelieBonus);
				font.draw(batch, worldController.wheelieBonusMeters+"m BONUS!", 30,110);
				if (worldController.wheelieBonusPotti>0) bonusPottiTemp = worldController.wheelieBonusPotti;
				font.draw(batch, "@ +"+ bonusPottiTemp, 105, 150);
				font.setColor(1,1,1,1);
			}
			// The reset runs after the draw check, so the last frame below 3 s still draws, and
			// the controller's flag is cleared only after the full fade.
			if (wheelieBonusTimeAlpha>=3) {
				wheelieBonusTimeAlpha = 0;  
				worldController.wheelieBonus = false;
			}
			
			// coin  bonus
			if (worldController.viewCoinBonus && worldController.coinFetchedTimeAlpha<1){
				// The picked-up coin reward fades over 1 s, using the controller's own timer; both
				// the timer and the flag are reset on the controller when it ends.
				worldController.coinFetchedTimeAlpha+=deltaTime;
				alphaWheelieBonus = 1-(worldController.coinFetchedTimeAlpha/1);
				if (alphaWheelieBonus<0) alphaWheelieBonus=0;

				font.setScale(0.6f, 0.6f);
				font.setColor(1.0f, 1.0f, 100f/255f, alphaWheelieBonus);
				font.draw(batch, "@ +"+ worldController.coin_reward, 180, 330);
				font.setColor(1,1,1,1);
			}
			if (worldController.coinFetchedTimeAlpha>=1) {
				worldController.coinFetchedTimeAlpha = 0;  
				worldController.viewCoinBonus = false;
			}

		}



		else if (worldController.finishScreen) {
			// All finish-screen steps key off the controller's timer, so the reveal stays in step
			// with it and restarts if it is reset.
			timeFinishScreen=worldController.timeFinishScreen;

			// varjo
			batch.setColor(1, 1, 1, 0.5f);
			batch.draw(blackRegion, 0, 0, 800, 480);
			batch.setColor(1, 1, 1, 1);
			//palkki
			batch.draw(pausePalkkiRegion,0,0+40,800,-40);

			//levelin nimi
			font.setColor(1, 1, 1, 1);
			font.setScale(0.3f, 0.3f);
			// levelDistance is a float, so the header shows one decimal, e.g. "1200.0 m".
			font.draw(batch,worldController.prefs.levelSelection + "  " + levelDistance + " m", 80, 12);

			// animoidaan homma: 
			playClick(1);
			if (timeFinishScreen>0.1f){

				playClick(2);
				 
				// wheelie mittari
				batch.setColor(1, 1, 1, 1);
				batch.draw(wheelieMittariRegion, 70,72,650,570);
				font.setColor(1, 1, 1, 1);
				
				//tähdet
				font.setScale(0.2f, 0.2f);
				// Stage thresholds in meters map onto a 600-pixel gauge from x 90: stage1stars 300
				// with levelDistance 1200 gives 150 + 90 = 240.
				batch.draw(starRegion,(worldController.stage1stars*600/levelDistance)+90, 405, 12, -12);
				batch.draw(starRegion,(worldController.stage2stars*600/levelDistance)+90, 405, 12, -12);
				batch.draw(starRegion,(worldController.stage3stars*600/levelDistance)+90, 405, 12, -12);
				
				// tagaa x paikka
				font.setColor(15/255f, 160/255f, 210/255f, 1);
				batch.setColor(15/255f, 160/255f, 210/255f, 1);
				// The previous best is placed on the same 600-pixel scale, 5 pixels further left
				// than the star markers.
				batch.draw(pokaaliRegion,((prevBestWheelie*600)/levelDistance)+85,389,20,-20);
				font.setColor(1, 1, 1, 1);
				batch.setColor(1, 1, 1, 1);
			}
			if (timeFinishScreen>0.4f){
				// Target x for this run's total wheelie meters: 600 m on a 1200 m level gives 300
				// + 80 = 380.
				float xWheelie = (worldController.wheelieMetersAll*600/levelDistance) + 80;

				// The bike slides right as the timer grows. With target 380 it sits at 270 at t =
				// 2 and reaches 384 at t = 2.6. From then on the condition is false, so it stays
				// at 384.
				if (xWheelieBike<=xWheelie) xWheelieBike = ((xWheelie/2)*(timeFinishScreen-1)) + 80;
				batch.draw(wheelieRegion,xWheelieBike + 3, 395, 40, -40);
			}

			// Star slots appear at 2.8, 3.0 and 3.4 s, each filled or empty according to the star
			// count.
			if (timeFinishScreen>2.8f){						
				if (worldController.stars>=1) batch.draw(starRegion,80, 140, 90,-90);
				else batch.draw(starEmptyRegion,80, 140, 90,-90);
			}
			if (timeFinishScreen>3.0f){
				if (worldController.stars>=2) batch.draw(starRegion,190, 140, 90,-90);
				else batch.draw(starEmptyRegion,190, 140, 90,-90);
			}
			if (timeFinishScreen>3.4f){
				if (worldController.stars>=3) batch.draw(starRegion,300, 140, 90,-90);
				else batch.draw(starEmptyRegion,300, 140, 90,-90);
			}
			// The bonus line shows only for 2 or 3 stars; one star gets no text.
			if (timeFinishScreen>3.9f){
				font.setScale(0.22f, 0.22f);
				if (worldController.stars==2)
					font.draw(batch, "2 STARS BONUS +" + worldController.starCoins, 80, 160);
				else if (worldController.stars==3)
					font.draw(batch, "3 STARS BONUS +" + worldController.starCoins, 80, 160);
			}
			// After the first playClick(10), later calls with id 10 are silent; the last click
			// comes with the buttons at id 11.
			if (timeFinishScreen>4.0f){
				playClick(10);
			
				font.setColor(0.9f, 0.9f, 0.8f, 0.9f);
				font.setScale(0.18f, 0.18f);
				font.draw(batch, worldController.flips + " x FLIPS", 80, 200);
			}
			if (timeFinishScreen>4.1f){	
				playClick(10);
				font.draw(batch, worldController.backflips + " x BACKFLIPS", 80, 220);
			}
			if (timeFinishScreen>4.2f){
				playClick(10);
				
				font.draw(batch, worldController.wheelieBonuses + " x WHEELIE BONUS", 80, 240);
			}
			if (timeFinishScreen>4.4f){
				playClick(10);
				
				font.setColor(1, 1, 1, 1);
				//wheelieMetrit
				font.setScale(0.3f, 0.3f);
				font.draw(batch, "WHEELIE " +decimalFormat.format(worldController.wheelieMetersAll) + " m", 430, 190);
			}
			if (timeFinishScreen>4.6f){
				// The fanfare and badge need a new best and a previous best above zero, so a first
				// run on a level gets neither.
				if (worldController.newBestMeters && prevBestWheelie >0){	
				playFanfare(2);
				
				batch.setColor(25 / 255f, 190 / 255f, 1, 1);
				batch.draw(bestWheelieRegion,470,250,180,-180);
				batch.setColor(1, 1, 1, 1);
				}
			}
			if (timeFinishScreen>4.8f){
				playClick(10);
				
				// Total shown is the sum of the five coin sources earned in this run.
				int coinsRewarded = worldController.wheelieCoins + worldController.flipCoins + worldController.backflipCoins + worldController.starCoins + worldController.goldCoins;
				font.setColor(1, 1, 80 / 255f, 1);
				//coins
				font.setScale(0.32f, 0.32f);
				font.draw(batch, "COINS +" + coinsRewarded, 465, 230);
				font.setColor(1, 1, 1, 1);
			}
			
			// Button list		
			if (timeFinishScreen>5f){
				playClick(11);
				
				
				// A pressed button is drawn at 70% brightness.
				if (worldController.topListDown) batch.setColor(0.7f, 0.7f, 0.7f, 1f);		
				else batch.setColor(1, 1, 1, 1);
				// The top-list button appears only while logged in to the games service; continue
				// is always drawn.
				if (prefs.googleGamesLogged) batch.draw(topListRegion,360,350,180,-180);

				if (worldController.continueDown) batch.setColor(0.7f, 0.7f, 0.7f, 1f);		
				else batch.setColor(1, 1, 1, 1);		
				batch.draw(continueRegion,560,350,180,-180);
				batch.setColor(1, 1, 1, 1);
			}
		}
		else if (worldController.pause) {
			// varjo
			batch.setColor(1, 1, 1, 0.5f);
			// Pause view: a half-transparent black shade over the frozen world, with the header
			// bar and menu buttons drawn on top.
			batch.draw(blackRegion, 0, 0, 800, 480);
			batch.setColor(1, 1, 1, 1);
			//palkki
			batch.draw(pausePalkkiRegion,0, 0+40,800,-40);
			//pause
			font.setColor(1, 1, 1, 1);
			font.setScale(0.2f, 0.2f);
			font.draw(batch,"PAUSE", 380, 14);

			// blue button
			font.setScale(0.45f, 0.45f);
			batch.draw(pauseBlueRegion,200, 0+440,400,-400);


			// Each button is tinted darker while held down, and its label takes the same color.
			if (worldController.resumeDown) { 
				batch.setColor(30/255f,140/255f,30/255f,1f);
				font.setColor(30/255f,140/255f,30/255f,1f);
			}
			else  {
				batch.setColor(100/255f,1f,60/255f,1);
				font.setColor(100/255f,1f,60/255f,1);
			}
			batch.draw(resumeRegion,245, 0+80,80,80);
			font.draw(batch,"RESUME", 335, 105);

			if (worldController.restartDown) { 
				batch.setColor(100/255f,100/255f,100/255f,1f);
				font.setColor(100/255f,100/255f,100/255f,1f);
			}
			else  {
				batch.setColor(1,1,1,1);
				font.setColor(1,1,1,1);
			}
			batch.draw(restartRegion,240, 0+200,80,80);
			font.draw(batch,"RESTART", 330, 225);

			if (worldController.exitDown) { 
				batch.setColor(110/255f,20/255f,20/255f,1f);
				font.setColor(110/255f,20/255f,20/255f,1f);
			}
			else  {
				batch.setColor(220/255f,50/255f,40/255f,1);
				font.setColor(220/255f,50/255f,40/255f,1);
			}
			batch.draw(exitRegion,287, 0+320,80,80);
			font.draw(batch,"EXIT", 373, 345);


		}

	}

	/**
	 * Plays the menu click only when id exceeds the last id played, then records it.
	 */
	private void playClick(int id) {
		if (clickId<id) {
			AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
			clickId = id;
		}
	}

	/**
	 * Same one-shot rule as playClick, with its own counter, for the fanfare.
	 */
	private void playFanfare(int id) {
		if (fanfareId<id) {
			AudioManager.instance.play(SoundAssets.instance.sounds.fanfare);
			fanfareId = id;
		}
	}

	/**
	 * The world camera keeps its height and widens or narrows with the window's aspect ratio. The
	 * GUI camera keeps fixed dimensions centered on itself, so overlay coordinates stay the same
	 * at any window size.
	 */
	public void resize (int width, int height) {
		camera.viewportWidth = (Constants.VIEWPORT_HEIGHT / height) * width;
		camera.update();

		cameraGUI.viewportHeight=Constants.VIEWPORT_GUI_HEIGHT;
		cameraGUI.viewportWidth=Constants.VIEWPORT_GUI_WIDTH;
		cameraGUI.position.set(cameraGUI.viewportWidth / 2, cameraGUI.viewportHeight / 2, 0);
		cameraGUI.update();
	}



	/**
	 * Frees the atlases, the font and the batch loaded or created for this screen; the renderer
	 * must not be used after this.
	 */
	@Override
	public void dispose() {
		Assets.instance.game_runningAtlas.dispose();
		Assets.instance.game_finishAtlas.dispose();
		Assets.instance.fonts.defaultNormal.dispose();
		font.dispose();
		batch.dispose();
	}
}
