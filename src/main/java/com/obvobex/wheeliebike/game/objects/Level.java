/*
 * Builds and draws one level of a bike game from a loaded height profile and a positions array.
 * init turns the heights into Box2D static edge fixtures, adds start and end walls and a finish
 * sensor, and builds a grass triangle-strip mesh. It also splits the ground into a 400×120 tile
 * grid that is empty, edge or full. Edge tiles each get their own mesh and full tiles are drawn as
 * textured squares, so calculateTextures must run before the tile meshes are built. render draws
 * the scene each frame and updates meters, and disposeRestart or disposeExit release the level
 * through the shared disposeMesh.
 */
package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.WorldController;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class Level {
	
	private int XPosition;
	private int YPosition;
	public BackGround backGround;
	public Bike bike;
	public float bikeX;
	private float bikeY;
	public Vector2 bikerPosition;
	public CreateCoins createCoins;
	private Box2DDebugRenderer debugRenderer;
	private Decorations decorations;
	public float finishX;
	private float finishY;
	private Texture grassTexture;
	float hillHeight;
	private float[] meshArrayGrass;
	/**
	 * Scratch buffer reused for every edge tile: 10 columns × 5 vertices × 4 floats (x, y, u, v) =
	 * 200 floats, refilled per tile before setVertices.
	 */
	private float[] meshArrayTerrainTemp;
	private Mesh meshGrass;
	private Mesh[][] meshTerrain;
	/**
	 * Read by index: 0 start-wall x, 1 and 2 bike spawn x and y, 3 and 4 finish x and y, 5
	 * end-wall x; edge, grass and wall building all derive from these.
	 */
	private float positionsArray[];
	float prevHillHeight;
	float prevTextureHeight;
	public Vector2 runkoPosition;
	//1 = reunaruutu meshillä, 2 = täysi maaruutu tekstuurilla, 0 = tyhjä
	private int[][] ruutuArray;
	public Tasohyppely tasohyppely;
	private Terrain terrain;
	private float[] terrainArray;
	float terrainPiece;
	private Texture terrainTexture;
	float textureHeight;
	float texturePosX;
	GamePreferences prefs = GamePreferences.instance;
	
	//Box
	public Box box = new Box();
	
	private boolean onTasohyppely = false;
	/**
	 * World units per terrain unit; tile edges are 20*k and mesh columns 2*k wide.
	 */
	private float k = Constants.KOKO_KERROIN;
	public float meters = 0f;
	public float levelDistance = 0f;
	private ArrayList<Float> coinList = new ArrayList<Float>();
	private EdgeShape hillEdgeShape = new EdgeShape();
	private boolean restart = false;
	private World world;
	private WorldController worldController;
	private float restartX;
	private float restartY;
	
	public Level(World world, WorldController worldController){
		this.world = world;
		this.worldController = worldController;
		init();
	}
	
	/**
	 * Restart path: the bike spawns at (x, y) and CreateCoins receives coinList instead of
	 * starting fresh.
	 */
	public Level(World world, WorldController worldController, float x, float y, ArrayList<Float> coinList){
		this.world = world;
		this.worldController = worldController;
		restartX = x;
		restartY = y;
		this.coinList = coinList;
		restart = true;
		init();
	}
	
	private void init(){
		
		backGround = new BackGround();
		backGround.init(worldController);
		
		decorations = new Decorations();
		
		if(!restart){
			createCoins = new CreateCoins(world);
		}else{
			createCoins = new CreateCoins(world, coinList);
		}
		
		terrain = new Terrain();
		terrainArray = terrain.loadTerrain();
		positionsArray = terrain.loadPositions();
		// bikeX keeps the spawn x from positionsArray even on restart, so meters and levelDistance
		// are both measured from the level's own start.
		bikeX = positionsArray[1];
		bikeY = positionsArray[2];
		
		if(!restart){
			bike = new Bike(world, bikeX, bikeY, worldController.kruunuOnHead);
		}else{
			bike = new Bike(world, restartX, restartY, worldController.kruunuOnHead);
		}
		bikerPosition = bike.bikerBody.getPosition();
		runkoPosition = bike.runko.getPosition();
		
		BodyDef hillShapeBodyDef = new BodyDef();
		Body hillShapeBody = world.createBody(hillShapeBodyDef);
		hillShapeBody.setType(BodyType.StaticBody);
		hillShapeBody.setUserData("TERRAIN");
		FixtureDef hillFixtureDef = new FixtureDef();
		hillFixtureDef.restitution =0f;
		
	    // Dawson, Klondike, Yukon and Snow get friction 0.5; every other level selection gets 0.8.
	    if(!prefs.levelSelection.equals("Dawson")
	    && !prefs.levelSelection.equals("Klondike")
	    && !prefs.levelSelection.equals("Yukon")
	    && !prefs.levelSelection.equals("Snow")){
	    	hillFixtureDef.friction =0.8f;
	    }else{
	    	hillFixtureDef.friction =0.5f;
	    }
	    
	    if(prefs.levelSelection.equals("Forest")
	    || prefs.levelSelection.equals("Winterland")
	    || prefs.levelSelection.equals("Wonderland")
	    || prefs.levelSelection.equals("Dirt")
	    || prefs.levelSelection.equals("Snow")){
	    	onTasohyppely = true;
	    }
	    
	    // Fills ruutuArray, which the edge-tile mesh loops below read, so it has to come first.
	    calculateTextures();
		
		float xStep = 3.5f;
		// Segments start at the column containing the start wall, e.g. a start x of 70 gives
		// alkuSiirto 20 and posX 70; segment i runs from posX to posX+3.5, ending at height
		// terrainArray[i].
		int alkuSiirto = (int) (positionsArray[0]/3.5f);
		float posX = alkuSiirto*xStep;
		float prevHillHeightTemp = terrainArray[0];
		int i;
		
		//Muutetaan maasto Box2D:lle sopivaan muotoon reunoilla
		for(i = alkuSiirto; i<(int) (positionsArray[5]/3.5f); i++){
			float hillHeightTemp = terrainArray[i];
			// Box2D copies the shape into each fixture, so one EdgeShape serves every segment; it
			// is disposed with the level in disposeRestart or disposeExit.
			hillEdgeShape.set(new Vector2(posX, prevHillHeightTemp),
					new Vector2(posX+xStep, hillHeightTemp));
			hillFixtureDef.shape = hillEdgeShape;
			hillShapeBody.createFixture(hillFixtureDef);
			posX += xStep;
			prevHillHeightTemp = hillHeightTemp;
		}
		
		// Grass starts 10 steps before the physics edges and runs 50 steps past the end wall, so
		// alkuSiirto must be at least 10 and terrainArray must reach end/3.5+49.
		posX = (alkuSiirto-10)*xStep;
		prevHillHeightTemp = terrainArray[0];
		int ruohoYlitys = 50;
		int meshArraySteps = (int) (positionsArray[5]/3.5f) + ruohoYlitys - (alkuSiirto-10);
		meshArrayGrass = new float[meshArraySteps*20 + ruohoYlitys + 10];
		
		//Ruohon meshi, 5 verteksiä per askel
		for(i = alkuSiirto-10; i<(int) (positionsArray[5]/3.5f) + ruohoYlitys; i++){
			float hillHeightTemp = terrainArray[i];
			
			// On the final step the heights are forced to 0 and 1 instead of read from
			// terrainArray.
			if(i==(int) (positionsArray[5]/3.5f) + ruohoYlitys - 1){
				prevHillHeightTemp = 0f;
				hillHeightTemp = 1f;
			}
			
			// Each step writes five vertices: bottom-left (k below the surface), top-left (0.2
			// above), top-right, bottom-left again, bottom-right. In the strip, triangles 1 and 3
			// cover the band, the repeated vertex makes triangle 2 a duplicate, and between
			// ordinary steps the bridging triangles collapse because the next step's first vertex
			// equals this step's last.
			meshArrayGrass[(i-alkuSiirto+10)*20+0] = posX;
			meshArrayGrass[(i-alkuSiirto+10)*20+1] = prevHillHeightTemp-k;
			meshArrayGrass[(i-alkuSiirto+10)*20+2] = 0;
			meshArrayGrass[(i-alkuSiirto+10)*20+3] = 1;
			
			meshArrayGrass[(i-alkuSiirto+10)*20+4] = posX;
			meshArrayGrass[(i-alkuSiirto+10)*20+5] = 0.2f+prevHillHeightTemp;
			meshArrayGrass[(i-alkuSiirto+10)*20+6] = 0;
			meshArrayGrass[(i-alkuSiirto+10)*20+7] = 0;
			
			meshArrayGrass[(i-alkuSiirto+10)*20+8] = posX+xStep;
			meshArrayGrass[(i-alkuSiirto+10)*20+9] = 0.2f+hillHeightTemp;
			meshArrayGrass[(i-alkuSiirto+10)*20+10] = 1;
			meshArrayGrass[(i-alkuSiirto+10)*20+11] = 0;
			
			meshArrayGrass[(i-alkuSiirto+10)*20+12] = posX;
			meshArrayGrass[(i-alkuSiirto+10)*20+13] = prevHillHeightTemp-k;
			meshArrayGrass[(i-alkuSiirto+10)*20+14] = 0;
			meshArrayGrass[(i-alkuSiirto+10)*20+15] = 1;
			
			meshArrayGrass[(i-alkuSiirto+10)*20+16] = posX+xStep;
			meshArrayGrass[(i-alkuSiirto+10)*20+17] = hillHeightTemp-k;
			meshArrayGrass[(i-alkuSiirto+10)*20+18] = 1;
			meshArrayGrass[(i-alkuSiirto+10)*20+19] = 1;
			
			posX += xStep;
			prevHillHeightTemp = hillHeightTemp;
		}
		
		//Meshi jokaiselle reunaruudulle
		meshTerrain = new Mesh[400][120];
		int ruutuX;
		for(ruutuX = 0; ruutuX<400; ruutuX++){
			for(int ruutuY = 0; ruutuY<120; ruutuY++){
				if(ruutuArray[ruutuX][ruutuY]==1){
					meshTerrain[ruutuX][ruutuY] = new Mesh(true, 200, 0,
							new VertexAttribute(Usage.Position, 2, "a_position"),
							new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
				}
			}
		}
		
		xStep = 2f*k;
		prevHillHeight = 20f*k;
		terrainPiece = 0.1f;
		meshArrayTerrainTemp = new float[200];
		
		for(ruutuX = 0; ruutuX<400; ruutuX++){
			for(int ruutuY = 0; ruutuY<120; ruutuY++){
				if(ruutuArray[ruutuX][ruutuY]==1){
					for(i = 0; i<10; i++){
						hillHeight = terrainArray[ruutuX*10+i];
						
						// Past the first tile column the left height comes from the array. In
						// column 0 it is carried from the previous column or tile processed,
						// starting at 20*k.
						if(ruutuX>0){
							prevHillHeight = terrainArray[ruutuX*10+i-1];
						}
						
						if(ruutuX==0){
							// Texture v maps height within the tile: surface at the tile bottom
							// gives 1, at the top gives 0. For example ruutuY 2 and height 50*k
							// give 1-(50-40)/20 = 0.5.
							prevTextureHeight = 1f-(hillHeight/k-ruutuY*20)/20f;
						}else{
							prevTextureHeight = 1f-(prevHillHeight/k-ruutuY*20)/20f;
						}
						
						posX = (ruutuX*10+i)*2f*k;
						textureHeight = 1f-(hillHeight/k-ruutuY*20)/20f;
						texturePosX = i/10f;
						
						float korjausVasen = 0f;
						float korjausOikea = 0f;
						
						// Where the surface crosses the tile bottom going up, the left x moves in
						// by 1.8; going down, the right x moves in by 1.8.
						if(prevHillHeight < ruutuY*35 && hillHeight > ruutuY*20*k){
							korjausVasen = 1.8f;
						}
						
						if(prevHillHeight > ruutuY*35 && hillHeight < ruutuY*20*k){
							korjausOikea = 1.8f;
						}
						
						// Heights below the tile bottom are raised to it, so a column's quad never
						// reaches below its tile; the texture v values were computed before this
						// clamp.
						if(hillHeight<ruutuY*20*k){
							hillHeight = ruutuY*20*k;
						}
						
						if(prevHillHeight<ruutuY*20*k){
							prevHillHeight = ruutuY*20*k;
						}
						
						// Vertex order per column: two left-edge vertices (base, then surface with
						// prevTextureHeight), right surface, then left and right bottom corners
						// with v 1; u spans texturePosX to texturePosX+0.1.
						meshArrayTerrainTemp[i*20+0] = posX+korjausVasen;
						meshArrayTerrainTemp[i*20+1] = ruutuY*35;
						meshArrayTerrainTemp[i*20+2] = texturePosX;
						meshArrayTerrainTemp[i*20+3] = 1;
						
						meshArrayTerrainTemp[i*20+4] = posX+korjausVasen;
						meshArrayTerrainTemp[i*20+5] = prevHillHeight;
						meshArrayTerrainTemp[i*20+6] = texturePosX;
						meshArrayTerrainTemp[i*20+7] = prevTextureHeight;
						
						meshArrayTerrainTemp[i*20+8] = posX+xStep-korjausOikea;
						meshArrayTerrainTemp[i*20+9] = hillHeight;
						meshArrayTerrainTemp[i*20+10] = texturePosX+terrainPiece;
						meshArrayTerrainTemp[i*20+11] = textureHeight;
						
						meshArrayTerrainTemp[i*20+12] = posX+korjausVasen;
						meshArrayTerrainTemp[i*20+13] = ruutuY*20*k;
						meshArrayTerrainTemp[i*20+14] = texturePosX;
						meshArrayTerrainTemp[i*20+15] = 1;
						
						meshArrayTerrainTemp[i*20+16] = posX+xStep-korjausOikea;
						meshArrayTerrainTemp[i*20+17] = ruutuY*20*k;
						meshArrayTerrainTemp[i*20+18] = texturePosX+terrainPiece;
						meshArrayTerrainTemp[i*20+19] = 1;
						
						prevHillHeight = hillHeight;
					}
					
					meshTerrain[ruutuX][ruutuY].setVertices(meshArrayTerrainTemp);
				}
			}
		}
		
		BodyDef startLineShapeBodyDef = new BodyDef();
		Body startLineShapeBody = world.createBody(startLineShapeBodyDef);
		startLineShapeBody.setType(BodyType.StaticBody);
		
		EdgeShape startLineEdgeShape = new EdgeShape();
		// Vertical wall at the start x, from 100 below to 500 above the spawn height, with no user
		// data.
		startLineEdgeShape.set(new Vector2(positionsArray[0], positionsArray[2]-100),
				new Vector2(positionsArray[0], positionsArray[2]+500));
		startLineShapeBody.createFixture(startLineEdgeShape, 0f);
		startLineEdgeShape.dispose();
		
		//Finish määrittely
		BodyDef finishShapeBodyDef = new BodyDef();
		Body finishShapeBody = world.createBody(finishShapeBodyDef);
		finishShapeBody.setType(BodyType.StaticBody);
		finishShapeBody.setUserData("FINISH");
		EdgeShape finishEdgeShape = new EdgeShape();
		// Sensor, so the bike passes through; its body is tagged "FINISH" and spans 400 up from
		// the finish point.
		finishEdgeShape.set(new Vector2(positionsArray[3], positionsArray[4]),
				new Vector2(positionsArray[3], positionsArray[4]+400));		
		FixtureDef finishFixtureDef = new FixtureDef();
		finishFixtureDef.shape = finishEdgeShape;
		finishFixtureDef.isSensor = true;
		finishShapeBody.createFixture(finishFixtureDef);
		finishEdgeShape.dispose();
		
		BodyDef endLineShapeBodyDef = new BodyDef();
		Body endLineShapeBody = world.createBody(endLineShapeBodyDef);
		endLineShapeBody.setType(BodyType.StaticBody);
		
		EdgeShape endLineEdgeShape = new EdgeShape();
		// Vertical wall at positionsArray[5], from 120 below to 500 above the finish height.
		endLineEdgeShape.set(new Vector2(positionsArray[5], positionsArray[4]-120),
				new Vector2(positionsArray[5], positionsArray[4]+500));
		endLineShapeBody.createFixture(endLineEdgeShape, 0f);
		endLineEdgeShape.dispose();
		
		if(onTasohyppely)
			tasohyppely = new Tasohyppely(world);
		
		finishX = positionsArray[3];
		finishY = positionsArray[4];
		// Same formula as meters in render, so meters reaches levelDistance at the finish. For
		// example, a finish 600*k past the spawn gives 100.
		levelDistance = ((finishX-bikeX)/k)/6f;
		System.out.println("Kentän pituus: " + levelDistance +" metriä");
				
		debugRenderer = new Box2DDebugRenderer();
		
		// Capacity of 5 vertices per step plus 60 covers the array's 5*steps+15 vertices.
		meshGrass = new Mesh(true, meshArraySteps*5 + ruohoYlitys + 10, 0,
				new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
		meshGrass.setVertices(meshArrayGrass);
		
		terrainTexture = Assets.instance.terrainTexture;
		grassTexture = Assets.instance.grassTexture;
	}
	
	//Jaetaan maasto 10 pisteen levyisiin ruutuihin ja päätellään kunkin ruudun tyyppi
	private void calculateTextures(){
		
		// Per tile: 1 if any height sample lies in [y*20k, (y+1)*20k). Otherwise the last sample
		// decides, giving 2 if at or above the tile top and 0 if below.
		ruutuArray = new int[400][120];
		
		for(int leveys = 0; leveys<400; leveys++){
			// Only rows 0..79 are classified; rows 80..119 stay 0.
			for(int y=0; y<80; y++){
				int ruutu = 0;
				int xTunnistus = 0;
				
				// Samples are shifted one left: tile 3 checks terrainArray[29..39], while tile 0
				// reads index 0 twice.
				for(int x=leveys*10; x<=leveys*10+10; x++){
					if(x>0){
						xTunnistus = x-1;
					}
					
					if(terrainArray[xTunnistus]<(y*20+20)*k
							&&
							terrainArray[xTunnistus]>=y*20*k){
						ruutuArray[leveys][y]=1;
						ruutu = 1;
					}
					else if(terrainArray[xTunnistus]>=(y*20+20)*k
							&&
							ruutu!=1){
						ruutuArray[leveys][y]=2;
						ruutu = 2;
					}
					else if(ruutu!=1){
						ruutuArray[leveys][y]=0;
						ruutu = 0;
					}
				}
			}
		}
	}
	
	public void render (SpriteBatch spriteBatch, OrthographicCamera camera){
		
		// Terrain is drawn after the background, platforms, finish flag, coins and bike, so it
		// covers anything overlapping it.
		backGround.render(spriteBatch);
		decorations.render(spriteBatch, (int) bikerPosition.x);
		
		if(onTasohyppely){
			spriteBatch.disableBlending();
			tasohyppely.render(spriteBatch);
			spriteBatch.enableBlending();
		}
		
		spriteBatch.draw(decorations.finishRegion, finishX-6f, finishY-3.5f, 12f, 12f);
		createCoins.render(spriteBatch, bikerPosition.x);
		bike.render(spriteBatch);
		
		spriteBatch.disableBlending();
		drawTerrainTexture(spriteBatch, bikerPosition);
		spriteBatch.enableBlending();
		
		// Distance in the same units as levelDistance, from the spawn x to the bike frame's x;
		// negative if the bike is behind the spawn.
		meters = (runkoPosition.x/k - bikeX/k)/6f;
	}
	
	//Piirretään pyörän ympärillä näkyvät ruudut
	public void drawTerrainTexture(SpriteBatch spriteBatch, Vector2 bikePosition){
		
		// The cast applies to x before the integer division by 35, e.g. 100.9 gives 100/35 = 2.
		XPosition = (int) bikePosition.x/35;
		YPosition = (int) bikePosition.y/35;
		
		if(XPosition<2){
			XPosition = 2;
		}else if(XPosition>394){
			XPosition = 394;
		}
		
		// Rows drawn are YPosition-3..YPosition+2, so clamping to 3..117 keeps them in 0..119. The
		// X clamp to 2..394 keeps columns XPosition-2..XPosition+4 in 0..398.
		if(YPosition<3){
			YPosition = 3;
		}else if(YPosition>117){
			YPosition = 117;
		}
		
		int leveys;
		// A window of 7 columns (2 behind, 4 ahead) by 6 rows around the bike.
		for(leveys = XPosition-2; leveys<XPosition+5; leveys++){
			for(int y = YPosition-3; y<YPosition+3; y++){
				if(ruutuArray[leveys][y]==2){
					spriteBatch.draw(terrainTexture, leveys*35, y*35, 35f, 35f);
				}
			}
		}
		
		// Sends the queued full-tile sprites to GL before the meshes render directly, so the
		// sprites are not deferred past them.
		spriteBatch.flush();
		
		for(leveys = XPosition-2; leveys<XPosition+5; leveys++){
			for(int y = YPosition-3; y<YPosition+3; y++){
				if(ruutuArray[leveys][y]==1){
					meshTerrain[leveys][y].render(GL20.GL_TRIANGLE_STRIP);
				}
			}
		}
		
		// The grass texture is bound just before the grass mesh, which is drawn after the tiles so
		// it lies over the edge-tile meshes.
		grassTexture.bind();
		meshGrass.render(GL20.GL_TRIANGLE_STRIP);
	}
	
	/**
	 * Disposes exactly the tiles that init gave meshes, since ruutuArray is not changed after
	 * init.
	 */
	public void disposeMesh(){
		
		for(int ruutuX = 0; ruutuX<400; ruutuX++){
			for(int ruutuY = 0; ruutuY<120; ruutuY++){
				if(ruutuArray[ruutuX][ruutuY]==1){
					meshTerrain[ruutuX][ruutuY].dispose();
				}
			}
		}
		
		meshGrass.dispose();
	}
	
	/**
	 * Unlike disposeExit, this leaves the bike, decorations, background and textures undisposed.
	 */
	public void disposeRestart(){
	    
	    disposeMesh();
		// Disposing the world takes every body and fixture created in init with it.
		world.dispose();
		hillEdgeShape.dispose();
		debugRenderer.dispose();
		terrain.dispose();
		
		if(onTasohyppely)
			tasohyppely.dispose();
	}
	
	/**
	 * Tears down everything disposeRestart does, plus the bike, decorations, background and the
	 * two textures taken from Assets.instance.
	 */
	public void disposeExit(){
		
		disposeMesh();
		world.dispose();
		bike.dispose();
		decorations.dispose();
		backGround.dispose();
		terrain.dispose();
		hillEdgeShape.dispose();
		debugRenderer.dispose();
		terrainTexture.dispose();
		grassTexture.dispose();
		
		if(onTasohyppely)
			tasohyppely.dispose();
	}
}
