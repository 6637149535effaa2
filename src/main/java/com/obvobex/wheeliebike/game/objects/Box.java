package com.obvobex.wheeliebike.game.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Box {

	public Body boxBody;

	/**
	 * Width and height are half extents for setAsBox, so 1 and 0.5 give a 2 by 1 box. Fixtures
	 * sharing a negative groupIndex never collide.
	 */
	public Body create(World world, float posX, float posY, float width, float height, float density, short groupIndex, boolean dynamic,
			float friction) {

		BodyDef palikkaDef = new BodyDef();
		if (dynamic) {
			palikkaDef.type = BodyDef.BodyType.DynamicBody;
		} else {
			palikkaDef.type = BodyDef.BodyType.StaticBody;
		}
		
		//Define position
		palikkaDef.position.set(posX, posY);
		
		//Create a body and connect it to world
		boxBody = world.createBody(palikkaDef);
		
		// define the form of the body as a palikka
		PolygonShape palikkaShape = new PolygonShape();
		
		//set height and width for body shape
		palikkaShape.setAsBox(width, height);
		
		//create fixturedef
		FixtureDef palikkaFixtureDef = new FixtureDef();
		palikkaFixtureDef.shape = palikkaShape;
		palikkaFixtureDef.density = density;
		palikkaFixtureDef.friction = friction;
		palikkaFixtureDef.filter.groupIndex = groupIndex;
		
		//create fixture and attach it to body
		boxBody.createFixture(palikkaFixtureDef);
		
		// dispose the shape
		palikkaShape.dispose();
		
		// The body is also kept in boxBody, and each call replaces it.
		return boxBody;
	}
}
