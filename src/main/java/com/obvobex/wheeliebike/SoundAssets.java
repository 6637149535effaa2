/*
 * Loads the game's sound effects and music through its own AssetManager and groups the loaded
 * objects into three holder classes. Each load method blocks with finishLoading until its files
 * are ready, then builds its holder at once. So sounds, menuMusic or gameMusic can be used right
 * after the matching call and are null before it. init must be called first with the manager; load
 * errors are only logged.
 */
package com.obvobex.wheeliebike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class SoundAssets implements Disposable, AssetErrorListener {
	
	/**
	 * Uses the Assets class name, so sound errors are logged under the same tag as texture errors.
	 */
	public static final String TAG = Assets.class.getName();
	public static final SoundAssets instance = new SoundAssets();
	
	private AssetManager soundAssetManager;

	public AssetSounds sounds;
	public AssetMenuMusic menuMusic;
	public AssetGameMusic gameMusic;
	
	private SoundAssets() {
	}
	
	public void init(AssetManager soundAssetManager){
		this.soundAssetManager = soundAssetManager;
		soundAssetManager.setErrorListener(this);
	}
	
	public boolean uploadSounds() {
		// Advances queued loading one step and returns true once nothing is left; after the
		// blocking load methods below, their own files are already done.
		return soundAssetManager.update();
	}
	
	public void loadSounds(){
		soundAssetManager.load("sounds/menu_click.wav", Sound.class);
		soundAssetManager.load("sounds/pickup_coin.wav", Sound.class);
		soundAssetManager.load("sounds/crack.wav", Sound.class);
		soundAssetManager.load("sounds/cash.mp3", Sound.class);
		soundAssetManager.load("sounds/fanfare.wav", Sound.class);
		// Blocks until every queued asset is loaded, not only these five, because the holder's get
		// calls would fail on assets still pending.
		soundAssetManager.finishLoading();		
		sounds = new AssetSounds(soundAssetManager);		
	}
	
	public void loadMenuMusic(){
		soundAssetManager.load("sounds/menu_music.mp3", Music.class);
		soundAssetManager.finishLoading();		
		menuMusic = new AssetMenuMusic(soundAssetManager);
	}

	public void loadGameMusic(){
		soundAssetManager.load("sounds/bike_gravel2_music.wav", Music.class);
		soundAssetManager.load("sounds/game_music1.wav", Music.class);
		soundAssetManager.load("sounds/game_music2.wav", Music.class);
		soundAssetManager.finishLoading();		
		gameMusic = new AssetGameMusic(soundAssetManager);
	}
	
	public float getProgress(){
		return soundAssetManager.getProgress();
	}
	
	public void clearSounds(){
		// Unloads all sound and music; the holder fields are not reset, so a load method must run
		// again before they are used.
		soundAssetManager.clear();
	}
	
	@Override
	public void dispose() {
		Gdx.app.log("MyTag", "AssetManager dispose");
		soundAssetManager.dispose();
	}
	
	public void error(String filename, Class type, Throwable throwable) {
		Gdx.app.error(TAG, "Couldn't load file '" + filename + "'", throwable);
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error(TAG, "Couldn't load asset '" + asset + "'", throwable);
	}
	
	/**
	 * The holder classes only read from the manager passed in and expect every path to be loaded
	 * already.
	 */
	public class AssetSounds {
		public final Sound menuClick;
		public final Sound pickupCoin;
		public final Sound crack;
		public final Sound cash;
		public final Sound fanfare;
		
		public AssetSounds(AssetManager am) {
			menuClick = am.get("sounds/menu_click.wav", Sound.class);
			pickupCoin = am.get("sounds/pickup_coin.wav", Sound.class);
			crack = am.get("sounds/crack.wav", Sound.class);
			cash = am.get("sounds/cash.mp3", Sound.class);
			fanfare = am.get("sounds/fanfare.wav", Sound.class);
		}
	}
	
	public class AssetMenuMusic {
		public final Music menuMusic;
		
		public AssetMenuMusic(AssetManager am) {
			menuMusic = am.get("sounds/menu_music.mp3", Music.class);
		}
	}
	
	public class AssetGameMusic {
		public final Music bikeGravel;
		public final Music gameMusic1;
		public final Music gameMusic2;
		
		public AssetGameMusic(AssetManager am) {
			bikeGravel = am.get("sounds/bike_gravel2_music.wav", Music.class);
			gameMusic1 = am.get("sounds/game_music1.wav", Music.class);
			gameMusic2 = am.get("sounds/game_music2.wav", Music.class);
		}
	}

}
