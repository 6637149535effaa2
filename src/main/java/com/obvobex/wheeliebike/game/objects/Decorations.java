/*
 * Loads per-level positions of eight kinds of scenery sprites from semicolon-separated text files,
 * then draws the ones near the bike each frame. The constructor picks the level folder through
 * Assets and calls init. init fills each coordinate list and its draw flag, then looks up the
 * atlas regions and works out each sprite's drawn size and horizontal offset from the region's
 * pixel size. render walks each enabled list as flattened x,y pairs, and all kinds share the x and
 * y fields. dispose clears the lists and disposes the two atlases held by Assets, so render should
 * not run afterwards.
 */
package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.List;

public class Decorations {

	/**
	 * Every fetch method reuses this field, so it holds only the file opened most recently.
	 */
	private FileHandle file;
	/**
	 * Every coordinate read from a level file is multiplied by this value before being truncated
	 * to int.
	 */
	private float scale = Constants.KOKO_KERROIN;

	/**
	 * Each flag becomes true only when its file is longer than one byte; render skips any kind
	 * whose flag stays false.
	 */
	private boolean draw_manty1 = false;
	private boolean draw_manty2 = false;
	private boolean draw_koivu1 = false;
	private boolean draw_koivu2 = false;
	private boolean draw_kuusi1 = false;
	private boolean draw_kuusi2 = false;
	private boolean draw_talo1 = false;
	private boolean draw_talo2 = false;

	/**
	 * Scratch position shared by every kind in render: an odd list index stores x and the
	 * following even index reads it. The values carry over between kinds and between frames.
	 */
	private float x = 0;
	private float y = 0;

	/**
	 * Visibility window around the bike, in the same scaled units as the lists. A pair is drawn
	 * when its x is strictly above bikePositionX - 75 and strictly below bikePositionX + 150.
	 */
	private int renderMin = 75;
	private int renderMax = 150;

	/**
	 * Each list holds flattened, already scaled x,y pairs. The koko values are the drawn width and
	 * height, and offsetX shifts the sprite left of its x. init replaces the defaults of 20.
	 */
	private List<Integer> manty1List;
	private TextureAtlas.AtlasRegion manty1Region;
	private int manty1kokoX = 20, manty1kokoY = 20, manty1offsetX = 0;
	private List<Integer> manty2List;
	private TextureAtlas.AtlasRegion manty2Region;
	private int manty2kokoX = 20, manty2kokoY = 20, manty2offsetX = 0;
	private List<Integer> koivu1List;
	private TextureAtlas.AtlasRegion koivu1Region;
	private int koivu1kokoX = 20, koivu1kokoY = 20, koivu1offsetX = 0;
	private List<Integer> koivu2List;
	private TextureAtlas.AtlasRegion koivu2Region;
	private int koivu2kokoX = 20, koivu2kokoY = 20, koivu2offsetX = 0;
	private List<Integer> kuusi1List;
	private TextureAtlas.AtlasRegion kuusi1Region;
	private int kuusi1kokoX = 20, kuusi1kokoY = 20, kuusi1offsetX = 0;
	private List<Integer> kuusi2List;
	private TextureAtlas.AtlasRegion kuusi2Region;
	private int kuusi2kokoX = 20, kuusi2kokoY = 20, kuusi2offsetX = 0;
	private List<Integer> talo1List;
	private TextureAtlas.AtlasRegion talo1Region;
	private int talo1kokoX = 20, talo1kokoY = 20, talo1offsetX = 0;
	private List<Integer> talo2List;
	private TextureAtlas.AtlasRegion talo2Region;
	private int talo2kokoX = 20, talo2kokoY = 20, talo2offsetX = 0;

	public TextureAtlas.AtlasRegion finishRegion;

	private String levelPath;

	public Decorations() {
		// levelPath must be set before init, because every fetch method builds its file path from
		// it.
		levelPath = Assets.instance.selectLevelPath();
		init();
	}

	/**
	 * The fetch methods run first so the lists and flags exist before the regions are looked up. A
	 * name missing from groundAtlas gives a null region and a NullPointerException in the size
	 * math below.
	 */
	public void init() {
		fetchManty1();
		fetchManty2();
		fetchKoivu1();
		fetchKoivu2();
		fetchKuusi1();
		fetchKuusi2();
		fetchTalo1();
		fetchTalo2();

		manty1Region = Assets.instance.groundAtlas.findRegion("manty1");
		manty2Region = Assets.instance.groundAtlas.findRegion("manty2");
		koivu1Region = Assets.instance.groundAtlas.findRegion("koivu1");
		koivu2Region = Assets.instance.groundAtlas.findRegion("koivu2");
		kuusi1Region = Assets.instance.groundAtlas.findRegion("kuusi1");
		kuusi2Region = Assets.instance.groundAtlas.findRegion("kuusi2");
		talo1Region = Assets.instance.groundAtlas.findRegion("talo1");
		talo2Region = Assets.instance.groundAtlas.findRegion("talo2");
		finishRegion = Assets.instance.groundAtlas.findRegion("finish");

		// manty1 uses a float divisor of 6.65, so its offset (width / 13.3) is half its drawn
		// width. For example, width 133 gives kokoX 25 and offsetX 12.5, truncated to 12.
		manty1kokoX = (int) (manty1Region.getRegionWidth() / 6.65f * 1.25f);
		manty1kokoY = (int) (manty1Region.getRegionHeight() / 6.65f * 1.25f);
		manty1offsetX = (int) (manty1Region.getRegionWidth() / 13.3f * 1.25f);
		
		// The other kinds divide the int width by 7 in integer arithmetic first. For example,
		// width 150 gives 21, then 21 * 1.25 = 26.25, so kokoX is 26. The float offset is 150 /
		// 13.3 * 1.25 ≈ 14.1, so offsetX is 14.
		manty2kokoX = (int) (manty2Region.getRegionWidth() / 7 * 1.25f);
		manty2kokoY = (int) (manty2Region.getRegionHeight() / 7 * 1.25f);
		manty2offsetX = (int) (manty2Region.getRegionWidth() / 13.3f * 1.25f);
		
		koivu1kokoX = (int) (koivu1Region.getRegionWidth() / 7 * 1.25f);
		koivu1kokoY = (int) (koivu1Region.getRegionHeight() / 7 * 1.25f);
		koivu1offsetX = (int) (koivu1Region.getRegionWidth() / 13.3f * 1.25f);
		
		koivu2kokoX = (int) (koivu2Region.getRegionWidth() / 7 * 1.25f);
		koivu2kokoY = (int) (koivu2Region.getRegionHeight() / 7 * 1.25f);
		koivu2offsetX = (int) (koivu2Region.getRegionWidth() / 13.3f * 1.25f);
		
		kuusi1kokoX = (int) (kuusi1Region.getRegionWidth() / 7 * 1.25f);
		kuusi1kokoY = (int) (kuusi1Region.getRegionHeight() / 7 * 1.25f);
		kuusi1offsetX = (int) (kuusi1Region.getRegionWidth() / 13.3f * 1.25f);
		
		kuusi2kokoX = (int) (kuusi2Region.getRegionWidth() / 7 * 1.25f);
		kuusi2kokoY = (int) (kuusi2Region.getRegionHeight() / 7 * 1.25f);
		kuusi2offsetX = (int) (kuusi2Region.getRegionWidth() / 13.3f * 1.25f);
		
		talo1kokoX = (int) (talo1Region.getRegionWidth() / 7 * 1.25f);
		talo1kokoY = (int) (talo1Region.getRegionHeight() / 7 * 1.25f);
		talo1offsetX = (int) (talo1Region.getRegionWidth() / 13.3f * 1.25f);
		
		talo2kokoX = (int) (talo2Region.getRegionWidth() / 7 * 1.25f);
		talo2kokoY = (int) (talo2Region.getRegionHeight() / 7 * 1.25f);
		talo2offsetX = (int) (talo2Region.getRegionWidth() / 13.3f * 1.25f);
	}

	/**
	 * For each enabled kind, an odd index i loads x from position i-1. The next even index tests
	 * that x against the window; if it passes, render reads y and draws at (x - offsetX, y - 7),
	 * or y - 8.75 for the koivu and talo kinds. For example, list [100, 20, 300, 40] with
	 * bikePositionX 50 draws the first pair at y 13, and skips 300 because it fails the < 200
	 * test.
	 */
	public void render(SpriteBatch b, int bikePositionX) {
		if (draw_manty1) {
			for (int i = 1; i <= manty1List.size(); i++) {
				// An even index outside the window falls to the else branch and stores its y value
				// in x. The next odd index overwrites x before any draw uses it. In an odd-length
				// list, the last x is never used.
				if (i % 2 == 0 && manty1List.get(i - 2) > bikePositionX - renderMin && manty1List.get(i - 2) < renderMax + bikePositionX) {
					y = manty1List.get(i - 1);
					b.draw(manty1Region, x - manty1offsetX, y - 7f, manty1kokoX, manty1kokoY);
				} else {
					x = manty1List.get(i - 1);
				}
			}
		}

		if (draw_manty2) {
			for (int i = 1; i <= manty2List.size(); i++) {
				if (i % 2 == 0 && manty2List.get(i - 2) > bikePositionX - renderMin && manty2List.get(i - 2) < renderMax + bikePositionX) {
					y = manty2List.get(i - 1);
					b.draw(manty2Region, x - manty2offsetX, y - 7f, manty2kokoX, manty2kokoY);
				} else {
					x = manty2List.get(i - 1);
				}
			}
		}
		
		if (draw_koivu1) {
			for (int i = 1; i <= koivu1List.size(); i++) {
				if (i % 2 == 0 && koivu1List.get(i - 2) > bikePositionX - renderMin && koivu1List.get(i - 2) < renderMax + bikePositionX) {
					y = koivu1List.get(i - 1);
					b.draw(koivu1Region, x - koivu1offsetX, y - 8.75f, koivu1kokoX, koivu1kokoY);
				} else {
					x = koivu1List.get(i - 1);
				}
			}
		}

		if (draw_koivu2) {
			for (int i = 1; i <= koivu2List.size(); i++) {
				if (i % 2 == 0 && koivu2List.get(i - 2) > bikePositionX - renderMin && koivu2List.get(i - 2) < renderMax + bikePositionX) {
					y = koivu2List.get(i - 1);
					b.draw(koivu2Region, x - koivu2offsetX, y - 8.75f, koivu2kokoX, koivu2kokoY);
				} else {
					x = koivu2List.get(i - 1);
				}
			}
		}

		if (draw_kuusi1) {
			for (int i = 1; i <= kuusi1List.size(); i++) {
				if (i % 2 == 0 && kuusi1List.get(i - 2) > bikePositionX - renderMin && kuusi1List.get(i - 2) < renderMax + bikePositionX) {
					y = kuusi1List.get(i - 1);
					b.draw(kuusi1Region, x - kuusi1offsetX, y - 7f, kuusi1kokoX, kuusi1kokoY);
				} else {
					x = kuusi1List.get(i - 1);
				}
			}
		}

		if (draw_kuusi2) {
			for (int i = 1; i <= kuusi2List.size(); i++) {
				if (i % 2 == 0 && kuusi2List.get(i - 2) > bikePositionX - renderMin && kuusi2List.get(i - 2) < renderMax + bikePositionX) {
					y = kuusi2List.get(i - 1);
					b.draw(kuusi2Region, x - kuusi2offsetX, y - 7f, kuusi2kokoX, kuusi2kokoY);
				} else {
					x = kuusi2List.get(i - 1);
				}
			}
		}

		if (draw_talo1) {
			for (int i = 1; i <= talo1List.size(); i++) {
				if (i % 2 == 0 && talo1List.get(i - 2) > bikePositionX - renderMin && talo1List.get(i - 2) < renderMax + bikePositionX) {
					y = talo1List.get(i - 1);
					b.draw(talo1Region, x - talo1offsetX, y - 8.75f, talo1kokoX, talo1kokoY);
				} else {
					x = talo1List.get(i - 1);
				}
			}
		}

		if (draw_talo2) {
			for (int i = 1; i <= talo2List.size(); i++) {
				if (i % 2 == 0 && talo2List.get(i - 2) > bikePositionX - renderMin  && talo2List.get(i - 2) < renderMax + bikePositionX) {
					y = talo2List.get(i - 1);
					b.draw(talo2Region, x - talo2offsetX, y - 8.75f, talo2kokoX, talo2kokoY);
				} else {
					x = talo2List.get(i - 1);
				}
			}
		}
	}

	/**
	 * Reads levels/<levelPath>/manty1.txt as semicolon-separated floats, scales each one and
	 * truncates it to int. The list is created before the try, so it exists even when the file is
	 * missing and dispose can clear it.
	 */
	public void fetchManty1() {
		manty1List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/manty1.txt" );
			// A file of zero or one byte counts as blank. The flag is set before parsing, so a
			// number that fails to parse throws into the catch. That leaves the flag on and keeps
			// the entries parsed so far.
			if (file.length() > 1) { // If textfile is not blank
				draw_manty1 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					// For example, entry "12.5" with a multiplier of 1.5 gives 18.75, which
					// truncates to 18.
					manty1List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {
			// If manty1.txt is not found do nothing;
		}
	}

	public void fetchManty2() {
		manty2List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/manty2.txt" );
			if (file.length() > 1) { // If textfile is not blank
				draw_manty2 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					manty2List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {
			// If manty2.txt is not found do nothing;
		}
	}
	
	/**
	 * Follows the same parsing rules as fetchManty1. The remaining fetch methods differ only in
	 * file name, target list and flag, and each one swallows every exception without a trace.
	 */
	public void fetchKoivu1() {
		koivu1List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/koivu1.txt" );
			if (file.length() > 1) {
				draw_koivu1 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					koivu1List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {}
	}

	public void fetchKoivu2() {
		koivu2List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/koivu2.txt" );
			if (file.length() > 1) {
				draw_koivu2 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					koivu2List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {}
	}

	public void fetchKuusi1() {
		kuusi1List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/kuusi1.txt" );
			if (file.length() > 1) {
				draw_kuusi1 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					kuusi1List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {}
	}

	public void fetchKuusi2() {
		kuusi2List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/kuusi2.txt" );
			if (file.length() > 1) {
				draw_kuusi2 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					kuusi2List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {}
	}

	public void fetchTalo1() {
		talo1List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/talo1.txt" );
			if (file.length() > 1) {
				draw_talo1 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					talo1List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {}
	}

	public void fetchTalo2() {
		talo2List = new ArrayList<Integer>();
		try {
			file = Gdx.files.internal("levels/" + levelPath  + "/talo2.txt" );
			if (file.length() > 1) {
				draw_talo2 = true;

				String[] tmpArray = file.readString().split(";");
				for (int i = 0; i < tmpArray.length; i++) {
					talo2List.add((int) (Float.valueOf(tmpArray[i]) * scale));
				}
			}
		} catch (Exception e) {}
	}

	
	/**
	 * Clears all eight lists and disposes both groundAtlas and bgAtlas, which belong to
	 * Assets.instance. After this, every region taken from groundAtlas, finishRegion included, can
	 * no longer be drawn, and any other code using those atlases loses them as well.
	 */
	public void dispose() {
		manty1List.clear();
		manty2List.clear();
		koivu1List.clear();
		koivu2List.clear();
		kuusi1List.clear();
		kuusi2List.clear();
		talo1List.clear();
		talo2List.clear();
		Assets.instance.bgAtlas.dispose();    
		Assets.instance.groundAtlas.dispose();
	}
}
