package com.obvobex.wheeliebike.desktop;

import com.obvobex.wheeliebike.WheelieBike;
import com.obvobex.wheeliebike.stubs.DesktopRequestHandler;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in a desktop window, with the host stand-in in place of the Android services.
 */
public class DesktopLauncher {

	public static LwjglApplicationConfiguration config() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Wheelie Bike";
		config.width = 800;
		config.height = 480;
		// Level draws its meshes without a shader, which libGDX 0.9.9 allows only on GL10.
		config.useGL20 = false;
		return config;
	}

	public static void main(String[] args) {
		DesktopRequestHandler handler = new DesktopRequestHandler();
		// The store stand-in owns nothing, so Super Cross is not owned.
		new LwjglApplication(new WheelieBike(handler, handler.getPriceList(), false), config());
	}
}
