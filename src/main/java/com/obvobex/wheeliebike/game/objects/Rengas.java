package com.obvobex.wheeliebike.game.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Builds one wheel (rengas) as a round dynamic Box2D body. It sets no user data: the caller tags
 * the wheel itself.
 */
public class Rengas {

	public Body rengasBody;

	public Body create(World world, float x, float y, float radius, float density, float friction, short groupIndex) {

		BodyDef rengasDef = new BodyDef();
		rengasDef.type = BodyDef.BodyType.DynamicBody;
		rengasDef.position.set(x, y);
		rengasBody = world.createBody(rengasDef);

		CircleShape rengasShape = new CircleShape();
		rengasShape.setRadius(radius);

		FixtureDef rengasFixtureDef = new FixtureDef();
		rengasFixtureDef.shape = rengasShape;
		rengasFixtureDef.density = density;
		rengasFixtureDef.friction = friction;
		rengasFixtureDef.filter.groupIndex = groupIndex;

		rengasBody.createFixture(rengasFixtureDef);
		rengasShape.dispose();

		return rengasBody;
	}
}
