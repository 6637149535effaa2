/*
 * Loads and hands out the game's textures, texture atlases and font through one libGDX
 * AssetManager. It picks folders and atlas names from the level and bike saved in GamePreferences.
 * Use runs in order: init with a manager, loadTextures to queue files, texturesLoaded each frame
 * until it returns true, then getTextures to copy the loaded objects into the public fields. Each
 * load method stores the key it built a path from (levelPath, countrySelection, bikeSelection), so
 * its matching get method asks for the same path later. Load failures reach the two error methods,
 * which only log them.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable, AssetErrorListener {
	
	public static final String TAG = Assets.class.getName();
	/**
	 * Eager single instance; the constructor is private, so every caller shares this object and
	 * the manager it was given.
	 */
	public static final Assets instance = new Assets();
	
	GamePreferences prefs = GamePreferences.instance;

	private AssetManager assetManager;
	/**
	 * Keys written by the load methods and read back by the get methods; if one changes between
	 * the two calls, get looks up a path other than the one that was queued.
	 */
	private String levelSelection, countrySelection, levelPath, bikeSelection;

	public TextureAtlas bikeAtlas;
	public TextureAtlas bgAtlas;
	public TextureAtlas groundAtlas;
	public Texture terrainTexture;
	public Texture grassTexture;
	public TextureAtlas game_runningAtlas;
	public TextureAtlas game_finishAtlas;
	
	public AssetFonts fonts;
	
	private Assets() {
	}
	
	/**
	 * Must run before any load, get or progress call, since they all dereference assetManager.
	 * Registering this object as error listener routes load failures to the error methods below.
	 */
	public void init(AssetManager assetManager){
		this.assetManager = assetManager;
		assetManager.setErrorListener(this);
	}
	
	public void loadTextures(){
	    // Set first because loadTerrainTextures builds its paths from levelPath; e.g. level "Gali"
	    // gives "Greece" and queues levels/Greece/terrain_256.png.
	    this.levelPath = selectCountryPath();
		loadTerrainTextures();
		loadBgTextures();
	    loadGroundTextures();
		loadBikeTextures();
		loadGameRunningTextures();
		loadFinishTextures();    
	}
	
	/**
	 * Only valid after texturesLoaded has returned true, because each get call asks the manager
	 * for an asset queued by the matching load method. The font is built straight from file here,
	 * not through the manager.
	 */
	public void getTextures(){
		getTerrainTextures();
		getBgTextures();
		getGroundTextures();
		getBikeTextures();
		getGameRunningTextures();
		getFinishTextures();
		fonts = new AssetFonts();
	}
	
	public void loadTerrainTextures(){
		assetManager.load("levels/"+levelPath+"/terrain_256.png", Texture.class);
		assetManager.load("levels/"+levelPath+"/surface.png", Texture.class);
	}
	
	public void getTerrainTextures(){
		terrainTexture = assetManager.get("levels/"+levelPath+"/terrain_256.png", Texture.class);
		grassTexture = assetManager.get("levels/"+levelPath+"/surface.png", Texture.class);
	}
	
	public void loadBgTextures(){
		// Recomputes the country, which also rewrites levelPath with the same value, so this
		// method works even when called on its own.
		countrySelection = selectCountryPath();
	    assetManager.load("atlas/mbatlas-"+countrySelection+"_bg.pack", TextureAtlas.class);
	}
	
	public void getBgTextures(){
		bgAtlas = assetManager.get("atlas/mbatlas-"+countrySelection+"_bg.pack", TextureAtlas.class);
	}
	
	public void loadGroundTextures(){
	    countrySelection = selectCountryPath();
	    assetManager.load("atlas/mbatlas-"+countrySelection+"_ground.pack", TextureAtlas.class);
	}
	
	public void getGroundTextures(){
		groundAtlas = assetManager.get("atlas/mbatlas-"+countrySelection+"_ground.pack", TextureAtlas.class);
	}
	
	public void loadBikeTextures(){
		// Copied at load time so getBikeTextures still asks for the queued atlas even if the
		// preference changes before it runs.
		bikeSelection = GamePreferences.instance.bikeSelection;
		assetManager.load("atlas/mbatlas-"+bikeSelection+".pack", TextureAtlas.class);
	}
	
	public void getBikeTextures(){
		bikeAtlas = assetManager.get("atlas/mbatlas-"+bikeSelection+".pack", TextureAtlas.class);
	}
	
	public void loadGameRunningTextures(){
		assetManager.load("atlas/mbatlas-game_running.pack", TextureAtlas.class);   
	}
	
	public void getGameRunningTextures(){
		game_runningAtlas = assetManager.get("atlas/mbatlas-game_running.pack", TextureAtlas.class);
	}
	
	public void loadFinishTextures(){
		assetManager.load("atlas/mbatlas-game_finish.pack", TextureAtlas.class);   
	}
	
	public void getFinishTextures(){
		game_finishAtlas = assetManager.get("atlas/mbatlas-game_finish.pack", TextureAtlas.class);
	}
	
	/**
	 * Fraction of queued assets already loaded, from 0 to 1, suitable for a loading bar.
	 */
	public float getProgress(){
		return assetManager.getProgress();
	}
	
	public boolean texturesLoaded() {
		// Each call advances loading by one step and returns true only once every queued asset is
		// loaded; poll it per frame instead of blocking.
		return assetManager.update();
	}
	
	public void clearTextures(){
		System.out.println("clearTextures()");
		// Unloads everything the manager holds; the load, poll and get sequence has to run again
		// before the assets can be fetched anew.
		assetManager.clear();

	}
	
	/**
	 * Maps the selected level name to its country folder by exact, case-sensitive match, stores it
	 * in levelPath and returns it; e.g. "Snow" gives "Alaska". A name in none of the lists leaves
	 * levelPath as it was, so the previous country, or null before any match, is returned.
	 */
	public String selectCountryPath(){
		this.levelSelection = GamePreferences.instance.levelSelection;    
        if(levelSelection.equals("Koli")||levelSelection.equals("Jero")||
            levelSelection.equals("Ukko")||levelSelection.equals("Forest")||
            levelSelection.equals("Wheelie Jump")){
           this.levelPath = "Finland";
       }        
        else if(levelSelection.equals("Myrina")||levelSelection.equals("Kaspakas")||
            levelSelection.equals("Gali")||levelSelection.equals("Dirt")){
              this.levelPath = "Greece";
        }
        else if(levelSelection.equals("Dawson")||levelSelection.equals("Yukon")||
        		levelSelection.equals("Klondike")||levelSelection.equals("Snow")){
            this.levelPath = "Alaska";
        }
        else if(levelSelection.equals("Grand Canyon")||levelSelection.equals("Cove Canyon")||
        		levelSelection.equals("Mohawk Canyon")||levelSelection.equals("Stone Canyon")){
            this.levelPath = "Grand Canyon";
        }
        else if(levelSelection.equals("Winterland")||levelSelection.equals("Wonderland")){
            this.levelPath = "Christmas";
        }
        else if(levelSelection.equals("Rio de Janeiro")||levelSelection.equals("Maracana")||
        		levelSelection.equals("Copacabana")){
            this.levelPath = "Brazil";     
        }
        return this.levelPath;
	}
	
	/**
	 * Same lookup, but appends the level name as a subfolder; e.g. "Cove Canyon" gives "Grand
	 * Canyon/Cove Canyon". It writes the shared levelPath too, so calling it between loadTextures
	 * and getTextures changes the terrain paths getTerrainTextures looks up.
	 */
	public String selectLevelPath(){
		this.levelSelection = GamePreferences.instance.levelSelection;    
        if(levelSelection.equals("Koli")||levelSelection.equals("Jero")||
            levelSelection.equals("Ukko")||levelSelection.equals("Forest")||
            levelSelection.equals("Wheelie Jump")){
           this.levelPath = "Finland"+"/"+levelSelection;
       }        
        else if(levelSelection.equals("Myrina")||levelSelection.equals("Kaspakas")||
            levelSelection.equals("Gali")||levelSelection.equals("Dirt")){
              this.levelPath = "Greece"+"/"+levelSelection;
        }
        else if(levelSelection.equals("Dawson")||levelSelection.equals("Yukon")||
        		levelSelection.equals("Klondike")||levelSelection.equals("Snow")){
            this.levelPath = "Alaska"+"/"+levelSelection;
        }
        else if(levelSelection.equals("Grand Canyon")||levelSelection.equals("Cove Canyon")||
        		levelSelection.equals("Mohawk Canyon")||levelSelection.equals("Stone Canyon")){
            this.levelPath = "Grand Canyon"+"/"+levelSelection;
        }
        else if(levelSelection.equals("Winterland")||levelSelection.equals("Wonderland")){
            this.levelPath = "Christmas"+"/"+levelSelection;
        }
        else if(levelSelection.equals("Rio de Janeiro")||levelSelection.equals("Maracana")||
        		levelSelection.equals("Copacabana")){
            this.levelPath = "Brazil"+"/"+levelSelection;     
        }
        return this.levelPath;
	}
		
	@Override
	public void dispose() {
		// Requires that init and getTextures have run, since assetManager, the atlas fields and
		// fonts are all dereferenced here.
		Gdx.app.log("MyTag", "AssetManager dispose");
		assetManager.dispose();
		bikeAtlas.dispose();
		game_finishAtlas.dispose();
		bgAtlas.dispose();
		
		fonts.defaultNormal.dispose();
	}
	
	public void error(String filename, Class type, Throwable throwable) {
		Gdx.app.error(TAG, "Couldn't load file '" + filename + "'", throwable);
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error(TAG, "Couldn't load asset '" + asset + "'", throwable);
	}
	
	/**
	 * Inner, non-static class, so it can only be created through an Assets object; getTextures
	 * builds a new one on each call.
	 */
	public class AssetFonts {
		
		public final BitmapFont defaultNormal;

		public AssetFonts() {
			// The true argument flips the glyphs so text draws upright with a y-down camera.
			defaultNormal  = new BitmapFont(Gdx.files.internal("fonts/game.fnt"), true);
			defaultNormal.setScale(1f);
			// set linear filtering for a smoother font
			defaultNormal.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
	}

}
