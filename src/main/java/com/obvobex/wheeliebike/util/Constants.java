/*
 * Shared tuning values and asset paths: viewport sizes in world and GUI units, the world scale and
 * default zoom, the preferences file name, skin and atlas paths, and physics values for the bike
 * and for the simulation step.
 */
package com.obvobex.wheeliebike.util;

public class Constants {

    /**
     * The world view is 5 × 5 units, while the GUI below uses an 800 × 480 space of its own.
     */
    public static final float VIEWPORT_WIDTH = 5.0f;
    public static final float VIEWPORT_HEIGHT = 5.0f;
    public static final float VIEWPORT_GUI_WIDTH = 800.0f;
    public static final float VIEWPORT_GUI_HEIGHT = 480.0f;

    /**
     * The world's scale: level, coin and bike sizes are multiplied by it, and so is the default
     * zoom, which makes CameraHelper start at 6 × 1.75 = 10.5.
     */
    public static final float KOKO_KERROIN = 1.75f;

    public static final float DEFAULT_ZOOM = 6f;

    public static final String PREFERENCES = "wheeliebike.prefs";
    public final static float BONUSTIME = 3.0f;
    /**
     * Negative, so it pulls downward, in metres per second squared.
     */
    public final static float GRAVITY = -9.81f;

    public static final String FONTS_ATLAS_UI = "fonts/uiskin.atlas";
    public static final String FONTS_JSON_UI = "fonts/uiskin.json";

    public static final String IMAGES_PACK_GAME = "atlas/mbatlas-game.pack";
    public static final String IMAGES_JSON_GAME = "atlas/mbtest-game.json";

    public static final String IMAGES_PACK_MENUUPGRADE = "atlas/mbatlas-menuupgrade.pack";
    public static final String IMAGES_JSON_MENUUPGRADE = "atlas/mbtest-menuupgrade.json";

    public static final String IMAGES_PACK_MENULEVEL = "atlas/mbatlas-menulevel.pack";
    public static final String IMAGES_JSON_MENULEVEL = "atlas/mbtest-menulevel.json";

    public static final String IMAGES_PACK_MENUBIKE = "atlas/mbatlas-menubike.pack";
    public static final String IMAGES_JSON_MENUBIKE = "atlas/mbtest-menubike.json";

    public static final String IMAGES_PACK_BUTTON = "atlas/mbatlas-button.pack";
    public static final String IMAGES_JSON_BUTTON = "atlas/mbtest-button.json";

    /**
     * Force and torque values for the bike, kept apart from the speed cap below.
     */
    public static final float TRUNK_IMPULSE = 22.0f;
    public static final float WHEEL_TORQUE = 900f;
    // moottoripyörän max nopeus
    public static final float MAX_VELOCITY = 50f;

    /**
     * Each simulation step lasts 1/60 s, about 0.0167 s, and uses the iteration counts on the next
     * two lines.
     */
    public static final float BOX_STEP = 1 / 60f;
    public static final int BOX_VELOCITY_ITERATIONS = 8;
    public static final int BOX_POSITION_ITERATIONS = 4;
    public static final int KAMPI_TORQUE = 9;
}
