/*
 * Holds the game's saved progress and settings in one shared object and copies them to and from a
 * libGDX Preferences store. Other code reads and changes the public fields directly. load() fills
 * the fields from stored keys, using a built-in default for any key that is missing, and save()
 * writes them back and flushes once. Any field change made after the last save() lives only in
 * memory and is lost if the process ends before the next save(). getStarsBike and saveStarsBike
 * skip the fields and read or write the store directly by a composed key, so their calls must be
 * ordered with save() in mind.
 */
package com.obvobex.wheeliebike.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Single shared holder: the constructor is private, so the static instance is the only object, and
 * every caller sees and changes the same fields.
 */
public class GamePreferences {

    /**
     * Log tag equal to the fully qualified class name returned by getName().
     */
    public static final String TAG = GamePreferences.class.getName();

    /**
     * Created eagerly when the class is first initialized, which runs the constructor and so calls
     * Gdx.app. The first reference to GamePreferences must therefore come after the libGDX
     * application has set Gdx.app. Until load() is called, the object holds only the declared
     * field values, not stored ones.
     */
    public static final GamePreferences instance = new GamePreferences();

    /**
     * Both start false as Java defaults. load() sets sound to true and music to false when their
     * keys are absent, so a first run has sound on and music off.
     */
    public boolean sound;
    public boolean music;
    /**
     * Declared initial values matter only until load() runs. load() overwrites each persisted
     * field with the stored value, or with its own default when the key is missing, and those
     * load() defaults are what a fresh install actually gets.
     */
    public int coins = 0;
    /**
     * Read and written with getLong/putLong, so the full long range survives a save and load round
     * trip. It is 0 when never saved.
     */
    public long startBonusTime = 0;
    /**
     * Defaults to 0 in load(). This class never changes it, so callers update it and must call
     * save() for the count to persist.
     */
    public int ratePopupCount = 0;
    /**
     * Defaults to false in load() and is written back as a boolean by save().
     */
    public boolean rateClicked = false;
    public boolean googleGamesLogged = false;
    /**
     * Kept as an int rather than a boolean. load() defaults it to 0.
     */
    public int noAds = 0;
    /**
     * Both values default to 1 in load() and are written back by save(), so each stays 1 until
     * other code changes it and saves.
     */
    public int gameFirstStartFlurry = 1;
    public int gameFirstStart = 1;
    /**
     * These counters start at 0 and load() also defaults them to 0. Nothing in this class
     * increments them, so callers must both change them and call save() for a new count to
     * persist.
     */
    public int countStart;
    public int countFinish;
    public int countCrashes;
    /**
     * Both are null until load() runs. load() gives "Koli" and "Granny" when nothing is stored.
     * save() writes whatever they hold, so load() should run before the first save().
     */
    public String levelSelection, bikeSelection;
    /**
     * Both default to 1 in the declaration and again in load().
     */
    public int bikeLevel = 1;
    public int stageLevel = 1;
    /**
     * Both rewards default to 5 in the declaration and in load().
     */
    public int wheelieReward = 5;
    public int wheelieRewardBike = 5;
    /**
     * Text values, all null until load(). When nothing is stored, load() sets the five coin prices
     * to "Check price" and the superCross and noAds prices to a single space.
     */
    public String coin1Price, coin2Price, coin3Price, coin4Price, coin5Price, superCrossPrice, noAdsPrice;

    /**
     * Level lock flags kept as ints. load() replaces every one with the stored value or 1, so the
     * declared 0 for Jero, Ukko, Forest and WheelieJump holds only before load() runs.
     */
    public int JeroLocked = 0;
    public int UkkoLocked = 0;
    public int ForestLocked = 0;
    public int WinterLocked = 1;
    public int WonderLocked = 1;
    public int WheelieJumpLocked = 0;

    /**
     * Remaining level locks. No lock field or key exists for Koli, so nothing about locking Koli
     * is ever stored or read here.
     */
    public int MirinaLocked = 1;
    public int KaspakasLocked = 1;
    public int GaliLocked = 1;
    public int DirtLocked = 1;
    public int DawsonLocked = 1;
    public int KlondikeLocked = 1;
    public int YukonLocked = 1;
    public int SnowLocked = 1;
    public int GrandLocked = 1;
    public int CoveLocked = 1;
    public int MohawkLocked = 1;
    public int StoneLocked = 1;
    public int RioLocked = 1;
    public int MaracanaLocked = 1;
    public int CopacabanaLocked = 1;

    /**
     * Bike lock flags. In load(), granny is the only bike whose default is 0; every other bike
     * defaults to 1.
     */
    public int grannyLocked = 0;
    public int joboLocked = 1;
    public int jobo_pinkLocked = 1;
    public int hillDXLocked = 1;
    public int mountainLocked = 1;
    public int mountainSLocked = 1;
    public int ultimateLocked = 1;
    public int roadLocked = 1;
    public int progressLocked = 1;
    public int historicLocked = 1;
    public int oneWheelLocked = 1;
    public int truckLocked = 1;
    public int wagonLocked = 1;
    public int cartLocked = 1;
    public int bmxLocked = 1;
    public int crossLocked = 1;
    public int fatLocked = 1;


    /**
     * Best wheelie result per level as a float, defaulting to 0 in load(). WheelieJump has lock
     * and stars fields but no best-wheelie or best-coins field.
     */
    public float bestWheelieKoli, bestWheelieJero, bestWheelieUkko, bestWheelieMirina, bestWheelieKaspakas, bestWheelieGali, bestWheelieDawson, bestWheelieKlondike, bestWheelieYukon, bestWheelieGrand;
    public float bestWheelieCove, bestWheelieMohawk, bestWheelieWinter, bestWheelieWonder, bestWheelieForest, bestWheelieDirt, bestWheelieSnow, bestWheelieStone, bestWheelieRio, bestWheelieMaracana, bestWheelieCopacabana;
    /**
     * Best coin count per level, covering the same levels as the best-wheelie fields. Each
     * defaults to 0 in load().
     */
    public int bestCoinsKoli, bestCoinsJero, bestCoinsUkko, bestCoinsMirina, bestCoinsKaspakas, bestCoinsGali, bestCoinsDawson, bestCoinsKlondike, bestCoinsYukon, bestCoinsGrand;
    public int bestCoinsCove, bestCoinsMohawk, bestCoinsWinter, bestCoinsWonder, bestCoinsForest, bestCoinsDirt, bestCoinsSnow, bestCoinsStone, bestCoinsRio, bestCoinsMaracana, bestCoinsCopacabana;

    /**
     * Per-level star counts stored under "stars" plus the level name. getStarsBike("Koli") reads
     * the same "starsKoli" key that load() and save() use for starsKoli. The field and that direct
     * read can therefore disagree until save() or load() brings them in line.
     */
    public int starsKoli, starsJero, starsUkko, starsWheelieJump, starsMirina, starsKaspakas, starsGali, starsDawson, starsKlondike, starsYukon;
    public int starsGrand, starsCove, starsMohawk, starsWinter, starsWonder, starsForest, starsDirt, starsSnow, starsStone, starsRio, starsMaracana, starsCopacabana;
    /**
     * Star total kept as its own stored value. Nothing in this class derives it from the per-level
     * stars fields, so callers must keep it updated themselves.
     */
    public int starPoints = 0;

    /**
     * Per-level distances set only by these initializers. load() and save() never read or write
     * them, so any value assigned at runtime is not persisted and each launch starts from these
     * numbers.
     */
    public float KoliDistance = 300f;
    public float JeroDistance = 375f;
    public float UkkoDistance = 400f;
    public float ForestDistance = 350f;
    public float WheelieJumpDistance = 73f;

    /**
     * More distances that are not persisted. For example, StoneDistance is 500f on every launch,
     * whatever was assigned during the previous session.
     */
    public float MirinaDistance = 350f;
    public float KaspakasDistance = 450f;
    public float GaliDistance = 425f;
    public float DirtDistance = 350f;
    public float WinterDistance = 375f;
    public float WonderDistance = 375f;
    public float RioDistance = 400f;
    public float MaracanaDistance = 475f;
    public float CopacabanaDistance = 400f;
    public float DawsonDistance = 400f;
    public float KlondikeDistance = 350f;
    public float YukonDistance = 375f;
    public float SnowDistance = 475f;
    public float GrandDistance = 400f;
    public float CoveDistance = 400f;
    public float MohawkDistance = 400f;
    public float StoneDistance = 500f;


    /**
     * Four upgrade stats per bike, stored under keys of the form power_<bike>, tires_<bike>,
     * weight_<bike> and rotation_<bike>. load() defaults granny's four stats to 3 and every other
     * bike's to 5. The onewheel stat keys are lower-case, while the lock key is "oneWheelLocked";
     * keys must match exactly between load() and save().
     */
    public int power_granny, tires_granny, weight_granny, rotation_granny;
    public int power_jobo, tires_jobo, weight_jobo, rotation_jobo;
    public int power_jobo_pink, tires_jobo_pink, weight_jobo_pink, rotation_jobo_pink;
    public int power_hillDX, tires_hillDX, weight_hillDX, rotation_hillDX;
    public int power_mountain, tires_mountain, weight_mountain, rotation_mountain;
    public int power_mountainS, tires_mountainS, weight_mountainS, rotation_mountainS;
    public int power_ultimate, tires_ultimate, weight_ultimate, rotation_ultimate;
    public int power_road, tires_road, weight_road, rotation_road;
    public int power_progress, tires_progress, weight_progress, rotation_progress;
    public int power_historic, tires_historic, weight_historic, rotation_historic;
    public int power_onewheel, tires_onewheel, weight_onewheel, rotation_onewheel;
    public int power_truck, tires_truck, weight_truck, rotation_truck;
    public int power_wagon, tires_wagon, weight_wagon, rotation_wagon;
    public int power_cart, tires_cart, weight_cart, rotation_cart;
    public int power_bmx, tires_bmx, weight_bmx, rotation_bmx;
    public int power_cross, tires_cross, weight_cross, rotation_cross;
    public int power_fat, tires_fat, weight_fat, rotation_fat;

    /**
     * Per-bike distance totals as floats, each defaulting to 0 in load().
     */
    public float km_granny, km_jobo, km_jobo_pink, km_hillDX, km_mountain, km_mountainS;
    public float km_ultimate, km_road, km_progress, km_historic, km_onewheel, km_truck, km_wagon, km_cart, km_bmx, km_cross, km_fat;
    /**
     * Stored and read independently of the per-bike km fields; neither load() nor save() sums
     * them. For km_all to equal the per-bike sum, any code that adds to a bike's total must also
     * add the same amount to km_all.
     */
    public float km_all;

    /**
     * Backing store obtained once in the constructor. Every read and write in this class goes
     * through this one object.
     */
    private Preferences prefs;

    /**
     * Opens the store named by Constants.PREFERENCES but reads nothing from it, so all fields keep
     * their declared values until load() is called.
     */
    private GamePreferences() {
        prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
    }

    /**
     * Copies every persisted value from the store into its field. Each getter returns the given
     * default when the key is absent. Calling it again discards unsaved field changes, because
     * every persisted field is overwritten from the store. The ...Distance fields are left as they
     * are.
     */
    public void load() {
        coins = prefs.getInteger("coins", 0);
        startBonusTime = prefs.getLong("startBonusTime",0);
        noAds = prefs.getInteger("noAds", 0);
        ratePopupCount = prefs.getInteger("ratePopupCount", 0);
        rateClicked = prefs.getBoolean("rateClicked", false);
        // Sound defaults to on and music to off when neither key has been saved.
        sound = prefs.getBoolean("sound", true);
        music = prefs.getBoolean("music", false);
        googleGamesLogged = prefs.getBoolean("googleGamesLogged", false);
        countStart = prefs.getInteger("countStart", 0);
        countFinish = prefs.getInteger("countFinish", 0);
        countCrashes = prefs.getInteger("countCrashes", 0);
        gameFirstStartFlurry = prefs.getInteger("gameFirstStartFlurry", 1);
        gameFirstStart = prefs.getInteger("gameFirstStart", 1);
        // A fresh install starts with level "Koli" and bike "Granny". After that, whatever strings
        // save() last wrote are returned unchanged.
        levelSelection = prefs.getString("levelSelection", "Koli");
        bikeSelection = prefs.getString("bikeSelection", "Granny");
        bikeLevel = prefs.getInteger("bikeLevel", 1);
        stageLevel = prefs.getInteger("stageLevel", 1);

        wheelieReward = prefs.getInteger("wheelieReward", 5);
        // wheelieRewardBike is stored under the key "wheelieRewardLevel", not under its own name.
        // save() uses the same key, and changing it on either side would make load() miss the
        // saved value and fall back to 5.
        wheelieRewardBike = prefs.getInteger("wheelieRewardLevel", 5);

        // The coin prices default to "Check price" until a string has been saved under their keys.
        coin1Price = prefs.getString("coin1Price","Check price");
        coin2Price = prefs.getString("coin2Price","Check price");
        coin3Price = prefs.getString("coin3Price","Check price");
        coin4Price = prefs.getString("coin4Price","Check price");
        coin5Price = prefs.getString("coin5Price","Check price");
        // These two prices default to a single space rather than "Check price".
        superCrossPrice = prefs.getString("superCrossPrice", " ");
        noAdsPrice = prefs.getString("noAdsPrice", " ");


        // Best results default to 0, so a level never played reads 0 and any first positive result
        // exceeds the stored best.
        bestWheelieKoli = prefs.getFloat("bestWheelieKoli", 0);
        bestWheelieJero = prefs.getFloat("bestWheelieJero", 0);
        bestWheelieUkko = prefs.getFloat("bestWheelieUkko", 0);
        bestWheelieMirina = prefs.getFloat("bestWheelieMirina", 0);
        bestWheelieKaspakas = prefs.getFloat("bestWheelieKaspakas", 0);
        bestWheelieGali = prefs.getFloat("bestWheelieGali", 0);
        bestWheelieDawson = prefs.getFloat("bestWheelieDawson", 0);
        bestWheelieKlondike = prefs.getFloat("bestWheelieKlondike", 0);
        bestWheelieYukon = prefs.getFloat("bestWheelieYukon", 0);
        bestWheelieGrand = prefs.getFloat("bestWheelieGrand", 0);
        bestWheelieCove = prefs.getFloat("bestWheelieCove", 0);
        bestWheelieMohawk = prefs.getFloat("bestWheelieMohawk", 0);
        bestWheelieWinter = prefs.getFloat("bestWheelieWinter", 0);
        bestWheelieWonder = prefs.getFloat("bestWheelieWonder", 0);
        bestWheelieForest = prefs.getFloat("bestWheelieForest", 0);
        bestWheelieDirt = prefs.getFloat("bestWheelieDirt", 0);
        bestWheelieSnow = prefs.getFloat("bestWheelieSnow", 0);
        bestWheelieStone = prefs.getFloat("bestWheelieStone", 0);
        bestWheelieRio = prefs.getFloat("bestWheelieRio", 0);
        bestWheelieMaracana = prefs.getFloat("bestWheelieMaracana", 0);
        bestWheelieCopacabana = prefs.getFloat("bestWheelieCopacabana", 0);


        // Best coin counts default to 0 per level.
        bestCoinsKoli = prefs.getInteger("bestCoinsKoli", 0);
        bestCoinsJero = prefs.getInteger("bestCoinsJero", 0);
        bestCoinsUkko = prefs.getInteger("bestCoinsUkko", 0);
        bestCoinsMirina = prefs.getInteger("bestCoinsMirina", 0);
        bestCoinsKaspakas = prefs.getInteger("bestCoinsKaspakas", 0);
        bestCoinsGali = prefs.getInteger("bestCoinsGali", 0);
        bestCoinsDawson = prefs.getInteger("bestCoinsDawson", 0);
        bestCoinsKlondike = prefs.getInteger("bestCoinsKlondike", 0);
        bestCoinsYukon = prefs.getInteger("bestCoinsYukon", 0);
        bestCoinsGrand = prefs.getInteger("bestCoinsGrand", 0);
        bestCoinsCove = prefs.getInteger("bestCoinsCove", 0);
        bestCoinsMohawk = prefs.getInteger("bestCoinsMohawk", 0);
        bestCoinsWinter = prefs.getInteger("bestCoinsWinter", 0);
        bestCoinsWonder = prefs.getInteger("bestCoinsWonder", 0);
        bestCoinsForest = prefs.getInteger("bestCoinsForest", 0);
        bestCoinsDirt = prefs.getInteger("bestCoinsDirt", 0);
        bestCoinsSnow = prefs.getInteger("bestCoinsSnow", 0);
        bestCoinsStone = prefs.getInteger("bestCoinsStone", 0);
        bestCoinsRio = prefs.getInteger("bestCoinsRio", 0);
        bestCoinsMaracana = prefs.getInteger("bestCoinsMaracana", 0);
        bestCoinsCopacabana = prefs.getInteger("bestCoinsCopacabana", 0);


        // Each level lock defaults to 1 when its key is absent, whatever value the field was
        // declared with.
        JeroLocked = prefs.getInteger("JeroLocked", 1);
        UkkoLocked = prefs.getInteger("UkkoLocked", 1);
        WheelieJumpLocked = prefs.getInteger("WheelieJumpLocked", 1);
        MirinaLocked = prefs.getInteger("MirinaLocked", 1);
        KaspakasLocked = prefs.getInteger("KaspakasLocked", 1);
        GaliLocked = prefs.getInteger("GaliLocked", 1);
        DawsonLocked = prefs.getInteger("DawsonLocked", 1);
        KlondikeLocked = prefs.getInteger("KlondikeLocked", 1);
        YukonLocked = prefs.getInteger("YukonLocked", 1);
        GrandLocked = prefs.getInteger("GrandLocked", 1);
        CoveLocked = prefs.getInteger("CoveLocked", 1);
        MohawkLocked = prefs.getInteger("MohawkLocked", 1);
        WinterLocked = prefs.getInteger("WinterLocked", 1);
        WonderLocked = prefs.getInteger("WonderLocked", 1);
        ForestLocked = prefs.getInteger("ForestLocked", 1);
        DirtLocked = prefs.getInteger("DirtLocked", 1);
        SnowLocked = prefs.getInteger("SnowLocked", 1);
        StoneLocked = prefs.getInteger("StoneLocked", 1);
        RioLocked = prefs.getInteger("RioLocked", 1);
        MaracanaLocked = prefs.getInteger("MaracanaLocked", 1);
        CopacabanaLocked = prefs.getInteger("CopacabanaLocked", 1);


        // On a fresh install, grannyLocked reads 0 and every other bike lock, such as joboLocked,
        // reads 1.
        grannyLocked = prefs.getInteger("grannyLocked", 0);
        joboLocked = prefs.getInteger("joboLocked", 1);
        jobo_pinkLocked = prefs.getInteger("jobo_pinkLocked", 1);
        hillDXLocked = prefs.getInteger("hillDXLocked", 1);
        mountainLocked = prefs.getInteger("mountainLocked", 1);
        mountainSLocked = prefs.getInteger("mountainSLocked", 1);
        ultimateLocked = prefs.getInteger("ultimateLocked", 1);
        roadLocked = prefs.getInteger("roadLocked", 1);
        progressLocked = prefs.getInteger("progressLocked", 1);
        historicLocked = prefs.getInteger("historicLocked", 1);
        oneWheelLocked = prefs.getInteger("oneWheelLocked", 1);
        truckLocked = prefs.getInteger("truckLocked", 1);
        wagonLocked = prefs.getInteger("wagonLocked", 1);
        cartLocked = prefs.getInteger("cartLocked", 1);
        bmxLocked = prefs.getInteger("bmxLocked", 1);
        crossLocked = prefs.getInteger("crossLocked", 1);
        fatLocked = prefs.getInteger("fatLocked", 1);

        // The star total is read on its own key, separately from the per-level stars keys that
        // follow.
        starPoints = prefs.getInteger("starPoints", 0);
        // Each per-level count defaults to 0. These are the same keys that getStarsBike reads when
        // given the matching level name.
        starsKoli = prefs.getInteger("starsKoli", 0);
        starsJero = prefs.getInteger("starsJero", 0);
        starsUkko = prefs.getInteger("starsUkko", 0);
        starsWheelieJump = prefs.getInteger("starsWheelieJump", 0);
        starsMirina = prefs.getInteger("starsMirina", 0);
        starsKaspakas = prefs.getInteger("starsKaspakas", 0);
        starsGali = prefs.getInteger("starsGali", 0);
        starsDawson = prefs.getInteger("starsDawson", 0);
        starsKlondike = prefs.getInteger("starsKlondike", 0);
        starsYukon = prefs.getInteger("starsYukon", 0);
        starsGrand = prefs.getInteger("starsGrand", 0);
        starsCove = prefs.getInteger("starsCove", 0);
        starsMohawk = prefs.getInteger("starsMohawk", 0);
        starsWinter = prefs.getInteger("starsWinter", 0);
        starsWonder = prefs.getInteger("starsWonder", 0);
        starsForest = prefs.getInteger("starsForest", 0);
        starsDirt = prefs.getInteger("starsDirt", 0);
        starsSnow = prefs.getInteger("starsSnow", 0);
        starsStone = prefs.getInteger("starsStone", 0);
        starsRio = prefs.getInteger("starsRio", 0);
        starsMaracana = prefs.getInteger("starsMaracana", 0);
        starsCopacabana = prefs.getInteger("starsCopacabana", 0);

        // On a fresh install, the granny stats read 3 each, while every other bike's stats,
        // starting with power_jobo, read 5.
        power_granny = prefs.getInteger("power_granny", 3);
        tires_granny = prefs.getInteger("tires_granny", 3);
        weight_granny = prefs.getInteger("weight_granny", 3);
        rotation_granny = prefs.getInteger("rotation_granny", 3);
        power_jobo = prefs.getInteger("power_jobo", 5);
        tires_jobo = prefs.getInteger("tires_jobo", 5);
        weight_jobo = prefs.getInteger("weight_jobo", 5);
        rotation_jobo = prefs.getInteger("rotation_jobo", 5);
        power_jobo_pink = prefs.getInteger("power_jobo_pink", 5);
        tires_jobo_pink = prefs.getInteger("tires_jobo_pink", 5);
        weight_jobo_pink = prefs.getInteger("weight_jobo_pink", 5);
        rotation_jobo_pink = prefs.getInteger("rotation_jobo_pink", 5);
        power_hillDX = prefs.getInteger("power_hillDX", 5);
        tires_hillDX = prefs.getInteger("tires_hillDX", 5);
        weight_hillDX = prefs.getInteger("weight_hillDX", 5);
        rotation_hillDX = prefs.getInteger("rotation_hillDX", 5);
        power_mountain = prefs.getInteger("power_mountain", 5);
        tires_mountain = prefs.getInteger("tires_mountain", 5);
        weight_mountain = prefs.getInteger("weight_mountain", 5);
        rotation_mountain = prefs.getInteger("rotation_mountain", 5);
        power_mountainS = prefs.getInteger("power_mountainS", 5);
        tires_mountainS = prefs.getInteger("tires_mountainS", 5);
        weight_mountainS = prefs.getInteger("weight_mountainS", 5);
        rotation_mountainS = prefs.getInteger("rotation_mountainS", 5);
        power_ultimate = prefs.getInteger("power_ultimate", 5);
        tires_ultimate = prefs.getInteger("tires_ultimate", 5);
        weight_ultimate = prefs.getInteger("weight_ultimate", 5);
        rotation_ultimate = prefs.getInteger("rotation_ultimate", 5);
        power_road = prefs.getInteger("power_road", 5);
        tires_road = prefs.getInteger("tires_road", 5);
        weight_road = prefs.getInteger("weight_road", 5);
        rotation_road = prefs.getInteger("rotation_road", 5);
        power_progress = prefs.getInteger("power_progress", 5);
        tires_progress = prefs.getInteger("tires_progress", 5);
        weight_progress = prefs.getInteger("weight_progress", 5);
        rotation_progress = prefs.getInteger("rotation_progress", 5);
        power_historic = prefs.getInteger("power_historic", 5);
        tires_historic = prefs.getInteger("tires_historic", 5);
        weight_historic = prefs.getInteger("weight_historic", 5);
        rotation_historic = prefs.getInteger("rotation_historic", 5);
        // Truck is read before onewheel here and in save(). The order has no effect, because each
        // key is independent.
        power_truck = prefs.getInteger("power_truck", 5);
        tires_truck = prefs.getInteger("tires_truck", 5);
        weight_truck = prefs.getInteger("weight_truck", 5);
        rotation_truck = prefs.getInteger("rotation_truck", 5);
        power_onewheel = prefs.getInteger("power_onewheel", 5);
        tires_onewheel = prefs.getInteger("tires_onewheel", 5);
        weight_onewheel = prefs.getInteger("weight_onewheel", 5);
        rotation_onewheel = prefs.getInteger("rotation_onewheel", 5);
        power_wagon = prefs.getInteger("power_wagon", 5);
        tires_wagon = prefs.getInteger("tires_wagon", 5);
        weight_wagon = prefs.getInteger("weight_wagon", 5);
        rotation_wagon = prefs.getInteger("rotation_wagon", 5);
        power_cart = prefs.getInteger("power_cart", 5);
        tires_cart = prefs.getInteger("tires_cart", 5);
        weight_cart = prefs.getInteger("weight_cart", 5);
        rotation_cart = prefs.getInteger("rotation_cart", 5);
        power_bmx = prefs.getInteger("power_bmx", 5);
        tires_bmx = prefs.getInteger("tires_bmx", 5);
        weight_bmx = prefs.getInteger("weight_bmx", 5);
        rotation_bmx = prefs.getInteger("rotation_bmx", 5);
        power_cross = prefs.getInteger("power_cross", 5);
        tires_cross = prefs.getInteger("tires_cross", 5);
        weight_cross = prefs.getInteger("weight_cross", 5);
        rotation_cross = prefs.getInteger("rotation_cross", 5);
        power_fat = prefs.getInteger("power_fat", 5);
        tires_fat = prefs.getInteger("tires_fat", 5);
        weight_fat = prefs.getInteger("weight_fat", 5);
        rotation_fat = prefs.getInteger("rotation_fat", 5);

        // Distance totals default to 0 for each bike.
        km_granny = prefs.getFloat("km_granny", 0);
        km_jobo = prefs.getFloat("km_jobo", 0);
        km_jobo_pink = prefs.getFloat("km_jobo_pink", 0);
        km_hillDX = prefs.getFloat("km_hillDX", 0);
        km_mountain = prefs.getFloat("km_mountain", 0);
        km_mountainS = prefs.getFloat("km_mountainS", 0);
        km_ultimate = prefs.getFloat("km_ultimate", 0);
        km_road = prefs.getFloat("km_road", 0);
        km_progress = prefs.getFloat("km_progress", 0);
        km_historic = prefs.getFloat("km_historic", 0);
        km_onewheel = prefs.getFloat("km_onewheel", 0);
        km_truck = prefs.getFloat("km_truck", 0);
        km_wagon = prefs.getFloat("km_wagon", 0);
        km_cart = prefs.getFloat("km_cart", 0);
        km_bmx = prefs.getFloat("km_bmx", 0);
        km_cross = prefs.getFloat("km_cross", 0);
        km_fat = prefs.getFloat("km_fat", 0);

        // Read on its own key. It is not recomputed from the per-bike values above.
        km_all = prefs.getFloat("km_all", 0);
    }

    /**
     * Writes every field that load() reads, under the same keys, then flushes once at the end so
     * all values are committed together. If save() runs before load(), it writes the declared
     * values, including null for the selection and price strings, over anything previously stored.
     * Run load() first to keep stored progress.
     */
    public void save() {
        // Writes 0 under a "firstStart" key on every save. This key is separate from
        // gameFirstStart, which is written on its own line below.
        prefs.putInteger("firstStart", 0);
        prefs.putInteger("coins", coins);
        prefs.putLong("startBonusTime", startBonusTime);
        prefs.putBoolean("sound", sound);
        prefs.putBoolean("music", music);
        prefs.putBoolean("googleGamesLogged", googleGamesLogged);
        prefs.putInteger("noAds", noAds);
        prefs.putInteger("ratePopupCount", ratePopupCount);
        prefs.putBoolean("rateClicked", rateClicked);
        prefs.putInteger("countStart", countStart);
        prefs.putInteger("countFinish", countFinish);
        prefs.putInteger("countCrashes", countCrashes);
        prefs.putInteger("gameFirstStartFlurry", gameFirstStartFlurry);
        prefs.putInteger("gameFirstStart", gameFirstStart);
        // The selection strings are written exactly as held, so what load() returns next time is
        // whatever these fields contain now.
        prefs.putString("levelSelection", levelSelection);
        prefs.putString("bikeSelection", bikeSelection);
        prefs.putInteger("bikeLevel", bikeLevel);
        prefs.putInteger("stageLevel", stageLevel);
        prefs.putInteger("wheelieReward", wheelieReward);
        // Must stay the same key that load() reads for wheelieRewardBike.
        prefs.putInteger("wheelieRewardLevel", wheelieRewardBike);

        // Price strings are written as-is, so the last text assigned replaces the load() defaults
        // from then on.
        prefs.putString("coin1Price", coin1Price);
        prefs.putString("coin2Price", coin2Price);
        prefs.putString("coin3Price", coin3Price);
        prefs.putString("coin4Price", coin4Price);
        prefs.putString("coin5Price", coin5Price);
        prefs.putString("superCrossPrice", superCrossPrice);
        prefs.putString("noAdsPrice", noAdsPrice);

        // Best wheelie floats written back per level, under the same keys load() reads.
        prefs.putFloat("bestWheelieKoli", bestWheelieKoli);
        prefs.putFloat("bestWheelieJero", bestWheelieJero);
        prefs.putFloat("bestWheelieUkko", bestWheelieUkko);
        prefs.putFloat("bestWheelieMirina", bestWheelieMirina);
        prefs.putFloat("bestWheelieKaspakas", bestWheelieKaspakas);
        prefs.putFloat("bestWheelieGali", bestWheelieGali);
        prefs.putFloat("bestWheelieDawson", bestWheelieDawson);
        prefs.putFloat("bestWheelieKlondike", bestWheelieKlondike);
        prefs.putFloat("bestWheelieYukon", bestWheelieYukon);
        prefs.putFloat("bestWheelieGrand", bestWheelieGrand);
        prefs.putFloat("bestWheelieCove", bestWheelieCove);
        prefs.putFloat("bestWheelieMohawk", bestWheelieMohawk);
        prefs.putFloat("bestWheelieWinter", bestWheelieWinter);
        prefs.putFloat("bestWheelieWonder", bestWheelieWonder);
        prefs.putFloat("bestWheelieForest", bestWheelieForest);
        prefs.putFloat("bestWheelieDirt", bestWheelieDirt);
        prefs.putFloat("bestWheelieSnow", bestWheelieSnow);
        prefs.putFloat("bestWheelieStone", bestWheelieStone);
        prefs.putFloat("bestWheelieRio", bestWheelieRio);
        prefs.putFloat("bestWheelieMaracana", bestWheelieMaracana);
        prefs.putFloat("bestWheelieCopacabana", bestWheelieCopacabana);

        // Best coin counts written back per level.
        prefs.putInteger("bestCoinsKoli", bestCoinsKoli);
        prefs.putInteger("bestCoinsJero", bestCoinsJero);
        prefs.putInteger("bestCoinsUkko", bestCoinsUkko);
        prefs.putInteger("bestCoinsMirina", bestCoinsMirina);
        prefs.putInteger("bestCoinsKaspakas", bestCoinsKaspakas);
        prefs.putInteger("bestCoinsGali", bestCoinsGali);
        prefs.putInteger("bestCoinsDawson", bestCoinsDawson);
        prefs.putInteger("bestCoinsKlondike", bestCoinsKlondike);
        prefs.putInteger("bestCoinsYukon", bestCoinsYukon);
        prefs.putInteger("bestCoinsGrand", bestCoinsGrand);
        prefs.putInteger("bestCoinsCove", bestCoinsCove);
        prefs.putInteger("bestCoinsMohawk", bestCoinsMohawk);
        prefs.putInteger("bestCoinsWinter", bestCoinsWinter);
        prefs.putInteger("bestCoinsWonder", bestCoinsWonder);
        prefs.putInteger("bestCoinsForest", bestCoinsForest);
        prefs.putInteger("bestCoinsDirt", bestCoinsDirt);
        prefs.putInteger("bestCoinsSnow", bestCoinsSnow);
        prefs.putInteger("bestCoinsStone", bestCoinsStone);
        prefs.putInteger("bestCoinsRio", bestCoinsRio);
        prefs.putInteger("bestCoinsMaracana", bestCoinsMaracana);
        prefs.putInteger("bestCoinsCopacabana", bestCoinsCopacabana);

        // Level locks written back. A key spelled differently here than in load() would be saved,
        // but load() would keep returning that key's default of 1.
        prefs.putInteger("JeroLocked", JeroLocked);
        prefs.putInteger("UkkoLocked", UkkoLocked);
        prefs.putInteger("WheelieJumpLocked", WheelieJumpLocked);
        prefs.putInteger("MirinaLocked", MirinaLocked);
        prefs.putInteger("KaspakasLocked", KaspakasLocked);
        prefs.putInteger("GaliLocked", GaliLocked);
        prefs.putInteger("DawsonLocked", DawsonLocked);
        prefs.putInteger("KlondikeLocked", KlondikeLocked);
        prefs.putInteger("YukonLocked", YukonLocked);
        prefs.putInteger("GrandLocked", GrandLocked);
        prefs.putInteger("CoveLocked", CoveLocked);
        prefs.putInteger("MohawkLocked", MohawkLocked);
        prefs.putInteger("WinterLocked", WinterLocked);
        prefs.putInteger("WonderLocked", WonderLocked);
        prefs.putInteger("ForestLocked", ForestLocked);
        prefs.putInteger("DirtLocked", DirtLocked);
        prefs.putInteger("SnowLocked", SnowLocked);
        prefs.putInteger("StoneLocked", StoneLocked);
        prefs.putInteger("RioLocked", RioLocked);
        prefs.putInteger("MaracanaLocked", MaracanaLocked);
        prefs.putInteger("CopacabanaLocked", CopacabanaLocked);

        // Bike locks written back, including grannyLocked, whose load() default differs from the
        // rest.
        prefs.putInteger("grannyLocked", grannyLocked);
        prefs.putInteger("joboLocked", joboLocked);
        prefs.putInteger("jobo_pinkLocked", jobo_pinkLocked);
        prefs.putInteger("hillDXLocked", hillDXLocked);
        prefs.putInteger("mountainLocked", mountainLocked);
        prefs.putInteger("mountainSLocked", mountainSLocked);
        prefs.putInteger("ultimateLocked", ultimateLocked);
        prefs.putInteger("roadLocked", roadLocked);
        prefs.putInteger("progressLocked", progressLocked);
        prefs.putInteger("historicLocked", historicLocked);
        prefs.putInteger("oneWheelLocked", oneWheelLocked);
        prefs.putInteger("truckLocked", truckLocked);
        prefs.putInteger("wagonLocked", wagonLocked);
        prefs.putInteger("cartLocked", cartLocked);
        prefs.putInteger("bmxLocked", bmxLocked);
        prefs.putInteger("crossLocked", crossLocked);
        prefs.putInteger("fatLocked", fatLocked);

        // Star total written as held. It is not checked against the per-level counts.
        prefs.putInteger("starPoints", starPoints);
        // These puts use the same "stars"+name keys as saveStarsBike, so save() replaces any value
        // saveStarsBike put for these names with the current field value. For example, calling
        // saveStarsBike("Koli", 3) and then save() while starsKoli is 1 leaves 1 stored.
        prefs.putInteger("starsKoli", starsKoli);
        prefs.putInteger("starsJero", starsJero);
        prefs.putInteger("starsUkko", starsUkko);
        prefs.putInteger("starsWheelieJump", starsWheelieJump);
        prefs.putInteger("starsMirina", starsMirina);
        prefs.putInteger("starsKaspakas", starsKaspakas);
        prefs.putInteger("starsGali", starsGali);
        prefs.putInteger("starsDawson", starsDawson);
        prefs.putInteger("starsKlondike", starsKlondike);
        prefs.putInteger("starsYukon", starsYukon);
        prefs.putInteger("starsGrand", starsGrand);
        prefs.putInteger("starsCove", starsCove);
        prefs.putInteger("starsMohawk", starsMohawk);
        prefs.putInteger("starsWinter", starsWinter);
        prefs.putInteger("starsWonder", starsWonder);
        prefs.putInteger("starsForest", starsForest);
        prefs.putInteger("starsDirt", starsDirt);
        prefs.putInteger("starsSnow", starsSnow);
        prefs.putInteger("starsStone", starsStone);
        prefs.putInteger("starsRio", starsRio);
        prefs.putInteger("starsMaracana", starsMaracana);
        prefs.putInteger("starsCopacabana", starsCopacabana);

        // Upgrade stats written back under the same four-part key scheme that load() reads.
        prefs.putInteger("power_granny", power_granny);
        prefs.putInteger("tires_granny", tires_granny);
        prefs.putInteger("weight_granny", weight_granny);
        prefs.putInteger("rotation_granny", rotation_granny);
        prefs.putInteger("power_jobo", power_jobo);
        prefs.putInteger("tires_jobo", tires_jobo);
        prefs.putInteger("weight_jobo", weight_jobo);
        prefs.putInteger("rotation_jobo", rotation_jobo);
        prefs.putInteger("power_jobo_pink", power_jobo_pink);
        prefs.putInteger("tires_jobo_pink", tires_jobo_pink);
        prefs.putInteger("weight_jobo_pink", weight_jobo_pink);
        prefs.putInteger("rotation_jobo_pink", rotation_jobo_pink);
        prefs.putInteger("power_hillDX", power_hillDX);
        prefs.putInteger("tires_hillDX", tires_hillDX);
        prefs.putInteger("weight_hillDX", weight_hillDX);
        prefs.putInteger("rotation_hillDX", rotation_hillDX);
        prefs.putInteger("power_mountain", power_mountain);
        prefs.putInteger("tires_mountain", tires_mountain);
        prefs.putInteger("weight_mountain", weight_mountain);
        prefs.putInteger("rotation_mountain", rotation_mountain);
        prefs.putInteger("power_mountainS", power_mountainS);
        prefs.putInteger("tires_mountainS", tires_mountainS);
        prefs.putInteger("weight_mountainS", weight_mountainS);
        prefs.putInteger("rotation_mountainS", rotation_mountainS);
        prefs.putInteger("power_ultimate", power_ultimate);
        prefs.putInteger("tires_ultimate", tires_ultimate);
        prefs.putInteger("weight_ultimate", weight_ultimate);
        prefs.putInteger("rotation_ultimate", rotation_ultimate);
        prefs.putInteger("power_road", power_road);
        prefs.putInteger("tires_road", tires_road);
        prefs.putInteger("weight_road", weight_road);
        prefs.putInteger("rotation_road", rotation_road);
        prefs.putInteger("power_progress", power_progress);
        prefs.putInteger("tires_progress", tires_progress);
        prefs.putInteger("weight_progress", weight_progress);
        prefs.putInteger("rotation_progress", rotation_progress);
        prefs.putInteger("power_historic", power_historic);
        prefs.putInteger("tires_historic", tires_historic);
        prefs.putInteger("weight_historic", weight_historic);
        prefs.putInteger("rotation_historic", rotation_historic);
        prefs.putInteger("power_truck", power_truck);
        prefs.putInteger("tires_truck", tires_truck);
        prefs.putInteger("weight_truck", weight_truck);
        prefs.putInteger("rotation_truck", rotation_truck);
        prefs.putInteger("power_onewheel", power_onewheel);
        prefs.putInteger("tires_onewheel", tires_onewheel);
        prefs.putInteger("weight_onewheel", weight_onewheel);
        prefs.putInteger("rotation_onewheel", rotation_onewheel);
        prefs.putInteger("power_wagon", power_wagon);
        prefs.putInteger("tires_wagon", tires_wagon);
        prefs.putInteger("weight_wagon", weight_wagon);
        prefs.putInteger("rotation_wagon", rotation_wagon);
        prefs.putInteger("power_cart", power_cart);
        prefs.putInteger("tires_cart", tires_cart);
        prefs.putInteger("weight_cart", weight_cart);
        prefs.putInteger("rotation_cart", rotation_cart);
        prefs.putInteger("power_bmx", power_bmx);
        prefs.putInteger("tires_bmx", tires_bmx);
        prefs.putInteger("weight_bmx", weight_bmx);
        prefs.putInteger("rotation_bmx", rotation_bmx);
        prefs.putInteger("power_cross", power_cross);
        prefs.putInteger("tires_cross", tires_cross);
        prefs.putInteger("weight_cross", weight_cross);
        prefs.putInteger("rotation_cross", rotation_cross);
        prefs.putInteger("power_fat", power_fat);
        prefs.putInteger("tires_fat", tires_fat);
        prefs.putInteger("weight_fat", weight_fat);
        prefs.putInteger("rotation_fat", rotation_fat);

        // Per-bike distance totals written back, each under its own key.
        prefs.putFloat("km_granny", km_granny);
        prefs.putFloat("km_jobo", km_jobo);
        prefs.putFloat("km_jobo_pink", km_jobo_pink);
        prefs.putFloat("km_hillDX", km_hillDX);
        prefs.putFloat("km_mountain", km_mountain);
        prefs.putFloat("km_mountainS", km_mountainS);
        prefs.putFloat("km_ultimate", km_ultimate);
        prefs.putFloat("km_road", km_road);
        prefs.putFloat("km_progress", km_progress);
        prefs.putFloat("km_historic", km_historic);
        prefs.putFloat("km_onewheel", km_onewheel);
        prefs.putFloat("km_truck", km_truck);
        prefs.putFloat("km_wagon", km_wagon);
        prefs.putFloat("km_cart", km_cart);
        prefs.putFloat("km_bmx", km_bmx);
        prefs.putFloat("km_cross", km_cross);
        prefs.putFloat("km_fat", km_fat);

        // Written from the field as held. The per-bike values are not added up here either.
        prefs.putFloat("km_all", km_all);

        // The single commit point in this class. Puts made earlier, including any from
        // saveStarsBike that were not overwritten above, are written to storage here.
        prefs.flush();
    }

    /**
     * Reads stars straight from the store under "stars" + bikeStage, returning 0 if the key is
     * absent. It does not consult the stars fields, so it returns the value last put into the
     * store rather than any unsaved field change. Java string concatenation turns a null argument
     * into the key "starsnull".
     */
    public int getStarsBike(String bikeStage) {
        return prefs.getInteger("stars" + bikeStage, 0);
    }

    /**
     * Puts the count under "stars" + bikeStage without flushing, so the value reaches storage only
     * when the store is next flushed, for example by save(). For names matching a stars field,
     * that same save() first overwrites the key with the field's value.
     */
    public void saveStarsBike(String bikeStage, int starsBike) {
        prefs.putInteger("stars" + bikeStage, starsBike);
    }

}
