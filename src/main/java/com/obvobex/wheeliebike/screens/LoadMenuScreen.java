/*
 * Shows a logo splash for about one second while menu sounds and music load, and stores prices
 * passed in through the constructor. show() builds the stage, starts sound loading, reloads
 * preferences and then runs savePriceList, so the price and unlock writes come after that reload.
 * render() accumulates frame time. Once a second has passed, it plays menu music and switches to
 * LoadGameScreen on a first start or to MenuBikeScreen otherwise.
 */
package com.obvobex.wheeliebike.screens;

import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.SoundAssets;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.List;

public class LoadMenuScreen extends AbstractGameScreen {

    //RiverGames logo
    private Image imgRivergames;

    private Stage stage;
    private Skin skinMenuButton;
    private Table tableMain;

    private float debugRebuildStage;

    private boolean debugEnabled = true;

    GamePreferences prefs = GamePreferences.instance;

    private float time = 0;

    private boolean weHaveSuperCross = false;

    /**
     * "Check price" is the default; savePriceList writes preferences only if coin1Price was
     * replaced. Note that superCrossPrice defaults to "Check" instead.
     */
    private String coin1Price= "Check price";
    private String coin2Price= "Check price";
    private String coin3Price= "Check price";
    private String coin4Price= "Check price";
    private String coin5Price= "Check price";

    private String superCrossPrice= "Check";

    private String noAdsPrice= "Check price";

    private IActivityRequestHandler myRequestHandler;
    private List<String> priceList;

    /**
     * priceList must be non-null, because savePriceList calls size() on it during show().
     */
    public LoadMenuScreen(Game game, IActivityRequestHandler myRequestHandler, List<String> priceList, boolean weHaveSuperCross) {
        super(game);
        this.myRequestHandler = myRequestHandler;
        this.priceList = priceList;
        this.weHaveSuperCross = weHaveSuperCross;
    }

    @Override
    public void show() {
        stage = new Stage();
        Gdx.input.setInputProcessor(stage);
        rebuildStage();

        SoundAssets.instance.loadSounds();
        SoundAssets.instance.loadMenuMusic();

        GamePreferences.instance.load();

        savePriceList();
    }

    /**
     * Copies positions 0 to 6 of priceList into the price fields. A shorter list leaves the later
     * fields at their defaults: with size 3, coin1 to coin3 are set and the rest stay "Check
     * price". Entries past index 6 are ignored.
     */
    private void savePriceList(){
        for (int i=0; i<priceList.size(); i++){
            if (i==0){
                coin1Price = priceList.get(0);
            }
            if (i==1){
                coin2Price = priceList.get(1);
            }
            if (i==2){
                coin3Price = priceList.get(2);
            }
            if (i==3){
                coin4Price = priceList.get(3);
            }
            if (i==4){
                coin5Price = priceList.get(4);
            }
            if(i==5){
                superCrossPrice = priceList.get(5);
            }
            if(i==6){
                noAdsPrice = priceList.get(6);
            }
        }

        // Skipped when the list is empty or its first entry is itself "Check price". load() first
        // keeps the other saved fields intact when save() runs.
        if (!coin1Price.equals("Check price")){
            prefs.load();
            prefs.coin1Price = coin1Price;
            prefs.coin2Price = coin2Price;
            prefs.coin3Price = coin3Price;
            prefs.coin4Price = coin4Price;
            prefs.coin5Price = coin5Price;
            prefs.superCrossPrice = superCrossPrice;
            prefs.noAdsPrice = noAdsPrice;
            prefs.save();
        }

        // Clears crossLocked and saves it on every show() where the flag is true.
        if(weHaveSuperCross){
            Gdx.app.log("MyTag", "weHaveSuperCross == true");
            prefs.load();
            prefs.crossLocked = 0;
            prefs.save();
        }
    }

    @Override
    public void render(float deltaTime) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (debugEnabled)
        {
            debugRebuildStage -= deltaTime;
        }
        stage.act(deltaTime);
        stage.draw();

        // At 60 frames per second the one-second threshold is reached after about 60 frames.
        time=time+deltaTime;

        // Game.setScreen hides this screen and later frames render the new one, so this branch
        // runs once in practice.
        if(time>=1.0f){
            AudioManager.instance.play(SoundAssets.instance.menuMusic.menuMusic);
            // These are the same first-start flags that LoadGameScreen tests to show "Loading
            // Wheelie Bike...". It is passed restart false, so it loads textures.
            if(prefs.gameFirstStart==1 && prefs.gameFirstStartFlurry == 1) {
                game.setScreen(new LoadGameScreen(game, myRequestHandler, false));
            }
            else{
                game.setScreen(new MenuBikeScreen(game, myRequestHandler));
            }
        }

    }

    /**
     * The skin is made before the layout because the logo image is drawn from it.
     */
    private void rebuildStage()
    {
        skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON), new TextureAtlas(Constants.IMAGES_PACK_BUTTON));

        Table tableMain = buildMainLayer();

        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        stack.add(tableMain);
    }

    private Table buildMainLayer()
    {
        tableMain = new Table();

        //River Games logo
        imgRivergames = new Image(skinMenuButton, "rivergames");
        // Logo at 240 by 36 with 10 px bottom padding; this is the only actor on the table.
        tableMain.add(imgRivergames).size(240,36).pad(0,0,10,0);

        return tableMain;
    }

    @Override
    public void resize(int width, int height)
    {
        // Fixed GUI size with the aspect ratio not kept, as in LoadGameScreen.
        stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);

    }

    @Override
    public void hide()
    {

        // Frees the stage and skin made in show(), so show() must have run before hide().
        stage.dispose();
        skinMenuButton.dispose();

    }

    @Override
    public void pause()
    {
    }

}
