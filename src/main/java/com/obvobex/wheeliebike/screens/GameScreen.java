/*
 * Runs one play session of a stage: show() builds a WorldController, either fresh or from state
 * carried over after a crash, and installs this screen as the input handler. Each frame, render()
 * updates the controller, draws its world and, only while paused, acts and draws a scene2d stage
 * that holds the restart or exit confirmation windows. Touch zones are fractions of the current
 * screen size. touchDown only raises a controller flag, and touchUp acts only if the release lands
 * in the same zone while that flag is still set. A restart, an exit or a finished stage each
 * disposes the session's resources and then calls game.setScreen.
 */
package com.obvobex.wheeliebike.screens;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.SoundAssets;
import com.obvobex.wheeliebike.WorldController;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

/**
 * Input flows to this class except while a confirmation window is open; then the stage takes it
 * until showOptionsWindow(false) hands it back.
 */
public class GameScreen extends AbstractGameScreen implements InputProcessor {
	
	private static final String TAG = GameScreen.class.getName();
	
	public WorldController worldController;

	private Window winOptions;
	private Skin skinMenuFont;
	private Skin skinGameScreen;
	private Button btnWinExit;
	private Button btnWinRestart;
	private Button btnWinExitCancel;
	private Button btnWinRestartCancel;
	
    private Stage stage;
    
    /**
     * Read for the bike selection, the leaderboard login state and the selected level.
     */
    GamePreferences prefs = GamePreferences.instance;
	
	/**
	 * The counters below are only carried from the restoring constructor into the WorldController;
	 * on a fresh start they stay zero.
	 */
	private int wheelieBonusCoins = 0;
	private int wheelieBonuses = 0;
	private int flips = 0;
	private int backflips = 0;
	private int flipCoins=0, backflipCoins=0;
	/**
	 * Taken from the graphics size when the object is built and refreshed in resize(). libGDX
	 * touch coordinates are pixels with y growing downward, so a small y means the top of the
	 * screen.
	 */
	private float screenWidth = Gdx.graphics.getWidth();
	private float screenHeight = Gdx.graphics.getHeight();
	
	private IActivityRequestHandler myRequestHandler;

	/**
	 * Set only by the restoring constructor; show() uses it to pick which WorldController
	 * constructor to call.
	 */
	private boolean crashed = false;
	private float x, y;
	private float wheelieMetersAll, maxMeters;
	private int wheelieCoins;
	private int goldCoins;
	public ArrayList<Float> coinList;
	private boolean kruunuOnHead;
	
	 public GameScreen (Game game, IActivityRequestHandler myRequestHandler) {
		 super(game);
		 this.myRequestHandler = myRequestHandler;
	 }
	 
	 /**
	  * Restoring constructor, used to continue a run: it takes the crash position plus every
	  * accumulated counter and the coin list, and passes them on in show().
	  */
	 public GameScreen (Game game, IActivityRequestHandler myRequestHandler, float x, float y, float wheelieMetersAll, 
			 float maxMeters, int wheelieCoins, int wheelieBonusCoins,
			 int wheelieBonuses, int flips, int backflips, int flipCoins,
			 int backflipCoins, int goldCoins, boolean kruunuOnHead, ArrayList<Float> coinList) {
		super(game);
		this.myRequestHandler = myRequestHandler;
		this.x = x;
		this.y = y;
		this.wheelieMetersAll = wheelieMetersAll;
		this.maxMeters = maxMeters;
		this.wheelieCoins = wheelieCoins;
		this.wheelieBonusCoins = wheelieBonusCoins;
		this.wheelieBonuses = wheelieBonuses;
		this.flips = flips;
		this.backflips = backflips;
		this.flipCoins = flipCoins;
		this.backflipCoins = backflipCoins;
		this.goldCoins = goldCoins;
		this.coinList = coinList;
		this.kruunuOnHead = kruunuOnHead;
		crashed = true;
		 
	 }
	
	@Override
	public void show() {
		
		if (!crashed) {
			worldController = new WorldController(game, myRequestHandler);
		}
		else {
			worldController = new WorldController(game, myRequestHandler, x, y, wheelieMetersAll, 
					maxMeters, wheelieCoins, wheelieBonusCoins, wheelieBonuses, 
					flips, backflips, flipCoins, backflipCoins, goldCoins, kruunuOnHead, coinList);
		}
			
		// Catching Back sends it to keyDown as a pause toggle instead of letting the platform
		// handle it.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(this);
        
        stage = new Stage();
        
        // A new Stage and new skins are made on each show(); disposeRestart() and disposeExit()
        // release them.
        skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI), new TextureAtlas(Constants.FONTS_ATLAS_UI));
        skinMenuFont.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skinMenuFont.getFont("default-font").setScale(0.5F, 0.5F);
        skinGameScreen = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_GAME), new TextureAtlas(Constants.IMAGES_PACK_GAME));
        skinGameScreen.getRegion("yes-up").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        
	}
	 
	
	@Override
	public void render(float deltaTime) {
		// Updates before clearing and drawing, so each frame shows the state from this delta.
		worldController.update(deltaTime);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		worldController.worldRenderer.render(deltaTime);
		
		// When the controller's restart countdown reaches zero, this screen is replaced by a
		// LoadGameScreen built from the crash state.
		if (worldController.timeLeftRestart <= 0) {
			crash_restart();
		}
		
		// The stage is drawn only while paused, so the confirmation windows appear only over the
		// pause overlay.
		if (worldController.pause) {
		    stage.act(deltaTime);
		    stage.draw();
		}
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// The bottom-right zone is the right quarter of the width and the bottom third of the
		// height; on an 800×480 screen a touch with x>600 and y>320 presses right.
		if(x>screenWidth/4*3 && y>screenHeight/3*2) {
            worldController.rightPressed();
    	}
		if(x<screenWidth/4 && y>screenHeight/3*2) {
            worldController.leftPressed();
    	}

		//pause button
		if (x > screenWidth/12*11 && y < screenHeight/8 && !worldController.pause) {
				pause();
		}
		// The pause menu is a column from 2.5/8 to 5.5/8 of the width, with rows one eighth tall:
		// resume at 1.5–2.5, restart at 3.5–4.5 and exit at 5.5–6.5 eighths from the top. At a
		// height of 480, resume spans y 90–150.
		if (worldController.pause && x > screenWidth/8*2.5F && x < screenWidth/8*5.5F) {
			//resume
			if (y > screenHeight/8*1.5F && y < screenHeight/8*2.5F) {
				// This only marks the press; touchUp performs the action.
				worldController.resumeDown = true;
			}
			//restart
			if (y > screenHeight/8*3.5F && y < screenHeight/8*4.5F) {
				worldController.restartDown = true;
			}
			//exit
			if (y > screenHeight/8*5.5F && y < screenHeight/8*6.5F) {
				worldController.exitDown = true;
			}			
		}
		
		// Finish-screen buttons react only once timeFinishScreen exceeds 5. Both lie at 9.3–11.8
		// sixteenths of the height; continue spans 11.2–14.8 sixteenths of the width and the top
		// list 7.2–10.8.
		if (worldController.finishScreen) {
			if (x > screenWidth/16*11.2F && x < screenWidth/16*14.8F && 
					y > screenHeight/16*9.3F && y < screenHeight/16*11.8F && worldController.timeFinishScreen > 5) 
				worldController.continueDown = true;
			if (x > screenWidth/16*7.2F && x < screenWidth/16*10.8F && 
					y > screenHeight/16*9.3F && y < screenHeight/16*11.8F && worldController.timeFinishScreen > 5) 
				worldController.topListDown = true;
		}
		return true;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {

		// The release is decided by screen half, not by where the press began, so lifting anywhere
		// on the right ends a right press. At exactly x == screenWidth/2, neither side is
		// released.
		if (x > screenWidth/2) {
			worldController.rightReleased();
		}
	    if (x < screenWidth/2) {
	    	worldController.leftReleased();
    	}
	    
	    if (worldController.pause && x > screenWidth/8*2.5F && x < screenWidth/8*5.5F) {
			//resume
			if (y > screenHeight/8*1.5F && y < screenHeight/8*2.5F && worldController.resumeDown) {
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				// togglePause() called while paused resumes the game.
				togglePause();
				worldController.resumeDown = false;
				worldController.restartDown = false;
				worldController.exitDown = false;
			}
			//restart
			else if (y > screenHeight/8*3.5F && y < screenHeight/8*4.5F && worldController.restartDown) {
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				// Switching to the stage lets the window's buttons get touches. restartDown stays
				// true until the cancel listener clears it.
				Gdx.input.setInputProcessor(stage);
				Table layerRestartWindow = buildRestartWindowLayer();
			    stage.addActor(layerRestartWindow);
				showOptionsWindow(true);
			}
			//exit
			else if (y > screenHeight/8*5.5F && y < screenHeight/8*6.5F && worldController.exitDown) {
				AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
				Gdx.input.setInputProcessor(stage);
				Table layerExitWindow = buildExitWindowLayer();
			    stage.addActor(layerExitWindow);
				showOptionsWindow(true);
				// Reports to the controller's analytics with false when the exit window is opened.
				worldController.firstDriveAnalytics(false);
			}
			else {
				worldController.resumeDown = false;
				worldController.restartDown = false;
				worldController.exitDown = false;
			}			
		}
		else {
			worldController.resumeDown = false;
			worldController.restartDown = false;
			worldController.exitDown = false;
		}
	    
	    if (worldController.finishScreen) {
			if (x > screenWidth/16*11.2F && x < screenWidth/16*14.8F && y > screenHeight/16*9.3F && y < screenHeight/16*11.8F && worldController.timeFinishScreen > 5) {
				if (worldController.continueDown) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// The game music and gravel are stopped and the menu music is started before
					// the resources are disposed and the screen changes.
					worldController.gameMusic.stop();
					AudioManager.instance.stopGravel();
					
		    		AudioManager.instance.play(SoundAssets.instance.menuMusic.menuMusic);
	
		    		disposeExit();
	
		    		game.setScreen(new UpgradeBikeScreen(game, myRequestHandler, true));
				}
			}
			if (x > screenWidth/16*7.2F && x < screenWidth/16*10.8F && y > screenHeight/16*9.3F && y < screenHeight/16*11.8F && worldController.timeFinishScreen > 5) {
				if (worldController.topListDown) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					// Opens only when signed in and the renderer's showLeaderboard flag is set.
					// Clearing the flag keeps repeated taps from reopening the leaderboard until
					// something sets it again.
					if (prefs.googleGamesLogged && worldController.worldRenderer.showLeaderboard) {
						worldController.worldRenderer.showLeaderboard = false;
						worldController.myRequestHandler.showLeaderboard(prefs.levelSelection);
					}
				}
			}
			
			// Any release while the finish screen shows clears both flags, so a later press must
			// start over.
			worldController.continueDown = false;
			worldController.topListDown = false;
			
		}
		return true;
	}
	
	
	/**
	 * Called when the app is paused; it only ever pauses.
	 */
	@Override
	public void pause () {
		// The app going to the background only pauses; the player's keys and buttons toggle.
		if (!worldController.pause) togglePause();
	}

	/**
	 * Plays a click in both directions. Pausing stops the gravel and the game music; resuming
	 * restarts each one only if its preference is on.
	 */
	public void togglePause () {
		
		AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
		if(!worldController.pause) {
			worldController.pause = true;
			worldController.bikeGravel.stop();
			worldController.gameMusic.stop();
	
		}
		else {
			worldController.pause = false;
			if (GamePreferences.instance.music) worldController.gameMusic.play();			
			if (GamePreferences.instance.sound) worldController.bikeGravel.play();
		}
		
	}
	
	@Override
	public void resume() {
		super.resume();
		worldController.pause = false;
		if (GamePreferences.instance.music) worldController.gameMusic.play();
		if (GamePreferences.instance.sound) worldController.bikeGravel.play();
		
	}
	
	@Override
	public void hide() {
		// Releases the Back key so later screens get the platform's default behaviour.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public boolean keyDown(int keycode) {
		
		// Back or Escape toggles pause only before the player has finished and while no finish
		// screen shows. Otherwise the key falls through to the checks below, where Back matches
		// nothing. A and D steer; X and Z zoom.
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && !worldController.finishScreen && !worldController.playerFinished) {
			togglePause();
		}
		else {
			if (keycode == Keys.A) {
				worldController.leftPressed();
			}
			else if (keycode == Keys.D) {
				worldController.rightPressed();
			}
	
			else if (keycode == Keys.X) {
					worldController.zoomInPressed();
			}
			else if (keycode == Keys.Z) {
					worldController.zoomOutPressed();
			}
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		
		// Any key release ends all four held inputs, so releasing an unrelated key also stops
		// steering that another key still holds.
		worldController.leftReleased();
		worldController.rightReleased();
		worldController.zoomInReleased();
		worldController.zoomOutReleased();
		
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
	private Table buildRestartWindowLayer () {
		// winOptions is shared by both windows; showOptionsWindow acts on whichever was built most
		// recently.
		winOptions = new Window("Restart?", skinMenuFont);

		winOptions.add(buildRestartWinButtons()).pad(10,10,10,10);
		winOptions.setColor(1,1,1,1);
		winOptions.setMovable(false);
		winOptions.pack();
		// The position is in the stage's fixed GUI viewport units, not pixels.
		winOptions.setPosition(206.66666F, 100);

		return winOptions;
	}
	
	
	private Table buildRestartWinButtons () {
		Table table = new Table();
		
		Label areYouSureLabel = new Label("Are you sure you want to restart?", skinMenuFont);
		areYouSureLabel.setFontScale(0.4F);
		table.add(areYouSureLabel).pad(20,2,20,2).row();
		Label youLoseCoinsLabel = new Label("You lose earned coins from this stage.", skinMenuFont);
		youLoseCoinsLabel.setFontScale(0.35F);
		table.add(youLoseCoinsLabel).pad(10,2,20,2).row();
		
		btnWinRestartCancel = new Button(skinGameScreen, "cancel");
		table.add(btnWinRestartCancel).padRight(30);
		btnWinRestartCancel.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					worldController.restartDown = false;
					
					showOptionsWindow(false);
				}
			});
		
		btnWinRestart = new Button(skinGameScreen, "yes");
		table.add(btnWinRestart).padRight(30);
		// Confirming frees this session with disposeRestart(), keeping Assets textures loaded, and
		// starts a LoadGameScreen through its three-argument constructor.
		btnWinRestart.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					disposeRestart();

					game.setScreen(new LoadGameScreen(game, myRequestHandler, true));
				}
			});
		
		return table;
	}
	
	private Table buildExitWindowLayer () {
		winOptions = new Window("Exit?", skinMenuFont);

		winOptions.add(buildExitWinButtons()).pad(10,10,10,10);
		winOptions.setColor(1,1,1,1);
		winOptions.setMovable(false);
		winOptions.pack();
		winOptions.setPosition(196.66666F, 70);
		
		return winOptions;
	}
	
	
	private Table buildExitWinButtons () {
		Table table = new Table();
		
		Label areYouSureLabel = new Label("Are you sure you want to exit to menu?", skinMenuFont);
		areYouSureLabel.setFontScale(0.4F);
		table.add(areYouSureLabel).pad(20,2,20,20).row();
		Label youLoseCoinsLabel = new Label("You lose earned coins from this stage.", skinMenuFont);
		youLoseCoinsLabel.setFontScale(0.35F);
		table.add(youLoseCoinsLabel).pad(10,2,20,2).row();
		
		btnWinExitCancel = new Button(skinGameScreen, "cancel");
		table.add(btnWinExitCancel).padRight(30);
		btnWinExitCancel.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					worldController.exitDown = false;

					showOptionsWindow(false);
				}
			});
		
		btnWinExit = new Button(skinGameScreen, "yes");
		table.add(btnWinExit).padRight(30);
		// Confirming stops the game audio, starts the menu music, frees everything including
		// Assets textures, then opens UpgradeBikeScreen with false; the finish-screen continue
		// uses true.
		btnWinExit.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor) {
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					AudioManager.instance.stopMusic();
					AudioManager.instance.stopGravel();
		    		AudioManager.instance.play(SoundAssets.instance.menuMusic.menuMusic);

		    		disposeExit();

		    		game.setScreen(new UpgradeBikeScreen(game, myRequestHandler, false));
				}
			});
		
		return table;
	}
	
	/**
	 * The duration is zero either way, so the change is instant. Hiding disables touch and returns
	 * input to this screen, but the window stays on the stage; each new restart or exit choice
	 * adds another window.
	 */
	private void showOptionsWindow (boolean visible) {
		if (!visible) Gdx.input.setInputProcessor(this);
		
		float alphaTo        = visible ? 1.0f : 0.0f;
		float duration       = visible ? 0.0f : 0.0f;
		Touchable touchEnabled = visible ? Touchable.enabled : Touchable.disabled;
		winOptions.addAction(Actions.sequence(Actions.touchable(touchEnabled), Actions.alpha(alphaTo, duration)));
	}
	
	
	@Override
	public void resize(int width, int height) {
		// The stage keeps the constant GUI viewport, so window placement ignores screen size while
		// the touch zones follow the new pixel size.
		worldController.worldRenderer.resize(width, height);
		screenWidth = width;
		screenHeight = height;
		
		stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
	}
	
	/**
	 * Adds a fixed offset to the crash point: (0,5) by default and (2,27) for "Truck". For
	 * example, crashx 100 and crashy 20 on the Truck give 102 and 47.
	 */
	private void crash_restart () {

		// Disposal runs first; the state passed below is then read from the controller's fields.
		disposeRestart();
		int xoffset=0,yoffset=5;
		
		if (prefs.bikeSelection.equals("Truck")) {
			xoffset=2;
			yoffset=27;
		}
		
		game.setScreen(new LoadGameScreen (game, myRequestHandler, worldController.crashx+xoffset, worldController.crashy+yoffset, 
				worldController.wheelieMetersAll, worldController.maxMeters, 
				worldController.wheelieCoins, worldController.wheelieBonusCoins, worldController.wheelieBonuses, 
				worldController.flips, worldController.backflips, worldController.flipCoins, worldController.backflipCoins,
				worldController.goldCoins, worldController.kruunuOnHead, worldController.level.createCoins.coinList));

	}

	/**
	 * Keeps Assets textures, unlike disposeExit(), and frees the controller's restart resources,
	 * both skins and the stage.
	 */
	public void disposeRestart () {
		System.out.println("disposeRestart() GameScreen");
		worldController.disposeRestart();
		skinMenuFont.dispose();
		skinGameScreen.dispose();
		stage.dispose();
	}
	
	/**
	 * Clears Assets textures as well as the controller, skins and stage; used when leaving for
	 * UpgradeBikeScreen.
	 */
	public void disposeExit () {
		System.out.println("disposeExit() GameScreen");
		Assets.instance.clearTextures();
		worldController.disposeExit();
		skinMenuFont.dispose();
		skinGameScreen.dispose();
		stage.dispose();
	}

}
