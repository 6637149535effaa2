/*
 * Builds a jointed rider-and-vehicle figure in a Box2D World and draws it with sprites from the
 * bike atlas. The constructor first loads GamePreferences. It then calls setVariables, which fills
 * the geometry, density, friction and drive fields for the chosen bikeSelection string, and then
 * createBike, which reads those fields to create the parts. These are the wheels, the runko
 * polygon, optional front and rear suspension, the crank and pedals, the jointed rider and, for
 * "Truck", a hitched trailer. On each call, render reads every body's position and angle and draws
 * the regions in a layer order chosen by the truck, wagon, cart and suspension flags.
 * updateSuspension drives the spring motors of the suspension joints, and dispose releases the
 * atlas that all regions come from.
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
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

/**
 * The public body and joint fields expose the created parts to other code. Parts that the chosen
 * bike does not build, such as the suspension bodies, kruunuBody or the trailer, keep their null
 * default.
 */
public class TestBike {

	/**
	 * The World passed to the constructor; every body and joint of this bike is created in it.
	 */
	private World world;
	public Rengas rengasClass;
	public Body eturengas, takarengas, runko, saariBody, saariBody2, kampiBody, headBody, bikerBody,
			jalkaBody, jalkaBody2, kruunuBody, olkaVarsiBody, kasiVarsiBody, frontSuspensionBody;
	public Body poljinBody, poljinBody2, jalkateraBody, jalkateraBody2;
	public Body rearSuspensionBody, rearTrunkSuspBody, rearForkSuspBody;
	public RevoluteJoint rearWheelJoint, frontWheelJoint, bikerHeadJoint, runkoBikerJoint, runkoKasiJoint;
	public RevoluteJoint poljinJalkaJoint, poljinJalka2Joint, poljinJalkaJointB, poljinJalka2JointB;
	public RevoluteJoint kruunuHeadJoint1, kruunuHeadJoint2;
	/**
	 * Motorised prismatic joints whose force and speed updateSuspension sets on each call. Each is
	 * created only when its matching suspension flag is set, so it is null otherwise.
	 */
	private PrismaticJoint rearSpring, frontSpring;
	/**
	 * These position fields are refreshed at the start of every render call and read only within
	 * that call.
	 */
	private Vector2 runkoPosition, headBodyPosition, bikerBodyPosition, jalkaBodyPosition,
			jalkaBody2Position, saariBodyPosition, saariBody2Position, kampiBodyPosition,
			eturengasPosition, takarengasPosition, olkaVarsiBodyPosition, kasiVarsiBodyPosition;
	private Vector2 rearForkSuspBodyPosition, rearTrunkSuspBodyPosition, rearSuspensionBodyPosition,
		   		 frontSuspensionBodyPosition;
	/**
	 * Set by setVariables. truck, wagon and cart choose the render branch. truck also makes
	 * createBike load the trailer region, raises the rider spawn offsets and reverses the head
	 * motor.
	 */
	private boolean truck = false;
	private boolean wagon = false;
	private boolean cart = false;
	/**
	 * Chosen per bike in setVariables. They decide which bodies and joints createBike builds, and
	 * which of them render and updateSuspension read. A flag must therefore not change after
	 * createBike, or those methods would read parts that were never created.
	 */
	private boolean rearSuspension = false;
	private boolean frontSuspension = false;
	/**
	 * Copied from the constructor argument; when true, createBike pins an extra body above the
	 * head.
	 */
	private boolean kruunuOnHead = false;
	/**
	 * Size of the trunk sprite in world units. createBike derives it from the region's pixel size,
	 * and render uses it as the sprite's swapped width and height.
	 */
	private float runkoWidth, runkoHeight;
	/**
	 * Degrees. createBike converts it to radians for the prismatic joint's reference angle.
	 */
	private float frontSuspensionAngle;
	
	/**
	 * Each definition is kept in a field after its joint is created. createBike fills them all,
	 * and createBikerJoints replaces revoluteJointDefKuski.
	 */
	private RevoluteJointDef revoluteJointDefEturengas, revoluteJointDefHead, revoluteJointDefJalka, revoluteJointDefJalka2,
							 revoluteJointDefKampi, revoluteJointDefKuski, revoluteJointDefSaari,
							 revoluteJointDefSaari2, revoluteJointDefSaari_poljin, revoluteJointDefSaari_poljin2,
							 revoluteJointDefPoljin2,
							 revoluteJointDefPoljin,
							 revoluteJointDefOlkaVarsi,
							 revoluteJointDefKasiVarsi,
							 revoluteJointDefKasiRunko,
							 revoluteJointDefTakarengas,
							 revoluteJointDefTrunkShock,
							 revoluteJointDefRearSuspension,
							 revoluteJointDefWheelShock,
							 revoluteJointDefKruunu1,
							 revoluteJointDefKruunu2;
	/**
	 * Drive figures that setVariables computes for each bike from its upgrade levels in
	 * GamePreferences. No joint in this class is set from them.
	 */
	public float wheelTorque, wheelSpeed, trunkImpulse;
	
	/**
	 * Almost every length, offset and anchor below is multiplied by k, so Constants.KOKO_KERROIN
	 * rescales the whole layout. Densities, angle limits, motor torques, the rider spawn offsets
	 * and the truck's tire radius bonus are not scaled.
	 */
	private float k=Constants.KOKO_KERROIN; // Skaalaus
	
	// Biken perusmuuttujat peruspalikoista (määräytyy bikevalinnan perusteella)
	private float frontwheelPosX, frontwheelPosY, rearwheelPosX, rearwheelPosY, crankLocalAnchorAx, crankLocalAnchorAy;
	/**
	 * Where the rear wheel is pinned on its parent body. On most bikes this equals the rear wheel
	 * spawn point on runko. It differs when the wheel hangs from rearSuspensionBody, and slightly
	 * on the BMX.
	 */
	private float rearwheelLocalAnchorAx, rearwheelLocalAnchorAy;
	/**
	 * These are read only when frontSuspension is true; for other bikes they keep Java's zero
	 * default.
	 */
	private float frontSuspensionWidth, frontSuspensionHeight, frontSuspensionPosX, frontSuspensionPosY, frontSuspensionDensity;
	private float frontSuspensionInSusp, frontSuspensionOutSusp;
	private float frontSuspensionlocalAnchorAx, frontSuspensionlocalAnchorAy, frontSuspensionlocalAnchorBx, frontSuspensionlocalAnchorBy, frontSuspensionlocalAxisAx, frontSuspensionlocalAxisAy;
	/**
	 * These are read only when rearSuspension is true, which only the "Progress" branch sets.
	 */
	private float rearSuspensionWidth, rearSuspensionHeight, rearSuspensionPosX, rearSuspensionPosY, rearSuspensionDensity;
	private float rearSuspensionInSusp, rearSuspensionOutSusp;
	private float rearSuspensionlocalAnchorAx, rearSuspensionlocalAnchorAy, rearSuspensionlocalAnchorBx, rearSuspensionlocalAnchorBy;
	/**
	 * Anchor pairs for the two shock bodies. The shockToSuspension values pin rearForkSuspBody to
	 * rearSuspensionBody, and the shocktoTrunk values pin rearTrunkSuspBody to runko.
	 */
	private float shockToSuspensionLocalAnchorAx, shockToSuspensionLocalAnchorAy, shockToSuspensionLocalAnchorBx, shockToSuspensionLocalAnchorBy;
	private float shocktoTrunkLocalAnchorAx, shocktoTrunkLocalAnchorAy, shocktoTrunkLocalAnchorBx, shocktoTrunkLocalAnchorBy;
	/**
	 * Point in runko's local frame where the torso joint is anchored. The spawn positions of the
	 * torso, head, kruunu and leg bodies are also measured from it.
	 */
	private float runkoBikerX, runkoBikerY;
	/**
	 * Point on runko where the second arm body is pinned. This closes a loop from the torso
	 * through both arm bodies back to runko.
	 */
	private float runkoKasiVarsiX, runkoKasiVarsiY;
	private float wheelFrontRadius, wheelFrontDensity;
	private float wheelRearRadius, wheelRearDensity;
	private float wheelFriction;
	/**
	 * The four local vertices of the runko polygon, passed to PolygonShape in this order.
	 */
	private float trunkDensity, trunk1x, trunk1y, trunk2x, trunk2y, trunk3x, trunk3y, trunk4x, trunk4y;
	/**
	 * Matched exactly and case-sensitively by equals in setVariables and createBike. A name that
	 * matches no branch leaves every per-bike field at zero or false.
	 */
	private String bikeSelection;
	/**
	 * World point where runko's origin is created; every other part is placed relative to it.
	 */
	private float bikeX, bikeY;
	/**
	 * Helper whose create method makes every rectangular part of the bike, rider and trailer.
	 */
	public Box box = new Box();
	/**
	 * Source of the upgrade levels that setVariables reads; the constructor calls load() on it
	 * before they are read.
	 */
	GamePreferences prefs = GamePreferences.instance;
	/**
	 * Suffix added to the six rider region names in createBike. The trunk, wheel, crank, fork and
	 * trailer regions are looked up without it.
	 */
	private String winterClothes = "";
	
	/**
	 * Trailer bodies exist only for "Truck". render reads trailerBody and trailerRearWheel only in
	 * its truck branch.
	 */
	private Body trailerBody, trailerBoomBody;
	public Body trailerRearWheel, trailerFrontWheel;
	/**
	 * Regions are fetched once in createBike and drawn by render. trailerRegion is fetched only
	 * when truck is set, and only the truck branch draws it.
	 */
	private TextureAtlas.AtlasRegion torsoRegion, trunkRegion, headRegion, saariRegion, reisiRegion, 
								    olkaRegion, kasiRegion, kampiRegion, frontForkRegion, rearForkRegion, 
								    wheelRearRegion, wheelFrontRegion, rearForkSuspRegion, rearTrunkSuspRegion,  
								    trailerRegion;
	
	/**
	 * Order matters here. prefs must be loaded before setVariables reads the upgrade levels, and
	 * setVariables must run before createBike, which reads every field it sets. The kruunuOnHead
	 * argument can only turn the flag on; false leaves the default.
	 */
	public TestBike(String bikeSelection, World world, float bikeX, float bikeY, boolean kruunuOnHead ) {
		this.world = world;
		this.bikeX = bikeX;
		this.bikeY = bikeY;
		prefs.load();
		this.bikeSelection = bikeSelection;
		if (kruunuOnHead) this.kruunuOnHead = true;
		setVariables();
		createBike();
	}
	
	/**
	 * Creates every body and joint from the fields that setVariables filled. Parts spawn at bikeX,
	 * bikeY plus offsets, while each joint is defined by local anchors on its two bodies. A part
	 * that spawns away from its anchor is therefore pulled into place once the world steps.
	 * Nothing here removes earlier bodies, so a second call adds a second full set to the same
	 * world.
	 */
	public void createBike() {
		// Rider regions are looked up by exact name in Assets.instance.bikeAtlas, with
		// winterClothes appended.
		torsoRegion = Assets.instance.bikeAtlas.findRegion("torso" + winterClothes);
		headRegion = Assets.instance.bikeAtlas.findRegion("head" + winterClothes);
		olkaRegion = Assets.instance.bikeAtlas.findRegion("olkavarsi" + winterClothes);
		kasiRegion = Assets.instance.bikeAtlas.findRegion("kasivarsi" + winterClothes);
		reisiRegion = Assets.instance.bikeAtlas.findRegion("reisi" + winterClothes);
		saariRegion = Assets.instance.bikeAtlas.findRegion("saari" + winterClothes);
		trunkRegion = Assets.instance.bikeAtlas.findRegion("trunk");
		// The trailer region is fetched only for the truck, matching the only branch of render
		// that draws it.
		if (truck) trailerRegion = Assets.instance.bikeAtlas.findRegion("trailer"); 
		frontForkRegion = Assets.instance.bikeAtlas.findRegion("front_fork");
		rearForkRegion = Assets.instance.bikeAtlas.findRegion("rear_fork");
		
		rearForkSuspRegion = Assets.instance.bikeAtlas.findRegion("rear_fork_susp");
		rearTrunkSuspRegion = Assets.instance.bikeAtlas.findRegion("rear_trunk_susp");
		
		wheelRearRegion = Assets.instance.bikeAtlas.findRegion("wheel_rear");
		wheelFrontRegion = Assets.instance.bikeAtlas.findRegion("wheel_front");
		kampiRegion = Assets.instance.bikeAtlas.findRegion("crank");
		
		// getRegionWidth returns an int and 19 is an int, so the division truncates before the
		// result is stored as a float. A 200-pixel region gives 10, not 10.53.
		runkoWidth = trunkRegion.getRegionWidth() / 19;
		runkoHeight = trunkRegion.getRegionHeight() / 19;
		
		
		rengasClass = new Rengas();
		// Both wheels spawn at bikeX, bikeY plus the per-bike wheel offsets. On bikes with front
		// suspension, the front offset is also the wheel's anchor on the fork. The wheel therefore
		// starts far from that anchor, and the joint pulls it over.
		takarengas = rengasClass.create(world, (bikeX+rearwheelPosX), (bikeY+rearwheelPosY), wheelRearRadius, wheelRearDensity, wheelFriction, (short)(-1));
		// The same (short)(-1) value goes to both wheel create calls and to runko's groupIndex
		// below; the kruunu and trailer parts pass -2 instead.
		takarengas.setUserData("RWHEEL");
		
		eturengas = rengasClass.create(world, (bikeX+frontwheelPosX), (bikeY+frontwheelPosY), wheelFrontRadius, wheelFrontDensity, wheelFriction, (short)(-1));
		eturengas.setUserData("FWHEEL");

		// Create points for the runko body
		Vector2[] vertices = new Vector2[4];
		vertices[0] = new Vector2(trunk1x,trunk1y);
		vertices[1] = new Vector2(trunk2x,trunk2y);
		vertices[2] = new Vector2(trunk3x,trunk3y);
		vertices[3] = new Vector2(trunk4x,trunk4y);
		
		BodyDef bikeBodyDef = new BodyDef();
		bikeBodyDef.type = BodyDef.BodyType.DynamicBody;
		// runko's origin is bikeX, bikeY, so the trunk vertices and all the runko-side local
		// anchors are offsets from this point.
		bikeBodyDef.position.set(bikeX, bikeY);
		runko = world.createBody(bikeBodyDef);
		runko.setUserData("RUNKO");
		
		PolygonShape bikePolygonShape = new PolygonShape();
		bikePolygonShape.set(vertices);
		FixtureDef bikeFixtureDef = new FixtureDef();
		bikeFixtureDef.shape = bikePolygonShape;
		bikeFixtureDef.density = trunkDensity;
		// In Box2D, fixtures that share the same negative groupIndex never collide with each
		// other, so runko does not collide with other fixtures in group -1.
		bikeFixtureDef.filter.groupIndex = -1;
		runko.createFixture(bikeFixtureDef);
		// Box2D copies the shape's data into the fixture, so the shape can be disposed as soon as
		// the fixture exists.
		bikePolygonShape.dispose();
		
		// Create the rear suspension + its bodies and joints
		if (rearSuspension) {
			// Only "Progress" reaches this branch. rearSuspensionBody swings on runko, with its
			// angle limited from rearSuspensionInSusp to rearSuspensionOutSusp, which for Progress
			// is -0.1 to 0.5 radians.
			rearSuspensionBody = box.create(world, (bikeX+rearSuspensionPosX), (bikeY+rearSuspensionPosY), rearSuspensionWidth, rearSuspensionHeight, rearSuspensionDensity, (short)(-1), true, 0.1f);
			rearSuspensionBody.setUserData("BOX");
			revoluteJointDefRearSuspension = new RevoluteJointDef();
			revoluteJointDefRearSuspension.bodyA = runko;
			revoluteJointDefRearSuspension.bodyB = rearSuspensionBody;
			revoluteJointDefRearSuspension.upperAngle = rearSuspensionOutSusp;
			revoluteJointDefRearSuspension.lowerAngle = rearSuspensionInSusp;
		    revoluteJointDefRearSuspension.enableLimit = true;		    
			revoluteJointDefRearSuspension.localAnchorA.set(rearSuspensionlocalAnchorAx,rearSuspensionlocalAnchorAy);
			revoluteJointDefRearSuspension.localAnchorB.set(rearSuspensionlocalAnchorBx,rearSuspensionlocalAnchorBy);
			world.createJoint(revoluteJointDefRearSuspension);
			
			// Create revoluteJointDef for rear wheel + joint
			revoluteJointDefTakarengas = new RevoluteJointDef();
			// With rear suspension, the rear wheel hangs from rearSuspensionBody instead of runko.
			// For Progress, its anchor at -1.49k is opposite the +1.49k point pinned to runko, so
			// the wheel and the pivot are 2.98k apart along that body.
			revoluteJointDefTakarengas.bodyA = rearSuspensionBody;
			revoluteJointDefTakarengas.bodyB = takarengas;
			// The motor is enabled, but no torque or speed is set here. Box2D's default maximum
			// torque is zero, so this joint gives no drive until its motor is changed through
			// rearWheelJoint.
			revoluteJointDefTakarengas.enableMotor = true;
			revoluteJointDefTakarengas.collideConnected = false;
			revoluteJointDefTakarengas.localAnchorA.set(rearwheelLocalAnchorAx,rearwheelLocalAnchorAy);
			revoluteJointDefTakarengas.localAnchorB.set(0,0);
			rearWheelJoint = (RevoluteJoint) world.createJoint(revoluteJointDefTakarengas);
			
			// The rear spring is built from two small shock bodies: rearTrunkSuspBody is pinned to
			// runko and rearForkSuspBody to rearSuspensionBody. Their spawn points are fixed
			// unscaled offsets from bikeX, bikeY, and their joints pull them into line.
			rearTrunkSuspBody = box.create(world, (bikeX+2), (bikeY+2), 0.9f*k, 0.15f*k, 0.5f, (short)(-1), true, 0.1f);
			rearTrunkSuspBody.setUserData("BOX");
			revoluteJointDefTrunkShock = new RevoluteJointDef();
			revoluteJointDefTrunkShock.bodyA = runko;
			revoluteJointDefTrunkShock.bodyB = rearTrunkSuspBody;
			revoluteJointDefTrunkShock.localAnchorA.set(shocktoTrunkLocalAnchorAx,shocktoTrunkLocalAnchorAy);
			revoluteJointDefTrunkShock.localAnchorB.set(shocktoTrunkLocalAnchorBx,shocktoTrunkLocalAnchorBy);
			world.createJoint(revoluteJointDefTrunkShock);
			
			rearForkSuspBody = box.create(world, (bikeX-1), (bikeY+1), 0.7f*k, 0.15f*k, 0.5f, (short)(-1), true, 0.1f);
			rearForkSuspBody.setUserData("BOX");
			revoluteJointDefWheelShock = new RevoluteJointDef();
			revoluteJointDefWheelShock.bodyA = rearSuspensionBody;
			revoluteJointDefWheelShock.bodyB = rearForkSuspBody;
			revoluteJointDefWheelShock.localAnchorA.set(shockToSuspensionLocalAnchorAx,shockToSuspensionLocalAnchorAy);
			revoluteJointDefWheelShock.localAnchorB.set(shockToSuspensionLocalAnchorBx,shockToSuspensionLocalAnchorBy);
			world.createJoint(revoluteJointDefWheelShock);
			
			// The prismatic joint slides the two shock bodies along rearTrunkSuspBody's local x
			// axis. It has no limits. Its motor starts with zero force, so it acts as a spring
			// only once updateSuspension sets the force and speed.
			PrismaticJointDef shockJointDef = new PrismaticJointDef();
			shockJointDef.bodyA = rearTrunkSuspBody;
			shockJointDef.bodyB = rearForkSuspBody;
			shockJointDef.collideConnected = false;
			shockJointDef.localAxisA.set(1,0);
			shockJointDef.localAnchorA.set(-1.2f*k, 0);
		    shockJointDef.localAnchorB.set(0.7f*k, 0);
			shockJointDef.enableMotor = true;
			rearSpring = (PrismaticJoint) world.createJoint(shockJointDef);
		} else {
			// Create revoluteJointDef for rear wheel + joint
			revoluteJointDefTakarengas = new RevoluteJointDef();
			revoluteJointDefTakarengas.bodyA = runko;
			revoluteJointDefTakarengas.bodyB = takarengas;
			revoluteJointDefTakarengas.enableMotor = true;
			revoluteJointDefTakarengas.collideConnected = false;
			revoluteJointDefTakarengas.localAnchorA.set(rearwheelLocalAnchorAx,rearwheelLocalAnchorAy);
			revoluteJointDefTakarengas.localAnchorB.set(0,0);
			rearWheelJoint = (RevoluteJoint) world.createJoint(revoluteJointDefTakarengas);
		}
		
		// Create the front suspension + its bodies and joints
		if (frontSuspension) {
			// Bikes with front suspension (Mountain, Mountain S, Progress, Ultimate) put the front
			// wheel on frontSuspensionBody. That body slides against runko along
			// frontSuspensionlocalAxisA.
			frontSuspensionBody = box.create(world, (bikeX+frontSuspensionPosX), (bikeY+frontSuspensionPosY), frontSuspensionWidth, frontSuspensionHeight, frontSuspensionDensity, (short)(-1), true, 0.1f);
			frontSuspensionBody.setUserData("BOX");	
			PrismaticJointDef prismaticJointDef = new PrismaticJointDef();
			prismaticJointDef.bodyA = runko;
			prismaticJointDef.bodyB = frontSuspensionBody;
			prismaticJointDef.collideConnected = false;
			prismaticJointDef.localAxisA.set(frontSuspensionlocalAxisAx, frontSuspensionlocalAxisAy);
			// 21.5 degrees becomes about 0.375 radians. A prismatic joint blocks relative
			// rotation, so the fork body keeps this angle relative to runko.
			prismaticJointDef.referenceAngle = frontSuspensionAngle * MathUtils.degreesToRadians;
			prismaticJointDef.localAnchorA.set(frontSuspensionlocalAnchorAx, frontSuspensionlocalAnchorAy);
		    prismaticJointDef.localAnchorB.set(frontSuspensionlocalAnchorBx, frontSuspensionlocalAnchorBy);
		    // The upper limit comes from the InSusp value and the lower from OutSusp. For
		    // Mountain, the fork slides from -0.9k to 0.7k along the axis.
		    prismaticJointDef.upperTranslation = frontSuspensionInSusp;
		    prismaticJointDef.lowerTranslation = frontSuspensionOutSusp;
		    prismaticJointDef.enableLimit = true;
		    // The motor starts with zero force. Until updateSuspension sets its force and speed,
		    // the fork slides freely between its limits.
		    prismaticJointDef.enableMotor = true;
		    frontSpring = (PrismaticJoint) world.createJoint(prismaticJointDef);
		    
		    // Create revoluteJointDef for front wheel + joint
			revoluteJointDefEturengas = new RevoluteJointDef();
			revoluteJointDefEturengas.bodyA = frontSuspensionBody;
			revoluteJointDefEturengas.bodyB = eturengas;
			// With the default zero speed and at most 7 torque, this motor only lightly resists
			// the front wheel's spin.
			revoluteJointDefEturengas.maxMotorTorque = 7.0f;
			revoluteJointDefEturengas.enableMotor = true;
			revoluteJointDefEturengas.collideConnected = false;
			// The y of frontwheelPos is negated here. For Mountain, the wheel is pinned at (0.2k,
			// -0.99k) in the fork body's frame, while the unnegated pair was used as its spawn
			// offset from bikeX, bikeY.
			revoluteJointDefEturengas.localAnchorA.set(frontwheelPosX, -frontwheelPosY);
			revoluteJointDefEturengas.localAnchorB.set(0,0);
			frontWheelJoint = (RevoluteJoint) world.createJoint(revoluteJointDefEturengas);
		} else {
			// Create revoluteJointDef for front wheel + joint
			revoluteJointDefEturengas = new RevoluteJointDef();
			revoluteJointDefEturengas.bodyA = runko;
			revoluteJointDefEturengas.bodyB = eturengas;
			revoluteJointDefEturengas.maxMotorTorque = 7.0f;
			revoluteJointDefEturengas.enableMotor = true;
			revoluteJointDefEturengas.collideConnected = false;
			// Without front suspension, the wheel's anchor on runko is the same point it spawned
			// at, so the joint starts with no error.
			revoluteJointDefEturengas.localAnchorA.set(frontwheelPosX,frontwheelPosY);
			revoluteJointDefEturengas.localAnchorB.set(0,0);
			frontWheelJoint = (RevoluteJoint) world.createJoint(revoluteJointDefEturengas);
		}
		
		// Create a body for the crank and connect it to the runko
		kampiBody = box.create(world, (bikeX+crankLocalAnchorAx), (bikeY+crankLocalAnchorAy), 0.1f*k, 1*k, 0.5f, (short)(-1), true, 0.1f);
		kampiBody.setUserData("BOX");
		revoluteJointDefKampi = new RevoluteJointDef();
		revoluteJointDefKampi.bodyA = runko;
		revoluteJointDefKampi.bodyB = kampiBody;
		revoluteJointDefKampi.maxMotorTorque = 7.0f;
		revoluteJointDefKampi.enableMotor = true;
		revoluteJointDefKampi.collideConnected = false;
		revoluteJointDefKampi.localAnchorA.set(crankLocalAnchorAx, crankLocalAnchorAy);
		revoluteJointDefKampi.localAnchorB.set(0,0);
		world.createJoint(revoluteJointDefKampi);
		
		//Create pedal-bodies (both legs)
		poljinBody = box.create(world, bikeX, bikeY, 0.4f*k, 0.1f*k, 0.5f, (short)(-1), true, 0.1f);
		poljinBody.setUserData("BOX");
		revoluteJointDefPoljin = new RevoluteJointDef();
		revoluteJointDefPoljin.bodyA = kampiBody;
		revoluteJointDefPoljin.bodyB = poljinBody;
		// The pedal motors run at zero speed, so they only resist rotation relative to the crank,
		// with up to 30 torque for poljinBody and 3 for poljinBody2.
		revoluteJointDefPoljin.maxMotorTorque = 30.0f;
		revoluteJointDefPoljin.motorSpeed = 0.0f;
		revoluteJointDefPoljin.enableMotor = true;
		revoluteJointDefPoljin.collideConnected = false;
		// The pedals sit at opposite ends of the crank, (0, -1k) and (0, 1k) in its frame, so they
		// always stay half a turn apart.
		revoluteJointDefPoljin.localAnchorA.set(0*k, -1*k);
		revoluteJointDefPoljin.localAnchorB.set(0,0);
		world.createJoint(revoluteJointDefPoljin);
		
		poljinBody2 = box.create(world, bikeX, bikeY, 0.4f*k, 0.1f*k, 0.5f, (short)(-1), true, 0.1f);
		poljinBody2.setUserData("BOX");
		revoluteJointDefPoljin2 = new RevoluteJointDef();
		revoluteJointDefPoljin2.bodyA = kampiBody;
		revoluteJointDefPoljin2.bodyB = poljinBody2;
		revoluteJointDefPoljin2.maxMotorTorque = 3.0f;
		revoluteJointDefPoljin2.motorSpeed = 0.0f;
		revoluteJointDefPoljin2.enableMotor = true;
		revoluteJointDefPoljin2.collideConnected = false;
		revoluteJointDefPoljin2.localAnchorA.set(0*k, 1*k);
		revoluteJointDefPoljin2.localAnchorB.set(0,0);
		world.createJoint(revoluteJointDefPoljin2);
		

			// The rider parts spawn this far from their joint positions: 2 and 4, or 6 and 8 for
			// the truck. These offsets are not multiplied by k. The joints then draw the parts
			// onto runko.
			float Xoffset = 2f;
			float Yoffset = 4f;
		if (truck) { 
			Xoffset = 6f; 
			Yoffset = 8f;			
		}
		
		// Apart from the offsets, the torso spawns 1.5k above runkoBiker. This matches the local
		// point (0, -1.5k) that its joint anchors to runkoBiker.
		bikerBody = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY+1.5f*k+Yoffset), 0.8f*k, 1.5f*k, 0.15f, (short)(-1), true, 0.1f);
		bikerBody.setUserData("BOX");

		revoluteJointDefKuski = new RevoluteJointDef();
		revoluteJointDefKuski.bodyA = runko;
		revoluteJointDefKuski.bodyB = bikerBody;
		revoluteJointDefKuski.upperAngle = 0.15f;
		// Road Bike and Super Cross let the torso lean to -1.0 radian relative to runko. Every
		// other bike stops at -0.6, and all share the 0.15 upper limit.
		if (bikeSelection.equals("Road Bike") || bikeSelection.equals("Super Cross")) {
			revoluteJointDefKuski.lowerAngle = -1.0f;
		} else revoluteJointDefKuski.lowerAngle = -0.6f;
	    revoluteJointDefKuski.enableLimit = true;
		revoluteJointDefKuski.enableMotor = true;
		// At speed 2 with up to 500 torque, the motor holds the torso against its 0.15 upper limit
		// unless a larger torque acts on it.
		revoluteJointDefKuski.maxMotorTorque = 500.0f;
		revoluteJointDefKuski.motorSpeed = 2.0f;
		revoluteJointDefKuski.collideConnected = false;
		revoluteJointDefKuski.localAnchorA.set(runkoBikerX, runkoBikerY);
		revoluteJointDefKuski.localAnchorB.set(0*k, -1.5f*k);
		runkoBikerJoint = (RevoluteJoint) world.createJoint(revoluteJointDefKuski);
		
		// The two arm bodies get no Xoffset or Yoffset. They spawn relative to runkoKasiVarsi,
		// near where the arm loop closes.
		olkaVarsiBody = box.create(world, (bikeX+runkoKasiVarsiX-2.2f*k), (bikeY+runkoKasiVarsiY+1.2f*k), 0.2f*k, 1.2f*k, 0.15f, (short)(-1), true, 0.1f);
		olkaVarsiBody.setUserData("BOX");		
		
		// The first arm body hangs from (0, 1.2k) on the torso and may turn from 0 to 3.2 radians
		// relative to it.
		revoluteJointDefOlkaVarsi = new RevoluteJointDef();
		revoluteJointDefOlkaVarsi.bodyA = bikerBody;
		revoluteJointDefOlkaVarsi.bodyB = olkaVarsiBody;
		revoluteJointDefOlkaVarsi.upperAngle = 3.2f;
		revoluteJointDefOlkaVarsi.lowerAngle = 0f;  
	    revoluteJointDefOlkaVarsi.enableLimit = true;
		revoluteJointDefOlkaVarsi.collideConnected = false;
		revoluteJointDefOlkaVarsi.localAnchorA.set(0*k, 1.2f*k);
		revoluteJointDefOlkaVarsi.localAnchorB.set(0*k , 1.1f*k );
		world.createJoint(revoluteJointDefOlkaVarsi);
		
		kasiVarsiBody = box.create(world, (bikeX+runkoKasiVarsiX-1.1f*k), (bikeY+runkoKasiVarsiY), 1.1f*k, 0.2f*k, 0.15f, (short)(-1), true, 0.1f);
		kasiVarsiBody.setUserData("BOX");
		// The second arm body joins the lower end of the first, (0, -1.2k), and bends between -1.2
		// and 0.1 radians.
		revoluteJointDefKasiVarsi = new RevoluteJointDef();
		revoluteJointDefKasiVarsi.bodyA = olkaVarsiBody;
		revoluteJointDefKasiVarsi.bodyB = kasiVarsiBody;
		revoluteJointDefKasiVarsi.upperAngle = 0.1f;
		revoluteJointDefKasiVarsi.lowerAngle = -1.2f;
	    revoluteJointDefKasiVarsi.enableLimit = true;
		revoluteJointDefKasiVarsi.collideConnected = false;
		revoluteJointDefKasiVarsi.localAnchorA.set(0*k, -1.2f*k);
		revoluteJointDefKasiVarsi.localAnchorB.set(-1.1f*k, 0f*k);
		world.createJoint(revoluteJointDefKasiVarsi);
		
		// This closes the arm loop. The second arm body's end at (1.1k, 0) is pinned to runko at
		// runkoKasiVarsi, so runko, the torso and both arm bodies form one closed chain. Moving
		// runkoKasiVarsi or runkoBiker changes how much that chain must bend to stay closed.
		revoluteJointDefKasiRunko = new RevoluteJointDef();
		revoluteJointDefKasiRunko.bodyA = runko;
		revoluteJointDefKasiRunko.bodyB = kasiVarsiBody;
		revoluteJointDefKasiRunko.collideConnected = false;
		revoluteJointDefKasiRunko.localAnchorA.set(runkoKasiVarsiX, runkoKasiVarsiY);
		revoluteJointDefKasiRunko.localAnchorB.set(1.1f*k , 0f*k );
		runkoKasiJoint = (RevoluteJoint) world.createJoint(revoluteJointDefKasiRunko);
		
		// The head spawns 4.3k above runkoBiker plus the offsets. Its joint joins (0, 1.6k) on the
		// torso to (0, -1.3k) on the head.
		headBody = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY+4.3f*k+Yoffset), 0.8f*k, 1.3f*k, 0.15f, (short)(-1), true, 0.1f);
		headBody.setUserData("HEAD");
		revoluteJointDefHead = new RevoluteJointDef();
		revoluteJointDefHead.bodyA = bikerBody;
		revoluteJointDefHead.bodyB = headBody;
		revoluteJointDefHead.upperAngle = 0.17f;
		revoluteJointDefHead.lowerAngle = -0.15f;
		revoluteJointDefHead.enableLimit = true;
		revoluteJointDefHead.enableMotor = true;
		revoluteJointDefHead.maxMotorTorque = 100.0f;
		// Within limits of -0.15 to 0.17 radians, the head motor pushes toward the lower limit for
		// the truck and toward the upper limit for every other bike, with up to 100 torque.
		if (truck) revoluteJointDefHead.motorSpeed = -2.0f;
		else revoluteJointDefHead.motorSpeed = 2.0f;
		revoluteJointDefHead.collideConnected = false;
		revoluteJointDefHead.localAnchorA.set(0*k , 1.6f*k );  // Gluing head according first to the body...
		revoluteJointDefHead.localAnchorB.set(0*k , -1.3f*k );
		bikerHeadJoint = (RevoluteJoint) world.createJoint(revoluteJointDefHead);
		
		// Two pins at different points join kruunuBody to headBody, and together they stop it from
		// turning against the head. It passes -2 to box.create, where the rider parts pass -1.
		if (kruunuOnHead) {
			kruunuBody = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY+6.3f*k+Yoffset), 1.2f*k, 0.75f*k, 0.05f, (short)(-2), true, 0.1f);
			kruunuBody.setUserData("KRUUNU");
			revoluteJointDefKruunu1 = new RevoluteJointDef();
			revoluteJointDefKruunu1.bodyA = headBody;
			revoluteJointDefKruunu1.bodyB = kruunuBody;
			revoluteJointDefKruunu1.localAnchorA.set(-0.5f*k, 1.0f*k);
			revoluteJointDefKruunu1.localAnchorB.set(-0.2f*k, -0.75f*k);
			kruunuHeadJoint1 = (RevoluteJoint) world.createJoint(revoluteJointDefKruunu1);
			
			revoluteJointDefKruunu2 = new RevoluteJointDef();
			revoluteJointDefKruunu2.bodyA = headBody;
			revoluteJointDefKruunu2.bodyB = kruunuBody;
			revoluteJointDefKruunu2.localAnchorA.set(0.5f*k, 1.3f*k);
			revoluteJointDefKruunu2.localAnchorB.set(0.8f*k, -0.75f*k);
			kruunuHeadJoint2 = (RevoluteJoint) world.createJoint(revoluteJointDefKruunu2);
		}
		
		// Each leg is a chain of three joints. bikerBody joins jalkaBody (0.2 to 2.2 rad),
		// jalkaBody joins saariBody (-2.5 to -0.1 rad), and the lower end of saariBody joins a
		// pedal. The pedal link closes the loop, so turning the crank moves the whole leg.
		jalkaBody = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY-1.5f*k+Yoffset), 0.4f*k, 1.5f*k, 0.1f, (short)(-1), true, 0.1f);
		jalkaBody.setUserData("BOX");
		revoluteJointDefJalka = new RevoluteJointDef();
		revoluteJointDefJalka.bodyA = bikerBody;
		revoluteJointDefJalka.bodyB = jalkaBody;
		revoluteJointDefJalka.upperAngle = 2.2f;
		revoluteJointDefJalka.lowerAngle = 0.2f;
	    revoluteJointDefJalka.enableLimit = true;		    
		revoluteJointDefJalka.collideConnected = false;
		revoluteJointDefJalka.localAnchorA.set(0*k, -1.5f*k );  // Gluing leg according to the body...
		revoluteJointDefJalka.localAnchorB.set(0*k, 1.5f*k );   // ...first to the torso (bikerBody) and then leg will be attached to the saariBody...
		world.createJoint(revoluteJointDefJalka);
		
		saariBody = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY-4.6f*k+Yoffset), 0.3f*k, 1.6f*k, 0.1f, (short)(-1), true, 0.1f);
		saariBody.setUserData("BOX");
		revoluteJointDefSaari = new RevoluteJointDef();
		revoluteJointDefSaari.bodyA = jalkaBody;
		revoluteJointDefSaari.bodyB = saariBody;
		revoluteJointDefSaari.upperAngle = -0.1f;
		revoluteJointDefSaari.lowerAngle = -2.5f;
	    revoluteJointDefSaari.enableLimit = true;		    
		revoluteJointDefSaari.collideConnected = false;
		revoluteJointDefSaari.localAnchorA.set(0*k, -1.5f*k );  
		revoluteJointDefSaari.localAnchorB.set(0*k, 1.6f*k );
		world.createJoint(revoluteJointDefSaari);
		
		
		// This joint has no limits, so the pedal may turn freely under the lower end (0, -1.6k) of
		// saariBody.
		revoluteJointDefSaari_poljin = new RevoluteJointDef();
		revoluteJointDefSaari_poljin.bodyA = poljinBody;
		revoluteJointDefSaari_poljin.bodyB = saariBody;
		revoluteJointDefSaari_poljin.collideConnected = false;
		revoluteJointDefSaari_poljin.localAnchorA.set(0, 0);
		revoluteJointDefSaari_poljin.localAnchorB.set(0*k, -1.6f*k );
		poljinJalkaJoint = (RevoluteJoint) world.createJoint(revoluteJointDefSaari_poljin);
		
		// The second leg repeats the first but is tied to poljinBody2, so the two legs follow
		// pedals that are half a turn apart.
		jalkaBody2 = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY-1.5f*k+Yoffset), 0.4f*k, 1.5f*k, 0.1f, (short)(-1), true, 0.1f);
		jalkaBody2.setUserData("BOX");
		revoluteJointDefJalka2 = new RevoluteJointDef();
		revoluteJointDefJalka2.bodyA = bikerBody;
		revoluteJointDefJalka2.bodyB = jalkaBody2;
		revoluteJointDefJalka2.upperAngle = 2.2f;
		revoluteJointDefJalka2.lowerAngle = 0.2f;
	    revoluteJointDefJalka2.enableLimit = true;		    
		revoluteJointDefJalka2.collideConnected = false;
		revoluteJointDefJalka2.localAnchorA.set(0*k, -1.5f*k );  // Gluing leg2 according to the body...
		revoluteJointDefJalka2.localAnchorB.set(0*k, 1.5f*k );
		world.createJoint(revoluteJointDefJalka2);
		
		saariBody2 = box.create(world, (bikeX+runkoBikerX+Xoffset), (bikeY+runkoBikerY-4.6f*k+Yoffset), 0.3f*k, 1.6f*k, 0.1f, (short)(-1), true, 0.1f);
		saariBody2.setUserData("BOX");
		revoluteJointDefSaari2 = new RevoluteJointDef();
		revoluteJointDefSaari2.bodyA = jalkaBody2;
		revoluteJointDefSaari2.bodyB = saariBody2;
		revoluteJointDefSaari2.upperAngle = -0.1f;
		revoluteJointDefSaari2.lowerAngle = -2.5f;
	    revoluteJointDefSaari2.enableLimit = true;		    
		revoluteJointDefSaari2.collideConnected = false;
		revoluteJointDefSaari2.localAnchorA.set(0*k, -1.5f*k );  
		revoluteJointDefSaari2.localAnchorB.set(0*k, 1.6f*k );
		world.createJoint(revoluteJointDefSaari2);
		
		revoluteJointDefSaari_poljin2 = new RevoluteJointDef();
		revoluteJointDefSaari_poljin2.bodyA = poljinBody2;
		revoluteJointDefSaari_poljin2.bodyB = saariBody2;
		revoluteJointDefSaari_poljin2.collideConnected = false;
		revoluteJointDefSaari_poljin2.localAnchorA.set(0, 0);
		revoluteJointDefSaari_poljin2.localAnchorB.set(0*k, -1.6f*k );
		poljinJalka2Joint = (RevoluteJoint) world.createJoint(revoluteJointDefSaari_poljin2);
		
		// Only "Truck" builds the trailer: a box welded to a boom, one wheel, and a hitch joint
		// from the boom to runko.
		if (bikeSelection.equals("Truck")) {
			
			
			// Trailer density falls as the truck's weight level rises: level 5 gives 0.15 - 0.04 =
			// 0.11.
			float trailerDensity = 0.15f - prefs.weight_truck * 0.008f;
			trailerBody = box.create(world, bikeX-14.5f*k, bikeY-0.2f*k, 3.85f*k, 2.5f*k, trailerDensity, (short)(-2), true, 0.1f);
			trailerBody.setUserData("TRAILER");	
			trailerBoomBody = box.create(world, bikeX-8.7f*k, bikeY-2.0f*k, 1.85f*k, 0.2f*k, 0.2f, (short)(-2), true, 0.1f);
			trailerBoomBody.setUserData("TRAILER_BOOM");
			
			// The weld fixes the boom's end at (-1.85k, 0) to the trailer's point (3.85k, -2.0k),
			// so the two move as one rigid piece.
			WeldJointDef trailerWeldJointDef = new WeldJointDef();
			trailerWeldJointDef.bodyA = trailerBody;
			trailerWeldJointDef.bodyB = trailerBoomBody;
			trailerWeldJointDef.collideConnected = false;
			trailerWeldJointDef.localAnchorA.set(3.85f*k, -2.0f*k);
			trailerWeldJointDef.localAnchorB.set(-1.85f*k, 0.0f*k);
			world.createJoint(trailerWeldJointDef);
			
			// Create the trailer rear wheel and connect it to the trailer
			trailerRearWheel = rengasClass.create(world, bikeX-15f*k, bikeY-2.5f*k, wheelRearRadius, 0.5f, wheelFriction, (short)(-1));
			trailerRearWheel.setUserData("WHEEL");
			RevoluteJointDef jointDefTrailerRearWheel = new RevoluteJointDef();
			jointDefTrailerRearWheel.bodyA = trailerBody;
			jointDefTrailerRearWheel.bodyB = trailerRearWheel;
			jointDefTrailerRearWheel.collideConnected = false;
			jointDefTrailerRearWheel.localAnchorA.set(-0.6f*k, -2.9f*k);
			jointDefTrailerRearWheel.localAnchorB.set(0,0);
			world.createJoint(jointDefTrailerRearWheel);
			
			// The boom's front end at (1.85k, 0) is pinned to runko at (-6.5k, -1.95k) with no
			// limits, so the trailer pivots freely about this hitch.
			RevoluteJointDef jointDefTrailer = new RevoluteJointDef();
			jointDefTrailer.bodyA = runko;
			jointDefTrailer.bodyB = trailerBoomBody;
			jointDefTrailer.collideConnected = false;
			jointDefTrailer.localAnchorA.set(-6.5f*k, -1.95f*k);
			jointDefTrailer.localAnchorB.set( 1.85f*k, 0*k);
			world.createJoint(jointDefTrailer);
		}
	}
	
	/**
	 * Creates a new torso-to-runko joint between the same two bodies as createBike and stores it
	 * in runkoBikerJoint. Its lower limit is always -0.6, including for Road Bike and Super Cross.
	 * It reads runko and bikerBody, so it can only run after createBike.
	 */
	public void createBikerJoints() {
		revoluteJointDefKuski = new RevoluteJointDef();
		revoluteJointDefKuski.bodyA = runko;
		revoluteJointDefKuski.bodyB = bikerBody;
		revoluteJointDefKuski.upperAngle = 0.15f;
		revoluteJointDefKuski.lowerAngle = -0.6f;
	    revoluteJointDefKuski.enableLimit = true;
		revoluteJointDefKuski.enableMotor = true;
		revoluteJointDefKuski.maxMotorTorque = 500.0f;
		revoluteJointDefKuski.motorSpeed = 2.0f;
		revoluteJointDefKuski.collideConnected = false;
		revoluteJointDefKuski.localAnchorA.set(runkoBikerX, runkoBikerY);
		revoluteJointDefKuski.localAnchorB.set(0*k, -1.5f*k);
		runkoBikerJoint = (RevoluteJoint) world.createJoint(revoluteJointDefKuski);
	}
	
	/**
	 * Fills the per-bike fields through a series of independent if statements on bikeSelection.
	 * Each branch sets the suspension and layout flags, derives the drive figures from that bike's
	 * upgrade levels, and sets the geometry. A null bikeSelection throws at the first equals.
	 */
	private void setVariables() {
		
		if (bikeSelection.equals("Granny")) {
			frontSuspension = false;
			rearSuspension = false;
			// For example, power level 2 gives a torque of (16 + 590) * 5.36 = 3248.16 and a speed
			// of 2 * 3 + 10 = 16.
			wheelTorque = (prefs.power_granny * 8 + 590) * 5.36f;
			wheelSpeed = prefs.power_granny * 3 + 10;
			// Granny scales trunkImpulse by 4.0, where most bikes use 5.36. Rotation level 10
			// gives (2 + 6) * 4 = 32.
			trunkImpulse = (prefs.rotation_granny / 5 + 6) * 4.0f;
			// Densities fall as the weight level rises, and no clamp is applied. Level 10 gives a
			// trunk density of 0.4 - 0.1 = 0.3, and level 40 would give zero.
			trunkDensity = 0.4f - prefs.weight_granny * 0.01f;
			wheelRearDensity = 0.12f - prefs.weight_granny * 0.003f;
			wheelFrontDensity = 0.16f - prefs.weight_granny * 0.003f;
			wheelFriction = 0.1f + prefs.tires_granny * 0.06f;
			
			wheelRearRadius = 2.35f*k;
			wheelFrontRadius = 2.35f*k;
			
			trunk1x = -0.29f*k;
			trunk1y = -2.5f*k;
			trunk2x = 2.9f*k;
			trunk2y = 0.5f*k;
			trunk3x = 2.1f*k;
			trunk3y = 3.5f*k;
			trunk4x = -2.6f*k;
			trunk4y = 1.8f*k;
			
			rearwheelPosX = -3.45f*k;
			rearwheelPosY = -2.1f*k;
			// Without rear suspension, the wheel's spawn point and its anchor on runko are the
			// same point.
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 4.36f*k;
			frontwheelPosY = -2.1f*k;
			
			// The crank anchor is the first trunk vertex (-0.29k, -2.5k), so the crank turns at
			// that corner of the polygon.
			crankLocalAnchorAx = -0.29f*k;
			crankLocalAnchorAy = -2.5f*k;
						
			runkoKasiVarsiX = 1.83f*k;
			runkoKasiVarsiY = 3.35f*k;
			
			runkoBikerX = -1.84f*k;
			runkoBikerY = 2.16f*k;
		}

		// Both Jobo variants share one geometry and differ only in which set of upgrade levels
		// feeds the drive and density formulas.
		if (bikeSelection.equals("Jobo Lime") || bikeSelection.equals("Jobo Pink")) {
			frontSuspension = false;
			rearSuspension = false;
			if (bikeSelection.equals("Jobo Lime")) {
				wheelTorque = (prefs.power_jobo * 20 + 420) * 5.36f;
				wheelSpeed = prefs.power_jobo * 3 + 16;
				// Jobo scales trunkImpulse by 5.1. Rotation level 4 gives (2 + 6) * 5.1 = 40.8.
				trunkImpulse = (prefs.rotation_jobo / 2 + 6) * 5.1f;
				trunkDensity = 0.4f - prefs.weight_jobo * 0.015f;
				wheelRearDensity = 0.35f - prefs.weight_jobo * 0.005f;
				wheelFrontDensity = 0.45f - prefs.weight_jobo * 0.005f;
				wheelFriction = 0.1f + prefs.tires_jobo * 0.06f;
			}
			if (bikeSelection.equals("Jobo Pink")) {
				wheelTorque = (prefs.power_jobo_pink * 20 + 420) * 5.36f;
				wheelSpeed = prefs.power_jobo_pink * 3 + 16;
				trunkImpulse = (prefs.rotation_jobo_pink / 2 + 6) * 5.1f;
				trunkDensity = 0.4f - prefs.weight_jobo_pink * 0.015f;
				wheelRearDensity = 0.35f - prefs.weight_jobo_pink * 0.005f;
				wheelFrontDensity = 0.45f - prefs.weight_jobo_pink * 0.005f;
				wheelFriction = 0.1f + prefs.tires_jobo_pink * 0.06f;
			}
			
			wheelRearRadius = 1.6f*k;
			wheelFrontRadius = 1.6f*k;
			
			trunk1x = -0.22f*k;
			trunk1y = -1.57f*k;
			trunk2x = 2.48f*k;
			trunk2y = 0.42f*k;
			trunk3x = 1.78f*k;
			trunk3y = 3.42f*k;
			trunk4x = -2.42f*k;
			trunk4y = 2.12f*k;
			
			rearwheelPosX = -2.9f*k;
			rearwheelPosY = -1.6f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 3.65f*k;
			frontwheelPosY = -1.6f*k;
			
			crankLocalAnchorAx = -0.22f*k;
			crankLocalAnchorAy = -1.57f*k;
						
			runkoKasiVarsiX = 1.7f*k;
			runkoKasiVarsiY = 3.3f*k;
			
			runkoBikerX = -1.7f*k;
			runkoBikerY = 2.4f*k;
		}
		// Hill DX has no suspension. Its rear and front wheel heights differ by 0.03k, so runko
		// starts slightly tilted between the wheels.
		if (bikeSelection.equals("Hill DX")) {
			frontSuspension = false;
			rearSuspension = false;
			wheelTorque = (prefs.power_hillDX * 20 + 460) * 5.36f;
			wheelSpeed = prefs.power_hillDX * 3 + 20;
			trunkImpulse = (prefs.rotation_hillDX / 2 + 8) * 5.36f;
			trunkDensity = 0.6f - prefs.weight_hillDX * 0.015f;
			wheelRearDensity = 0.18f - prefs.weight_hillDX * 0.005f;
			wheelFrontDensity = 0.23f - prefs.weight_hillDX * 0.005f;
			wheelFriction = 0.1f + prefs.tires_hillDX * 0.06f;
			
			wheelRearRadius = 2.07f*k;
			wheelFrontRadius = 2.07f*k;
			
			trunk1x = -0.06f*k;
			trunk1y = -1.77f*k;
			trunk2x = 2.8f*k;
			trunk2y = 1.2f*k;
			trunk3x = 2.6f*k;
			trunk3y = 2.9f*k;
			trunk4x = -1.76f*k;
			trunk4y = 2.6f*k;
			
			rearwheelPosX = -2.96f*k;
			rearwheelPosY = -1.4f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 3.83f*k;
			frontwheelPosY = -1.37f*k;
			
			crankLocalAnchorAx = -0.06f*k;
			crankLocalAnchorAy = -1.77f*k;
						
			runkoKasiVarsiX = 2.7f*k;
			runkoKasiVarsiY = 2.9f*k;
			
			runkoBikerX = -1.76f*k;
			runkoBikerY = 2.7f*k;
		}
		// Mountain and Mountain S share their geometry and front suspension and differ only in the
		// upgrade levels read.
		if (bikeSelection.equals("Mountain") || bikeSelection.equals("Mountain S")) {
			frontSuspension = true;
			rearSuspension = false;
			
			if (bikeSelection.equals("Mountain")) {
				wheelTorque = (prefs.power_mountain * 20 + 730) * 5.36f;
				wheelSpeed = prefs.power_mountain * 3 + 30;
				trunkImpulse = (prefs.rotation_mountain / 2 + 13) * 5.36f;
				trunkDensity = 0.56f - prefs.weight_mountain * 0.015f;
				wheelRearDensity = 0.18f - prefs.weight_mountain * 0.005f;
				wheelFrontDensity = 0.25f - prefs.weight_mountain * 0.005f;
				wheelFriction = 0.1f + prefs.tires_mountain * 0.06f;
			}
			else {
				wheelTorque = (prefs.power_mountainS * 20 + 730) * 5.36f;
				wheelSpeed = prefs.power_mountainS * 3 + 30;
				trunkImpulse = (prefs.rotation_mountainS / 2 + 13) * 5.36f;
				trunkDensity = 0.56f - prefs.weight_mountainS * 0.015f;
				wheelRearDensity = 0.18f - prefs.weight_mountainS * 0.005f;
				wheelFrontDensity = 0.25f - prefs.weight_mountainS * 0.005f;
				wheelFriction = 0.1f + prefs.tires_mountainS * 0.06f;
			}
			
			wheelRearRadius = 2.07f*k;
			wheelFrontRadius = 2.07f*k;
			
			trunk1x = -0.49f*k;
			trunk1y = -1.6f*k;
			trunk2x = 2.7f*k;
			trunk2y = 1.21f*k;
			trunk3x = 2.2f*k;
			trunk3y = 2.61f*k;
			trunk4x = -1.8f*k;
			trunk4y = 2.55f*k;
			
			rearwheelPosX = -3.17f*k;
			rearwheelPosY = -1.42f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			// With front suspension, frontwheelPos is a short offset. It is both the wheel's spawn
			// offset from bikeX, bikeY and, with y negated, its anchor on frontSuspensionBody.
			frontwheelPosX = 0.2f*k;
			frontwheelPosY = 0.99f*k;
			
			frontSuspensionWidth = 0.2f*k;
			frontSuspensionHeight = 0.975f*k;
			frontSuspensionPosX = 3.9f*k;
			frontSuspensionPosY = 1.0f*k;
			frontSuspensionDensity = 4.0f;
			// Mountain's fork travel runs from -0.9k to 0.7k. The fork body, spawned at (3.9k,
			// 1.0k), is pinned at (0, 0.975k) on itself to (2.98k, 0.34k) on runko.
			frontSuspensionInSusp = 0.7f*k;
			frontSuspensionOutSusp = -0.9f*k;
			frontSuspensionlocalAnchorAx = 2.98f*k;
			frontSuspensionlocalAnchorAy = 0.34f*k;
			frontSuspensionlocalAnchorBx = 0f*k;
			frontSuspensionlocalAnchorBy = 0.975f*k;
			// The axis (0.69, -1.76) is not of unit length. Box2D normalises a prismatic axis, so
			// only its direction matters, about 21.4 degrees from vertical. This is close to the
			// 21.5 degree reference angle.
			frontSuspensionlocalAxisAx = 0.69f;
			frontSuspensionlocalAxisAy = -1.76f;
			frontSuspensionAngle = 21.5f;
			
			crankLocalAnchorAx = -0.49f*k;
			crankLocalAnchorAy = -1.6f*k;
						
			runkoKasiVarsiX = 2.2f*k;
			runkoKasiVarsiY = 2.7f*k;
			
			runkoBikerX = -1.8f*k;
			runkoBikerY = 2.7f*k;
		}
		// Progress is the only bike with both front and rear suspension, so it is the only one
		// that builds the shock bodies and rearSpring.
		if (bikeSelection.equals("Progress")) {
			frontSuspension = true;
			rearSuspension = true;
			wheelTorque = (prefs.power_progress * 20 + 1200) * 5.36f;
			wheelSpeed = prefs.power_progress * 2 + 32;
			trunkImpulse = (prefs.rotation_progress / 2 + 28) * 5.36f;
			trunkDensity = 0.25f - prefs.weight_progress * 0.015f;
			wheelRearDensity = 0.11f - prefs.weight_progress * 0.005f;
			wheelFrontDensity = 0.12f - prefs.weight_progress * 0.005f;
			wheelFriction = 0.15f + prefs.tires_progress * 0.05f;
			
			wheelRearRadius = 2.7f*k;
			wheelFrontRadius = 2.7f*k;
			
			trunk1x = -1.0f*k;
			trunk1y = -1.7f*k;
			trunk2x = 2.4f*k;
			trunk2y = 1.3f*k;
			trunk3x = 2.0f*k;
			trunk3y = 3.0f*k;
			trunk4x = -3.3f*k;
			trunk4y = 2.9f*k;
			
			rearwheelPosX = -3f*k;
			rearwheelPosY = -1f*k;	
			
			// Used as the swing arm's width for box.create, as its spawn offset, and as both pin
			// positions at plus and minus 1.49k. Changing it moves the pivot and the wheel
			// together.
			float rearSuspensionBodyLength = 1.49f;
			
			rearwheelLocalAnchorAx = -rearSuspensionBodyLength*k;
			rearwheelLocalAnchorAy = 0f*k;	
			
			rearSuspensionWidth = rearSuspensionBodyLength*k;
			rearSuspensionHeight = 0.2f*k;
			rearSuspensionPosX = -rearSuspensionBodyLength*k;
			rearSuspensionPosY = 0f*k;
			rearSuspensionDensity = 5.0f;
			// Angle limits are in radians and are not multiplied by k. The rear arm may swing from
			// -0.1 to 0.5 relative to runko.
			rearSuspensionInSusp = -0.1f;
			rearSuspensionOutSusp = 0.5f;
			rearSuspensionlocalAnchorAx = -1.1f*k;
			rearSuspensionlocalAnchorAy = -1.6f*k;
			rearSuspensionlocalAnchorBx = rearSuspensionBodyLength*k;
			rearSuspensionlocalAnchorBy = 0f*k;
			
			//Shock1 to trunk
			shocktoTrunkLocalAnchorAx = 0.06f*k;
			shocktoTrunkLocalAnchorAy = 0.67f*k;
			shocktoTrunkLocalAnchorBx = 0.9f*k;
			shocktoTrunkLocalAnchorBy = 0.0f*k;			

			//Shock1 to suspension
			shockToSuspensionLocalAnchorAx = 0.645f*k;
			shockToSuspensionLocalAnchorAy = 0.96f*k;
			shockToSuspensionLocalAnchorBx = -0.7f*k;
			shockToSuspensionLocalAnchorBy = 0.0f*k;			
			
			frontwheelPosX = 0.2f*k;
			frontwheelPosY = 0.975f*k;
			
			frontSuspensionWidth = 0.2f*k;
			frontSuspensionHeight = 0.95f*k;
			frontSuspensionPosX = 4f*k;
			frontSuspensionPosY = 0.8f*k;
			frontSuspensionDensity = 6.0f;
			frontSuspensionInSusp = 0.7f*k;
			frontSuspensionOutSusp = -0.9f*k;
			frontSuspensionlocalAnchorAx = 3.03f*k;
			frontSuspensionlocalAnchorAy = -0.17f*k;
			frontSuspensionlocalAnchorBx = 0f*k;
			frontSuspensionlocalAnchorBy = 0.95f*k;
			frontSuspensionlocalAxisAx = 0.75f;
			frontSuspensionlocalAxisAy = -1.77f;
			frontSuspensionAngle = 22.5f;			
				
			crankLocalAnchorAx = -1f*k;
			crankLocalAnchorAy = -1.7f*k;
						
			runkoKasiVarsiX = 2.1f*k;
			runkoKasiVarsiY = 3.0f*k;
			
			runkoBikerX = -2.8f*k;
			runkoBikerY = 2.9f*k;
			
		}
		// Ultimate uses a taller fork body (1.6k) with a shorter upper travel of 0.3k.
		if (bikeSelection.equals("Ultimate")) {
			frontSuspension = true;
			rearSuspension = false;
			wheelTorque = (prefs.power_ultimate * 20 + 900) * 5.36f;
			wheelSpeed = prefs.power_ultimate * 2 + 34;
			trunkImpulse = (prefs.rotation_ultimate / 2 + 22) * 5.36f;
			trunkDensity = 0.3f - prefs.weight_ultimate * 0.015f;
			wheelRearDensity = 0.14f - prefs.weight_ultimate * 0.005f;
			wheelFrontDensity = 0.15f - prefs.weight_ultimate * 0.005f;
			// Ultimate's friction rises more slowly with the tire level: level 5 gives 0.2 + 0.15
			// = 0.35.
			wheelFriction = 0.2f + prefs.tires_ultimate * 0.03f;
			
			wheelRearRadius = 2.6f*k;
			wheelFrontRadius = 2.6f*k;
			
			trunk1x = -0.12f*k;
			trunk1y = -1.6f*k;
			trunk2x = 3.17f*k;
			trunk2y = 2.06f*k;
			trunk3x = 3.12f*k;
			trunk3y = 3.18f*k;
			trunk4x = -2.3f*k;
			trunk4y = 3.28f*k;
			
			rearwheelPosX = -3.25f*k;
			rearwheelPosY = -1.13f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 0.05f*k;
			frontwheelPosY = 0.975f*k;
			
			frontSuspensionWidth = 0.2f*k;
			frontSuspensionHeight = 1.6f*k;
			frontSuspensionPosX = 3.9f*k;
			frontSuspensionPosY = 1.0f*k;
			frontSuspensionDensity = 4.0f;
			frontSuspensionInSusp = 0.3f*k;
			frontSuspensionOutSusp = -0.9f*k;
			frontSuspensionlocalAnchorAx = 3.3f*k;
			frontSuspensionlocalAnchorAy = 1.6f*k;
			frontSuspensionlocalAnchorBx = 0f*k;
			frontSuspensionlocalAnchorBy = 1.6f*k;
			frontSuspensionlocalAxisAx = 0.69f;
			frontSuspensionlocalAxisAy = -1.76f;
			frontSuspensionAngle = 21.5f;
				
			crankLocalAnchorAx = -0.12f*k;
			crankLocalAnchorAy = -1.6f*k;
						
			runkoKasiVarsiX = 3.27f*k;
			runkoKasiVarsiY = 3.18f*k;
			
			runkoBikerX = -1.65f*k;
			runkoBikerY = 3.1f*k;
		}
		// truck is set here, which later changes the rider spawn offsets, the head motor
		// direction, the trailer build and the render branch.
		if (bikeSelection.equals("Truck")) {
			frontSuspension = false;
			rearSuspension = false;
			truck = true;
			wheelTorque = (prefs.power_truck * 18 + 600) * 5.36f;
			wheelSpeed = prefs.power_truck * 3 + 30;
			trunkImpulse = (prefs.rotation_truck / 5 + 8) * 5.36f;
			trunkDensity = 0.14f - prefs.weight_truck * 0.007f;
			// Truck wheel densities fall with both the weight and tire levels: weight 4 and tires
			// 2 give 0.3 - 0.02 - 0.01 = 0.27.
			wheelRearDensity = 0.3f - prefs.weight_truck * 0.005f - prefs.tires_truck * 0.005f;
			wheelFrontDensity = 0.3f - prefs.weight_truck * 0.005f - prefs.tires_truck * 0.005f;
			wheelFriction = 0.2f + prefs.tires_truck * 0.05f;
			
			// Tire upgrades also increase the radius, and this part is not multiplied by k: level
			// 5 adds 5 / 25 = 0.2.
			wheelRearRadius = 1.8f*k + (prefs.tires_truck / 25f);
			wheelFrontRadius = 1.8f*k + (prefs.tires_truck / 25f);
			
			trunk1x = -6.35f*k;
			trunk1y = -2.85f*k;
			trunk2x = 5.32f*k;
			trunk2y = -2.87f*k;
			trunk3x = 5.32f*k;
			trunk3y = 0.32f*k;
			trunk4x = -6.3f*k;
			trunk4y = 3.05f*k;
			
			rearwheelPosX = -4.33f*k;
			rearwheelPosY = -2.7f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 2.75f*k;
			frontwheelPosY = -2.7f*k;
			// The truck's crank sits far forward at (4.5k, -2.15k), near the front edge of its
			// polygon.
			crankLocalAnchorAx = 4.5f*k;
			crankLocalAnchorAy = -2.15f*k;
			
			runkoKasiVarsiX = 2.8f*k;
			runkoKasiVarsiY = 1.04f*k;
			
			// The torso joint sits almost at runko's origin, at (0.1k, 0.25k).
			runkoBikerX = 0.1f*k;
			runkoBikerY = 0.25f*k;
		}
		// Historic has wheels of very different sizes: 1.5k at the front and 3.9k at the rear. The
		// rear wheel shares the crank's anchor point (1.98k, -1.1k), and the front wheel sits on
		// the first trunk vertex.
		if (bikeSelection.equals("Historic")) {
			frontSuspension = false;
			rearSuspension = false;
			wheelTorque = (prefs.power_historic * 23 + 750) * 5.36f;
			// wheelSpeed grows by 1 per power level here, not by 2 or 3: level 4 gives 10.
			wheelSpeed = prefs.power_historic + 6;
			// Rotation level 36 gives (3 + 2) * 5.36 = 26.8.
			trunkImpulse = (3 + prefs.rotation_historic / 18) * 5.36f;
			trunkDensity = 0.45f - prefs.weight_historic * 0.015f;
			wheelRearDensity = 0.1f - prefs.weight_historic * 0.005f;
			wheelFrontDensity = 0.25f - prefs.weight_historic * 0.005f;
			wheelFriction = 0.1f + prefs.tires_historic * 0.06f;
			
			
			wheelFrontRadius = 1.5f*k;
			wheelRearRadius = 3.9f*k;
			
			trunk1x = -3.62f*k;
			trunk1y = -3.16f*k;
			trunk2x = 1.86f*k;
			trunk2y = 3.3f*k;
			trunk3x = 1.85f*k;
			trunk3y = 4.45f*k;
			trunk4x = -1.45f*k;
			trunk4y = 3.18f*k;
			
			rearwheelPosX = 1.98f*k;
			rearwheelPosY = -1.1f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = -3.62f*k;
			frontwheelPosY = -3.16f*k;
			
			crankLocalAnchorAx = 1.98f*k;
			crankLocalAnchorAy = -1.1f*k;
			
			runkoKasiVarsiX = 1.8f*k;
			runkoKasiVarsiY = 4.35f*k;
			
			runkoBikerX = -0.8f*k;
			runkoBikerY = 2.95f*k;
		}
		// The rear wheel, the crank anchor and the first trunk vertex all share the point (0.05k,
		// -1.75k). The front wheel is only 0.5k in radius and is pinned 2.1k straight above
		// runko's origin.
		if (bikeSelection.equals("Onewheel")) {
			frontSuspension = false;
			rearSuspension = false;
			wheelTorque = (prefs.power_onewheel * 23 + 550) * 5.36f;
			wheelSpeed = prefs.power_onewheel + 9;
			// Rotation level 24 gives (2 + 13) * 5.36 = 80.4.
			trunkImpulse = (prefs.rotation_onewheel / 12 + 13) * 5.36f;
			trunkDensity = 0.45f - prefs.weight_onewheel * 0.015f;
			wheelRearDensity = 0.18f - prefs.weight_onewheel * 0.005f;
			wheelFrontDensity = 0.25f - prefs.weight_onewheel * 0.005f;
			wheelFriction = 0.1f + prefs.tires_onewheel * 0.06f;
			
			wheelFrontRadius = 0.5f*k;
			wheelRearRadius = 2.2f*k;
			
			trunk1x = 0.05f*k;
			trunk1y = -1.75f*k;
			trunk2x = 1.1f*k;
			trunk2y = 2.7f*k;
			trunk3x = -0.9f*k;
			trunk3y = 2.6f*k;
			trunk4x = -0.2f*k;
			trunk4y = -1.7f*k;
			
			rearwheelPosX = 0.05f*k;
			rearwheelPosY = -1.75f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 0.0f*k;
			frontwheelPosY = 2.1f*k;
			
			crankLocalAnchorAx = 0.05f*k;
			crankLocalAnchorAy = -1.75f*k;
			
			runkoKasiVarsiX = 0.63f*k;
			runkoKasiVarsiY = 1.5f*k;
			
			runkoBikerX = 0.0f*k;
			runkoBikerY = 3.3f*k;
		}
		// Road Bike shares its trunk outline, crank and arm points with Super Cross. The two
		// differ in rear wheel x, wheel speed base and radius, and both get the wider torso lean
		// in createBike.
		if (bikeSelection.equals("Road Bike")) {
			frontSuspension = false;
			rearSuspension = false;
			wheelTorque = (prefs.power_road * 20 + 520) * 5.36f;
			wheelSpeed = prefs.power_road * 2 + 36;
			trunkImpulse = (prefs.rotation_road / 2 + 14) * 5.36f;
			trunkDensity = 0.28f - prefs.weight_road * 0.015f;
			wheelRearDensity = 0.12f - prefs.weight_road * 0.005f;
			wheelFrontDensity = 0.22f - prefs.weight_road * 0.005f;
			wheelFriction = 0.15f + prefs.tires_road * 0.05f;
			
			wheelRearRadius = 2.6f*k;
			wheelFrontRadius = 2.6f*k;
			
			trunk1x = -0.3f*k;
			trunk1y = -1.8f*k;
			trunk2x = 3.6f*k;
			trunk2y = 1.89f*k;
			trunk3x = 3.6f*k;
			trunk3y = 3.28f*k;
			trunk4x = -2.6f*k;
			trunk4y = 3.7f*k;
			
			rearwheelPosX = -3.34f*k;
			rearwheelPosY = -0.94f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 4.07f*k;
			frontwheelPosY = -0.9f*k;
			
			crankLocalAnchorAx = -0.27f*k;
			crankLocalAnchorAy = -1.35f*k;		
			
			runkoKasiVarsiX = 3.85f*k;
			runkoKasiVarsiY = 2.3f*k;
			
			runkoBikerX = -1.8f*k;
			runkoBikerY = 3.4f*k;
		}
		// wagon is set here, which selects a render branch that draws the runko sprite over the
		// rider. The torso joint sits below runko's origin, at (-0.5k, -0.6k).
		if (bikeSelection.equals("Wagon")) {
			frontSuspension = false;
			rearSuspension = false;
			wagon = true;
			wheelTorque = (prefs.power_wagon * 20 + 450) * 5.36f;
			wheelSpeed = prefs.power_wagon * 2 + 15;
			trunkImpulse = (prefs.rotation_wagon / 2 + 11) * 5.36f;
			trunkDensity = 0.2f - prefs.weight_wagon * 0.015f;
			wheelRearDensity = 0.3f - prefs.weight_wagon * 0.005f - prefs.tires_wagon * 0.005f;
			wheelFrontDensity = 0.4f - prefs.weight_wagon * 0.005f - prefs.tires_wagon * 0.005f;
			wheelFriction = 0.2f + prefs.tires_wagon * 0.05f;
			
			wheelRearRadius = 2f*k;
			wheelFrontRadius = 2f*k;
			
			trunk1x = -4.4f*k;
			trunk1y = -2.46f*k;
			trunk2x = 6.5f*k;
			trunk2y = -2.17f*k;
			trunk3x = 6.4f*k;
			trunk3y = -0.32f*k;
			trunk4x = -3.37f*k;
			trunk4y = 2.06f*k;
			
			rearwheelPosX = -4.08f*k;
			rearwheelPosY = -2.1f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 4.16f*k;
			frontwheelPosY = -2.1f*k;
			
			crankLocalAnchorAx = 4.2f*k;
			crankLocalAnchorAy = -2.2f*k;
			
			runkoKasiVarsiX = 2.0f*k;
			runkoKasiVarsiY = 1.2f*k;
			
			runkoBikerX = -0.5f*k;
			runkoBikerY = -0.6f*k;
		}
		
		// cart is set here and selects its own render order. The torque base of 150 is the lowest
		// of all the bikes, and wheelSpeed rises by only 1 per power level from 45.
		if (bikeSelection.equals("Shopping Cart")) {
			frontSuspension = false;
			rearSuspension = false;
			cart = true;
			wheelTorque = (prefs.power_cart * 10 + 150) * 5.36f;
			wheelSpeed = prefs.power_cart * 1 + 45;
			trunkImpulse = (prefs.rotation_cart / 2 + 7) * 5.36f;
			trunkDensity = 0.19f - prefs.weight_cart * 0.015f;
			wheelRearDensity = 0.78f - prefs.weight_cart * 0.005f;
			// The cart's front wheel density of 2.16 is far above its rear wheel's 0.78.
			wheelFrontDensity = 2.16f - prefs.weight_cart * 0.005f;
			wheelFriction = 0.1f + prefs.tires_cart * 0.06f;
			
			wheelRearRadius = 0.9f*k;
			wheelFrontRadius = 0.9f*k;
			
			trunk1x = -1.8f*k;
			trunk1y = -3.3f*k;
			trunk2x = 4.0f*k;
			trunk2y = -3.3f*k;
			trunk3x = 3.75f*k;
			trunk3y = 1.35f*k;
			trunk4x = -2.8f*k;
			trunk4y = 2.75f*k;
			
			rearwheelPosX = -1.8f*k;
			rearwheelPosY = -3.5f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 3.1f*k;
			frontwheelPosY = -3.5f*k;
			
			crankLocalAnchorAx = 3.4f*k;
			crankLocalAnchorAy = -1.47f*k;
			
			runkoKasiVarsiX = 1.6f*k;
			runkoKasiVarsiY = 1.6f*k;
			
			runkoBikerX = -0.9f*k;
			runkoBikerY = 0.6f*k;
		}
		// The BMX rear wheel spawns at x -3.4k but is pinned at -3.32k, so it starts 0.08k off its
		// anchor and is pulled over on the first steps.
		if (bikeSelection.equals("BMX")) {
			frontSuspension = false;
			rearSuspension = false;
			// Torque rises by 5 per power level here: level 4 gives (20 + 330) * 5.36 = 1876.
			wheelTorque = (prefs.power_bmx * 5 + 330) * 5.36f;
			wheelSpeed = prefs.power_bmx * 3 + 45;
			trunkImpulse = (prefs.rotation_bmx / 2 + 5) * 5.36f;
			trunkDensity = 0.5f - prefs.weight_bmx * 0.015f;
			wheelRearDensity = 0.18f - prefs.weight_bmx * 0.005f;
			wheelFrontDensity = 0.38f - prefs.weight_bmx * 0.005f;
			wheelFriction = 0.15f + prefs.tires_bmx * 0.04f;
			wheelRearRadius = 1.7f*k;
			wheelFrontRadius = 1.7f*k;
			
			trunk1x = -1.12f*k;
			trunk1y = -1.22f*k;
			trunk2x = 1.77f*k;
			trunk2y = 0.48f*k;
			trunk3x = 1.47f*k;
			trunk3y = 2.7f*k;
			trunk4x = -2.5f*k;
			trunk4y = 0.8f*k;
			
			rearwheelPosX = -3.4f*k;
			rearwheelPosY = -1.5f*k;
			rearwheelLocalAnchorAx = -3.32f*k;
			rearwheelLocalAnchorAy = -1.5f*k;
			
			frontwheelPosX = 2.5f*k;
			frontwheelPosY = -1.49f*k;
			
			crankLocalAnchorAx = -1.12f*k;
			crankLocalAnchorAy = -1.35f*k;
			
			runkoKasiVarsiX = 1.8f*k;
			runkoKasiVarsiY = 2.68f*k;
			
			runkoBikerX = -2.1f*k;
			runkoBikerY = 1.4f*k;
		}
		// Super Cross shares Road Bike's outline and also gets the -1.0 torso lean in createBike.
		if (bikeSelection.equals("Super Cross")) {
			frontSuspension = false;
			rearSuspension = false;
			wheelTorque = (prefs.power_cross * 20 + 520) * 5.36f;
			wheelSpeed = prefs.power_cross * 2 + 33;
			trunkImpulse = (prefs.rotation_cross / 2 + 14) * 5.36f;
			trunkDensity = 0.28f - prefs.weight_cross * 0.015f;
			wheelRearDensity = 0.12f - prefs.weight_cross * 0.005f;
			wheelFrontDensity = 0.22f - prefs.weight_cross * 0.005f;
			wheelFriction = 0.15f + prefs.tires_cross * 0.05f;
			
			wheelRearRadius = 2.7f*k;
			wheelFrontRadius = 2.7f*k;
			
			trunk1x = -0.3f*k;
			trunk1y = -1.8f*k;
			trunk2x = 3.6f*k;
			trunk2y = 1.89f*k;
			trunk3x = 3.6f*k;
			trunk3y = 3.28f*k;
			trunk4x = -2.6f*k;
			trunk4y = 3.7f*k;
			
			rearwheelPosX = -3.45f*k;
			rearwheelPosY = -0.94f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 4.07f*k;
			frontwheelPosY = -0.9f*k;
			
			crankLocalAnchorAx = -0.27f*k;
			crankLocalAnchorAy = -1.35f*k;		
			
			runkoKasiVarsiX = 3.85f*k;
			runkoKasiVarsiY = 2.3f*k;
			
			runkoBikerX = -1.8f*k;
			runkoBikerY = 3.4f*k;
		}
		// Fatbike has the largest pair of equal wheels (2.95k) and scales trunkImpulse by 6.0.
		// Rotation level 4 gives (2 + 14) * 6 = 96.
		if (bikeSelection.equals("Fatbike")) {
			frontSuspension = false;
			rearSuspension = false;
			wheelTorque = (prefs.power_fat * 22 + 520) * 5.36f;
			wheelSpeed = prefs.power_fat * 2 + 25;
			trunkImpulse = (prefs.rotation_fat / 2 + 14) * 6.0f;
			trunkDensity = 0.28f - prefs.weight_fat * 0.015f;
			wheelRearDensity = 0.12f - prefs.weight_fat * 0.005f;
			wheelFrontDensity = 0.22f - prefs.weight_fat * 0.005f;
			wheelFriction = 0.1f + prefs.tires_fat * 0.05f;
			
			wheelRearRadius = 2.95f*k;
			wheelFrontRadius = 2.95f*k;
			
			trunk1x = -0.3f*k;
			trunk1y = -1.8f*k;
			trunk2x = 3.6f*k;
			trunk2y = 1.89f*k;
			trunk3x = 3.6f*k;
			trunk3y = 3.28f*k;
			trunk4x = -2.6f*k;
			trunk4y = 3.7f*k;
			
			rearwheelPosX = -4.0f*k;
			rearwheelPosY = -0.94f*k;
			rearwheelLocalAnchorAx = rearwheelPosX;
			rearwheelLocalAnchorAy = rearwheelPosY;
			
			frontwheelPosX = 4.15f*k;
			frontwheelPosY = -0.9f*k;
			
			crankLocalAnchorAx = -0.32f*k;
			crankLocalAnchorAy = -1.0f*k;		
			
			runkoKasiVarsiX = 3.0f*k;
			runkoKasiVarsiY = 3.3f*k;
			
			runkoBikerX = -1.8f*k;
			runkoBikerY = 3.8f*k;
		}

		// Prints the final friction to standard output each time a bike is constructed.
		System.out.println("wheelFriction: " + wheelFriction);
	}
	
	/**
	 * Draws the bike in layers, with later draw calls covering earlier ones. The caller must have
	 * begun the batch before calling. Each call uses the SpriteBatch.draw form with an origin,
	 * size, scale and rotation in degrees. The origin is subtracted from the position so that the
	 * rotation pivot lands on the body's position.
	 */
	public void render(SpriteBatch batch) {
		
		// Positions are read once up front so every draw below uses values from the same step.
		jalkaBody2Position = jalkaBody2.getPosition();
		saariBody2Position = saariBody2.getPosition();
		kampiBodyPosition = kampiBody.getPosition();
		eturengasPosition = eturengas.getPosition();
		takarengasPosition = takarengas.getPosition();
		runkoPosition = runko.getPosition();
		headBodyPosition = headBody.getPosition();
		bikerBodyPosition = bikerBody.getPosition();
		jalkaBodyPosition = jalkaBody.getPosition();
		saariBodyPosition = saariBody.getPosition();
		olkaVarsiBodyPosition = olkaVarsiBody.getPosition();
		kasiVarsiBodyPosition = kasiVarsiBody.getPosition();

		// The rear suspension bodies exist only when rearSuspension is set, so their positions are
		// read only then.
		if (rearSuspension) {
			rearForkSuspBodyPosition = rearForkSuspBody.getPosition();
			rearSuspensionBodyPosition = rearSuspensionBody.getPosition();
			rearTrunkSuspBodyPosition = rearTrunkSuspBody.getPosition();
		}
		
		// frontSuspensionBodyPosition stays null when there is no fork, so it is only drawn under
		// the same flag further down.
		if (frontSuspension)	frontSuspensionBodyPosition = frontSuspensionBody.getPosition();


		// Other bodies
			batch.draw(reisiRegion, jalkaBody2Position.x-4.8f, jalkaBody2Position.y-4.2f, 4.8f, 4.2f, 9.45f, 9.45f, 1, 1, (jalkaBody2.getAngle()*57.29f)-90, false);
			batch.draw(saariRegion, saariBody2Position.x-4.65f, saariBody2Position.y-4.55f, 4.65f, 4.55f, 9.275f, 9.275f, 1, 1, (saariBody2.getAngle()*57.29f)-90, false);
			// The crank is turned 90 degrees here instead of the minus 90 used in the branches
			// below.
			batch.draw(kampiRegion, kampiBodyPosition.x-1.55f, kampiBodyPosition.y-2.2f, 1.55f, 2.2f, 4.55f, 4.55f, 1, 1, 90+(kampiBody.getAngle()*57.29f), false);
		
		// Truck order: runko first, then the rider, the trailer and the wheels, so the wheels
		// cover everything drawn before them.
		if (truck) {
		
			// The width and height are passed swapped (runkoHeight first) to match the -90 degree
			// turn. With the origin at half of each, the sprite is centred on runko's position.
			batch.draw(trunkRegion, runkoPosition.x-runkoHeight/2, runkoPosition.y-runkoWidth/2, (runkoHeight/2),(runkoWidth/2), runkoHeight, runkoWidth, 1, 1, (runko.getAngle() * 57.29f) - 90, false);
			batch.draw(kampiRegion, kampiBodyPosition.x-1.55f, kampiBodyPosition.y-2.2f, 1.55f, 2.2f, 4.55f, 4.55f, 1, 1, (kampiBody.getAngle()*57.29f)-90, false);
			batch.draw(headRegion, headBodyPosition.x-4.375f, headBodyPosition.y-4f, 4.375f, 4f, 8.05f, 8.05f, 1, 1, (headBody.getAngle()*57.29f)-90, false);	
			batch.draw(torsoRegion, bikerBodyPosition.x-5.1f, bikerBodyPosition.y-4.7f, 5.1f, 4.7f, 9.7f, 9.625f, 1, 1, (bikerBody.getAngle()*57.29f)-90, false);
			batch.draw(olkaRegion, olkaVarsiBodyPosition.x-3.1f, olkaVarsiBodyPosition.y-2.5f, 3.1f, 2.5f, 6.3f, 6.3f, 1, 1, (olkaVarsiBody.getAngle()*57.29f)-90, false);	
			batch.draw(kasiRegion, kasiVarsiBodyPosition.x-3.4f, kasiVarsiBodyPosition.y-2.5f, 3.4f, 2.5f, 6.3f, 6.3f, 1, 1, (kasiVarsiBody.getAngle()*57.29f), false);
			batch.draw(reisiRegion, jalkaBodyPosition.x-4.8f, jalkaBodyPosition.y-4.2f, 4.8f, 4.2f, 9.45f, 9.45f, 1, 1, (jalkaBody.getAngle()*57.29f)-90, false);
			batch.draw(saariRegion, saariBodyPosition.x-4.65f, saariBodyPosition.y-4.55f, 4.65f, 4.55f, 9.275f, 9.275f, 1, 1, (saariBody.getAngle()*57.29f)-90, false);
			// The trailer sprite pivots 13.0 by 6.7 units in from its corner and is 21.7 units
			// square.
			batch.draw(trailerRegion, trailerBody.getPosition().x-13.0f, trailerBody.getPosition().y-6.7f, 13.0f, 6.7f, 21.7f, 21.7f, 1, 1, (trailerBody.getAngle()*57.29f)-90, false);
			// The trailer wheel uses the rear wheel radius at full scale, while the bike's own
			// wheels below are scaled by 0.95.
			batch.draw(wheelRearRegion, trailerRearWheel.getPosition().x-wheelRearRadius*2.22f/2, trailerRearWheel.getPosition().y-wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, 2.22f*wheelRearRadius, 2.22f*wheelRearRadius, 1, 1, trailerRearWheel.getAngle()*57.29f, false);
			
			// A wheel sprite is 2.22 radii square, with its origin at the centre. For example,
			// radius 2 gives a 4.44 square pivoting 2.22 in from its corner, which the 0.95 scale
			// shrinks to about 4.22.
			batch.draw(wheelFrontRegion, eturengasPosition.x-wheelFrontRadius*2.22f/2, eturengasPosition.y-wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, 2.22f*wheelFrontRadius, 2.22f*wheelFrontRadius, 0.95f, 0.95f, eturengas.getAngle()*57.29f, false);
			batch.draw(wheelRearRegion, takarengasPosition.x-wheelRearRadius*2.22f/2, takarengasPosition.y-wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, 2.22f*wheelRearRadius, 2.22f*wheelRearRadius, 0.95f, 0.95f, takarengas.getAngle()*57.29f, false);
			 
		} else {
		
			// The wagon draws the rider first and runko and the wheels last, so the runko sprite
			// covers the rider.
			if (wagon) {
				batch.draw(kampiRegion, kampiBodyPosition.x-1.55f, kampiBodyPosition.y-2.2f, 1.55f, 2.2f, 4.55f, 4.55f, 1, 1, (kampiBody.getAngle()*57.29f)-90, false);
				batch.draw(headRegion, headBodyPosition.x-4.375f, headBodyPosition.y-4f, 4.375f, 4f, 8.05f, 8.05f, 1, 1, (headBody.getAngle()*57.29f)-90, false);	
				batch.draw(torsoRegion, bikerBodyPosition.x-5.1f, bikerBodyPosition.y-4.7f, 5.1f, 4.7f, 9.7f, 9.625f, 1, 1, (bikerBody.getAngle()*57.29f)-90, false);
				batch.draw(reisiRegion, jalkaBodyPosition.x-5.0f, jalkaBodyPosition.y-4.2f, 5.0f, 4.2f, 9.45f, 9.45f, 1, 1, (jalkaBody.getAngle()*57.29f)-90, false);
				batch.draw(saariRegion, saariBodyPosition.x-4.65f, saariBodyPosition.y-4.55f, 4.65f, 4.55f, 9.275f, 9.275f, 1, 1, (saariBody.getAngle()*57.29f)-90, false);
				batch.draw(olkaRegion, olkaVarsiBodyPosition.x-3.1f, olkaVarsiBodyPosition.y-2.5f, 3.1f, 2.5f, 6.3f, 6.3f, 1, 1, (olkaVarsiBody.getAngle()*57.29f)-90, false);	
				batch.draw(kasiRegion, kasiVarsiBodyPosition.x-3.4f, kasiVarsiBodyPosition.y-2.5f, 3.4f, 2.5f, 6.3f, 6.3f, 1, 1, (kasiVarsiBody.getAngle()*57.29f), false);
				batch.draw(trunkRegion, runkoPosition.x-runkoHeight/2, runkoPosition.y-runkoWidth/2, (runkoHeight/2),(runkoWidth/2), runkoHeight, runkoWidth, 1, 1, (runko.getAngle() * 57.29f) - 90, false);
				batch.draw(wheelFrontRegion, eturengasPosition.x-wheelFrontRadius*2.22f/2, eturengasPosition.y-wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, 2.22f*wheelFrontRadius, 2.22f*wheelFrontRadius, 0.95f, 0.95f, eturengas.getAngle()*57.29f, false);
				batch.draw(wheelRearRegion, takarengasPosition.x-wheelRearRadius*2.22f/2, takarengasPosition.y-wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, 2.22f*wheelRearRadius, 2.22f*wheelRearRadius, 0.95f, 0.95f, takarengas.getAngle()*57.29f, false);
				
			} else {
				
				// The cart draws the rider, then the wheels, then runko, so the runko sprite is on
				// top of both.
				if (cart) {
					batch.draw(kampiRegion, kampiBodyPosition.x-1.55f, kampiBodyPosition.y-2.2f, 1.55f, 2.2f, 4.55f, 4.55f, 1, 1, (kampiBody.getAngle()*57.29f)-90, false);
					batch.draw(headRegion, headBodyPosition.x-4.375f, headBodyPosition.y-4f, 4.375f, 4f, 8.05f, 8.05f, 1, 1, (headBody.getAngle()*57.29f)-90, false);	
					batch.draw(torsoRegion, bikerBodyPosition.x-5.1f, bikerBodyPosition.y-4.7f, 5.1f, 4.7f, 9.7f, 9.625f, 1, 1, (bikerBody.getAngle()*57.29f)-90, false);
					batch.draw(reisiRegion, jalkaBodyPosition.x-5.0f, jalkaBodyPosition.y-4.2f, 5.0f, 4.2f, 9.45f, 9.45f, 1, 1, (jalkaBody.getAngle()*57.29f)-90, false);
					batch.draw(saariRegion, saariBodyPosition.x-4.65f, saariBodyPosition.y-4.55f, 4.65f, 4.55f, 9.275f, 9.275f, 1, 1, (saariBody.getAngle()*57.29f)-90, false);
					batch.draw(olkaRegion, olkaVarsiBodyPosition.x-3.1f, olkaVarsiBodyPosition.y-2.5f, 3.1f, 2.5f, 6.3f, 6.3f, 1, 1, (olkaVarsiBody.getAngle()*57.29f)-90, false);	
					batch.draw(kasiRegion, kasiVarsiBodyPosition.x-3.4f, kasiVarsiBodyPosition.y-2.5f, 3.4f, 2.5f, 6.3f, 6.3f, 1, 1, (kasiVarsiBody.getAngle()*57.29f), false);
				
					batch.draw(wheelFrontRegion, eturengasPosition.x-wheelFrontRadius*2.22f/2, eturengasPosition.y-wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, 2.22f*wheelFrontRadius, 2.22f*wheelFrontRadius, 0.95f, 0.95f, eturengas.getAngle()*57.29f, false);
					batch.draw(wheelRearRegion, takarengasPosition.x-wheelRearRadius*2.22f/2, takarengasPosition.y-wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, 2.22f*wheelRearRadius, 2.22f*wheelRearRadius, 0.95f, 0.95f, takarengas.getAngle()*57.29f, false);
					batch.draw(trunkRegion, runkoPosition.x-runkoHeight/2, runkoPosition.y-runkoWidth/2, (runkoHeight/2),(runkoWidth/2), runkoHeight, runkoWidth, 1, 1, (runko.getAngle() * 57.29f) - 90, false);
				} else {
				
					// Default order: wheels, then runko, then the fork and rear arm sprites, and
					// finally the crank and the rider on top.
					batch.draw(wheelFrontRegion, eturengasPosition.x-wheelFrontRadius*2.22f/2, eturengasPosition.y-wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, wheelFrontRadius*2.22f/2, 2.22f*wheelFrontRadius, 2.22f*wheelFrontRadius, 0.95f, 0.95f, 57.29f*eturengas.getAngle(), false);
					batch.draw(wheelRearRegion, takarengasPosition.x-wheelRearRadius*2.22f/2, takarengasPosition.y-wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, wheelRearRadius*2.22f/2, 2.22f*wheelRearRadius, 2.22f*wheelRearRadius, 0.95f, 0.95f, 57.29f*takarengas.getAngle(), false);
					
					batch.draw(trunkRegion, runkoPosition.x-runkoHeight/2, runkoPosition.y-runkoWidth/2, (runkoHeight/2),(runkoWidth/2), runkoHeight, runkoWidth, 1, 1, (runko.getAngle() * 57.29f) - 90, false);
					// The fork sprite is drawn only under frontSuspension, the same condition that
					// sets its position above.
					if (frontSuspension) batch.draw(frontForkRegion, frontSuspensionBodyPosition.x-2.853f, frontSuspensionBodyPosition.y-2.8f, 2.853f, 2.8f, 5.6f, 5.6f, 1, 1,(frontSuspensionBody.getAngle()*57.29f) - 90, false);
					if (rearSuspension) {
						batch.draw(rearForkRegion, rearSuspensionBodyPosition.x-4.2f, rearSuspensionBodyPosition.y-3.5f, 4.2f, 3.5f, 7f, 7f, 1, 1, (rearSuspensionBody.getAngle()*57.29f) - 90, false);
						// The two shock sprites are turned minus 180 degrees from their bodies,
						// not minus 90 like the other parts.
						batch.draw(rearForkSuspRegion, rearForkSuspBodyPosition.x-2.9f, rearForkSuspBodyPosition.y-1.8f, 2.9f, 1.8f, 3.5f, 3.5f, 1, 1,(rearForkSuspBody.getAngle()*57.29f) - 180, false);
						batch.draw(rearTrunkSuspRegion, rearTrunkSuspBodyPosition.x-2.1f, rearTrunkSuspBodyPosition.y-1.8f, 2.1f, 1.8f, 3.5f, 3.5f, 1, 1, (rearTrunkSuspBody.getAngle()*57.29f) - 180, false);
					}
					
					batch.draw(kampiRegion, kampiBodyPosition.x-1.55f, kampiBodyPosition.y-2.2f, 1.55f, 2.2f, 4.55f, 4.55f, 1, 1, (kampiBody.getAngle()*57.29f)-90, false);
					batch.draw(headRegion, headBodyPosition.x-4.375f, headBodyPosition.y-4f, 4.375f, 4f, 8.05f, 8.05f, 1, 1, (headBody.getAngle()*57.29f)-90, false);	
					batch.draw(torsoRegion, bikerBodyPosition.x-5.1f, bikerBodyPosition.y-4.7f, 5.1f, 4.7f, 9.7f, 9.625f, 1, 1, (bikerBody.getAngle()*57.29f)-90, false);
					batch.draw(reisiRegion, jalkaBodyPosition.x-5.0f,  jalkaBodyPosition.y-4.2f, 5.0f, 4.2f, 9.45f, 9.45f, 1, 1, (jalkaBody.getAngle()*57.29f)-90, false);
					batch.draw(saariRegion, saariBodyPosition.x-4.65f, saariBodyPosition.y-4.55f, 4.65f, 4.55f, 9.275f, 9.275f, 1, 1, (saariBody.getAngle()*57.29f)-90, false);
					batch.draw(olkaRegion, olkaVarsiBodyPosition.x-3.1f, olkaVarsiBodyPosition.y-2.5f, 3.1f, 2.5f, 6.3f, 6.3f, 1, 1, (olkaVarsiBody.getAngle()*57.29f)-90, false);	
					// The second arm body's sprite uses the body angle with no quarter-turn
					// offset, in every branch.
					batch.draw(kasiRegion, kasiVarsiBodyPosition.x-3.4f, kasiVarsiBodyPosition.y-2.5f, 3.4f, 2.5f, 6.3f, 6.3f, 1, 1, (kasiVarsiBody.getAngle()*57.29f), false);
				}
			}
		}
		
	}
		
	/**
	 * Acts as a spring and damper for the motorised prismatic joints. Each call stiffens the motor
	 * force with the square of the joint's travel, and sets the motor speed from the previous
	 * speed and the travel. frontSpring and rearSpring are read only when their flag is set, and
	 * they exist only after createBike.
	 */
	public void updateSuspension() {

		if (frontSuspension) {
			// The front force is 380 plus 1400 times the squared translation: at 0.5 travel that
			// is 380 + 350 = 730.
			frontSpring.setMaxMotorForce(380.0f + Math.abs(1400.0f * (float)Math.pow(frontSpring.getJointTranslation(), 2)) ); 
			// The new speed is 0.4 times (the previous speed minus 20 times the travel), so it
			// pushes back toward zero travel and decays between calls. A previous speed of 0 at
			// 0.5 travel gives 0.4 * -10 = -4.
			frontSpring.setMotorSpeed(0.4f * (frontSpring.getMotorSpeed() - 20.0f * frontSpring.getJointTranslation()) );
		}
		if (rearSuspension) {
			// The rear force is smallest at 0.6 travel. At 0.1 travel, (0.1 - 0.6) squared is
			// 0.25, giving 3400 + 5600 = 9000.
			rearSpring.setMaxMotorForce(3400.0f + Math.abs(22400.0f * (float)Math.pow( rearSpring.getJointTranslation() - 0.6f, 2)) ); 
			// The rear speed uses the squared travel minus 0.6. A previous speed of 0 at 0.1
			// travel gives 0.1 * -2 * (0.01 - 0.6) = 0.118.
			rearSpring.setMotorSpeed(0.1f * (rearSpring.getMotorSpeed() - 2.0f *  ((float)Math.pow( rearSpring.getJointTranslation(), 2) - 0.6f)) );

		}
		
	}
	
	/**
	 * Releases the whole bike atlas held by Assets.instance. Every region fetched in createBike
	 * comes from it, so render must not run afterwards. The bodies and joints in the world are not
	 * touched.
	 */
	public void dispose() {
		Assets.instance.bikeAtlas.dispose();
	}
}
