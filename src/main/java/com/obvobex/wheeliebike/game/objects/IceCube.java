/*
 * Builds one Box2D box body in the given world, attaches user data made of the tag "ICE" and its
 * full size, and keeps the latest body in boxBody.
 */
package com.obvobex.wheeliebike.game.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class IceCube{

	public Body boxBody;
	public float jee = 23;

	/**
	 * angle is given in degrees and converted to radians. halfWidth and halfHeight are
	 * half-extents, so the stored Vector2 is the full size: 0.5 by 0.25 stores 1 by 0.5.
	 * categoryBit becomes the Box2D group index, so fixtures sharing a positive group always
	 * collide and those sharing a negative group never do.
	 */
	public Body create(World world, float x, float y, float halfWidth, float halfHeight, float angle, float density, short categoryBit, boolean dynamic) {

		// Add userdata
		Array palikkaUD = new Array();
		String userData = "ICE";
		Vector2 widthHeight = new Vector2(halfWidth * 2, halfHeight * 2);
		palikkaUD.add(userData);
		palikkaUD.add(widthHeight);

		// Create body
		BodyDef palikkaDef = new BodyDef();
		if (dynamic) {
			palikkaDef.type = BodyType.DynamicBody;
		} else {
			palikkaDef.type = BodyType.StaticBody;
		}
		palikkaDef.position.set(x, y);
		palikkaDef.angle = MathUtils.degreesToRadians * angle;
		boxBody = world.createBody(palikkaDef);

		// Add user data
		boxBody.setUserData(palikkaUD);

		// Create shape
		PolygonShape palikkaShape = new PolygonShape();
		palikkaShape.setAsBox(halfWidth, halfHeight);

		// Create fixture & set properties
		FixtureDef palikkaFixtureDef = new FixtureDef();
		palikkaFixtureDef.shape = palikkaShape;
		palikkaFixtureDef.density = density;
		palikkaFixtureDef.friction = 0.8f;
		palikkaFixtureDef.restitution = 0.0f;
		palikkaFixtureDef.filter.groupIndex = categoryBit;

		// Attach fixture to body
		boxBody.createFixture(palikkaFixtureDef);
		// Box2D copies the shape into the fixture, so disposing it after createFixture frees its
		// native memory without changing the body.
		palikkaShape.dispose();

		return boxBody;

	}

}
