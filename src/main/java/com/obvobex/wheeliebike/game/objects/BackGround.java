/*
 * Draws a two-layer parallax backdrop each frame: three background strips and nine ground strips
 * laid side by side, all placed relative to the camera position taken from the world controller.
 * init must run before render, because it loads the atlas regions, works out the ground heights
 * and stores the controller that render reads the camera from. The background shifts against the
 * camera more slowly than the ground does, so the ground appears closer.
 */
package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.WorldController;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;

public class BackGround {

	private TextureAtlas.AtlasRegion bgRegion1, bgRegion2, bgRegion3;
	private TextureAtlas.AtlasRegion groundRegion1, groundRegion2, groundRegion3, groundRegion4, groundRegion5, groundRegion6, groundRegion7, groundRegion8, groundRegion9;
	/**
	 * Each height is the drawn height of one ground strip, keeping its aspect ratio once its width
	 * is scaled to 131.25 units.
	 */
	private float ground1height = 0;
	private float ground2height = 0;
	private float ground3height = 0;
	private float ground4height = 0;
	private float ground5height = 0;
	private float ground6height = 0;
	private float ground7height = 0;
	private float ground8height = 0;
	private float ground9height = 0;
	private float xBg, yBg, xGround, yGround;
	WorldController worldController;
	Vector3 cameraPosition = new Vector3(0,0,0);
	
	public void init(WorldController worldController){
		this.worldController = worldController;
		bgRegion1 = Assets.instance.bgAtlas.findRegion("bg0");
		bgRegion2 = Assets.instance.bgAtlas.findRegion("bg1");
		bgRegion3 = Assets.instance.bgAtlas.findRegion("bg2");
		groundRegion1 = Assets.instance.groundAtlas.findRegion("ground1");
		groundRegion2 = Assets.instance.groundAtlas.findRegion("ground2");
		groundRegion3 = Assets.instance.groundAtlas.findRegion("ground3");
		groundRegion4 = Assets.instance.groundAtlas.findRegion("ground4");
		groundRegion5 = Assets.instance.groundAtlas.findRegion("ground5");
		groundRegion6 = Assets.instance.groundAtlas.findRegion("ground6");
		groundRegion7 = Assets.instance.groundAtlas.findRegion("ground7");
		groundRegion8 = Assets.instance.groundAtlas.findRegion("ground8");
		groundRegion9 = Assets.instance.groundAtlas.findRegion("ground9");
		
		// For example, a region 512 wide and 128 high gives 128 * (131.25 / 512) = 32.8125.
		ground1height = groundRegion1.getRegionHeight()*(131.25f/groundRegion1.getRegionWidth());
		ground2height = groundRegion2.getRegionHeight()*(131.25f/groundRegion2.getRegionWidth());
		ground3height = groundRegion3.getRegionHeight()*(131.25f/groundRegion3.getRegionWidth());
		ground4height = groundRegion4.getRegionHeight()*(131.25f/groundRegion4.getRegionWidth());
		ground5height = groundRegion5.getRegionHeight()*(131.25f/groundRegion5.getRegionWidth());
		ground6height = groundRegion6.getRegionHeight()*(131.25f/groundRegion6.getRegionWidth());
		ground7height = groundRegion7.getRegionHeight()*(131.25f/groundRegion7.getRegionWidth());
		ground8height = groundRegion8.getRegionHeight()*(131.25f/groundRegion8.getRegionWidth());
		ground9height = groundRegion9.getRegionHeight()*(131.25f/groundRegion9.getRegionWidth());
		
		Gdx.app.log("MyTag", "groundRegion1.getRegionHeight(): "+groundRegion1.getRegionHeight());
		Gdx.app.log("MyTag", "ground1height: "+ground1height);
	}
	
	public void render (SpriteBatch spriteBatch) {
		// This is the camera's own vector, not a copy, so the values read below are the ones for
		// this frame.
		cameraPosition = worldController.worldRenderer.camera.position;
		// calculates the parallax for the background
	    xBg = cameraPosition.x/40 + 70;
	    yBg = cameraPosition.y/40 + 70;
	    // Dividing by 15 rather than 40 makes the ground drift faster than the background.
	    // Vertically the divisor is 12, so the ground shifts faster up and down than it does
	    // sideways.
	    xGround = cameraPosition.x/15 + 70;
	    yGround = cameraPosition.y/12 + 21;
	    
		// With blending off, the background strips overwrite the pixels below them without alpha
		// mixing. Blending is switched back on before the ground strips, so their alpha is
		// applied.
		spriteBatch.disableBlending();
		// draws BG images
		spriteBatch.draw(bgRegion1, cameraPosition.x-xBg, cameraPosition.y-yBg, 175.02f, 175);
		// The strips are spaced 175 apart but drawn 175.02 wide, so neighbouring strips overlap
		// slightly.
		spriteBatch.draw(bgRegion2, cameraPosition.x+175-xBg, cameraPosition.y-yBg, 175.02f, 175);
		spriteBatch.draw(bgRegion3, cameraPosition.x+350-xBg, cameraPosition.y-yBg, 175.02f, 175);
		spriteBatch.enableBlending();
		// draws ground images
		spriteBatch.draw(groundRegion1, cameraPosition.x-xGround, cameraPosition.y-yGround, 131.26f, ground1height);
		// The ground strips work the same way, spaced 131.25 apart and drawn 131.26 wide.
		spriteBatch.draw(groundRegion2, cameraPosition.x+131.25f-xGround, cameraPosition.y-yGround, 131.26f, ground2height);
		spriteBatch.draw(groundRegion3, cameraPosition.x+262.5f-xGround, cameraPosition.y-yGround, 131.26f, ground3height);
		spriteBatch.draw(groundRegion4, cameraPosition.x+393.75f-xGround, cameraPosition.y-yGround, 131.26f, ground4height);
		spriteBatch.draw(groundRegion5, cameraPosition.x+525-xGround, cameraPosition.y-yGround, 131.26f, ground5height);
		spriteBatch.draw(groundRegion6, cameraPosition.x+656.25f-xGround, cameraPosition.y-yGround, 131.26f, ground6height);
		spriteBatch.draw(groundRegion7, cameraPosition.x+787.5f-xGround, cameraPosition.y-yGround, 131.26f, ground7height);
		spriteBatch.draw(groundRegion8, cameraPosition.x+918.75f-xGround, cameraPosition.y-yGround, 131.26f, ground8height);
		spriteBatch.draw(groundRegion9, cameraPosition.x+1050-xGround, cameraPosition.y-yGround, 131.26f, ground9height);
		
	}
	
	/**
	 * Only the background atlas is released here, not the ground atlas.
	 */
	public void dispose () {
		Assets.instance.bgAtlas.dispose();
	}

}
