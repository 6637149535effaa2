/*
 * Declares the services the shared game code asks of its host platform: ads, Google sign-in and
 * leaderboards, purchases of bikes, coins and ad removal, analytics events, price lookup and
 * screen orientation. WheelieBike takes an implementation in its constructor and passes it on to
 * LoadMenuScreen, so game code reaches platform features only through this interface.
 */
package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.screens.UpgradeBikeScreen;

import java.util.List;
import java.util.Map;

public interface IActivityRequestHandler {

	public void showAdMob(boolean show);
	public void GoogleAPIsignIn();
	public void GoogleAPIsignIn(String message);
	public boolean GoogleAPIisConnected();
	public void GoogleAPIsignOut();
	public void submitMetersToLeaderboardAllWheelies(float meters);
	public void loadLeaderboardAllWheelies(Object leaderboardAllWheelies);
	public void showLeaderboard(String level);
	public void submitMetersToLeaderboard(float meters, String level);
	public void showUnityAdsInterstitial();
	public void showUnityAdsRewardedVideo(UpgradeBikeScreen upgradeBikeScreen);
	public void cacheUnityAdsInterstitial();
    public void buySpecialOfferCoins(Object priceGenerator, String SPECIALOFFER_COINS);
	public void buyBike(Object priceGenerator, String bikeSelection);
	public void buyCoins(Object purchaseScreen, String name);
	public void logEventFlurry(String eventName, Map parameters);
	public void endSessionFlurry();
	public List<String> getPriceList();
	public boolean checkNoAdsOwned();	
	public void buyNoAds(Object purchaseScreen, String name);	
	public void getAllWheeliesList();
	public void setScreenSensor();
}
