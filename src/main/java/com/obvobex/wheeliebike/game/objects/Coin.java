package com.obvobex.wheeliebike.game.objects;

import com.obvobex.wheeliebike.util.Constants;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * One gold coin: a static round sensor. Its user data is the coin's x as CreateCoins keeps it in
 * coinList (x less the 2f*k that CreateCoins adds), so WorldController and deleteCoin find it.
 */
public class Coin {

	public Body coinBody;
	private float k = Constants.KOKO_KERROIN;

	public Coin(World world, float x, float y, int i, float size) {

		BodyDef coinDef = new BodyDef();
		coinDef.type = BodyDef.BodyType.StaticBody;
		coinDef.position.set(x, y);
		coinBody = world.createBody(coinDef);
		coinBody.setUserData(Float.valueOf(x - 2f * k));

		CircleShape coinShape = new CircleShape();
		coinShape.setRadius(size);

		FixtureDef coinFixtureDef = new FixtureDef();
		coinFixtureDef.shape = coinShape;
		coinFixtureDef.isSensor = true;

		coinBody.createFixture(coinFixtureDef);
		coinShape.dispose();
	}
}
