package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.util.GamePreferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Wraps a TestBike built from the saved bike selection and exposes its bodies and tuning values.
 */
public class Bike {
	// Gives access to a preference of user selected bike
	private String bikeSelection = GamePreferences.instance.bikeSelection;
	// Test class for the selected bike
	public TestBike testBike;
	
	// Box2d body variables
	public Body runko, bikerBody, takarengas, eturengas, kampiBody;
        // World constructor
	public Bike(World world, float bikeX, float bikeY, boolean kruunuOnHead) {		
		// bikeSelection was read when the field was initialised, so the preference at construction
		// time decides the bike.
		testBike = new TestBike(bikeSelection, world, bikeX, bikeY, kruunuOnHead);
		runko = testBike.runko;
		bikerBody = testBike.bikerBody;
		takarengas = testBike.takarengas;
		eturengas = testBike.eturengas;
		kampiBody = testBike.kampiBody;
		// These floats are copied once here, so later changes inside testBike do not show up in
		// these fields.
		wheelTorque = testBike.wheelTorque;
		wheelSpeed = testBike.wheelSpeed;
		trunkImpulse = testBike.trunkImpulse;
		System.out.println("Runko: "+runko.getMass()+" kg");
		System.out.println("Takarengas: "+takarengas.getMass()+" kg");
		System.out.println("Eturengas: "+eturengas.getMass()+" kg");
	}

	public float wheelTorque;
	public float wheelSpeed;
	public float trunkImpulse;

	/** Draws an image of bike to the screen
	 * @param spriteBatch
	 */
	public void render(SpriteBatch spriteBatch) {
		// The bike is drawn first, and the suspension is updated after drawing.
		testBike.render(spriteBatch);
		// application of suspension
		testBike.updateSuspension();
	}

	public void dispose () {
		testBike.dispose();
	}
}
