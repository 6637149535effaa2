/*
 * Builds the fixed layout of ice pieces for the selected level in a Box2D world, then draws every
 * world body tagged as ice. The constructor stores the world and runs create at once. create reads
 * the shared levelSelection string from GamePreferences. It then calls IceCube.create once per
 * piece, placing each piece as an offset from a base x/y pair that is reset for each section of
 * the level. render walks all bodies in the world each frame and draws the "ice" atlas region over
 * any body whose user data is an Array holding "ICE" and a Vector2 size. render reads that user
 * data layout but does not set it.
 */
package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.Assets;
import com.obvobex.wheeliebike.util.Constants;
import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

public class Tasohyppely {
	
	/**
	 * Physics world that receives every placed piece; render later reads all of its bodies,
	 * including ones created elsewhere.
	 */
	private World world;
	/**
	 * Looked up once in create and reused for every ICE body drawn by render.
	 */
	private TextureAtlas.AtlasRegion iceRegion;
	/**
	 * Reusable list that World.getBodies clears and refills, so it holds only a snapshot from the
	 * most recent call.
	 */
	private Array<Body> bodies;
	/**
	 * Loop bound for render; it must come from the same world state as the bodies snapshot so that
	 * every index is valid.
	 */
	private int bodyCount;	
	private Body tempBody, runko, takarengas, eturengas;
	public RevoluteJoint frontWheelJoint, rearWheelJoint;
	private RevoluteJointDef revoluteJointDefEturengas, revoluteJointDefTakarengas;
	/**
	 * Holds the current body's user data during render; the type is raw because the list mixes a
	 * String and a Vector2.
	 */
	Array iceArray;	
	/**
	 * Shared preferences instance whose levelSelection string picks which layout create builds.
	 */
	GamePreferences prefs = GamePreferences.instance;
	private float k = Constants.KOKO_KERROIN;
	/**
	 * Base for the current section: each placement adds its offsets to x and y, and create
	 * overwrites both at each section start, so afterwards they hold the last section's base.
	 */
	private int x = 0;
	private int y = 0;
	
	/**
	 * One factory instance, reused for every piece placed in create.
	 */
	public IceCube icecube = new IceCube(); 
	public Rengas rengas = new Rengas();
	public Box box = new Box();
	
	/**
	 * The world must be stored before create runs, because every placement and the closing body
	 * snapshot use it.
	 */
	public Tasohyppely(World world){
		this.world = world;
		
		create();
		
	}
	
	/**
	 * Matches levelSelection exactly, and case-sensitively, against Forest, Winterland,
	 * Wonderland, Dirt and Snow. Any other value places nothing but still prints the selection and
	 * takes the body snapshot. levelSelection must not be null, or the first equals call throws
	 * NullPointerException.
	 */
	public void create(){		
		bodies = new Array<Body>();
		// findRegion returns null when the atlas has no region of that name, and render passes
		// this field straight to draw.
		iceRegion = Assets.instance.groundAtlas.findRegion("ice");	
        iceArray = new Array();
                
        // Passed unchanged to every placement below, so changing it affects every piece in every
        // level.
        float density = 0.03f;
		       
        if (prefs.levelSelection.equals("Forest")) {        	
        	// Forest base: the first piece sits at (2100, 1575) and the second at (2320, 1565).
        	// The group steps right and slightly down, and pieces from x + 628 onwards pass 13
        	// instead of 0 as the sixth argument.
        	x = 2100;
			y = 1575;        	
    		 
			//Tasohyppely 1
			icecube.create(world, x, y, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 220, y - 10, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 323, y - 15, 16, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 425, y - 25, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 528, y - 37, 18, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 581, y - 42, 18, 2, 0, density, (short) 1, false);
			
			icecube.create(world, x + 628, y - 40, 14, 2, 13, density, (short) 1, false);
			icecube.create(world, x + 668, y - 35, 14, 2, 13, density, (short) 1, false);
			icecube.create(world, x + 735, y - 30, 18, 2, 13, density, (short) 1, false);
			icecube.create(world, x + 785, y - 25, 18, 2, 13, density, (short) 1, false);
			icecube.create(world, x + 831, y - 22, 14, 2, 13, density, (short) 1, false);					
			
			//Tasohyppely 2
			
			icecube.create(world, x + 1745, y + 70, 18, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 1800, y + 75, 25, 2, 12, density, (short) 1, false);
			icecube.create(world, x + 1860, y + 84, 25, 2, 12, density, (short) 1, false);
			icecube.create(world, x + 1920, y + 92, 25, 2, 12, density, (short) 1, false);
			icecube.create(world, x + 1980, y + 100, 25, 2, 12, density, (short) 1, false);
			
			// The pieces centred on x + 2030 form one frame: two 90-argument legs 13.5 to either
			// side at y + 92 under a top at y + 104, plus a flat piece at y + 80. Only the top and
			// the legs pass true.
			icecube.create(world, x + 2030, y + 104, 15, 1.5f, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 2030 - 13.5f, y + 104 - 12, 10, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 2030 + 13.5f, y + 104 - 12, 10, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 2030, y + 80, 15, 1.5f, 0, density, (short) 1, false);
			
			// Three short pieces 30 apart, each 3 lower than the last: (4165, 1676), (4195, 1673)
			// and (4225, 1670).
			icecube.create(world, x + 2030 + 35, y + 80 + 21, 10, 2, 0, density, (short) 1, false);				
			icecube.create(world, x + 2030 + 65, y + 80 + 18, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 2030 + 95, y + 80 + 15, 10, 2, 0, density, (short) 1, false);
			
        } else if(prefs.levelSelection.equals("Winterland")) {
        	// The negative base x means the large offsets below land the first piece at x + 8605 =
        	// 8155 and y + 675 = 905.
        	x = -450;
			y = 230;
			//Loiva laskettelu 1
			icecube.create(world, x + 8605, y + 675, 25, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 8680, y + 660, 40, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 8765, y + 665, 37, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 8823, y + 670, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 8855, y + 660, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 8907, y + 650, 30, 2, 0, density, (short) 1, false);			
			icecube.create(world, x + 8970, y + 600, 20, 2, 0, density, (short) 1, false);		
			// Frame around the piece at (x + 8970, y + 600): legs 18 to either side and 23 above
			// it, with a top 46 above. These three are the section's only pieces that pass true.
			icecube.create(world, x + 8970 - 18, y + 600 + 23, 20, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 8970 + 18, y + 600 + 23, 20, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 8970, y + 600 + 46, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 9037, y + 635, 30, 2, 0, density, (short) 1, false);
			
			//Potkulauta 2
			
			x = 9615;
			y = 905;
			icecube.create(world, x - 5, y - 14, 15, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 45, y - 71, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 27, y - 48, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 63, y - 48, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 45, y - 25, 20, 2, 0, density, (short) 1, true); // ylapala
			
			// Each step moves the frame 60 right; the first drop is 22 and later drops are 9.
			// Block bases therefore run (9615, 905), (9675, 883), (9735, 874), (9795, 865) and
			// (9855, 856).
			x = x + 60;
			y = y - 22;
			icecube.create(world, x + 45, y - 60, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 27, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 63, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 45, y - 14, 20, 2, 0, density, (short) 1, true); // ylapala
			x = x + 60;
			y = y - 9;
			icecube.create(world, x + 45, y - 60, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 27, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 63, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 45, y - 14, 20, 2, 0, density, (short) 1, true); // ylapala
			x = x + 60;
			y = y - 9;
			icecube.create(world, x + 45, y - 60, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 27, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 63, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 45, y - 14, 20, 2, 0, density, (short) 1, true); // ylapala
			x = x + 60;
			y = y - 9;
			icecube.create(world, x + 45, y - 60, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 27, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 63, y - 37, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 45, y - 14, 20, 2, 0, density, (short) 1, true); // ylapala

			
			//Vaarallinen laskettelu
			x = 10550;
			y = 790;
			x = 11045;
			y = 795;
			// Section base (11045, 795): three short steps, each 30 right and 5 lower. Longer
			// pieces with mostly positive sixth arguments follow, rising to y + 60 before falling
			// back to y + 24.
			icecube.create(world, x, y, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 30, y - 5, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 60, y - 10, 10, 2, 0, density, (short) 1, false);			
	        
			icecube.create(world, x + 110, y - 5, 30, 2, 25, density, (short) 1, false);
			icecube.create(world, x + 185, y + 15, 30, 2, 25, density, (short) 1, false);
			icecube.create(world, x + 235, y + 25, 10, 2, 10, density, (short) 1, false);
			icecube.create(world, x + 265, y + 27, 10, 2, 10, density, (short) 1, false);
			icecube.create(world, x + 295, y + 29, 10, 2, 10, density, (short) 1, false);
			icecube.create(world, x + 325, y + 31, 10, 2, 10, density, (short) 1, false);
			icecube.create(world, x + 375, y + 35, 30, 2, 23, density, (short) 1, false);
			icecube.create(world, x + 425, y + 40, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 475, y + 45, 30, 2, 23, density, (short) 1, false);			
			icecube.create(world, x + 525, y + 50, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 575, y + 55, 30, 2, 23, density, (short) 1, false);			
			icecube.create(world, x + 625, y + 60, 10, 2, 0, density, (short) 1, false);		
			icecube.create(world, x + 675, y + 50, 30, 2, -10, density, (short) 1, false);			
			icecube.create(world, x + 720, y + 40, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 748, y + 32, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 776, y + 24, 10, 2, 0, density, (short) 1, false);

			
        
        }else if (prefs.levelSelection.equals("Wonderland")){
        	
        	// Wonderland base (8350, 970): the first run drops 15 for every 65 to the right over
        	// five pieces. Shorter steps follow, then a rising run whose pieces pass 15.
        	x = 8350; 
			y = 970;
			//vuoristo-laskettelu 1
			icecube.create(world, x + 0, y + 0, 25, 2, 0, density, (short) 1, false);			
			icecube.create(world, x + 65, y - 15, 25, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 130, y - 30, 25, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 195, y - 45, 25, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 260, y - 60, 25, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 305, y - 75, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 335, y - 80, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 365, y - 95, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 395, y - 100, 10, 2, 0, density, (short) 1, false);			
			
			icecube.create(world, x + 435, y - 105, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 500, y - 100, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 565, y - 90, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 630, y - 85, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 695, y - 75, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 760, y - 70, 22, 2, 15, density, (short) 1, false);
			
			icecube.create(world, x + 20, y + 30, 25, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 85, y + 30, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 150, y + 40, 22, 2, 15, density, (short) 1, false);
			
			// One five-piece unit: a top centred at x + 210, y + 40, legs at x + 195 and x + 225
			// at y + 18, and two short pieces under the legs at y - 4. In absolute terms the first
			// unit's top is at (8560, 1010).
			icecube.create(world, x + 195 + 15, y + 18 + 22, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195, y + 18, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225, y + 18, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195, y - 4, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225, y - 4, 5, 2, 0, density, (short) 1, false); // rengas
			
			// Each copy of the unit moves 50 right and 5 down. Only this copy reads offSetX and
			// offSetY. Later copies write the same shift as literals (100 and -10, 150 and -15, up
			// to 350 and -35) that match the running values of the two variables.
			int offSetX = 50;
			int offSetY = -5;
			icecube.create(world, x + 195 + 15 + offSetX, y + 18 + 22 + offSetY, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + offSetX, y + 18 + offSetY, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + offSetX, y + 18 + offSetY, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + offSetX, y - 4 + offSetY, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + offSetX, y - 4 + offSetY, 5, 2, 0, density, (short) 1, false); // rengas
			
			offSetX = offSetX + 50;
			offSetY = offSetY - 5;
			icecube.create(world, x + 195 + 15 + 100, y + 18 +22 - 10, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + 100, y + 18 - 10, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + 100, y + 18 - 10, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + 100, y - 4 - 10, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + 100, y - 4 - 10, 5, 2, 0, density, (short) 1, false); // rengas
			
			offSetX = offSetX + 50;
			offSetY = offSetY - 5;
			icecube.create(world, x + 195 + 15 + 150, y + 18 +22 - 15, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + 150, y + 18 - 15, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + 150, y + 18 - 15, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + 150, y - 4 - 15, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + 150, y - 4 - 15, 5, 2, 0, density, (short) 1, false); // rengas
			
			offSetX = offSetX + 50;
			offSetY = offSetY - 5;
			icecube.create(world, x + 195 + 15 + 200, y + 18 +22 - 20, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + 200, y + 18 - 20, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + 200, y + 18 - 20, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + 200, y - 4 - 20, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + 200, y - 4 - 20, 5, 2, 0, density, (short) 1, false); // rengas
			
			offSetX = offSetX + 50;
			offSetY = offSetY - 5;
			icecube.create(world, x + 195 + 15 + 250, y + 18 +22 - 25, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + 250, y + 18 - 25, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + 250, y + 18 - 25, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + 250, y - 4 - 25, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + 250, y - 4 - 25, 5, 2, 0, density, (short) 1, false); // rengas
			
			offSetX = offSetX + 50;
			offSetY = offSetY - 5;
			icecube.create(world, x + 195 + 15 + 300, y + 18 +22 - 30, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + 300, y + 18 - 30, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + 300, y + 18 - 30, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + 300, y - 4 - 30, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + 300, y - 4 - 30, 5, 2, 0, density, (short) 1, false); // rengas
			
			offSetX = offSetX + 50;
			offSetY = offSetY - 5;
			icecube.create(world, x + 195 + 15 + 350, y + 18 +22 - 35, 20, 2, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 195 + 350, y + 18 - 35, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 225 + 350, y + 18 - 35, 20, 1.5f, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 195 + 350, y - 4 - 35, 5, 2, 0, density, (short) 1, false); // rengas
			icecube.create(world, x + 225 + 350, y - 4 - 35, 5, 2, 0, density, (short) 1, false); // rengas
					
			// After the seventh unit, single pieces resume at x + 615 and step down towards x +
			// 805, y - 30.
			icecube.create(world, x + 615, y + 5, 22, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 665, y + 5, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 695, y -5, 10, 2, 0, density, (short) 1, false);			
						
			icecube.create(world, x + 720, y -10, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 755, y - 20, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 780, y - 25, 10, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 805, y - 30, 10, 2, 0, density, (short) 1, false);
			   	
			//vuoristo-laskettelu 2
			x = 9440;
			y = 940;
			
			//paalaskuri			
			
			x = 10580;
			// Pieces passing 15 and -15 alternate, 80 then 70 apart: (10580, 820), (10660, 820),
			// (10730, 810) and (10810, 810).
			y = 820;
			
			icecube.create(world, x, y, 27, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 80 , y, 27, 2, -15, density, (short) 1, false);
			icecube.create(world, x + 150 , y - 10, 27, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 230 , y - 10, 27, 2, -15, density, (short) 1, false);
			
			
			x = 11250;
			y = 845;
			// Long top at (11330, 818.7) with a short 90-argument piece 6.7 below it. The pair at
			// x + 185 repeats the layout 14 lower, with a top of 45 instead of 47.
			icecube.create(world, x + 80, y - 26.3f, 47, 1.5f, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 80, y - 33, 5, 1.2f, 90, density, (short) 1, false); // rengas
			
			icecube.create(world, x + 185, y - 40.3f, 45, 1.5f, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x + 185, y - 47, 5, 1.2f, 90, density, (short) 1, false); // rengas
			
        }else if (prefs.levelSelection.equals("Dirt")){
        	
        	// Dirt base (4290, 695): sets of three pieces, 45 apart and passing 0, 15 and -15, are
        	// stacked in pairs 32 apart vertically. Each pair moves 135 right and 5 down, ending
        	// at x + 360.
        	x = 4290;
			y = 695;
			//Laskettelu alkuun
			icecube.create(world, x + 0, y + 0, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 45, y + 5, 20, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 90, y + 5, 20, 2, -15, density, (short) 1, false);
			
			icecube.create(world, x + 0, y + 32, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 45, y + 37, 20, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 90, y + 37, 20, 2, -15, density, (short) 1, false);
			
			icecube.create(world, x + 135, y - 5, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 180, y + 0, 20, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 225, y + 0, 20, 2, -15, density, (short) 1, false);
			
			icecube.create(world, x + 135, y + 27, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 180, y + 32, 20, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 225, y + 32, 20, 2, -15, density, (short) 1, false);
			
			icecube.create(world, x + 270, y - 10, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 315, y - 5, 20, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 360, y - 5, 20, 2, -15, density, (short) 1, false);
			
			icecube.create(world, x + 270, y + 22, 20, 2, 0, density, (short) 1, false);
			icecube.create(world, x + 315, y + 27, 20, 2, 15, density, (short) 1, false);
			icecube.create(world, x + 360, y + 27, 20, 2, -15, density, (short) 1, false);
			
			x = 5080;
			y = 580;
			
			//Liukurit
			icecube.create(world, x + 0, y + 0, 10, 2, 0, density, (short) 1, false); // ylapala
			icecube.create(world, x + 25, y - 5, 10, 2, 0, density, (short) 1, false); // ylapala
			
			//1        
			icecube.create(world, x + 55 - 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 55 + 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 55, y + 5 - 14, 12, 2, 0, density, (short) 1, true); // ylapala
			
			//2
			icecube.create(world, x + 85 - 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 85 + 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 85, y + 5 - 14, 12, 2, 0, density, (short) 1, true); // ylapala
			
			//3
			icecube.create(world, x + 115 - 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 115 + 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 115, y + 5 - 14, 12, 2, 0, density, (short) 1, true); // ylapala
			
			//4
			icecube.create(world, x + 145 - 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 145 + 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 145, y + 5 - 14, 12, 2, 0, density, (short) 1, true); // ylapala
			
			//5
			icecube.create(world, x + 175 - 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 175 + 10, y + 5 - 26, 10, 2, 90, density, (short) 1, true); // jalka
			icecube.create(world, x + 175, y + 5 - 14, 12, 2, 0, density, (short) 1, true); // ylapala
			
			x = 6320;
			y = 640;
			
			//think twice
			icecube.create(world, x, y, 21, 2, 22, density, (short) 1, false); //yksi tasop
			icecube.create(world, x + 32, y - 15, 4, 1.7f, 90, density, (short) 1, false); // ekaparti
			icecube.create(world, x + 32, y - 6, 5, 1.7f, 90, density, (short) 1, true); // putkiparti
			icecube.create(world, x + 32, y + 3, 5, 1.7f, 90, density, (short) 1, true); // putkiparti
			icecube.create(world, x + 32, y + 12, 4, 1.7f, 90, density, (short) 1, true); // lopareparti
			icecube.create(world, x + 65, y, 21, 2, -22, density, (short) 1, false); // tokataso
			
			//Kuoppa alas
			
			x = 6980;
			y = 605;
			// Long top centred at (6980, 605) with two uprights 22 below it, one at x - 238.5 and
			// one at x. Neither upright passes true.
			icecube.create(world, x, y, 240, 1.5f, 0, density, (short) 1, true); // ylapala
			icecube.create(world, x - 238.5f, y -22, 20, 1.5f, 90, density, (short) 1, false); // oikeajalka
			icecube.create(world, x, y -22, 20, 1.5f, 90, density, (short) 1, false); // vasen jalka

        } else if(prefs.levelSelection.equals("Snow")) {        	
        	// Snow prints its name and places a single 90-argument piece at (11222, 1010).
        	System.out.println("Snow");
	
        	x = 11220;
			y = 1010;
        	
	        icecube.create(world, x + 2, y +0, 15, 2, 90, density, (short) 1, false);
    	}  
       // Printed for every selection, including one that matched no branch.
       System.out.println(prefs.levelSelection);
       
		// Taken after all placements, so the count and the list agree; render refreshes both each
		// frame anyway.
		bodyCount = world.getBodyCount();
		world.getBodies(bodies);                
	}
		
    /**
     * Draws from the world's current bodies rather than from a list kept by create. Bodies added
     * or removed later are therefore reflected, and an ICE-tagged body is drawn wherever it was
     * made. SpriteBatch.draw requires the call to come between the batch's begin and end.
     */
    public void render (SpriteBatch batch){   	
    	// The list is refilled before the count is read, both from the same world state, so i
    	// never runs past the end of bodies.
    	world.getBodies(bodies);
    	bodyCount = world.getBodyCount();
    	
    	for (int i = 0; i < bodyCount; i++){
			tempBody = bodies.get(i);
			// Bodies without Array user data are skipped. An Array must hold a String at index 0
			// and a Vector2 at index 1, or the casts below throw ClassCastException.
			if (tempBody.getUserData() instanceof Array){			
				iceArray = (Array) tempBody.getUserData();
				String section = (String) iceArray.get(0);
				// Used as the full drawn width and height, in the same units as body positions.
				Vector2 size = (Vector2) iceArray.get(1);
										
				// Drawing at position minus half size, with the origin at half size, centres the
				// region on the body and rotates it about that centre. For example, a body at
				// (100, 50) with size (40, 4) gets its corner at (80, 48).
				if (section.equals("ICE")){
					// body angle is in radians, draw rotation in degrees
					batch.draw(iceRegion, tempBody.getPosition().x - size.x / 2, tempBody.getPosition().y - size.y / 2, size.x / 2, size.y / 2, size.x, size.y, 1, 1, MathUtils.radiansToDegrees * tempBody.getAngle());			
				}
			}
		}
    }
	
	/**
	 * Releases nothing: the region comes from the shared Assets atlas, and the bodies belong to
	 * the World passed to the constructor.
	 */
	public void dispose (){
		
	}	
}
