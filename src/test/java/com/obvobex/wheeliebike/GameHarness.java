package com.obvobex.wheeliebike;

import com.obvobex.wheeliebike.desktop.DesktopLauncher;
import com.obvobex.wheeliebike.stubs.DesktopRequestHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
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
		final Thread renderThread = onRender(() -> Thread.currentThread());
		// Ends the game before the JVM does, so OpenAL's device is closed before its library is
		// torn down.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				Gdx.app.exit();
				try {
					renderThread.join(5000);
				} catch (InterruptedException e) {
					// The JVM is ending anyway.
				}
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

	/** Waits until the game shows a screen of the given class. */
	public static boolean onScreen(final Class<?> type) throws Exception {
		return until(() -> type.isInstance(game.getScreen()), 20000);
	}

	/** The stage that has the input now: screens hand their input to it, first in a multiplexer. */
	public static Stage stage() {
		InputProcessor input = Gdx.input.getInputProcessor();
		if (input instanceof InputMultiplexer) input = ((InputMultiplexer) input).getProcessors().get(0);
		return (Stage) input;
	}

	/** Every visible actor of the type on the input stage, in drawing order. */
	public static <T extends Actor> List<T> actors(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(stage().getRoot(), type, found);
		return found;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
		// Hidden pop-ups stay on the stage, transparent and untouchable.
		if (!actor.isVisible() || actor.getTouchable() == Touchable.disabled) return;
		if (type.isInstance(actor)) found.add(type.cast(actor));
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
		}
	}

	/** The first label on the input stage that shows the text, or null. */
	public static Label label(String text) {
		for (Label label : actors(Label.class)) {
			if (label.getText().toString().equals(text)) return label;
		}
		return null;
	}

	/** Presses and releases the mouse on the middle of the actor, through the stage. */
	public static void click(Actor actor) {
		Stage stage = stage();
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(at);
		stage.touchDown((int) at.x, (int) at.y, 0, Buttons.LEFT);
		stage.touchUp((int) at.x, (int) at.y, 0, Buttons.LEFT);
	}

	private static String region(Drawable drawable) {
		if (!(drawable instanceof TextureRegionDrawable)) return null;
		TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
		return region instanceof AtlasRegion ? ((AtlasRegion) region).name : null;
	}

	/** The button on the input stage drawn with the region "name-up", or null. */
	public static Button button(String name) {
		for (Button button : actors(Button.class)) {
			if ((name + "-up").equals(region(button.getStyle().up))) return button;
		}
		return null;
	}

	/** The image on the input stage drawn with the named region, or null. */
	public static Image image(String name) {
		for (Image image : actors(Image.class)) {
			if (name.equals(region(image.getDrawable()))) return image;
		}
		return null;
	}

	/** The text button on the input stage whose text starts with the given text, or null. */
	public static TextButton textButton(String start) {
		for (TextButton button : actors(TextButton.class)) {
			if (button.getText().toString().startsWith(start)) return button;
		}
		return null;
	}

	/** Opens the screen on the render thread, as the screen before it would. */
	public static void open(final Callable<Screen> screen) throws Exception {
		onRender(() -> {
			game.setScreen(screen.call());
			return null;
		});
	}

	/** Clicks the named button on the render thread; the button must be there. */
	public static void clickButton(String name) throws Exception {
		onRender(() -> {
			Button button = button(name);
			if (button == null) throw new AssertionError("no button " + name);
			click(button);
			return null;
		});
	}

	/** Sends a key press and release through the screen's input processor. */
	public static void press(int keycode) throws Exception {
		onRender(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
			return null;
		});
	}

	/**
	 * Scrolls the input stage's list as a finger does: Gdx.input reports a touch for a frame,
	 * which ends the menu's restore of the saved row, and the list is moved to y.
	 */
	public static void scrollTo(float y) throws Exception {
		final Input input = Gdx.input;
		onRender(() -> {
			Gdx.input = spy(Input.class, input, new ArrayList<String>(), "isTouched");
			return null;
		});
		onRender(() -> {
			Gdx.input = input;
			actors(ScrollPane.class).get(0).setScrollY(y);
			return null;
		});
		onRender(() -> null);
	}

	/**
	 * A stand-in for one of the platform's objects that notes each call as "name(arguments)" and
	 * hands it to the real one, except the replaced methods, which answer true or nothing.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T spy(Class<T> type, final T real, final List<String> calls, String... replaced) {
		final List<String> replacedNames = Arrays.asList(replaced);
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				calls.add(method.getName() + (args == null ? "()" : Arrays.toString(args)));
				if (!replacedNames.contains(method.getName())) return method.invoke(real, args);
				return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
			}
		});
	}
}
