/*
 * Turns a level image into terrain heights, start and finish positions and decoration spots, and
 * reads them back as scaled arrays. calculateTerrain scans stage1.png column by column, recording
 * a height where a terrain-colored pixel follows a different color in columns whose x is a
 * multiple of 5, and placing pending decoration and coin markers on that surface. It then writes
 * one file per decoration kind and rewrites stage1.txt with the smoothed heights. fetchPositions
 * appends the six start and finish values to that file, so it must come after. loadTerrain and
 * loadPositions read a stage1.txt of that layout, and loadPositions reuses the tokens loadTerrain
 * stored, so it must be called second.
 */
package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.ArrayList;
import java.util.List;

public class Terrain {
	/**
	 * Each constant is the exact pixel color that marks that block kind in the level image; a
	 * pixel matching none of them is ignored by calculateTerrain.
	 */
	public enum BLOCK_TYPE {
		// @formatter:off
		EMPTY(0,0,0), TERRAIN(0,255,0),
		START_LINE(0,0,255), START(255,255,255),
		FINISH(0,255,255), FINISH_LINE(255,0,0),
		COIN(255,255,0),MANTY1(90,60,40), MANTY2(80,70,30), KOIVU1(150,150,150), KOIVU2(160,160,160),
		KUUSI1(120,90,70), KUUSI2(110,80,60), TALO1(250,150,10), TALO2(250,150,20);
		// @formatter:on

		private int color;

		// Packed as RGBA8888 with full alpha, matching Pixmap.getPixel
		private BLOCK_TYPE(int r, int g, int b) {
			color = r << 24 | g << 16 | b << 8 | 0xff;
		}

		public boolean sameColor(int color) {
			return this.color == color;
		}

		public int getColor() {
			return color;
		}
	}
	
	private Pixmap pixmap;
	
	private FileHandle level;
	private String[] levels;
	
	/**
	 * Length of every height array, and the token index in stage1.txt where the six position
	 * values begin.
	 */
	private int terrainSteps = 4000;
	
	/**
	 * Level-space values found in the image (pixel / 2.5, with 40 added to heights); a marker
	 * drawn more than once keeps its last scanned pixel, and one that is absent stays 0.
	 */
	private float startLineX = 0f;
	private float startPixelX = 0f;
	private float startPixelY = 0f;
	private float finishPixelX = 0f;
	private float finishPixelY = 0f;
	private float finishLineX = 0f;
	
	/**
	 * Each list holds flat x, y pairs, so element 2n is an x and 2n+1 its y; calculateTerrain
	 * appends to them and dispose empties them.
	 */
	private List<Float> manty1List = new ArrayList<Float>();
	private List<Float> manty2List = new ArrayList<Float>();
	private List<Float> koivu1List = new ArrayList<Float>();
	private List<Float> koivu2List = new ArrayList<Float>();
	private List<Float> kuusi1List = new ArrayList<Float>();
	private List<Float> kuusi2List = new ArrayList<Float>();
	private List<Float> talo1List = new ArrayList<Float>();
	private List<Float> talo2List = new ArrayList<Float>();
	private List<Float> coinList = new ArrayList<Float>();
	
	/**
	 * Scale applied to values read back by loadTerrain and loadPositions, not to the values
	 * written.
	 */
	private float k = Constants.KOKO_KERROIN;
	/**
	 * Chosen once per instance; every file this class reads or writes lives under this level
	 * directory.
	 */
	private String levelPath = Assets.instance.selectLevelPath();

	public float[] loadTerrain() {
		float[] terrainArray = new float[terrainSteps];
		level = Gdx.files.internal("levels/" + levelPath + "/stage1.txt");
		// Splitting on ';' drops the trailing empty token left by the final separator, so 4000
		// heights plus six positions give 4006 tokens.
		levels = level.readString().split(";");
		// Every token except the last six is a height; slots past the parsed count stay 0.
		for (int i = 0; i < levels.length - 6; i++) {
			terrainArray[i] = Float.valueOf(levels[i]) * k;
		}
		return terrainArray;
	}
	
	public float[] loadPositions() {
		float[] positionsArray = new float[6];
		// Uses the tokens stored by loadTerrain, which must run first; positions are taken to
		// start right after exactly terrainSteps heights.
		for (int i = terrainSteps; i < levels.length; i++) {
			positionsArray[i-terrainSteps] = Float.valueOf(levels[i]) * k;
		}
		return positionsArray;
	}

	public float[] calculateTerrain() {
		
		GamePreferences.instance.load();
		
		pixmap = new Pixmap(Gdx.files.internal("levels/" + levelPath + "/stage1.png"));

		System.out.println("pixmap path: levels/" + levelPath + "/stage1.png");
		float[] terrainArray = new float[terrainSteps];


		int i = 0;
		// Pixels per level unit, so pixel column 250 becomes x = 100.
		float px_to_coord = 2.5f;

		int pixel = 0;
		int prev = 0;
		boolean manty1 = false;
		boolean manty2 = false;
		boolean koivu1 = false;
		boolean koivu2 = false;
		boolean kuusi1 = false;
		boolean kuusi2 = false;
		boolean talo1 = false;
		boolean talo2 = false;
		boolean coin = false;
		boolean vaihto;

		// Columns go left to right and each column top to bottom, so the first terrain pixel under
		// a different color is a surface edge.
		for (int x = 0; x < pixmap.getWidth(); x++) {
			for (int y = 0; y < pixmap.getHeight(); y++) {
				vaihto = false;
				// prev is not reset between columns, so a column's top pixel is compared with the
				// bottom pixel of the previous column.
				prev = pixel;
				pixel = pixmap.getPixel(x, y);
				// Flips the row so heights grow upward: in a 600-pixel-high image, row 200 gives
				// y2 = 400 and a stored height of 400 / 2.5 + 40 = 200.
				float y2 = pixmap.getHeight() - y;
				if(!BLOCK_TYPE.EMPTY.sameColor(pixel)) {
					// Decoration colors only raise a flag; the marker takes its position from the
					// next terrain edge scanned, which may be in a later column.
					if(BLOCK_TYPE.MANTY1.sameColor(pixel)) {
						manty1 = true;
					} else if(BLOCK_TYPE.MANTY2.sameColor(pixel)) {
						manty2 = true;
					} else if(BLOCK_TYPE.KOIVU1.sameColor(pixel)) {
						koivu1 = true;
					} else if(BLOCK_TYPE.KOIVU2.sameColor(pixel)) { 
						koivu2 = true;
					} else	if(BLOCK_TYPE.KUUSI1.sameColor(pixel)) {
						kuusi1 = true;
					} else if(BLOCK_TYPE.KUUSI2.sameColor(pixel)) {
						kuusi2 = true;
					} else if(BLOCK_TYPE.TALO1.sameColor(pixel)) {
						talo1 = true;
					} else if(BLOCK_TYPE.TALO2.sameColor(pixel)) {
						talo2 = true;
					}  else	if(BLOCK_TYPE.COIN.sameColor(pixel)) {
						coin = true;
					} else if(BLOCK_TYPE.TERRAIN.sameColor(pixel)) {
						// Pending decoration markers are placed on the terrain surface below them
						if(prev != pixel) {
							vaihto = true;
							if(manty1) {
								manty1List.add(x / px_to_coord);
								manty1List.add(y2 / px_to_coord + 40f);
								manty1 = false;
							}
							if(manty2) {
								manty2List.add(x / px_to_coord);
								manty2List.add(y2 / px_to_coord + 40f);
								manty2 = false;
							}
							if(koivu1) {
								koivu1List.add(x / px_to_coord);
								koivu1List.add(y2 / px_to_coord + 40f);
								koivu1 = false;
							}
							if(koivu2) {
								koivu2List.add(x / px_to_coord);
								koivu2List.add(y2 / px_to_coord + 40f);
								koivu2 = false;
							}
							if(kuusi1) {
								kuusi1List.add(x / px_to_coord);
								kuusi1List.add(y2 / px_to_coord + 40f);
								kuusi1 = false;
							}
							if(kuusi2) {
								kuusi2List.add(x / px_to_coord);
								kuusi2List.add(y2 / px_to_coord + 40f);
								kuusi2 = false;
							}
							if(talo1) {
								talo1List.add(x / px_to_coord);
								talo1List.add(y2 / px_to_coord + 40f);
								talo1 = false;
							}
							if(talo2) {
								talo2List.add(x / px_to_coord);
								talo2List.add(y2 / px_to_coord + 40f);
								talo2 = false;
							}
							if(coin) {
								coinList.add(x / px_to_coord);
								coinList.add(y2 / px_to_coord + 40f);
								coin = false;
							}
						}
					} else if(BLOCK_TYPE.START_LINE.sameColor(pixel)) {
						startLineX = x / px_to_coord;
					} else if(BLOCK_TYPE.START.sameColor(pixel)) {
						startPixelX = x / px_to_coord;
						startPixelY = y2 / px_to_coord + 40f;
					} else if(BLOCK_TYPE.FINISH.sameColor(pixel)) {
						finishPixelX = x / px_to_coord;
						finishPixelY = y2 / px_to_coord + 40f;
					} else if (BLOCK_TYPE.FINISH_LINE.sameColor(pixel)) {
						finishLineX = x / px_to_coord;
					}
				}
					
				if (vaihto) {
					// Only every fifth column is sampled, a column with several terrain edges can
					// add several samples, samples past terrainSteps are dropped and unfilled
					// slots stay 0.
					if (x % 5 == 0 && i < terrainSteps) {
						terrainArray[i] = y2 / px_to_coord + 40f;
						i++;
					}
				}

			}
		}

		// Each decoration file is truncated first, then filled with its list's pairs.
		writeDecorationFiles();
		
		FileHandle file = Gdx.files.local("levels/" + levelPath + "/stage1.txt");
		// Truncates stage1.txt so the heights open the file; fetchPositions later appends after
		// them.
		file.writeString("", false);
		for (int step = 0; step < terrainArray.length; step++) {
			// In-place smoothing with the already-smoothed left neighbour; 10, 20, 40 gives a
			// middle of 22.5. The ends are left unchanged.
			if (step > 0 && step < terrainSteps - 1)
				terrainArray[step] = (terrainArray[step]
						+ ((terrainArray[step - 1] + terrainArray[step + 1]) / 2)) / 2;
			file.writeString(terrainArray[step] + ";", true);
		}

		// Frees the native image memory; the pixmap is not used after this point.
		pixmap.dispose();
		
		return terrainArray;
	}
	
	/**
	 * Writes each marker list as ';'-separated numbers to a file named after its kind in the level
	 * directory.
	 */
	private void writeDecorationFiles() {
		FileHandle file;
		file = Gdx.files.local("levels/" + levelPath + "/manty1.txt");
		file.writeString("", false);
		for(float xy : manty1List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/manty2.txt");
		file.writeString("", false);
		for(float xy : manty2List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/koivu1.txt");
		file.writeString("", false);
		for(float xy : koivu1List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/koivu2.txt");
		file.writeString("", false);
		for(float xy : koivu2List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/kuusi1.txt");
		file.writeString("", false);
		for(float xy : kuusi1List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/kuusi2.txt");
		file.writeString("", false);
		for(float xy : kuusi2List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/talo1.txt");
		file.writeString("", false);
		for(float xy : talo1List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/talo2.txt");
		file.writeString("", false);
		for(float xy : talo2List) {
			file.writeString(xy + ";", true);
		}
		file = Gdx.files.local("levels/" + levelPath + "/coin.txt");
		file.writeString("", false);
		for(float xy : coinList) {
			file.writeString(xy + ";", true);
		}
	}
	
	/**
	 * Appends rather than truncates, so it must follow calculateTerrain; loadPositions reads these
	 * six values back into the same slots in the same order.
	 */
	public float[] fetchPositions() {	
		float[] positionsArray = {startLineX, startPixelX, startPixelY, finishPixelX, finishPixelY, finishLineX};
		FileHandle file = Gdx.files.local("levels/" + levelPath + "/stage1.txt");
		for(int i = 0; i < positionsArray.length; i++) {
			file.writeString(positionsArray[i] + ";", true);
		}
		return positionsArray;
		
	}
	
	/**
	 * Empties the marker lists, which calculateTerrain otherwise keeps appending to across calls;
	 * the pixmap is already disposed by calculateTerrain.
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
		coinList.clear();
	}
	
}
