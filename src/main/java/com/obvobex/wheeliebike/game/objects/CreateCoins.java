package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

/**
 * coinList is a flat list of x,y pairs already scaled by k: even indexes hold x, odd indexes hold
 * y.
 */
public class CreateCoins {
	public Body body;
	private Coin coin;
	private String levelPath;
	public ArrayList<Float> coinList;
	private TextureAtlas.AtlasRegion coinRegion;
	private float x = 0, y = 0;
	private World world;
	private float k = Constants.KOKO_KERROIN;
	
	// world constructor
		public CreateCoins (World world){
			this.world = world;

			// Selects active levels path
			levelPath = Assets.instance.selectLevelPath();
			fetchCoins();
			calculateCoins();
			coinRegion = Assets.instance.groundAtlas.findRegion("coin");
		}

		// world constructor, coins
		public CreateCoins(World world, ArrayList<Float> coinList) {
			this.world = world;
	
			// Selects active levels path
			levelPath = Assets.instance.selectLevelPath();

			// The caller's list is used directly, so deleteCoin changes that same list.
			this.coinList = coinList;
			calculateCoins();
			coinRegion = Assets.instance.groundAtlas.findRegion("coin");		
		}

		// Reads coins from coin.txt and adds them to an ArrayList
		private void fetchCoins() {
			coinList = new ArrayList<Float>();
			FileHandle file = Gdx.files.internal("levels/"+levelPath+"/coin.txt");
			// A file of zero or one byte gives no coins. With "10;4" and k = 1.75, the list
			// becomes 17.5, 7.0.
			if(file.length() > 1){
				String coinData = file.readString();
				String[] tmpArray = coinData.split(";");
					for (int i=0; i<tmpArray.length; i++){
						coinList.add(Float.valueOf(tmpArray[i])*k);
					}
			}
		}
		
		// creates a Coin body for each x/y pair in the list
		private void calculateCoins() {
			for(int i=0; i<coinList.size(); i++){
				// At an odd index, x still holds the previous entry. The coin is offset by 3.5 and
				// 6.125 and sized 3.15.
				if(((i+1)%2)==0){
					y = coinList.get(i);
					coin = new Coin(world, x+2f*k, y+3.5f*k, i, 1.8f*k);
				}else{
					x = coinList.get(i);
				}
			}
			System.out.println("Coin määrä: "+coinList.size()/2);
		}

		// removes the x/y pair of the coin with the given x
		public void deleteCoin(float userData) {
			// Only the even indexes, which hold x, are compared.
			for (int i=0; i < coinList.size(); i+=2){
				if(coinList.get(i).equals(userData)){
					// Removing at i twice drops the x and the y that shifts into its place.
					coinList.remove(i);
					coinList.remove(i);
				}
			}
		}
		
		// this provides opportunity to show only near coins
		public void render (SpriteBatch spriteBatch, float bikePositionX){
			for(int m=0; m<coinList.size(); m++){
				// Only coins whose x lies between 105 behind and 175 ahead of the bike are drawn.
				if(((m+1)%2)==0 && coinList.get(m-1)>(bikePositionX-105) && coinList.get(m-1)<(bikePositionX+175)){
					y = coinList.get(m);
					spriteBatch.draw(coinRegion, x, 2.6f+y, 7, 7);
				}else{
					x = coinList.get(m);
				}
			}
		}

}
