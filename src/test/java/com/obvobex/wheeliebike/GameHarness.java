package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.desktop.DesktopLauncher;
import com.obvobex.wheeliebike.stubs.DesktopRequestHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * Starts WheelieBike once per test JVM, as DesktopLauncher does, and runs test steps on the
 * render thread. The stored first-start flags are 0 before the start, so the game opens the bike
 * menu.
 */
public final class GameHarness {

	public static WheelieBike game;
	public static DesktopRequestHandler handler;

	private GameHarness() {
	}

	public static synchronized void start() throws Exception {
		assumeTrue("libGDX 0.9.9 natives are x86 only", System.getProperty("os.arch").matches("amd64|x86_64|x86|i[3-6]86"));
		if (game != null) return;
		File prefsDir = new File(System.getProperty("user.home"), ".prefs");
		prefsDir.mkdirs();
		Properties stored = new Properties();
		stored.setProperty("gameFirstStart", "0");
		stored.setProperty("gameFirstStartFlurry", "0");
		OutputStream out = new FileOutputStream(new File(prefsDir, "wheeliebike.prefs"));
		stored.storeToXML(out, null);
		out.close();

		handler = new DesktopRequestHandler();
		LwjglApplicationConfiguration config = DesktopLauncher.config();
		config.forceExit = false;
		game = new WheelieBike(handler, new ArrayList<String>(), false);
		new LwjglApplication(game, config);
		onRender(new Callable<Object>() {
			public Object call() {
				return null;
			}
		});
	}

	/** Runs the step on the render thread and returns its result. */
	public static <T> T onRender(final Callable<T> step) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					result[0] = step.call();
				} catch (Throwable t) {
					result[1] = t;
				}
				done.countDown();
			}
		};
		// Until the application exists, Gdx.app is null: wait for it.
		for (int i = 0; Gdx.app == null && i < 300; i++) Thread.sleep(100);
		Gdx.app.postRunnable(runnable);
		assertTrue("render thread answered", done.await(60, TimeUnit.SECONDS));
		if (result[1] instanceof Exception) throw (Exception) result[1];
		if (result[1] != null) throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** Lets frames pass until the condition, checked on the render thread, holds. */
	public static boolean until(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (onRender(condition)) return true;
			Thread.sleep(50);
		}
		return false;
	}
}
