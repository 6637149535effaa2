/*
 * Runs a store screen where the player picks one of five coin packages or an ad-removal item. The
 * chosen product id goes to the platform request handler, and the handler reports a completed
 * purchase by calling purchaseSuccess, which credits coins or sets the ad flag. show loads the
 * balance, price strings and ad flag from GamePreferences, then builds the stage from two skins.
 * render redraws the stage and copies the coins field into the top label each frame. All buttons
 * are gated by enableMenuButtons, and Continue or the back key returns to the screen named by the
 * constructor's string.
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
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

import java.util.HashMap;
import java.util.Map;

public class BuyCoinScreen extends AbstractGameScreen {

    private static final String TAG = MenuStageScreen.class.getName();

    /**
     * Created anew in each show call and disposed in hide, so the screen can be shown again after
     * being hidden.
     */
    private Stage stage;

    /**
     * Both skins are created in rebuildStage and disposed in hide together with the stage.
     */
    private Skin skinMenuFont;
    private Skin skinMenuButton;

    /**
     * Shared by all six purchase buttons; rebuildStage fills it before buildMainLayer creates the
     * buttons that read it.
     */
    private TextButton.TextButtonStyle textButtonStyle;

    // Menu Images
    private Image imgMenuBackground;
    private Image imgBluePalkki;
    private Image imgCoin;
    // Menu Buttons

    private Button btnMenuContinue;

    private Button btnWinBuy;
    private Button btnWinCancel;

    /**
     * Each button's text is fixed when it is built, from the package amount and the price string
     * loaded at that moment.
     */
    private TextButton coinButton1;
    private TextButton coinButton2;
    private TextButton coinButton3;
    private TextButton coinButton4;
    private TextButton coinButton5;
    private TextButton noAdsButton;

    // Menu Labels
    private Label coinLabel;

    private Label coinLabel1;
    private Label coinLabel2;
    private Label coinLabel3;
    private Label coinLabel4;
    private Label coinLabel5;
    private Label priceLabel1;
    private Label priceLabel2;
    private Label priceLabel3;
    private Label priceLabel4;
    private Label priceLabel5;
    private Label noAdsLabel;
    private Label priceLabelnoAds;

    private Table tableMain;
    private Table tableCenter;

    /**
     * Holds the most recently built "already purchased" dialog; showOptionsWindow acts on this
     * field, so it must be assigned before that call.
     */
    private Window winOptions;

    /**
     * interface for ActivityRequestHandler
     */
    private IActivityRequestHandler myRequestHandler;

    /**
     * Working coin balance: loadSettings copies it from prefs, purchaseSuccess adds to it,
     * saveSettings writes it back and render displays it.
     */
    private int coins;
    /**
     * Package sizes stay zero until buildTableContent assigns them, so a purchaseSuccess call
     * before the stage is built would add nothing.
     */
    private int coinsBuyed1 = 0;
    private int coinsBuyed2 = 0;
    private int coinsBuyed3 = 0;
    private int coinsBuyed4 = 0;
    private int coinsBuyed5 = 0;
    /**
     * Zero sends the Remove Ads button to a new purchase; any other value opens the
     * already-purchased dialog instead.
     */
    private int noAds = 0;
    /**
     * Shown only until loadSettings overwrites these with the price strings stored in preferences.
     */
    private String coin1Price = "Check price";
    private String coin2Price = "Check price";
    private String coin3Price = "Check price";
    private String coin4Price = "Check price";
    private String coin5Price = "Check price";
    private String noAdsPrice = "Check price";

    /**
     * Cleared while the already-purchased dialog is open; this blocks the purchase buttons and
     * both Continue paths until Cancel sets it again.
     */
    private boolean enableMenuButtons = true;

    GamePreferences prefs = GamePreferences.instance;
    /**
     * Reused for every logged purchase; the single "Coin package" key is overwritten each time.
     */
    Map<String, String> flurryParams = new HashMap<String, String>();
    private String packageType = "";
    /**
     * Compared against three literal screen names in onContinueClicked to pick the screen to
     * return to.
     */
    private String screen;



    // debug
    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private boolean debugEnabled = false;
    private float debugRebuildStage;


    /**
     * The handler is used for purchases, analytics and ads, and is passed on to whichever screen
     * onContinueClicked creates.
     */
    public BuyCoinScreen(Game game, IActivityRequestHandler handler, String fromscreen) {
        super(game);
        myRequestHandler = handler;
        screen = fromscreen;
    }

    @Override
    public void show() {
        stage = new Stage();
        Gdx.input.setInputProcessor(stage);
        // Must run before rebuildStage because the purchase button texts read the loaded price
        // strings.
        loadSettings();

        rebuildStage();

        // Back button handler
        Gdx.input.setCatchBackKey(true);
        // The stage is listed first, so UI widgets see each event before backProcessor does.
        InputMultiplexer multiplexer = new InputMultiplexer(stage, backProcessor);
        Gdx.input.setInputProcessor(multiplexer);

    }

    /**
     * Escape and the Android back key both act like the Continue button; returning false reports
     * the key as unhandled, so the multiplexer keeps passing it on.
     */
    InputProcessor backProcessor = new InputAdapter() {
        public boolean keyDown(int keycode) {

            if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                onContinueClicked();
            }
            return false;
        }
    };

    @Override
    public void render(float deltaTime) {
        // update  stage
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Clears to opaque black before the stage draws over it.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update debug stage
        if (debugEnabled) {
            debugRebuildStage -= deltaTime;
        }

        stage.act(deltaTime);
        stage.draw();

        Table.drawDebug(stage);
        // Refreshing the label every frame means a purchaseSuccess callback shows its new balance
        // on the next frame without rebuilding the stage.
        coinLabel.setText(Integer.toString(coins));

    }

    private void rebuildStage() {
        // skins
        skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI),
                new TextureAtlas(Constants.FONTS_ATLAS_UI));
        // Linear filtering smooths the font texture, which is drawn at half scale.
        skinMenuFont.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skinMenuFont.getFont("default-font").setScale(0.5f,0.5f);

        skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON), new TextureAtlas(Constants.IMAGES_PACK_BUTTON));
        skinMenuButton.getRegion("continue-up").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // build
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = skinMenuFont.getFont("default-font");
        // This is the same font object as the skin's default font, so the half scale here also
        // applies to every label built from skinMenuFont.
        textButtonStyle.font.setScale(0.5f);
        textButtonStyle.up = skinMenuButton.getDrawable("buycoin-up");
        textButtonStyle.down = skinMenuButton.getDrawable("buycoin-dn");

        // The local variable shadows the field, but buildMainLayer assigns the field and returns
        // that same table.
        Table tableMain = buildMainLayer();

        imgMenuBackground = new Image(skinMenuButton, "Finland");
        tableMain.setBackground(imgMenuBackground.getDrawable());

        // Removes any earlier actors before the new stack, sized to the GUI viewport, becomes the
        // only root.
        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        stack.add(tableMain);
    }

    private Table buildMainLayer() {
        // main layer
        tableMain = new Table();
        tableMain.setFillParent(true);

        // debug
        if (debugEnabled)
            tableMain.debug();

        coinLabel1 = new Label("", skinMenuFont);
        coinLabel1.setFontScale(0.9f);
        coinLabel1.setColor(1, 1, 1, 1);

        coinLabel2 = new Label("", skinMenuFont);
        coinLabel2.setFontScale(0.9f);
        coinLabel2.setColor(1, 1, 1, 1);

        coinLabel3 = new Label("", skinMenuFont);
        coinLabel3.setFontScale(0.9f);
        coinLabel3.setColor(1, 1, 1, 1);

        coinLabel4 = new Label("", skinMenuFont);
        coinLabel4.setFontScale(0.9f);
        coinLabel4.setColor(1, 1, 1, 1);

        coinLabel5 = new Label("", skinMenuFont);
        coinLabel5.setFontScale(0.9f);
        coinLabel5.setColor(1, 1, 1, 1);

        noAdsLabel = new Label("", skinMenuFont);
        noAdsLabel.setFontScale(0.9f);
        noAdsLabel.setColor(1, 1, 1, 1);

        priceLabel1 = new Label("", skinMenuFont);
        priceLabel1.setFontScale(0.9f);
        priceLabel1.setColor(1, 1, 1, 1);

        priceLabel2 = new Label("", skinMenuFont);
        priceLabel2.setFontScale(0.9f);
        priceLabel2.setColor(1, 1, 1, 1);

        priceLabel3 = new Label("", skinMenuFont);
        priceLabel3.setFontScale(0.9f);
        priceLabel3.setColor(1, 1, 1, 1);
        priceLabel4 = new Label("", skinMenuFont);
        priceLabel4.setFontScale(0.9f);
        priceLabel4.setColor(1, 1, 1, 1);
        priceLabel5 = new Label("", skinMenuFont);
        priceLabel5.setFontScale(0.9f);
        priceLabel5.setColor(1, 1, 1, 1);

        priceLabelnoAds = new Label("", skinMenuFont);
        priceLabelnoAds.setFontScale(0.9f);
        priceLabelnoAds.setColor(1, 1, 1, 1);

        // add table for options
        Table tableOptions = buildTableOptions();
        // Layout is an 800 by 60 top bar over a row of 650 plus 150 width, also 800, and 360 high;
        // with the 60 bottom pad the column totals 60 + 360 + 60 = 480.
        tableMain.add(tableOptions).width(800).height(60);
        tableMain.row();

        // add up and  down table
        Table tableContent = buildTableContent();
        Table tableRightControls = buildTableRightControls();

        Table tableIncludes = new Table();

        tableIncludes.add(tableContent).width(650).height(360);
        tableIncludes.add(tableRightControls).width(150).height(360);

        tableMain.add(tableIncludes).pad(0, 0, 60, 0);
        tableMain.row();

        return tableMain;
    }

    private Table buildTableOptions() {
        // top option table
        Table table = new Table();

        imgBluePalkki = new Image(skinMenuButton, "Blue_palkki");
        table.setBackground(imgBluePalkki.getDrawable());

        // coin image
        imgCoin = new Image(skinMenuButton, "coin_small");
        imgCoin.setScale(0.8f);
        // The negative right pad pulls the balance label closer to the coin icon.
        table.add(imgCoin).left().pad(0, 15, 0, -5);


        // top on the left corner. player money
        coinLabel = new Label("0", skinMenuFont);
        coinLabel.setFontScale(0.5f);
        coinLabel.setColor(1, 1, 1, 1);
        table.add(coinLabel).left().pad(0, 0, 0, 0).expandX();

        //screen name
        Label nameLabel = new Label("BUY COINS", skinMenuFont);
        nameLabel.setFontScale(0.5f);
        nameLabel.setColor(1, 1, 1, 1);
        // The large right pad shifts the title left within the bar; row() ends the bar's only row.
        table.add(nameLabel).center().pad(0, 0, 0, 425).row();

        return table;
    }

    private Table buildTableContent() {
        // coin package and remove ads buttons
        Table table = new Table();

        // debug
        if (debugEnabled)
            table.debug();

        // Amounts credited by purchaseSuccess for the SKUs coin1 to coin5, in that order.
        coinsBuyed1 = 20000;
        coinsBuyed2 = 70000;
        coinsBuyed3 = 800000;
        coinsBuyed4 = 6000000;
        coinsBuyed5 = 12000000;

        // Text is "@ " plus the amount, a run of spaces, then the price string; the runs shrink as
        // the amount gains digits: 16, 16, 12, 10 and 8 spaces for 5, 5, 6, 7 and 8 digits.
        coinButton1 = new TextButton("@ " + coinsBuyed1 +"                "+coin1Price, textButtonStyle);
        table.add(coinButton1).width(400).height(50).pad(5,0,2,0).row();

        coinButton2 = new TextButton("@ " + coinsBuyed2 +"                "+coin2Price, textButtonStyle);
        table.add(coinButton2).width(400).height(50).pad(2,0,2,0).row();

        coinButton3 = new TextButton("@ " + coinsBuyed3 +"            "+coin3Price, textButtonStyle);
        table.add(coinButton3).width(400).height(50).pad(2,0,2,0).row();

        coinButton4 = new TextButton("@ " + coinsBuyed4 +"          "+coin4Price, textButtonStyle);
        table.add(coinButton4).width(400).height(50).pad(2,0,2,0).row();

        coinButton5 = new TextButton("@ " + coinsBuyed5 +"        "+coin5Price, textButtonStyle);
        table.add(coinButton5).width(400).height(50).pad(2,0,5,0).row();

        noAdsButton = new TextButton("Å Remove Ads         "+noAdsPrice, textButtonStyle);
        table.add(noAdsButton).width(400).height(50).pad(2,0,5,0).row();

        // The balance is saved before the purchase request goes out, so preferences match the
        // current balance when the handler takes over.
        coinButton1.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                if (enableMenuButtons) {
                    saveSettings();
                    purchaseCoins("coin1");
                }
            }
        });
        coinButton2.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (enableMenuButtons) {
                    saveSettings();
                    purchaseCoins("coin2");
                }
            }
        });
        coinButton3.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (enableMenuButtons) {
                    saveSettings();
                    purchaseCoins("coin3");
                }
            }
        });
        coinButton4.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                if (enableMenuButtons) {
                    saveSettings();
                    purchaseCoins("coin4");
                }
            }
        });
        coinButton5.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                if (enableMenuButtons) {
                    saveSettings();
                    purchaseCoins("coin5");
                }
            }
        });
        noAdsButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                if (enableMenuButtons) {
                    AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
                    // Only the in-memory flag from loadSettings is checked here; it is read when
                    // the screen is shown.
                    if (noAds ==0) {
                        purchaseNoAds();
                    }else{

                        // window telling the item is already purchased
                        Table layerAdsWindow = buildAdsWindowLayer();
                        stage.addActor(layerAdsWindow);

                        // make window actions
                        showOptionsWindow(true);
                        enableMenuButtons =false;
                    }
                }
            }
        });
        return table;
    }



    /**
     * Builds the dialog hidden and untouchable; the caller decides when it appears.
     */
    private Table buildAdsWindowLayer() {
        winOptions = new Window("Remove ads", skinMenuFont);

        // ads window buttons
        winOptions.add(buildAdsWinButtons()).pad(10, 10, 10, 10);

        winOptions.setColor(1, 1, 1, 1);
        winOptions.setMovable(false);

        // window actions
        showOptionsWindow(false);

        // debug
        if (debugEnabled)
            winOptions.debug();

        // pack computes a preferred size, which setSize then overrides with a fixed 490 by 270.
        winOptions.pack();

        // set window sizes and position

        winOptions.setSize(490, 270);
        winOptions.setPosition(166.66666f, 80);

        return winOptions;
    }

    private Table buildAdsWinButtons() {
        // options buttons
        Table table = new Table();

        Label adsLabel = new Label("You have already purchased this item", skinMenuFont);
        adsLabel.setFontScale(0.4f);
        // The negative left pad shifts the message left within its cell.
        table.add(adsLabel).pad(20, -200, 20, 20).row();

        btnWinCancel = new Button(skinMenuButton, "cancel");
        table.add(btnWinCancel).padRight(30);

        btnWinCancel.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
                // Hides the dialog and makes it untouchable without removing it from the stage,
                // then re-enables the menu buttons.
                showOptionsWindow(false);
                enableMenuButtons =true;
            }
        });
        return table;
    }


    /**
     * A zero duration makes the alpha change take effect at the next act; touchability is set
     * first in the sequence so a hidden window stops taking input.
     */
    private void showOptionsWindow(boolean visible) {

        float alphaTo = 0;
        float duration = 0.0f;
        Touchable touchable = Touchable.disabled;

        if (visible) {
            alphaTo = 1;
            touchable = Touchable.enabled;
        }

        winOptions.addAction(Actions.sequence(Actions.touchable(touchable), Actions.alpha(alphaTo, duration)));

    }


    /**
     * Builds the right-hand column; the top and center tables stay empty, leaving the Continue
     * button alone in the bottom-right cell.
     */
    private Table buildTableRightControls() {
        // right control table
        Table table = new Table();

        // debug
        if (debugEnabled)
            table.debug();

        // top
        Table tableTop = new Table();

        // center
        tableCenter = new Table();


        // bottom
        Table tableBottom = new Table();


        // continue button
        btnMenuContinue = new Button(skinMenuButton, "continue");
        tableBottom.add(btnMenuContinue).right().pad(0, 0, 0, 0);
        btnMenuContinue.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                onContinueClicked();
            }
        });

        // add to main table (top, center and bottom)
        table.add(tableTop).top().expandX().right().pad(0, 0, 0, 15);
        // Letting the middle row expand vertically pushes the bottom row, holding Continue, to the
        // foot of the column.
        table.row().expandY().left();
        table.add(tableCenter);
        table.row();
        table.add(tableBottom).bottom().right(); //continue
        return table;
    }


    /**
     * Does nothing while the dialog is open; if screen matches none of the three names, the click
     * sound plays and the screen stays.
     */
    private void onContinueClicked() {
        if (enableMenuButtons) {
            AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
                if (screen.equals("MenuBikeScreen")) {
                    game.setScreen(new MenuBikeScreen(game, myRequestHandler));
                }else  if (screen.equals("MenuLevelScreen")) {
                    game.setScreen(new MenuStageScreen(game, myRequestHandler));
                }else  if (screen.equals("UpgradeBikeScreen")) {
                    game.setScreen(new UpgradeBikeScreen(game, myRequestHandler, false));
                }
        }
    }

    private void purchaseCoins(String sku) {
        AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
        // The handler gets this screen so it can call purchaseSuccess back with the SKU.
        myRequestHandler.buyCoins(this, sku);
    }
    /**
     * No click sound here, because the Remove Ads listener has already played one.
     */
    private void purchaseNoAds(){
        myRequestHandler.buyNoAds(this, "noads");
    }

    /**
     * Called by the request handler after a completed purchase; unknown SKUs fall through with no
     * effect. For example, a balance of 1500 with "coin2" becomes 1500 + 70000 = 71500, which is
     * saved and logged as "Coin package2".
     */
    public void purchaseSuccess(String purchaseSKU) {
        if (purchaseSKU.equals("coin1")) {
            coins = coins + coinsBuyed1;
            AudioManager.instance.play(SoundAssets.instance.sounds.cash);
            packageType = "Coin package1";
            saveSettings();
            flurryParams.put("Coin package", packageType);
            myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
        }else if (purchaseSKU.equals("coin2")) {
            coins = coins + coinsBuyed2;
            AudioManager.instance.play(SoundAssets.instance.sounds.cash);
            packageType = "Coin package2";
            saveSettings();
            flurryParams.put("Coin package", packageType);
            myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
        }else if (purchaseSKU.equals("coin3")) {
            coins = coins + coinsBuyed3;
            AudioManager.instance.play(SoundAssets.instance.sounds.cash);
            packageType = "Coin package3";
            saveSettings();
            flurryParams.put("Coin package", packageType);
            myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
        }else if (purchaseSKU.equals("coin4")) {
            coins = coins + coinsBuyed4;
            AudioManager.instance.play(SoundAssets.instance.sounds.cash);
            packageType = "Coin package4";
            saveSettings();
            flurryParams.put("Coin package", packageType);
            myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
        }else if (purchaseSKU.equals("coin5")) {
            coins = coins + coinsBuyed5;
            AudioManager.instance.play(SoundAssets.instance.sounds.cash);
            packageType = "Coin package5";
            saveSettings();
            flurryParams.put("Coin package", packageType);
            myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
        }else if (purchaseSKU.equals("noads")) {
            // The ad flag is written straight into prefs, and saveSettings then saves it together
            // with the current coin balance.
            prefs.noAds =1;
            saveSettings();
            AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
            packageType = "Remove ads";
            flurryParams.put("Coin package", packageType);
            myRequestHandler.logEventFlurry("Coins purchased", flurryParams);
            // Tells the platform side to stop showing ads at once, without waiting for the flag to
            // be read again.
            myRequestHandler.showAdMob(false);
        }
    }

    private void loadSettings() {
        // Reloads preferences from storage before copying them, so values saved by other screens
        // are picked up.
        prefs.load();
        coins = prefs.coins;
        noAds = prefs.noAds;
        coin1Price = prefs.coin1Price;
        coin2Price = prefs.coin2Price;
        coin3Price = prefs.coin3Price;
        coin4Price = prefs.coin4Price;
        coin5Price = prefs.coin5Price;
        noAdsPrice = prefs.noAdsPrice;
    }


    private void saveSettings(){
        // Only the balance is copied back; other prefs fields are saved with whatever values prefs
        // already holds.
        prefs.coins = coins;
        prefs.save();
    }
    @Override
    public void resize(int width, int height) {
        // Always uses the fixed GUI size whatever the window size; false turns off aspect-ratio
        // keeping in this Stage API.
        stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
    }

    @Override
    public void hide() {
        stage.dispose();
        skinMenuButton.dispose();
        skinMenuFont.dispose();
        // Stops catching the back key so other screens get the platform's default back behavior
        // unless they catch it again.
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void pause() {
        
    }
}
