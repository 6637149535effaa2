/*
 * Points an OrthographicCamera at the bike and eases its zoom and offset toward targets taken from
 * the bike's velocity. setPosition stores the bike position and a clamped velocity, and applyTo,
 * called after it each frame, moves two current factors toward velocity/15. It then adds the x
 * factor to the zoom and either snaps to the bike with a look-ahead offset or lerps toward it.
 */
package com.obvobex.wheeliebike.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraHelper {
    private float zoom = 0;
    private float speedX = 0;
    private float speedY = 0;

    /**
     * Current factors, moved toward their targets by 0.007 on each applyTo call.
     */
    private float kerroinXNyt = 0;
    private float kerroinYNyt = 0;


    private Vector3 bikePosition;
    private boolean smooth = false;
    private float lerpSpeed = 0.1f;
    private float zoomScale  = Constants.KOKO_KERROIN;


    public CameraHelper(float x, float y) {
        bikePosition = new Vector3(x, y, 0);
        bikePosition.x = x;
        bikePosition.y = y;
        // With the constants this starts at 6 × 1.75 = 10.5.
        zoom = Constants.DEFAULT_ZOOM * zoomScale;
    }

    // pelaajan sijainti
	/*
	 * aseta kameran asemaksi pelaajan sijainti
	 */
    public void setPosition(float x, float y, Vector2 nopeus, boolean smooth) {
        this.smooth = smooth;
        speedX = nopeus.x;
        speedY = nopeus.y;


        // Clamping bounds the targets: x from 1 to 100 gives 0.067 to 6.67, and y from -61 to 2
        // gives -4.07 to 0.133.
        if (speedX < 1) speedX = 1;
        if (speedX > 100) speedX = 100;

        if (speedY < -61) speedY = -61;
        if (speedY > 2) speedY = 2;

        bikePosition.x = x;
        bikePosition.y = y;
    }


    public Vector3 getPosition() {
        return bikePosition;
    }

    public void applyTo(OrthographicCamera camera) {
        float kerroinX = speedX/15;
        float kerroinY = speedY/15;


        setKerroinX(kerroinX, kerroinY);
        setKerroinY(kerroinY);

        // Higher forward speed raises the zoom value, so more of the world is shown.
        camera.zoom = zoom + kerroinXNyt;

        if (!smooth) {
            camera.position.x = bikePosition.x;
            camera.position.y = bikePosition.y;

            // Offsets lead the bike: an x factor of 1 moves the view 3 units ahead.
            camera.position.x += kerroinXNyt*3;
            camera.position.y += kerroinYNyt*6;

        } else {
            // Smooth mode skips the offsets and covers 10% of the remaining distance per call.
            camera.position.lerp(bikePosition, lerpSpeed);
        }

        camera.update();
    }

    /*
     * hidastaa zoomin tai liikkeen kerrointa pelaajan nopeuden suhteen
     */
    private void setKerroinX(float kerroinX, float kerroinY){

        // The step is fixed, so going from 0 to 6.67 takes about 953 calls, and the value then
        // moves back and forth within one step of the target.
        if(kerroinX > kerroinXNyt){
            kerroinXNyt += 0.007f;
        }

        if(kerroinX < kerroinXNyt){
            kerroinXNyt -= 0.007f;
        }

    }

    private void setKerroinY(float kerroinY){

        if(kerroinY > kerroinYNyt){
            kerroinYNyt += 0.007f;
        }

        if(kerroinY < kerroinYNyt){
            kerroinYNyt -= 0.007f;
        }

    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * A lower zoom value on an OrthographicCamera shows less of the world, so this zooms in.
     */
    public void addZoom() {
        this.zoom -= 1f;
    }

    public void decreaseZoom() {
        this.zoom += 1f;
    }

    public void moveLeft() {
        this.bikePosition.x -= 2f;
    }

    public void moveRight() {
        this.bikePosition.x += 2f;
    }
}
