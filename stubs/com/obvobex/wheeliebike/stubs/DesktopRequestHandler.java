/*
 * Answers the game's host calls on the desktop. Most calls only log, sign-in just flips a flag,
 * and each leaderboard keeps the highest meters submitted to it. Loading All Wheelies posts a
 * six-entry list to the render thread: its first two entries are the user name and best score, or
 * every entry is a dash if nothing was submitted. A rewarded video grants its reward without
 * playing, and purchases reach purchaseSuccess on a coin, upgrade or bike screen only when paid is
 * set.
 */
package com.obvobex.wheeliebike.stubs;

import com.obvobex.wheeliebike.IActivityRequestHandler;
import com.obvobex.wheeliebike.screens.BuyCoinScreen;
import com.obvobex.wheeliebike.screens.MenuBikeScreen;
import com.obvobex.wheeliebike.screens.MenuStageScreen;
import com.obvobex.wheeliebike.screens.UpgradeBikeScreen;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Android host: ads, Google sign-in and leaderboards, store billing, analytics
 * and the screen sensor. None of these services exist on the desktop; every call only logs,
 * leaderboards live in memory while the program runs, and the store answers unpaid.
 */
public class DesktopRequestHandler implements IActivityRequestHandler {

	private static final String TAG = "HostStandIn";
	private static final String ALL_WHEELIES = "All Wheelies";

	/** Set only by test code: the store then reports each purchase as completed. */
	public boolean paid = false;

	private boolean connected = false;
	private final Map<String, Float> leaderboards = new HashMap<String, Float>();

	private void log(String message) {
		// getPriceList is asked before the application, and so Gdx.app, exists.
		if (Gdx.app != null) Gdx.app.log(TAG, message);
		else System.out.println(TAG + ": " + message);
	}

	@Override
	public void showAdMob(boolean show) {
		log("showAdMob(" + show + ")");
	}

	@Override
	public void GoogleAPIsignIn() {
		log("GoogleAPIsignIn()");
		connected = true;
	}

	@Override
	public void GoogleAPIsignIn(String message) {
		log("GoogleAPIsignIn(" + message + ")");
		connected = true;
	}

	@Override
	public boolean GoogleAPIisConnected() {
		log("GoogleAPIisConnected() = " + connected);
		return connected;
	}

	@Override
	public void GoogleAPIsignOut() {
		log("GoogleAPIsignOut()");
		connected = false;
	}

	@Override
	public void submitMetersToLeaderboardAllWheelies(float meters) {
		log("submitMetersToLeaderboardAllWheelies(" + meters + ")");
		submit(ALL_WHEELIES, meters);
	}

	@Override
	public void loadLeaderboardAllWheelies(Object leaderboardAllWheelies) {
		log("loadLeaderboardAllWheelies(" + leaderboardAllWheelies + ")");
		final MenuStageScreen screen = (MenuStageScreen) leaderboardAllWheelies;
		Float best = leaderboards.get(ALL_WHEELIES);
		final String[] topList = {"-", "-", "-", "-", "-", "-"};
		if (best != null) {
			topList[0] = System.getProperty("user.name");
			topList[1] = String.valueOf(best);
		}
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				screen.setTopListArray(topList);
			}
		});
	}

	@Override
	public void showLeaderboard(String level) {
		log("showLeaderboard(" + level + ") best = " + leaderboards.get(level));
	}

	@Override
	public void submitMetersToLeaderboard(float meters, String level) {
		log("submitMetersToLeaderboard(" + meters + ", " + level + ")");
		submit(level, meters);
	}

	private void submit(String board, float meters) {
		Float best = leaderboards.get(board);
		if (best == null || meters > best) leaderboards.put(board, meters);
	}

	@Override
	public void showUnityAdsInterstitial() {
		log("showUnityAdsInterstitial()");
	}

	@Override
	public void showUnityAdsRewardedVideo(final UpgradeBikeScreen upgradeBikeScreen) {
		log("showUnityAdsRewardedVideo(" + upgradeBikeScreen + "): no video, reported watched");
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				upgradeBikeScreen.getVideoReward();
			}
		});
	}

	@Override
	public void cacheUnityAdsInterstitial() {
		log("cacheUnityAdsInterstitial()");
	}

	@Override
	public void buySpecialOfferCoins(Object priceGenerator, String SPECIALOFFER_COINS) {
		purchase("buySpecialOfferCoins", priceGenerator, SPECIALOFFER_COINS);
	}

	@Override
	public void buyBike(Object priceGenerator, String bikeSelection) {
		purchase("buyBike", priceGenerator, bikeSelection);
	}

	@Override
	public void buyCoins(Object purchaseScreen, String name) {
		purchase("buyCoins", purchaseScreen, name);
	}

	@Override
	public void buyNoAds(Object purchaseScreen, String name) {
		purchase("buyNoAds", purchaseScreen, name);
	}

	/** Unpaid, no purchase completes; paid, the screen hears of it on the render thread. */
	private void purchase(String call, final Object screen, final String sku) {
		log(call + "(" + screen + ", " + sku + ")");
		if (!paid) {
			log("purchase of " + sku + " not completed: unpaid");
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (screen instanceof BuyCoinScreen) ((BuyCoinScreen) screen).purchaseSuccess(sku);
				if (screen instanceof UpgradeBikeScreen) ((UpgradeBikeScreen) screen).purchaseSuccess(sku);
				if (screen instanceof MenuBikeScreen) ((MenuBikeScreen) screen).purchaseSuccess(sku);
			}
		});
	}

	@Override
	public void logEventFlurry(String eventName, Map parameters) {
		log("logEventFlurry(" + eventName + ", " + parameters + ")");
	}

	@Override
	public void endSessionFlurry() {
		log("endSessionFlurry()");
	}

	@Override
	public List<String> getPriceList() {
		log("getPriceList() = []");
		return new ArrayList<String>();
	}

	@Override
	public boolean checkNoAdsOwned() {
		log("checkNoAdsOwned() = false");
		return false;
	}

	@Override
	public void getAllWheeliesList() {
		log("getAllWheeliesList()");
	}

	@Override
	public void setScreenSensor() {
		log("setScreenSensor()");
	}
}
