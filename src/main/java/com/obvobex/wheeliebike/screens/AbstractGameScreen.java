/*
 * Base for the game's screens: keeps the Game passed at construction for subclasses, requires them
 * to implement the Screen lifecycle callbacks, and leaves resume and dispose empty.
 */
package com.obvobex.wheeliebike.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public abstract class AbstractGameScreen implements Screen{
    
    protected Game game;
    
    public AbstractGameScreen(Game game) {
        this.game = game;
    }

	@Override
	public abstract void render(float deltaTime);
	
	@Override
	public abstract void hide();

	@Override
	public abstract void pause();

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public abstract void resize(int width, int height);

	@Override
	public abstract void show();

}
