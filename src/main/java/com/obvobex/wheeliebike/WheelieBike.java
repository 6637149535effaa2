/*
 * Entry point of the shared game code, built with a request handler, a price list and a flag;
 * libGDX calls create when the app starts. create gives the texture and sound loaders separate
 * AssetManagers, so clearing one never unloads the other's files. It then opens LoadMenuScreen
 * with the constructor's values.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.screens.LoadMenuScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import java.util.List;

public class WheelieBike extends Game {
	
	public IActivityRequestHandler myRequestHandler;
	private List<String> priceList;
	private boolean weHaveSuperCross = false;

	public WheelieBike(IActivityRequestHandler myRequestHandler, List<String> priceList, boolean weHaveSuperCross){
		this.myRequestHandler = myRequestHandler;
		this.priceList = priceList;
		this.weHaveSuperCross = weHaveSuperCross;
	}
	
	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);		
		Assets.instance.init(new AssetManager());
		SoundAssets.instance.init(new AssetManager());
		setScreen(new LoadMenuScreen(this, this.myRequestHandler, this.priceList, this.weHaveSuperCross));	
	}

}
