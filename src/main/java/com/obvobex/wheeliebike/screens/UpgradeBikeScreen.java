/*
 * Runs the upgrade screen for the currently selected bike. It shows a coin counter, sound and
 * music toggles, and four upgrade panels (power, weight, tires, wheelie), each with a level bar
 * and a price. Settings are read from the shared preferences singleton into fields in show(), and
 * saveSettings() writes them back after each change. Every frame, render() acts and draws the
 * stage, then updateScroll() recomputes prices, refreshes labels and pulses the next button. Popup
 * windows and a modal flag, enableMenuButtons, gate the main buttons while a popup is open.
 * Depending on the finished-race count passed through the preferences, show() also picks which
 * rate popup, coin offer, promo layer, interstitial or reward-video button to display.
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
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpgradeBikeScreen extends AbstractGameScreen {	

		private static final String TAG = MenuStageScreen.class.getName();

		private Image imgMenuBackground;
		private Image imgBluePalkki;
		private Image imgCoin;
		private Image imgTransparent;
		private Image imgBar0;
		private Image imgBar1;
		private Image imgBar2;
		private Image imgBar3;
		private Image imgBar4;
		private Image imgBar5;
		private Image imgBar6;
		private Image imgBar7;
		private Image imgBar8;
		private Image imgBar9;
		private Image imgBar10;
		private Image imgAds;
		private Image imgWheelieRider;

		private Button btnMenuNext;
		private Button btnMenuBack;
		private Button btnTires;
		private Button btnWheelie;
		private Button btnSound;
		private Button btnSound_off;
		private Button btnMusic;
		private Button btnMusic_off;
		private Button btnBuy;
		private Button btnWeight;
		private Button btnPower;
		private Button btnWinCancel;
		private Button btnWinLogin;
		private Button btnWinLogout;
		private Button btnWinOk;
		private Button btnWinBuy;
		private Button btnSocial;
		private Button btnWinPlus;
		private Button btnWinMinus;
		private Button btnRate;
		private Button btnIAP;
		private Button btnCloseAd;

		private Label coinLabel;
		private Label costLabelTires;
		private Label costLabelWheelie;
		private Label costLabelWeight;
		private Label costLabelPower;

		private Skin skinMenuFont;
		private Skin skinMenuButton;
		private Skin skinMenuUpgrade;
		private TextButton.TextButtonStyle textButtonStyle;

		private Window optionsWindow; 
		/**
		 * Working copy of the player's coin balance; saveSettings() copies it back to prefs.coins,
		 * and updateScroll() shows it every frame.
		 */
		private int coins;
		private int powerPrice;
		private int tiresPrice;
		private int weightPrice;
		private int wheeliePrice;
		/**
		 * Set by buildUpgradeWinButtons() from the current per-stat price. The plus and minus
		 * listeners and the max/insufficient-coins window read it afterwards, so it reflects the
		 * stat chosen when the upgrade window was last built.
		 */
		private int upgradePrice;
		private int downgradePrice;
		private int level;
		private int power;
		private int tires;
		private int weight;
		private int wheelie;
		private boolean sound;
		private boolean music;
		/**
		 * Direction and current edge length of the pulsing next button; updateScroll() steps the
		 * size by 0.4 per frame and flips the direction at the 140 and 150 bounds.
		 */
		private boolean nextButtonPlus;
		private float nextButtonSize;
		private TextButton videoCoinsButton;
		/**
		 * Coins granted by getVideoReward(). It stays 0 unless show() rolled a reward and
		 * displayed the video button.
		 */
		private int videoCoinsReward;
		/**
		 * Modal flag. Main-screen listeners and the back key act only while it is true. Opening a
		 * popup sets it false, and each popup's closing button sets it true again.
		 */
		private boolean enableMenuButtons;

		private Table tableMain;
		private Table barPowerTable;
		private Table barWeightTable;
		private Table barWheelieTable;
		private Table barTiresTable;
		private Table tableWheelieRider;

		private String upgradeType;
		private String bikeSelection;
		private String language;

		private Table soundTable;
		private Table musicTable;

		/**
		 * Set only when show() requests an interstitial. It is also one of the conditions for the
		 * rate popup.
		 */
		private boolean chartBoostShowed;
		/**
		 * Reusable parameter map for analytics events; callers fill it just before logging.
		 */
		Map<String, String> flurryParams;

		/**
		 * Coin-pack id offered by the special-offer popup and passed to the purchase call. show()
		 * sets it to coin2, coin3 or coin4 before building the popup.
		 */
		private String IAPProduct;
		/**
		 * True when this screen was opened after a finished race. Only then do the rate popup, the
		 * offer popup, the promo layer, the interstitial and the video-coins button get
		 * considered.
		 */
		private boolean fromGameScreen;
		private IActivityRequestHandler myRequestHandler;
		/**
		 * Shared preferences singleton. Settings are loaded from it in loadSettings() and written
		 * back in saveSettings().
		 */
		GamePreferences prefs = GamePreferences.instance;
		
		private final float DEBUG_REBUILD_INTERVAL;
		private boolean debugEnabled;
		private float debugRebuildStage;
		
		private Stage stage;
		
	/**
	 * Only stores defaults and collaborators. The stage, skins and widgets are built later in
	 * show(), so no widget field is usable before show() runs.
	 */
	public UpgradeBikeScreen(Game game, IActivityRequestHandler myRequestHandler, boolean fromGameScreen) {
		super(game);
				
		nextButtonSize = 150;
		nextButtonPlus = false;
		chartBoostShowed = false;
		enableMenuButtons = true;
		flurryParams = new HashMap<String, String>();
		soundTable = new Table();
		musicTable = new Table();
		videoCoinsReward = 0;
		// Assigned here because the field is final without an initializer.
		DEBUG_REBUILD_INTERVAL = 5.0f;
		debugEnabled = false;
		IAPProduct = "coin2";
		this.myRequestHandler = myRequestHandler;
		this.fromGameScreen = fromGameScreen;
	}

	@Override
	public void show() {
		// Must run before rebuildStage(): buildTableTop() reads bikeSelection for the title and
		// sound/music to choose which toggle button to place.
		loadSettings();

		// If the no-ads flag is not yet set, asks the platform handler whether the no-ads purchase
		// is owned, and persists the flag when it is.
		if (prefs.noAds == 0){
			  if (myRequestHandler.checkNoAdsOwned()){
		      		prefs.noAds = 1;
		      		saveSettings();
		      }
		}

		// The stage is created before rebuildStage() because rebuildStage() clears it and adds the
		// layers. The input processor set here is replaced by the multiplexer at the end of
		// show().
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);
		rebuildStage();

		if(fromGameScreen){
			if (prefs.JeroLocked == 0){
				// The rate popup needs an even finish count, no earlier rate click, and no
				// interstitial flagged. For example, a count of 8 qualifies, and the offer popup
				// below then opens on top of it.
				if (!chartBoostShowed && !prefs.rateClicked && prefs.countFinish % 2 == 0 ){
					prefs.ratePopupCount ++;
					saveSettings();
					
					showRatePopup();
				}
			}
		}
		language = Locale.getDefault().getDisplayLanguage();

		// The ad branch picks at most one of the offer popup, the promo layer or the interstitial.
		// Counts 8 and 16 give coin2, 24 and 32 give coin3, and 40 or more give coin4. Otherwise
		// multiples of 7 (7, 14, 21, 35) show the promo layer, and multiples of 3 above 2 (3, 6,
		// 9, 12) show the interstitial. For example, 21 shows the promo layer, because that test
		// comes before the multiple-of-3 test.
		if (prefs.noAds == 0){
			myRequestHandler.showAdMob(true);
			
			if(fromGameScreen){
			
				if (prefs.countFinish > 5 && prefs.countFinish % 8 == 0){
					if (prefs.countFinish <= 16){
						IAPProduct = "coin2";
						showIAPPopup();
					} else if (prefs.countFinish <= 32){
					IAPProduct = "coin3";
					showIAPPopup();
					} else {
					IAPProduct = "coin4";
					showIAPPopup();
					}
				} else if (prefs.countFinish % 7 == 0){
					// Shows the full-screen promo layer built in rebuildStage() and blocks the
					// main buttons until it is clicked or closed.
					tableWheelieRider.setVisible(true);
					enableMenuButtons = false;
					tableWheelieRider.addListener(new ClickListener(){
		                public void clicked(InputEvent event, float x, float y) {
		                	// The flag check makes the listener act only while the promo is open.
		                	// After the close button resets the flag, clicks on the still-visible
		                	// layer do nothing.
		                	if(!enableMenuButtons){
								Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.obvobex.wheeliebike2");
		                		enableMenuButtons = true;
		                		imgWheelieRider.setVisible(false);
		                		btnCloseAd.setVisible(false);
		                		
		                		sendAnalytics();

		                	}
		                }
					});
				} else if(prefs.countFinish > 2 && prefs.countFinish % 3 == 0){
					// Flags that an interstitial was requested so the rate popup test can see it.
					myRequestHandler.showUnityAdsInterstitial();
					chartBoostShowed = true;
				}
			}
			
			// Requested whenever ads are enabled, whether or not an ad was shown this time.
			myRequestHandler.cacheUnityAdsInterstitial();
			
		} else if (prefs.noAds == 1) myRequestHandler.showAdMob(false);
		
		if(fromGameScreen){
			// The video-coins button appears after a finished race when the count is odd and above
			// 2, for example 3, 5 or 7. The reward is the bike reward value times 400 plus a
			// random 1 to 4 times 350; with a bike reward of 2 and a roll of 3 that gives 800 +
			// 1050 = 1850.
			if (prefs.countFinish > 2 && (prefs.countFinish + 1) % 2 == 0){
				int rand = (int)(Math.random() * 4) + 1;
				videoCoinsReward = (prefs.wheelieRewardBike * 400 ) + ( rand * 350 );
				showVideoCoinsButton(videoCoinsReward);
			}
		}
		
		// Called after rebuildStage() so that the bar tables exist before their backgrounds are
		// set from the loaded levels.
		updateLevelBars();

		Gdx.input.setCatchBackKey(true);
		// The stage receives input first. Input the stage does not handle then goes to
		// backProcessor, which handles Escape and the back key.
		InputMultiplexer multiplexer = new InputMultiplexer(stage, backProcessor);
		Gdx.input.setInputProcessor(multiplexer);	
	}
	
	/**
	 * Clears the shared map before and after logging so entries from other events do not leak into
	 * this one.
	 */
	private void sendAnalytics(){
		flurryParams.clear();
		flurryParams.put("Wheelie Racing ad", "Ad clicked");
		myRequestHandler.logEventFlurry("Wheelie Racing ad", flurryParams);
		flurryParams.clear(); 
	}
	
	/**
	 * Public because showChartBoostVideo() passes this screen to the rewarded-video call. It adds
	 * the rolled reward to the balance and persists it immediately.
	 */
	public void getVideoReward(){
		coins = coins + videoCoinsReward;
		saveSettings();
		AudioManager.instance.play(SoundAssets.instance.sounds.cash);
	}

	@Override
	public void render(float deltaTime){
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The debug rebuild countdown only runs while debug mode is on.
		if (debugEnabled){
			debugRebuildStage -= deltaTime;
		}
		
		stage.act(deltaTime);
		stage.draw();
		// Draws debug outlines for tables that had debug() enabled in the build methods.
		Table.drawDebug(stage);

		// Runs after drawing, so price, label and button-size changes made here appear on the next
		// frame.
		updateScroll();
	}

	/**
	 * Maps each stat level 0 to 10 to the matching bar image as the background of its bar table. A
	 * level outside 0 to 10 leaves the previous background in place.
	 */
	private void updateLevelBars(){

	if (power == 0){
		barPowerTable.setBackground(imgBar0.getDrawable());
	}
	else if (power == 1){
		barPowerTable.setBackground(imgBar1.getDrawable());
	}
	else if (power == 2){
		barPowerTable.setBackground(imgBar2.getDrawable());
	}
	else if (power == 3){
		barPowerTable.setBackground(imgBar3.getDrawable());
	}
	else if (power == 4){
		barPowerTable.setBackground(imgBar4.getDrawable());
	}
	else if (power == 5){
		barPowerTable.setBackground(imgBar5.getDrawable());
	}
	else if (power == 6){
		barPowerTable.setBackground(imgBar6.getDrawable());
	}
	else if (power == 7){
		barPowerTable.setBackground(imgBar7.getDrawable());
	}
	else if (power == 8){
		barPowerTable.setBackground(imgBar8.getDrawable());
	}
	else if (power == 9){
		barPowerTable.setBackground(imgBar9.getDrawable());
	}
	else if (power == 10){
		barPowerTable.setBackground(imgBar10.getDrawable());
	}

	if (weight == 0){
		barWeightTable.setBackground(imgBar0.getDrawable());
	}
	else if (weight == 1){
		barWeightTable.setBackground(imgBar1.getDrawable());
	}
	else if (weight == 2){
		barWeightTable.setBackground(imgBar2.getDrawable());
	}
	else if (weight == 3){
		barWeightTable.setBackground(imgBar3.getDrawable());
	}
	else if (weight == 4){
		barWeightTable.setBackground(imgBar4.getDrawable());
	}
	else if (weight == 5){
		barWeightTable.setBackground(imgBar5.getDrawable());
	}
	else if (weight == 6){
		barWeightTable.setBackground(imgBar6.getDrawable());
	}
	else if (weight == 7){
		barWeightTable.setBackground(imgBar7.getDrawable());
	}
	else if (weight == 8){
		barWeightTable.setBackground(imgBar8.getDrawable());
	}
	else if (weight == 9){
		barWeightTable.setBackground(imgBar9.getDrawable());
	}
	else if (weight == 10){
		barWeightTable.setBackground(imgBar10.getDrawable());
	}

	if (tires == 0){
		barTiresTable.setBackground(imgBar0.getDrawable());
	}
	else if (tires == 1){
		barTiresTable.setBackground(imgBar1.getDrawable());
	}
	else if (tires == 2){
		barTiresTable.setBackground(imgBar2.getDrawable());
	}
	else if (tires == 3){
		barTiresTable.setBackground(imgBar3.getDrawable());
	}
	else if (tires == 4){
		barTiresTable.setBackground(imgBar4.getDrawable());
	}
	else if (tires == 5){
		barTiresTable.setBackground(imgBar5.getDrawable());
	}
	else if (tires == 6){
		barTiresTable.setBackground(imgBar6.getDrawable());
	}
	else if (tires == 7){
		barTiresTable.setBackground(imgBar7.getDrawable());
	}
	else if (tires == 8){
		barTiresTable.setBackground(imgBar8.getDrawable());
	}
	else if (tires == 9){
		barTiresTable.setBackground(imgBar9.getDrawable());
	}
	else if (tires == 10){
		barTiresTable.setBackground(imgBar10.getDrawable());
	}

	if (wheelie == 0){
		barWheelieTable.setBackground(imgBar0.getDrawable());
	}
	else if (wheelie == 1){
		barWheelieTable.setBackground(imgBar1.getDrawable());
	}
	else if (wheelie == 2){
		barWheelieTable.setBackground(imgBar2.getDrawable());
	}
	else if (wheelie == 3){
		barWheelieTable.setBackground(imgBar3.getDrawable());
	}
	else if (wheelie == 4){
		barWheelieTable.setBackground(imgBar4.getDrawable());
	}
	else if (wheelie == 5){
		barWheelieTable.setBackground(imgBar5.getDrawable());
	}
	else if (wheelie == 6){
		barWheelieTable.setBackground(imgBar6.getDrawable());
	}
	else if (wheelie == 7){
		barWheelieTable.setBackground(imgBar7.getDrawable());
	}
	else if (wheelie == 8){
		barWheelieTable.setBackground(imgBar8.getDrawable());
	}
	else if (wheelie == 9){
		barWheelieTable.setBackground(imgBar9.getDrawable());
	}
	else if (wheelie == 10){
		barWheelieTable.setBackground(imgBar10.getDrawable());
	}

	}

	/**
	 * Runs every frame, so the coin label and the four prices track coins and levels right after
	 * an upgrade, a downgrade or a reward.
	 */
	private void updateScroll(){

		coinLabel.setText(Integer.toString(coins));		
		if (bikeSelection.equals("Ultimate") || bikeSelection.equals("Road Bike")|| bikeSelection.equals("Progress") || bikeSelection.equals("Wagon") || bikeSelection.equals("BMX") || bikeSelection.equals("Super Cross") || bikeSelection.equals("Fatbike")){
		// Price equals level times a per-stat base times wheelieReward / 5. The division is
		// integer division, so a reward of 12 gives a factor of 2. For example, power 3 on this
		// bike group costs 3 × 200 × 2 = 1200. A level of 0, or a reward below 5, gives a price of
		// 0.
		powerPrice = (power * 200) * ( prefs.wheelieReward / 5 );
		weightPrice = (weight * 200)  * ( prefs.wheelieReward / 5 );
		tiresPrice = (tires * 180) *  ( prefs.wheelieReward / 5 );
		wheeliePrice = (wheelie * 220)  * ( prefs.wheelieReward / 5 );
	} else {
		powerPrice = (power * 150) * ( prefs.wheelieReward / 5 );
		weightPrice = (weight * 150 ) * ( prefs.wheelieReward / 5 );
		tiresPrice = (tires * 120)  * ( prefs.wheelieReward / 5 );
		wheeliePrice = (wheelie * 160)  * ( prefs.wheelieReward / 5 ); 

	}

		// Level 10 is the cap; at that level the label shows the max text instead of a price.
		if (power < 10){
		costLabelPower.setText("COST " + powerPrice);
	} else costLabelPower.setText("LEVEL IS MAX");

		if (tires < 10){
		costLabelTires.setText("COST " + tiresPrice);
	} else costLabelTires.setText("LEVEL IS MAX");

		if (weight < 10){
		costLabelWeight.setText("COST " + weightPrice);
	} else costLabelWeight.setText("LEVEL IS MAX");

		if (wheelie < 10){
		costLabelWheelie.setText("COST " + wheeliePrice);
	} else costLabelWheelie.setText("LEVEL IS MAX");

		// pulse the next button between 140 and 150
		if (nextButtonPlus){
		nextButtonSize += 0.4f;
	} else nextButtonSize -= 0.4f;

		// The step is applied before the bound check, so the size can overshoot a bound by up to
		// 0.4 before it turns around.
		if (nextButtonSize <= 140){
		nextButtonPlus = true;
	} else if (nextButtonSize >= 150){
		nextButtonPlus = false;
	}

	btnMenuNext.setSize(nextButtonSize, nextButtonSize);
	// Half the size is subtracted so the button stays centred as it pulses: at size 150 x = 1 - 75
	// + 94 = 20, and at 140 x = 25, with the centre fixed at (95, 75).
	btnMenuNext.setPosition(1.0f - nextButtonSize / 2f + 94, 1.0f - nextButtonSize / 2f + 74);
	}

	/**
	 * Builds everything the screen draws: three skins, a shared text-button style, and a Stack
	 * holding the main layer under the hidden promo layer.
	 */
	private void rebuildStage(){

		skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI),
			new TextureAtlas(Constants.FONTS_ATLAS_UI));

		// Linear filtering on the atlas textures keeps scaled-down font glyphs and button images
		// smooth.
		skinMenuFont.getFont("default-font").getRegion().getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		skinMenuFont.getFont("default-font").setScale(0.5f, 0.5f);

		skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON), 
			new TextureAtlas(Constants.IMAGES_PACK_BUTTON));

		skinMenuButton.getRegion("exit-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("play-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("sound-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("sound_off-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("music-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("music_off-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("cancel-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("unlock-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("next-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("continue-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("back-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("upgrade-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuButton.getRegion("yes-up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		skinMenuUpgrade = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_MENUUPGRADE), 
			new TextureAtlas(Constants.IMAGES_PACK_MENUUPGRADE));


		skinMenuUpgrade.getRegion("upgrade_power_up").getTexture().
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = skinMenuFont.getFont("default-font");
		// The style's font is the skin's default-font object, so this scale overrides the 0.5 set
		// just above for that shared font.
		textButtonStyle.font.setScale(0.47f);
		textButtonStyle.up = skinMenuUpgrade.getDrawable("videocoins_up");
		textButtonStyle.down = skinMenuUpgrade.getDrawable("videocoins_dn");

		Table tableMain = buildMainLayer();
		imgMenuBackground = new Image(skinMenuButton, "Finland");
		tableMain.setBackground(imgMenuBackground.getDrawable());

		// Clears any previous actors before adding the new stack, so a rebuild does not stack
		// duplicate layers.
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);

		stack.add(tableMain);
		
		// Built after the main layer so that it sits above it in the Stack. It starts hidden;
		// show() makes it visible on the promo path.
		tableWheelieRider = buildWheelieRiderLayer();
		stack.add(tableWheelieRider);
		tableWheelieRider.setVisible(false);

	}
	
	/**
	 * Promo layer: a large image with a close button pulled onto its corner by negative left
	 * padding and large bottom padding.
	 */
	private Table buildWheelieRiderLayer(){
		Table table = new Table();
		
		imgWheelieRider = new Image(skinMenuUpgrade, "wheelierider_big");
	    table.add(imgWheelieRider).size(680, 422);
	    
	    btnCloseAd = new Button(skinMenuUpgrade, "closead");
		// Closing hides only the image and the button. The layer table itself stays visible, and
		// enableMenuButtons going true makes its click listener inert.
		table.add(btnCloseAd).size(60, 60).pad(0, -50, 360, 0).row();
			btnCloseAd.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					enableMenuButtons = true;
					imgWheelieRider.setVisible(false);
					btnCloseAd.setVisible(false);
		    	}
			});		
		return table;
	}

	/**
	 * Stores the table in the tableMain field as well as returning it. Rows are: the top bar, then
	 * left controls, the upgrade grid and right controls side by side, then an ad placeholder row.
	 */
	private Table buildMainLayer(){
		tableMain = new Table();
		
		if(debugEnabled) tableMain.debug();

		Table tableTop = buildTableTop();
		tableMain.add(tableTop).width(800).height(60);

		tableMain.row();

		Table tableIncludes = new Table();

		Table tableLeftControls = buildTableLeftControls();
		Table tableRightControls = buildTableRightControls();
		Table tableUpgrade = buildTableUpgrade();

		tableIncludes.add(tableLeftControls).bottom();
		tableIncludes.add(tableUpgrade);
		tableIncludes.add(tableRightControls).bottom();

		tableMain.add(tableIncludes);
		tableMain.row();
		// Fully transparent image that only reserves 60 pixels of height at the bottom of the
		// layout.
		imgAds = new Image(skinMenuButton, "ads");
		imgAds.setColor(1,1,1,0);
		tableMain.add(imgAds).height(60);
		return tableMain;
	}
	/**
	 * Top bar: coin icon and balance, bike title, and the buy, social, sound and music buttons.
	 */
	private Table buildTableTop(){
		Table table = new Table();

		imgBluePalkki = new Image(skinMenuButton, "Blue_palkki");
		table.setBackground(imgBluePalkki.getDrawable());

		imgCoin = new Image(skinMenuButton, "coin_small");
		imgCoin.setScale(0.8f);
		table.add(imgCoin).left().pad(0,15, 0, -5);

		coinLabel = new Label("0", skinMenuFont);
		coinLabel.setFontScale(0.5f);
		coinLabel.setColor(1f, 1f, 1f, 1f);
		table.add(coinLabel).left().expandX();

		// bikeSelection must already be loaded here; the title is fixed at build time.
		Label nameLabel = new Label("UPGRADE " + bikeSelection, skinMenuFont);
		nameLabel.setFontScale(0.5f);
		nameLabel.setColor(1f, 1f, 1f, 1f);
		table.add(nameLabel).center().pad(0,0,0,230);

		btnSound = new Button(skinMenuButton, "sound");
		btnSound_off = new Button(skinMenuButton, "sound_off");

		// soundTable holds exactly one of the two sound buttons. Each button's listener clears the
		// table and swaps in the other, then saves the new setting.
		if(sound){
			soundTable.add(btnSound).width(35).height(35);}
			else soundTable.add(btnSound_off).width(35).height(35);

		btnBuy = new Button(skinMenuButton, "buy");
		table.add(btnBuy).width(35).height(35).pad(0,0,0,20);
			btnBuy.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					// Leaves this screen for the coin shop, passing this screen's name as the
					// third argument.
					if (enableMenuButtons == true){
						game.setScreen(new BuyCoinScreen(game, myRequestHandler, "UpgradeBikeScreen"));
					}

		    	}
		});

		btnSocial = new Button(skinMenuButton, "social");
		table.add(btnSocial).width(35).height(35).pad(0,0,0,20);
		btnSocial.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				
				if (enableMenuButtons == true){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);

					// The social window is added and shown before the flag is cleared, so it is
					// the current optionsWindow for its closing buttons.
					Table layerSocialWindow = buildSocialWindowLayer();
					stage.addActor(layerSocialWindow);
					showOptionsWindow(true);
					enableMenuButtons = false;

				}

	    	}
		});

		// The cell is 5 high while its button is 35 high.
		table.add(soundTable).pad(0,0,0,20).width(35).height(5);

		btnSound.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				
				if (enableMenuButtons == true){
					// Clears first so that the table never holds both buttons at once.
					soundTable.clear();
					soundTable.add(btnSound_off).width(35).height(35);
					sound = false;
					saveSettings();
				}

	    	}
		});
		btnSound_off.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				
				if (enableMenuButtons == true){
					soundTable.clear();
					soundTable.add(btnSound).width(35).height(35);
					sound = true;
					saveSettings();
				}

	    	}
		});

		btnMusic = new Button(skinMenuButton, "music");
		btnMusic_off = new Button(skinMenuButton, "music_off");

		if(music){
			musicTable.add(btnMusic).width(35).height(35);
			}
			else musicTable.add(btnMusic_off).width(35).height(35);

		table.add(musicTable).pad(0,0,0,20).width(35).height(5);
		btnMusic.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				
				if (enableMenuButtons == true){
					musicTable.clear();
					musicTable.add(btnMusic_off).width(35).height(35);

					music = false;
					saveSettings();
					// Notifies the audio manager after saving so that it can apply the new music
					// setting.
					AudioManager.instance.onSettingsUpdated();
				}

	    	}
		});
		btnMusic_off.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				
				if (enableMenuButtons == true){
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
	 * Builds a 2×2 grid of 230×180 panels: power and weight in the first row, tires and wheelie in
	 * the second. Each panel holds a label, an upgrade button, a level bar and a cost label. The
	 * bar images are created here and reused by updateLevelBars().
	 */
	private Table buildTableUpgrade(){	

		Table table = new Table();

		float tableWidth = 230;
		float tableHeight = 180;
		if(debugEnabled) table.debug();

		imgTransparent = new Image(skinMenuUpgrade, "transparent");

		imgBar0 = new Image(skinMenuUpgrade, "bar0");
		imgBar1 = new Image(skinMenuUpgrade, "bar1");
		imgBar2 = new Image(skinMenuUpgrade, "bar2");
		imgBar3 = new Image(skinMenuUpgrade, "bar3");
		imgBar4 = new Image(skinMenuUpgrade, "bar4");
		imgBar5 = new Image(skinMenuUpgrade, "bar5");
		imgBar6 = new Image(skinMenuUpgrade, "bar6");
		imgBar7 = new Image(skinMenuUpgrade, "bar7");
		imgBar8 = new Image(skinMenuUpgrade, "bar8");
		imgBar9 = new Image(skinMenuUpgrade, "bar9");
		imgBar10 = new Image(skinMenuUpgrade, "bar10");

		Table tablePowerContainer = new Table();

		Table tablePower = new Table();
		tablePower.setBackground(imgTransparent.getDrawable());

		Label powerLabel = new Label("POWER", skinMenuFont);
		powerLabel.setFontScale(0.5f);
		tablePower.add(powerLabel).pad(0,0,0,40).row();

		btnPower = new Button(skinMenuUpgrade, "upgrade_power");
		tablePower.add(btnPower).row();

		barPowerTable = new Table();
		// Starts at bar0; updateLevelBars() in show() then sets the real level.
		barPowerTable.setBackground(imgBar0.getDrawable());
		tablePower.add(barPowerTable).width(190).row();

		costLabelPower = new Label("COST ", skinMenuFont);
		costLabelPower.setFontScale(0.4f);
		costLabelPower.setColor(1f, 1f, 1f, 1f);
		tablePower.add(costLabelPower).pad(0,0,0,70);

		tablePowerContainer.add(tablePower).pad(6, 5, 3, 5);
		table.add(tablePowerContainer).width(tableWidth).height(tableHeight);

			// Each panel button records the stat name in upgradeType before building the popup,
			// because buildUpgradeWinButtons() and upgrade() pick their stat by that string.
			btnPower.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					if (enableMenuButtons == true){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);

						upgradeType = "Power";
						Table layerOptionsWindow = buildUpgradeWindowLayer();
						stage.addActor(layerOptionsWindow);
						showOptionsWindow(true);
					}				


		    	}
		});

		Table tableWeightContainer = new Table();

		Table tableWeight = new Table();
		tableWeight.setBackground(imgTransparent.getDrawable());		

		Label weightLabel = new Label("WEIGHT", skinMenuFont);
		weightLabel.setFontScale(0.5f);
		tableWeight.add(weightLabel).pad(0,0,0,50).row();

		btnWeight = new Button(skinMenuUpgrade, "upgrade_weight");
		tableWeight.add(btnWeight).row();

		barWeightTable = new Table();
		barWeightTable.setBackground(imgBar0.getDrawable());
		tableWeight.add(barWeightTable).width(190).row();

		costLabelWeight = new Label("COST ", skinMenuFont);
		costLabelWeight.setFontScale(0.4f);
		costLabelWeight.setColor(1f, 1f, 1f, 1f);
		tableWeight.add(costLabelWeight).pad(0,0,0,70);

		tableWeightContainer.add(tableWeight).pad(6, 5, 3, 5);
		table.add(tableWeightContainer).width(tableWidth).height(tableHeight);

			btnWeight.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					if (enableMenuButtons == true){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);

						upgradeType = "Weight";
						Table layerOptionsWindow = buildUpgradeWindowLayer();
						stage.addActor(layerOptionsWindow);
						showOptionsWindow(true);
					}


		    	}
		});

		table.row();

		Table tableTiresContainer = new Table();

		Table tableTires = new Table();

		Label tiresLabel = new Label("TIRES", skinMenuFont);
		tableTires.setBackground(imgTransparent.getDrawable());
		tiresLabel.setFontScale(0.5f);
		tableTires.add(tiresLabel).pad(0,0,0,35).row();

		btnTires = new Button(skinMenuUpgrade, "upgrade_tires");
		tableTires.add(btnTires).row();

		barTiresTable = new Table();
		barTiresTable.setBackground(imgBar0.getDrawable());
		tableTires.add(barTiresTable).width(190).row();

		costLabelTires = new Label("COST ", skinMenuFont);
		costLabelTires.setFontScale(0.4f);
		costLabelTires.setColor(1f, 1f, 1f, 1f);
		tableTires.add(costLabelTires).pad(0,0,0,70);

		tableTiresContainer.add(tableTires).pad(3, 5, 0, 5);
		table.add(tableTiresContainer).width(tableWidth).height(tableHeight);

			btnTires.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					if (enableMenuButtons == true){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);

						upgradeType = "Tires";
						Table layerOptionsWindow = buildUpgradeWindowLayer();
						stage.addActor(layerOptionsWindow);
						showOptionsWindow(true);
					}

		    	}
		});

		Table tableWheelieContainer = new Table();

		Table tableWheelie = new Table();

		Label wheelieLabel = new Label("WHEELIE", skinMenuFont);
		tableWheelie.setBackground(imgTransparent.getDrawable());
		wheelieLabel.setFontScale(0.5f);
		tableWheelie.add(wheelieLabel).pad(0,0,0,60).row();

		btnWheelie = new Button(skinMenuUpgrade, "upgrade_rotation");
		tableWheelie.add(btnWheelie).row();

		barWheelieTable = new Table();
		barWheelieTable.setBackground(imgBar0.getDrawable());
		tableWheelie.add(barWheelieTable).width(190).row();

		costLabelWheelie = new Label("COST ", skinMenuFont);
		costLabelWheelie.setFontScale(0.4f);
		costLabelWheelie.setColor(1f, 1f, 1f, 1f);
		tableWheelie.add(costLabelWheelie).pad(0,0,0,70);

		tableWheelieContainer.add(tableWheelie).pad(3, 5, 0, 5);
		table.add(tableWheelieContainer).width(tableWidth).height(tableHeight);

			btnWheelie.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					if (enableMenuButtons == true){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);

						upgradeType = "Wheelie";
						Table layerOptionsWindow = buildUpgradeWindowLayer();
						stage.addActor(layerOptionsWindow);
						showOptionsWindow(true);
					}


		    	}
		});

		return table;
	}
	
	/**
	 * Shows the hidden left-column button with the reward amount as its text.
	 */
	private void showVideoCoinsButton(int coinsReward){
		videoCoinsButton.setText("@ " + coinsReward);
		videoCoinsButton.setVisible(true);
	}
	
	/**
	 * Passes this screen to the rewarded-video call; getVideoReward() is the public method that
	 * credits the coins.
	 */
	private void showChartBoostVideo(){
		myRequestHandler.showUnityAdsRewardedVideo(this);
	}

	/**
	 * Left column: the hidden video-coins button above the back button.
	 */
	private Table buildTableLeftControls(){
		Table table = new Table();
		if(debugEnabled) table.debug();

		Table tableBottom = new Table();
		
		// Top padding of 80 pushes the text below the button's image area. The placeholder text is
		// replaced by showVideoCoinsButton().
		videoCoinsButton = (TextButton) new TextButton("@ 10000", textButtonStyle).pad(80, 0, 0, 0);
		table.add(videoCoinsButton).width(155).height(145).pad(0,0,55,0).row();
		videoCoinsButton.setVisible(false);

		videoCoinsButton.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor){
				
				if (enableMenuButtons == true){
					// Hidden before the video starts, so the reward can be claimed once per
					// display.
					videoCoinsButton.setVisible(false);
					showChartBoostVideo();
				}

	    	}
		});

		btnMenuBack = new Button(skinMenuButton, "back");
		tableBottom.add(btnMenuBack).pad(0,0,0,20).bottom();

			btnMenuBack.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					if (enableMenuButtons == true){
						onBackClicked();
					}

		    	}
		});

		table.add(tableBottom).left();
		return table;
	}

	/**
	 * Right column holding only the pulsing next button, which updateScroll() resizes and
	 * repositions every frame.
	 */
	private Table buildTableRightControls(){
		Table table = new Table();
		if(debugEnabled) table.debug();

		Table tableBottom = new Table();
		
		btnMenuNext = new Button(skinMenuButton, "next");
		tableBottom.add(btnMenuNext).pad(0,20,0,0).bottom();

			btnMenuNext.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					if (enableMenuButtons == true){
						onNextClicked();
					}

		    	}
		});

		table.row();
		table.add(tableBottom).bottom();
		return table;
	}

	/**
	 * Acts on whatever window optionsWindow refers to at call time. With a duration of 0 the alpha
	 * change is immediate. When a window is hidden during construction and shown later, both
	 * actions run in the order added, so the later show wins.
	 */
	private void showOptionsWindow(boolean visible){
		float alphaTo = visible ? 1.0f : 0.0f;
		float duration = 0.0f;
		Touchable touchEnabled = visible ? Touchable.enabled : Touchable.disabled;
		optionsWindow.addAction(Actions.sequence(Actions.touchable(touchEnabled),
		Actions.alpha(alphaTo, duration)));
	}

	/**
	 * Modal upgrade popup titled with the stat name. Setting enableMenuButtons false here, before
	 * any show call, blocks the main buttons right away.
	 */
	private Table buildUpgradeWindowLayer(){

		enableMenuButtons = false;

		optionsWindow = new Window(upgradeType, skinMenuFont);
		optionsWindow.add(buildUpgradeWinButtons()).pad(10, 0, 10, 0);
		optionsWindow.setColor(1, 1, 1, 1.0f);
		optionsWindow.setMovable(false);
		// Queues a hide so the window starts invisible and untouchable until the caller queues a
		// show.
		showOptionsWindow(false);
		if(debugEnabled) optionsWindow.debug();
		optionsWindow.pack();
		optionsWindow.setSize(520, 300);

		optionsWindow.setPosition(425f/3, 80);
		return optionsWindow;
	}

	/**
	 * Builds the popup content. It copies the chosen stat's current price and level into
	 * upgradePrice and level; downgradePrice is set to 0 for every stat.
	 */
	private Table buildUpgradeWinButtons(){
		Table table = new Table();
		Table tableTitle = new Table();
		Table tableActions = new Table();

		Table tableHeader = new Table();
		Table tableCancel = new Table();
		Table tableCost = new Table();
		Table tableButtons = new Table();

		tableHeader.add(new Label("Upgrade or downgrade?", skinMenuFont)).pad(0, 0, 0, 0);

		btnWinCancel = new Button(skinMenuButton, "cancel");
		tableCancel.add(btnWinCancel).pad(0, 0, 0, 0);
			btnWinCancel.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});

		// Prices come from the last updateScroll() pass, so they match the cost label shown on the
		// panel.
		if (upgradeType.equals("Power")){
			upgradePrice = powerPrice;
			downgradePrice = 0;
			level = power;
		} else if (upgradeType.equals("Tires")) {
			upgradePrice = tiresPrice;
			downgradePrice = 0;
			level = tires;
		} else if (upgradeType.equals("Weight")) {
			upgradePrice = weightPrice;
			downgradePrice = 0;
			level = weight;
		} else if (upgradeType.equals("Wheelie")) {
			upgradePrice = wheeliePrice;
			downgradePrice = 0;
			level = wheelie;
		}

		// The first label shows the upgrade cost and the second, padded further down, shows the
		// downgrade cost.
		tableCost.add(new Label("COST: " + upgradePrice, skinMenuFont)).left().pad(10,0,0,0).row();
		tableCost.add(new Label("COST: " + downgradePrice, skinMenuFont)).left().pad(60,0,0,0);

		btnWinPlus = new Button(skinMenuUpgrade, "plus");
		tableButtons.add(btnWinPlus).pad(0, 0, 0, 0).row();

			btnWinPlus.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){

					AudioManager.instance.play(SoundAssets.instance.sounds.cash);
					
					// Upgrading needs a level below 10 and enough coins. If either fails, this
					// window is hidden and the max/insufficient window replaces it as
					// optionsWindow.
					if (level >= 10 || upgradePrice > coins){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						showOptionsWindow(false);
						Table layerOptionsWindow = buildMaxWindowLayer("Plus");
						stage.addActor(layerOptionsWindow);
						showOptionsWindow(true);
					} else {
						// upgrade() subtracts the price and raises the level; saveSettings() then
						// persists both before the popup closes.
						upgrade();
						saveSettings();
						showOptionsWindow(false);
						enableMenuButtons = true;
				}

		    	}
		});

		btnWinMinus = new Button(skinMenuUpgrade, "minus");
		tableButtons.add(btnWinMinus).pad(0, 0, 0, 0);

			btnWinMinus.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					
					AudioManager.instance.play(SoundAssets.instance.sounds.cash);
					
					// Downgrading stops at level 1. Since downgradePrice is 0, a balance of zero
					// or more passes the coin test, and only the level test can block it.
					if(level <=1 || downgradePrice > coins){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						showOptionsWindow(false);
						Table layerOptionsWindow = buildMaxWindowLayer("Minus");
						stage.addActor(layerOptionsWindow);
						showOptionsWindow(true);
					} else {
						downgrade();
						saveSettings();
						showOptionsWindow(false);
						enableMenuButtons = true;
				}

		    	}
		});

		tableTitle.add(tableHeader).pad(-10, -150, 50, 0);

		tableActions.add(tableCancel).pad(0, -100, -40, 0);
		tableActions.add(tableCost).size(200, 100).pad(0, 50, 0, 0);
		tableActions.add(tableButtons).pad(0, 0, -10, -100);

		table.add(tableTitle).pad(0, 0, 0, 0).row();
		table.add(tableActions).pad(0, 0, 0, 0);

		return table;
	}


	/**
	 * Follow-up popup explaining why a plus or minus was refused. It replaces optionsWindow, so
	 * its OK button hides this window and leaves the earlier, hidden upgrade window in place.
	 */
	private Table buildMaxWindowLayer(String plusMinus){

		enableMenuButtons = false;
		
		// The title uses the stat name recorded in upgradeType.
		if (plusMinus.equals("Plus")) {
			optionsWindow = new Window("Upgrade " + upgradeType + "?", skinMenuFont);
		} else {
			optionsWindow = new Window("Downgrade " + upgradeType + "?", skinMenuFont);
		}
		
		optionsWindow.add(buildMaxWinButtons(plusMinus)).pad(10, 0, 10, 0);
		optionsWindow.setColor(1, 1, 1, 1.0f);
		optionsWindow.setMovable(false);
		showOptionsWindow(false);
		if(debugEnabled) optionsWindow.debug();
		optionsWindow.pack();
		optionsWindow.setSize(520, 270);
		optionsWindow.setPosition(425f/3, 80);		

		return optionsWindow;
	}

	/**
	 * Chooses the message and whether to offer a coin purchase, using the same conditions as the
	 * plus and minus checks.
	 */
	private Table buildMaxWinButtons(String plusMinus){
		Table table = new Table();

		if (plusMinus.equals("Plus")){
			// Shortfall example: price 1200 with 500 coins shows "You need 700 more coins".
			// Otherwise, on this path, the refusal came from the level cap.
			if ((upgradePrice > coins) && level < 10){
				table.add(new Label("You need " + (upgradePrice - coins) + " more coins", skinMenuFont)).pad(20,2,20,2).row();
			} else {
				table.add(new Label("Upgrade level is max.", skinMenuFont)).pad(20,2,20,2).row();
			}
		} else if (plusMinus.equals("Minus")){
			// With downgradePrice 0 and a balance of zero or more this test is false, so the
			// minimum-level message is shown.
			if (downgradePrice > coins && level > 1){
				table.add(new Label("You need " + (downgradePrice - coins) + " more coins", skinMenuFont)).pad(20,2,20,2).row();
			} else {
				table.add(new Label("Upgrade level is minimum.", skinMenuFont)).pad(20,2,20,2).row();
			}
		}

		btnWinOk = new Button(skinMenuButton, "cancel");
		table.add(btnWinOk).padRight(30);
			btnWinOk.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});


		// The buy-coins button is added only when coins, not the level limit, blocked the action.
		if ((plusMinus.equals("Plus") && upgradePrice > coins && level < 10)
				|| (plusMinus.equals("Minus") && downgradePrice > coins && level > 1)){
			btnWinBuy = new Button(skinMenuButton, "buy_coins");
			table.add(btnWinBuy).padRight(30);
				btnWinBuy.addListener(new ChangeListener() {
					public void changed (ChangeEvent event, Actor actor){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						// Saves before switching screens so the current levels and coins are
						// persisted.
						saveSettings();
						game.setScreen(new BuyCoinScreen(game, myRequestHandler, "UpgradeBikeScreen"));
			    	}
			});
		}
		return table;
	}

	/**
	 * Sign-in status popup, built when the social button is pressed; the caller shows it and
	 * clears enableMenuButtons.
	 */
	private Table buildSocialWindowLayer(){

		optionsWindow = new Window("Google Play Games", skinMenuFont);
		optionsWindow.add(buildSocialWinButtons()).pad(10, 0, 10, 0);
		optionsWindow.setColor(1, 1, 1, 1.0f);
		optionsWindow.setMovable(false);
		showOptionsWindow(false);
		if(debugEnabled) optionsWindow.debug();
		optionsWindow.pack();
		optionsWindow.setSize(470, 270);
		optionsWindow.setPosition(380f/3, 80);		

		return optionsWindow;
	}

	private Table buildSocialWinButtons(){
		Table table = new Table();

		// The label and the action button come from the stored sign-in flag, not from a live
		// query.
		if (prefs.googleGamesLogged){
			table.add(new Label("You are logged in", skinMenuFont)).pad(20,-50,20,2).row();
			} else {
				table.add(new Label("You are not logged in", skinMenuFont)).pad(20,-50,20,2).row();
			}
			
		btnWinCancel = new Button(skinMenuButton, "cancel");
		table.add(btnWinCancel).pad(0, -50, 0,20);
			btnWinCancel.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});

		if (prefs.googleGamesLogged){
			btnWinLogout = new Button(skinMenuButton, "logout");
			table.add(btnWinLogout).pad(0, 0, 0, -20);
				btnWinLogout.addListener(new ChangeListener() {
					public void changed (ChangeEvent event, Actor actor){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						// The flag is stored before the sign-out request is made.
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
					public void changed (ChangeEvent event, Actor actor){
						AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
						// The flag is stored as true before the sign-in request is made.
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
	 * Builds, adds and shows the rate popup, then blocks the main buttons until one of its buttons
	 * closes it.
	 */
	private void showRatePopup(){
		Table layerRateWindow = buildRateWindowLayer();
		stage.addActor(layerRateWindow);
		showOptionsWindow(true);
		enableMenuButtons = false;
	}
	private Table buildRateWindowLayer(){

		optionsWindow = new Window("Rate Wheelie Bike", skinMenuFont);
		optionsWindow.add(buildRateWinButtons()).pad(10, 0, 10, 0);
		optionsWindow.setColor(1, 1, 1, 1.0f);
		optionsWindow.setMovable(false);
		showOptionsWindow(false);
		if(debugEnabled) optionsWindow.debug();
		optionsWindow.pack();
		optionsWindow.setSize(470, 240);
		optionsWindow.setPosition(500f/3, 80);		

		return optionsWindow;
	}

	private Table buildRateWinButtons(){
		Table table = new Table();
		// The rate window, built just before this. An offer window built after it reassigns
		// optionsWindow, so its buttons point optionsWindow back before hiding it.
		final Window rateWindow = optionsWindow;

		table.add(new Label("Please rate Wheelie Bike!", skinMenuFont)).pad(20,20,-20,2).row();

		btnWinCancel = new Button(skinMenuButton, "cancel");
		table.add(btnWinCancel).pad(0, -50, 40,20);
			btnWinCancel.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					optionsWindow = rateWindow;
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});

		btnRate = new Button(skinMenuUpgrade, "rate");
		table.add(btnRate).width(140).height(90).pad(70, -30, 40,30).row();
			btnRate.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					prefs.rateClicked = true;
					saveSettings();
					
					Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.obvobex.wheeliebike");
					optionsWindow = rateWindow;
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});

		return table;
	}
	
	/**
	 * Builds, adds and shows the coin-offer popup for the pack in IAPProduct, then blocks the main
	 * buttons.
	 */
	private void showIAPPopup(){
		Table layerIAPWindow = buildIAPWindowLayer();
		stage.addActor(layerIAPWindow);
		showOptionsWindow(true);
		enableMenuButtons = false;
	}
	
	/**
	 * Becomes the current optionsWindow, replacing the rate window if one was opened earlier in
	 * the same show().
	 */
	private Table buildIAPWindowLayer(){
		optionsWindow = new Window("Special offer!", skinMenuFont);
		optionsWindow.add(buildIAPWinButtons()).pad(10, 0, 10, 0);
		optionsWindow.setColor(1, 1, 1, 1.0f);
		optionsWindow.setMovable(false);
		showOptionsWindow(false);
		if(debugEnabled) optionsWindow.debug();
		optionsWindow.pack();
		optionsWindow.setSize(470, 240);
		optionsWindow.setPosition(500f/3, 80);		

		return optionsWindow;
	}

	/**
	 * The offer text must match the coin amounts credited in purchaseSuccess() for the same pack
	 * id.
	 */
	private Table buildIAPWinButtons(){
		Table table = new Table();

		// The price strings come from preferences. If IAPProduct matches none of the three ids, no
		// offer label is added.
		if (IAPProduct.equals("coin2"))
		{table.add(new Label("Buy 70000 coins for price " + prefs.coin2Price, skinMenuFont)).pad(20,40,-20,2).row();}
			else if (IAPProduct.equals("coin3"))
		{table.add(new Label("Buy 800000 coins for price " + prefs.coin3Price, skinMenuFont)).pad(20,40,-20,2).row();}
			else if (IAPProduct.equals("coin4"))
		{table.add(new Label("Buy 6000000 coins for price " + prefs.coin4Price, skinMenuFont)).pad(20,40,-20,2).row();}

		btnWinCancel = new Button(skinMenuButton, "cancel");
		table.add(btnWinCancel).pad(0, -200, 20,20);
			btnWinCancel.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});

		btnIAP = new Button(skinMenuButton, "buy_coins");
		table.add(btnIAP).pad(0, -140, 20,20).row();
			btnIAP.addListener(new ChangeListener() {
				public void changed (ChangeEvent event, Actor actor){
					AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
					BuySpecialOffer();
					showOptionsWindow(false);
					enableMenuButtons = true;
		    	}
		});

		return table;
	}
	
	/**
	 * Passes this screen and the pack id to the purchase call; the coins are credited in
	 * purchaseSuccess(), not here.
	 */
	private void BuySpecialOffer(){
		myRequestHandler.buySpecialOfferCoins(this, IAPProduct);
	}
	
	/**
	 * Public entry point that credits a purchased pack: coin2 adds 70000, coin3 800000 and coin4
	 * 6000000. It saves at once and logs an analytics event. Any other id changes nothing.
	 */
	public void purchaseSuccess(String purchaseSKU){
		if (purchaseSKU.equals("coin2")){
			coins = coins + 70000;
			AudioManager.instance.play(SoundAssets.instance.sounds.cash);
			saveSettings();
			flurryParams.put("Coin package", "Coin package2");
			myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
		} else if (purchaseSKU.equals("coin3")){
			coins = coins + 800000;
			AudioManager.instance.play(SoundAssets.instance.sounds.cash);
			saveSettings();
			flurryParams.put("Coin package", "Coin package2");
			myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
		} else if (purchaseSKU.equals("coin4")){
			coins = coins + 6000000;
			AudioManager.instance.play(SoundAssets.instance.sounds.cash);
			saveSettings();
			flurryParams.put("Coin package", "Coin package2");
			myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
		}
	}

	/**
	 * Assumes buildUpgradeWinButtons() has already set upgradePrice for the same upgradeType; the
	 * caller checks the coins and the cap first.
	 */
	private void upgrade(){

		// Coins are taken before the level is raised; the new price shows from the next
		// updateScroll() pass.
		coins = coins - upgradePrice;

		if (upgradeType.equals("Power")){
			power++;
			updateLevelBars();
		}

		if (upgradeType.equals("Tires")){
			tires++;
			updateLevelBars();
		}

		if (upgradeType.equals("Weight")){
			weight++;
			updateLevelBars();
		}

		if (upgradeType.equals("Wheelie")){
			wheelie++;
			updateLevelBars();
		}

	}

	/**
	 * Only the plus path checks the coins. The caller has already ensured that the level is above
	 * 1.
	 */
	private void downgrade(){

		coins = coins - downgradePrice;

		if (upgradeType.equals("Power")){
			power--;
			updateLevelBars();
		}

		if (upgradeType.equals("Tires")){
			tires--;
			updateLevelBars();
		}

		if (upgradeType.equals("Weight")){
			weight--;
			updateLevelBars();
		}

		if (upgradeType.equals("Wheelie")){
			wheelie--;
			updateLevelBars();
		}

	}

	
	/**
	 * Saves before leaving so any toggles or upgrades made on this screen are kept.
	 */
	private void onNextClicked() {
        AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
        saveSettings();
		game.setScreen(new MenuStageScreen(game, myRequestHandler));
	}

	/**
	 * Goes back to the bike selection screen without calling saveSettings(); each change on this
	 * screen is saved when it is made.
	 */
	private void onBackClicked() {
        AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
		game.setScreen(new MenuBikeScreen(game, myRequestHandler));
	}

	/**
	 * Reloads preferences, then copies the settings and the four levels of the selected bike into
	 * fields. A bike name not listed leaves the levels at their current values, which are 0 on a
	 * new screen.
	 */
	private void loadSettings(){
		prefs.load();
		sound = prefs.sound;
		music = prefs.music;
		coins = prefs.coins;
		bikeSelection = prefs.bikeSelection;

		// Each bike has its own four stored levels; the wheelie stat is stored under the rotation
		// keys.
		if (bikeSelection.equals("Granny")){	
		power = prefs.power_granny;
		tires = prefs.tires_granny;
		weight = prefs.weight_granny;
		wheelie = prefs.rotation_granny;		
		} else if (bikeSelection.equals("Jobo Lime")){
		power = prefs.power_jobo;
		tires = prefs.tires_jobo;
		weight = prefs.weight_jobo;
		wheelie = prefs.rotation_jobo;	
		} else if (bikeSelection.equals("Jobo Pink")){
		power = prefs.power_jobo_pink;
		tires = prefs.tires_jobo_pink;
		weight = prefs.weight_jobo_pink;
		wheelie = prefs.rotation_jobo_pink;	
		}	else if (bikeSelection.equals("Hill DX")){
		power = prefs.power_hillDX;
		tires = prefs.tires_hillDX;
		weight = prefs.weight_hillDX;
		wheelie = prefs.rotation_hillDX;		
		}	else if (bikeSelection.equals("Mountain")){
		power = prefs.power_mountain;
		tires = prefs.tires_mountain;
		weight = prefs.weight_mountain;
		wheelie = prefs.rotation_mountain;		
		}	else if (bikeSelection.equals("Mountain S")){
		power = prefs.power_mountainS;
		tires = prefs.tires_mountainS;
		weight = prefs.weight_mountainS;
		wheelie = prefs.rotation_mountainS;		
		}	else if (bikeSelection.equals("Ultimate")){
		power = prefs.power_ultimate;
		tires = prefs.tires_ultimate;
		weight = prefs.weight_ultimate;
		wheelie = prefs.rotation_ultimate;		
		}	else if (bikeSelection.equals("Road Bike")){
		power = prefs.power_road;
		tires = prefs.tires_road;
		weight = prefs.weight_road;
		wheelie = prefs.rotation_road;		
		}	else if (bikeSelection.equals("Progress")){
		power = prefs.power_progress;
		tires = prefs.tires_progress;
		weight = prefs.weight_progress;
		wheelie = prefs.rotation_progress;		
		}	else if (bikeSelection.equals("Historic")){
		power = prefs.power_historic;
		tires = prefs.tires_historic;
		weight = prefs.weight_historic;
		wheelie = prefs.rotation_historic;		
		}	else if (bikeSelection.equals("Truck")){
		power = prefs.power_truck;
		tires = prefs.tires_truck;
		weight = prefs.weight_truck;
		wheelie = prefs.rotation_truck;		
		}	else if (bikeSelection.equals("Onewheel")){
		power = prefs.power_onewheel;
		tires = prefs.tires_onewheel;
		weight = prefs.weight_onewheel;
		wheelie = prefs.rotation_onewheel;		
		} else if (bikeSelection.equals("Wagon")){	
		power = prefs.power_wagon;
		tires = prefs.tires_wagon;
		weight = prefs.weight_wagon;
		wheelie = prefs.rotation_wagon;		
		} else if (bikeSelection.equals("Shopping Cart")){	
		power = prefs.power_cart;
		tires = prefs.tires_cart;
		weight = prefs.weight_cart;
		wheelie = prefs.rotation_cart;		
		} else if (bikeSelection.equals("BMX")){	
		power = prefs.power_bmx;
		tires = prefs.tires_bmx;
		weight = prefs.weight_bmx;
		wheelie = prefs.rotation_bmx;		
		} else if (bikeSelection.equals("Super Cross")){	
		power = prefs.power_cross;
		tires = prefs.tires_cross;
		weight = prefs.weight_cross;
		wheelie = prefs.rotation_cross;		
		} else if (bikeSelection.equals("Fatbike")){	
		power = prefs.power_fat;
		tires = prefs.tires_fat;
		weight = prefs.weight_fat;
		wheelie = prefs.rotation_fat;		
		}

	}

	/**
	 * Mirror of loadSettings(): writes the shared settings and the selected bike's four levels
	 * back, then saves. A bike name not listed saves only the shared settings.
	 */
	private void saveSettings(){
		prefs.sound = sound;
		prefs.music = music;
		prefs.coins = coins;
		// The bike names here must match those in loadSettings() exactly, or upgrades would load
		// from one key and save to another.
		prefs.bikeSelection = bikeSelection;

		if (bikeSelection.equals("Granny")){	
		prefs.power_granny = power;
		prefs.tires_granny = tires;
		prefs.weight_granny = weight;
		prefs.rotation_granny = wheelie;		
		} else if (bikeSelection.equals("Jobo Lime")){
		prefs.power_jobo = power;
		prefs.tires_jobo = tires;
		prefs.weight_jobo = weight;
		prefs.rotation_jobo = wheelie;	

		} else if (bikeSelection.equals("Jobo Pink")){
		prefs.power_jobo_pink = power;
		prefs.tires_jobo_pink = tires;
		prefs.weight_jobo_pink = weight;
		prefs.rotation_jobo_pink = wheelie;	

		}	else if (bikeSelection.equals("Hill DX")){
		prefs.power_hillDX = power;
		prefs.tires_hillDX = tires;
		prefs.weight_hillDX = weight;
		prefs.rotation_hillDX = wheelie;		
		}	else if (bikeSelection.equals("Mountain")){
		prefs.power_mountain = power;
		prefs.tires_mountain = tires;
		prefs.weight_mountain = weight;
		prefs.rotation_mountain = wheelie;		
		}	else if (bikeSelection.equals("Mountain S")){
		prefs.power_mountainS = power;
		prefs.tires_mountainS = tires;
		prefs.weight_mountainS = weight;
		prefs.rotation_mountainS= wheelie;		
		}	else if (bikeSelection.equals("Ultimate")){
		prefs.power_ultimate = power;
		prefs.tires_ultimate = tires;
		prefs.weight_ultimate = weight;
		prefs.rotation_ultimate = wheelie;		
		}		else if (bikeSelection.equals("Road Bike")){
		prefs.power_road = power;
		prefs.tires_road = tires;
		prefs.weight_road = weight;
		prefs.rotation_road = wheelie;		
		}		else if (bikeSelection.equals("Progress")){
		prefs.power_progress = power;
		prefs.tires_progress = tires;
		prefs.weight_progress = weight;
		prefs.rotation_progress = wheelie;		
		}		else if (bikeSelection.equals("Historic")){
		prefs.power_historic = power;
		prefs.tires_historic = tires;
		prefs.weight_historic = weight;
		prefs.rotation_historic = wheelie;		
		}		else if (bikeSelection.equals("Truck")){
		prefs.power_truck = power;
		prefs.tires_truck = tires;
		prefs.weight_truck = weight;
		prefs.rotation_truck = wheelie;		
		}	else if (bikeSelection.equals("Onewheel")){
		prefs.power_onewheel = power;
		prefs.tires_onewheel = tires;
		prefs.weight_onewheel = weight;
		prefs.rotation_onewheel = wheelie;		

		} else if (bikeSelection.equals("Wagon")){	
		prefs.power_wagon = power;
		prefs.tires_wagon = tires;
		prefs.weight_wagon = weight;
		prefs.rotation_wagon = wheelie;		
		} else if (bikeSelection.equals("Shopping Cart")){	
		prefs.power_cart = power;
		prefs.tires_cart = tires;
		prefs.weight_cart = weight;
		prefs.rotation_cart = wheelie;		
		} else if (bikeSelection.equals("BMX")){	
		prefs.power_bmx = power;
		prefs.tires_bmx = tires;
		prefs.weight_bmx = weight;
		prefs.rotation_bmx = wheelie;		
		} else if (bikeSelection.equals("Super Cross")){	
		prefs.power_cross = power;
		prefs.tires_cross = tires;
		prefs.weight_cross = weight;
		prefs.rotation_cross = wheelie;		
		} else if (bikeSelection.equals("Fatbike")){	
		prefs.power_fat = power;
		prefs.tires_fat = tires;
		prefs.weight_fat = weight;
		prefs.rotation_fat = wheelie;		
		}
		// Persists all the assigned values together after the fields are copied.
		prefs.save();
	}

	@Override
	public void resize(int width, int height) {
		// Uses the stage's fixed virtual GUI size regardless of the window size; false means the
		// aspect ratio is not kept.
		stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
	}

	@Override
	public void hide() {
		// The stage and the three skins are created in show(), so each show() is paired with this
		// release.
		stage.dispose();
		skinMenuButton.dispose();
		skinMenuUpgrade.dispose();
		skinMenuFont.dispose();

		// Gives the back key back to the system for the next screen.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void pause () {
	}
	
	/**
	 * Second processor in the multiplexer; it receives key presses the stage did not handle.
	 */
	InputProcessor backProcessor = new InputAdapter(){
		  @Override
		  public boolean keyDown (int keycode) {

		  // Escape key (131) or Android back key goes back to the bike menu
		  if (keycode == 131 || keycode == Keys.BACK){
			  if(enableMenuButtons == true){
					     onBackClicked();
			  }
		  }
		  // Returns false even when it acts, so the event is reported as not consumed.
		  return false;
		  }
	};
}
