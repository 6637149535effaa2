/*
 * Shows a loading screen while game textures load, then hands control to GameScreen. The long
 * constructor marks the screen as crashed and stores a full run state, which render() later passes
 * unchanged to GameScreen; the short constructor carries only the restart flag. show() builds the
 * stage first and starts Assets.instance.loadTextures() only on a fresh load (neither crashed nor
 * restart). render() then polls Assets every frame, scales the loading bar, and switches screens
 * once texturesLoaded() is true. In the crashed or restart case, buildMainLayer adds nothing to
 * the table, so only a black cleared frame is drawn.
 */
package com.obvobex.wheeliebike.screens;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.WorldController;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class LoadGameScreen extends AbstractGameScreen {

    private static final String TAG = MenuStageScreen.class.getName();

    /**
     * Set true only by the long constructor; it selects the state-carrying GameScreen constructor
     * and skips texture loading and the loading layout.
     */
    private boolean crashed;

    /**
     * Set by the short constructor; when true, loading and the bar are skipped as for crashed, but
     * GameScreen is created without saved state.
     */
    private boolean restart;

    //RiverGames logo
    private Image imgRivergames;

    //Loading bar
    private Image imgGreenPalkki;

    //Background
    private Image imgBackground;

    private Stage stage;
    private Skin skinMenuFont;
    private Skin skinMenuButton;
    private Table tableMain;

    private float debugRebuildStage;

    /**
     * Holds the same singleton that the class also reaches as GamePreferences.instance, so loads
     * and saves through either name affect one object.
     */
    GamePreferences prefs = GamePreferences.instance;

//Wheelie bonuses
    private int wheelieBonusCoins = 0;
    private int wheelieBonuses = 0;

    private int flips = 0;
    private int backflips = 0;

    private int flipCoins = 0;
    private int backflipCoins = 0;

    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private boolean debugEnabled = false;

    private IActivityRequestHandler myRequestHandler;

    /**
     * Run state from the long constructor; it is kept only to be forwarded to GameScreen in the
     * same argument order.
     */
    private float x;
    private float y;
    private float wheelieMetersAll;
    private float maxMeters;
    private int wheelieCoins;
    private int goldCoins;

    /**
     * The list reference is stored as passed and handed on to GameScreen.
     */
    public ArrayList<Float> coinList;

    public WorldController worldController;

    private boolean kruunuOnHead;

    public LoadGameScreen(Game game, IActivityRequestHandler myRequestHandler, float x, float y, float wheelieMetersAll, float maxMeters, int wheelieCoins, int wheelieBonusCoins, int wheelieBonuses, int flips, int backflips, int flipCoins, int backflipCoins, int goldCoins, boolean kruunuOnHead, ArrayList<Float> coinList) {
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

    public LoadGameScreen(Game game, IActivityRequestHandler myRequestHandler, boolean restart) {
        super(game);
        this.myRequestHandler = myRequestHandler;
        this.restart = restart;
    }

    @Override
    public void show() {
        System.out.println("LoadGameScreen show() start");
        stage = new Stage();
        Gdx.input.setInputProcessor(stage);
        rebuildStage();

        // rebuildStage runs before this, so imgGreenPalkki already exists when render starts
        // scaling it on a fresh load.
        if (crashed == false && restart == false) {
            //Textures are only reloaded when neither crashed nor restarted
            Assets.instance.loadTextures();
        }

        // This reload runs after rebuildStage, so the layout read levelSelection and the
        // first-start flags as prefs held them before it.
        GamePreferences.instance.load();
        // Back-key catching stays on while this screen is shown; hide() turns it off again.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (debugEnabled) {
            debugRebuildStage -= deltaTime;
        }

        stage.act(deltaTime);
        stage.draw();

        // Multiplied by 100 here and divided by 100 below, so scaleX ends equal to getProgress():
        // 0.4 becomes 40 and then 0.4 again.
        float TIME_PERCENTAGE = Assets.instance.getProgress() * 100;

        // Guard is required because imgGreenPalkki is only created on a fresh load; in the crashed
        // or restart case it is still null.
        if (crashed == false && restart == false) {
            //Scale the loading bar to the loading progress
            imgGreenPalkki.setScaleX(TIME_PERCENTAGE / 100);
        }

        //If loading is done
        if (Assets.instance.texturesLoaded()) {
            // Pairs with loadTextures() in show(), which also runs only on a fresh load.
            if (crashed == false && restart == false) {
                Assets.instance.getTextures();
            }

            // crashed is tested first; the long constructor never sets restart, so the restart
            // path always reaches the short GameScreen constructor.
            if (crashed) {
                game.setScreen(new GameScreen(game, myRequestHandler, x, y, wheelieMetersAll, maxMeters, wheelieCoins, wheelieBonusCoins, wheelieBonuses, flips, backflips, flipCoins, backflipCoins, goldCoins, kruunuOnHead, coinList));
            } else {
                game.setScreen(new GameScreen(game, myRequestHandler));
            }
        }

    }

    /**
     * Both skins are created before buildMainLayer because its images come from skinMenuButton and
     * its label from skinMenuFont. The stage is then cleared, and a Stack sized to the GUI
     * viewport holds the table.
     */
    private void rebuildStage() {
        skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI), new TextureAtlas(Constants.FONTS_ATLAS_UI));
        // Linear filtering smooths the font texture, which is drawn scaled to 0.9 by the label
        // below.
        skinMenuFont.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON), new TextureAtlas(Constants.IMAGES_PACK_BUTTON));

        // This local shadows the field, but both refer to one object because buildMainLayer
        // assigns the field and returns it.
        Table tableMain = buildMainLayer();

        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        stack.add(tableMain);
    }

    private Table buildMainLayer() {

        tableMain = new Table();

        // "Koli" is kept when levelSelection matches no group below. Otherwise names map to region
        // backgrounds, for example "Gali" to "Greece". Matching uses equals, so case and spacing
        // must be exact.
        String levelImage = "Koli";
        if (crashed == false && restart == false) {
            if (GamePreferences.instance.levelSelection.equals("Koli") || GamePreferences.instance.levelSelection.equals("Jero") || GamePreferences.instance.levelSelection.equals("Ukko") || GamePreferences.instance.levelSelection.equals("Forest")) {
                levelImage = "Finland";

            } else if (GamePreferences.instance.levelSelection.equals("Myrina") || GamePreferences.instance.levelSelection.equals("Kaspakas") || GamePreferences.instance.levelSelection.equals("Gali") || GamePreferences.instance.levelSelection.equals("Dirt")) {
                levelImage = "Greece";
            } else if (GamePreferences.instance.levelSelection.equals("Dawson") || GamePreferences.instance.levelSelection.equals("Klondike") || GamePreferences.instance.levelSelection.equals("Yukon") || GamePreferences.instance.levelSelection.equals("Snow")) {
                levelImage = "Alaska";
            } else if (GamePreferences.instance.levelSelection.equals("Grand Canyon") || GamePreferences.instance.levelSelection.equals("Cove Canyon") || GamePreferences.instance.levelSelection.equals("Mohawk Canyon") || GamePreferences.instance.levelSelection.equals("Stone Canyon")) {
                levelImage = "Grand Canyon";
            } else if (GamePreferences.instance.levelSelection.equals("Winterland") || GamePreferences.instance.levelSelection.equals("Wonderland")) {
                levelImage = "Christmas";
            } else if (GamePreferences.instance.levelSelection.equals("Rio de Janeiro") || GamePreferences.instance.levelSelection.equals("Maracana") || GamePreferences.instance.levelSelection.equals("Copacabana")) {
                //Rio
                levelImage = "Brazil";
            }

            //Background
            imgBackground = new Image(skinMenuButton, levelImage);
            tableMain.setBackground(imgBackground.getDrawable());

            imgRivergames = new Image(skinMenuButton, "rivergames");
            // Logo at 160 by 24 with 10 px bottom padding, then a new row.
            tableMain.add(imgRivergames).size(160, 24).pad(0, 0, 10, 0).row();

            Label label;

            // On a first start with both flags at 1, gameFirstStart is cleared and saved, so later
            // loads show the level name instead, for example "Loading Gali...". load() runs before
            // the change so that save() writes current stored values plus this flag.
            if (prefs.gameFirstStart == 1 && prefs.gameFirstStartFlurry == 1) {
                prefs.load();
                prefs.gameFirstStart = 0;
                prefs.save();
                label = new Label("Loading Wheelie Bike...", skinMenuFont);
            } else {
                label = new Label("Loading " + prefs.levelSelection + "...", skinMenuFont);
            }

            label.setFontScale(0.9f);

            // Top padding of 150 and right padding of 20 separate the label from the logo.
            tableMain.add(label).pad(150, 0, 0, 20).row().expandY();

            //STYLING
            imgGreenPalkki = new Image(skinMenuButton, "Green_palkki");
            // Bar at 70% opacity; render sets its horizontal scale from loading progress.
            imgGreenPalkki.setColor(1.0f, 1.0f, 1.0f, 0.7f);
            tableMain.add(imgGreenPalkki);
        }

        return tableMain;
    }

    @Override
    public void resize(int width, int height) {
        // The GUI size is fixed whatever the window size; with false, the aspect ratio is not
        // kept, so the stage stretches.
        stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
    }

    @Override
    public void hide() {
        // Disposes what show() created through rebuildStage, so show() must have run first; it
        // also undoes the back-key catching from show().
        stage.dispose();
        skinMenuButton.dispose();
        skinMenuFont.dispose();
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void pause() {
    }

}
