/*
 * Shows a scrollable list of credits and attributions with a continue button, built with scene2d.
 * show creates the stage, loads two skins and builds the actor tree through rebuildStage and its
 * builder methods, then routes input through a multiplexer of the stage and a back-key handler.
 * The continue button, Back and Escape all call onContinueClicked, which plays a click and
 * switches the game to MenuBikeScreen. hide disposes the stage and both skins, so show must run
 * before render, resize or hide use them.
 */
package com.obvobex.wheeliebike.screens;

import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.SoundAssets;
import com.obvobex.wheeliebike.util.AudioManager;
import com.obvobex.wheeliebike.util.Constants;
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
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class MenuInfoScreen extends AbstractGameScreen {
    @SuppressWarnings("unused")
    private static final String TAG = MenuStageScreen.class.getName();

    private Skin skinMenuButton;
    private Skin skinMenuFont;

    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private float debugRebuildStage;

    /**
     * When true, tables built afterwards are marked with debug(), so render outlines them; it must
     * be set before rebuildStage to have any effect.
     */
    private boolean debugEnabled = false;

    @SuppressWarnings("unused")
    private Table tableMain;

    private Stage stage;

    private IActivityRequestHandler myRequestHandler;

    private Button btnMenuContinue;
    private Table tableCenter;
    private ScrollPane scrollPane;
    private Image imgBluePalkki;
    private Image imgMenuBackground ;
    private Image imgAds;

    public MenuInfoScreen (Game game, IActivityRequestHandler requestHandler) {
        super(game);
        myRequestHandler = requestHandler;
    }

    @Override
    public void show() {
        stage = new Stage();
        // Replaced at the end of show by the multiplexer, so after show the stage receives input
        // only through it.
        Gdx.input.setInputProcessor(stage);
        // Needs the stage created just above, since rebuildStage clears it and adds the new actor
        // tree to it.
        rebuildStage();

        // Keeps the Android Back key from closing the app so backProcessor can handle it; hide
        // turns this off again.
        Gdx.input.setCatchBackKey(true);

        // Set the processor
        InputMultiplexer multiplexer = new InputMultiplexer(stage, backProcessor);
        // The stage sees each event first, and keys it does not handle fall through to
        // backProcessor, so Back and Escape work even when no widget has focus.
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void render(float deltaTime) {
        // Clears to opaque black each frame so nothing from the previous frame shows through the
        // stage.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (debugEnabled) {
            debugRebuildStage -= deltaTime;
        }

        stage.act(deltaTime);
        stage.draw();
        // Draws outlines only for tables marked with debug(), which happens only when debugEnabled
        // is true.
        Table.drawDebug(stage);
    }

    /**
     * Builds both skins before the layout, because every builder method reads skinMenuFont or
     * skinMenuButton. The fields are overwritten on each call, and only the latest skins are
     * disposed in hide.
     */
    private void rebuildStage() {
        // Build skins
        skinMenuFont = new Skin(Gdx.files.internal(Constants.FONTS_JSON_UI),
                new TextureAtlas(Constants.FONTS_ATLAS_UI));
        // Linear filtering keeps the font smooth when it is drawn at reduced size, as it is here
        // and by every label's own font scale.
        skinMenuFont.getFont("default-font").getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skinMenuFont.getFont("default-font").setScale(0.5f, 0.5f);

        skinMenuButton = new Skin(Gdx.files.internal(Constants.IMAGES_JSON_BUTTON),
                new TextureAtlas(Constants.IMAGES_PACK_BUTTON));
        skinMenuButton.getRegion("continue-up").getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Build stage
        Table tableMain = buildMainLayer();

        // The region named Finland from the button skin becomes the main table's background, drawn
        // behind all three rows.
        imgMenuBackground = new Image(skinMenuButton, "Finland");

        tableMain.setBackground(imgMenuBackground.getDrawable());

        // Removes actors from any earlier build so a second call does not stack a new layer over
        // the old one.
        stage.clear();
        Stack stack = new Stack();

        stage.addActor(stack);
        // Sized to the GUI viewport so tableMain, which fills its parent, spans the whole virtual
        // screen.
        stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        stack.add(tableMain);
    }

    /**
     * Lays out three rows: an 800 by 60 header, a 360-high middle row split 650 for the scrolling
     * credits and 150 for the controls, and a 60-high bottom row. That gives 60 + 360 + 60 = 480
     * in height by 800 in width. It also assigns the tableMain field and returns the same table.
     */
    private Table buildMainLayer() {
        tableMain = new Table();
        tableMain.setFillParent(true);
        if (debugEnabled) {
            tableMain.debug();
        }

        imgAds = new Image(skinMenuButton, "ads");
        // Alpha zero makes the image invisible, yet it still reserves the 60-high bottom row.
        imgAds.setColor(1, 1, 1, 0);

        Table tableOptions = buildTableOptions();
        tableMain.add(tableOptions).width(800).height(60);

        tableMain.row();

        Table tableCredits = buildTableCredits();
        // Wrapping the credits in a ScrollPane lets the list grow taller than its 360-high cell
        // and be dragged to reveal the rest.
        scrollPane = new ScrollPane(tableCredits);

        Table tableRightControls = buildTableRightControls();

        Table tableIncludes = new Table();
        tableIncludes.add(scrollPane).width(650f).height(360f);
        tableIncludes.add(tableRightControls).width(150f).height(360f);

        tableMain.add(tableIncludes);

        tableMain.row();

        tableMain.add(imgAds).height(60);

        return tableMain;
    }

    /**
     * The 100 right pad makes the cell content narrower than the bar, so the centred title sits
     * left of the bar's middle.
     */
    private Table buildTableOptions() {
        Table table = new Table();
        imgBluePalkki = new Image(skinMenuButton, "Blue_palkki");
        table.setBackground(imgBluePalkki.getDrawable());

        Label nameLabel = new Label("INFO", skinMenuFont);
        nameLabel.setFontScale(0.6f);
        nameLabel.setColor(1, 1, 1, 1);
        table.add(nameLabel).center().pad(0f,0f,0f,100f).row();

        return table;
    }

    /**
     * Each credit is a title at font scale 0.4 followed by its source at 0.3, with a bottom pad of
     * 10 separating it from the next entry. Every label is left-aligned with a 250 right pad, and
     * each call ends its row, so the order of the calls is the order on screen.
     */
    private Table buildTableCredits() {
        Table table = new Table();
        if (debugEnabled) {
            table.debug();
        }
        // The opening line gets 40 above and 20 below to set it apart from the credit entries that
        // follow.
        Label nameLabel1 = new Label("Copyright 2017 Example Studio", skinMenuFont);
        nameLabel1.setFontScale(0.5f);
        table.add(nameLabel1).left().pad(40f,0f,20f,250f).row();

        Label nameLabel24 = new Label("Ogury Ads Privacy Policy", skinMenuFont);
        nameLabel24.setFontScale(0.4f);
        table.add(nameLabel24).left().pad(0f,0f,0f,250f).row();

        Label nameLabel25 = new Label("http://www.ogury.co/privacy.html", skinMenuFont);
        nameLabel25.setFontScale(0.3f);
        table.add(nameLabel25).left().pad(0f,0f,10f,250f).row();

        Label nameLabel6 = new Label("Menu Click", skinMenuFont);
        nameLabel6.setFontScale(0.4f);
        table.add(nameLabel6).left().pad(0f,0f,0f,250f).row();

        Label nameLabel7 = new Label("https://www.freesound.org/people/sounduser1/sounds/213148/", skinMenuFont);
        nameLabel7.setFontScale(0.3f);
        table.add(nameLabel7).left().pad(0f,0f,10f,250f).row();

        Label nameLabel8 = new Label("Pickup Coin", skinMenuFont);
        nameLabel8.setFontScale(0.4f);
        table.add(nameLabel8).left().pad(0f,0f,0f,250f).row();

        Label nameLabel9 = new Label("https://www.freesound.org/people/sounduser2/sounds/146723/", skinMenuFont);
        nameLabel9.setFontScale(0.3f);
        table.add(nameLabel9).left().pad(0f,0f,10f,250f).row();

        Label nameLabel10 = new Label("Cash", skinMenuFont);
        nameLabel10.setFontScale(0.4f);
        table.add(nameLabel10).left().pad(0f,0f,0f,250f).row();

        Label nameLabel11 = new Label("https://www.freesound.org/people/sounduser3/sounds/87288/", skinMenuFont);
        nameLabel11.setFontScale(0.3f);
        table.add(nameLabel11).left().pad(0f,0f,10f,250f).row();

        Label nameLabel12 = new Label("Best Wheelie", skinMenuFont);
        nameLabel12.setFontScale(0.4f);
        table.add(nameLabel12).left().pad(0f,0f,0f,250f).row();

        Label nameLabel13 = new Label("http://www.freesound.org/people/sounduser4/sounds/162458/", skinMenuFont);
        nameLabel13.setFontScale(0.3f);
        table.add(nameLabel13).left().pad(0f,0f,10f,250f).row();

        Label nameLabel14 = new Label("Player Crash", skinMenuFont);
        nameLabel14.setFontScale(0.4f);
        table.add(nameLabel14).left().pad(0f,0f,0f,250f).row();

        Label nameLabel15 = new Label("https://www.freesound.org/people/sounduser5/sounds/233539/", skinMenuFont);
        nameLabel15.setFontScale(0.3f);
        table.add(nameLabel15).left().pad(0f,0f,10f,250f).row();

        Label nameLabel16 = new Label("Gravel Sound", skinMenuFont);
        nameLabel16.setFontScale(0.4f);
        table.add(nameLabel16).left().pad(0f,0f,0f,250f).row();

        Label nameLabel17 = new Label("https://www.freesound.org/people/sounduser6/sounds/118996/", skinMenuFont);
        nameLabel17.setFontScale(0.3f);
        table.add(nameLabel17).left().pad(0f,0f,10f,250f).row();

        Label nameLabel18 = new Label("Menu Music", skinMenuFont);
        nameLabel18.setFontScale(0.4f);
        table.add(nameLabel18).left().pad(0f,0f,0f,250f).row();

        Label nameLabel19 = new Label("https://www.playonloop.com/2014-music-loops/twin-turbo/", skinMenuFont);
        nameLabel19.setFontScale(0.3f);
        table.add(nameLabel19).left().pad(0f,0f,10f,250f).row();

        Label nameLabel20 = new Label("Game Music", skinMenuFont);
        nameLabel20.setFontScale(0.4f);
        table.add(nameLabel20).left().pad(0f,0f,0f,250f).row();

        Label nameLabel21 = new Label("https://www.playonloop.com/2014-music-loops/dual-dragon/", skinMenuFont);
        nameLabel21.setFontScale(0.3f);
        table.add(nameLabel21).left().pad(0f,0f,10f,250f).row();

        Label nameLabel22 = new Label("Game Music", skinMenuFont);
        nameLabel22.setFontScale(0.4f);
        table.add(nameLabel22).left().pad(0f,0f,0f,250f).row();

        Label nameLabel23 = new Label("https://www.playonloop.com/2015-music-loops/tower-climb/", skinMenuFont);
        nameLabel23.setFontScale(0.3f);
        table.add(nameLabel23).left().pad(0f,0f,10f,250f).row();

        return table;
    }

    /**
     * Builds the right column from an empty top table, the tableCenter field left empty here, and
     * a bottom table holding the continue button. The expanding middle row takes the spare height,
     * which pushes the button to the bottom right of the 360-high cell.
     */
    private Table buildTableRightControls() {
        Table table = new Table();
        if (debugEnabled) {
            table.debug();
        }

        Table tableTop = new Table();

        tableCenter = new Table();

        Table tableBottom = new Table();

        btnMenuContinue = new Button(skinMenuButton, "continue");
        tableBottom.add(btnMenuContinue).right().pad(0f,0f,0f,0f);

        // The button fires a ChangeEvent when clicked, which goes to the same handler that Back
        // and Escape use.
        btnMenuContinue.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                onContinueClicked();
            }
        });

        table.add(tableTop).top().expandX().right().pad(0f,0f,0f,15f);
        table.row().expandY().left();
        table.add(tableCenter);
        table.row();
        table.add(tableBottom).bottom().right();

        return table;
    }

    /**
     * Plays the menu click through AudioManager, then switches screens. setScreen makes the Game
     * call hide on this screen, which disposes the stage and skins, so nothing of this screen
     * should be used after the call.
     */
    private void onContinueClicked() {
        // Go to menu screen
        AudioManager.instance.play(SoundAssets.instance.sounds.menuClick);
        game.setScreen(new MenuBikeScreen(game, myRequestHandler));
    }

    // back key listener
    InputProcessor backProcessor = new InputAdapter() {
        // A field initializer, so the handler exists before show passes it to the multiplexer.
        @Override
        public boolean keyDown(int keycode) {
            // Back or Escape leaves the info screen like the continue button
            if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                onContinueClicked();
            }
            // Return false, since we didn't completely handle this input
            return false;
        }
    };

    @Override
    public void resize(int width, int height) {
        // Stretches the fixed GUI size over the window without keeping the aspect ratio, so the
        // width and height passed in are not used. The stage must already exist, so show has to
        // run first.
        stage.setViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT, false);
    }

    @Override
    public void hide() {
        // Frees what show and rebuildStage created; a later show builds everything again from
        // scratch.
        stage.dispose();
        skinMenuButton.dispose();
        skinMenuFont.dispose();

        // Hands the Back key back to the system for screens that do not catch it.
        Gdx.input.setCatchBackKey(false);

    }

    @Override
    public void pause() {

    }
}
