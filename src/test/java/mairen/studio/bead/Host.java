/*
 * Drives AndroidLauncher inside Robolectric in place of a device. The constructor builds and sets
 * up the activity, installs a GL20 (a real one from a GLFW context, or a proxy that answers every
 * call with defaults), and reports a 720x1280 surface. Each frame() advances the main looper by 16
 * ms and then draws. Taps, the back key, waits and loading are all built on frame(), so every
 * input is followed by a drawn frame. The GL10 proxy reads Gdx.gl on each call, so Gdx.gl must be
 * set before onSurfaceChanged is called.
 */
package mairen.studio.bead;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ScreenUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import game.MainGame;
import game.board.LoadingScreen;

/**
 * Does the device's part for AndroidLauncher under Robolectric: a GL (a real one from a hidden
 * LWJGL window when asked for, else a fake), the surface, frames at 60 a second, taps and the
 * back key through the activity.
 */
public class Host {
    /**
     * The surface size sent to onSurfaceChanged, the size of the GLFW window, and the area shot()
     * reads; tapWorld also flips y against HEIGHT.
     */
    public static final int WIDTH = 720, HEIGHT = 1280;
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    /**
     * True only when realGl() returned a context; shot() refuses to run otherwise.
     */
    public final boolean realGl;
    private final GL10 gl10;

    private Host(boolean tryRealGl) {
        // Set before the activity is built, so any player created during setup prepares with a
        // 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        GL20 gl = tryRealGl ? realGl() : null;
        realGl = gl != null;
        // This overwrites whatever GL the backend installed during setup(), so the rest of the
        // game draws through the chosen one.
        Gdx.gl = Gdx.gl20 = realGl ? gl : fakeGl();
        // AndroidGraphics takes a GL10 in its callbacks. This proxy forwards each call to the GL20
        // method with the same name and argument count on the current Gdx.gl.
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    for (Method m : GL20.class.getMethods()) {
                        // Methods are matched by name and parameter count only, and the first
                        // match in getMethods() order wins.
                        if (m.getName().equals(method.getName()) && m.getParameterCount() == method.getParameterCount())
                            return m.invoke(Gdx.gl, args);
                    }
                    // A GL10 method with no GL20 counterpart does nothing.
                    return null;
                });
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    /** Starts the launcher on the fake GL. */
    public static Host start() {
        return new Host(false);
    }

    /** Starts the launcher on a real GL when a display is there. */
    public static Host startWithDisplay() {
        // A set DISPLAY variable only allows the attempt; realGl() can still fall back to the
        // fake.
        return new Host(System.getenv("DISPLAY") != null);
    }

    public MainGame game() {
        return (MainGame) Gdx.app.getApplicationListener();
    }

    public void frame() {
        // The assets load on a thread of their own, in real time.
        if (game().getScreen() instanceof LoadingScreen) sleep(10);
        // Runs main-looper tasks due within the next 1000/60 = 16 ms of simulated time (integer
        // division).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / 60));
        // Skips drawing once the activity is finishing, for example after back() has left the app.
        if (!activity.isFinishing()) ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl10);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs frames until the loading screen has handed over (up to a minute). */
    public Host loaded() {
        // Each loading frame sleeps at least 10 ms, so 6000 frames bound the wait to about a
        // minute of real time. The loop returns without error even if loading never ends.
        for (int i = 0; i < 6000 && game().getScreen() instanceof LoadingScreen; i++) frame();
        return this;
    }

    public void waitSeconds(double seconds) {
        // The frame count is rounded from seconds times 60; for example, 0.5 s gives 30 frames,
        // which is 480 ms of looper time.
        for (int i = 0; i < Math.round(seconds * 60); i++) frame();
    }

    /** A tap at window coordinates (y down). */
    public void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events carry the same down time. The up event is stamped 50 ms later, so the pair
        // reads as one short press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        // Drawing a frame between down and up lets the game handle the press and the release in
        // separate frames.
        frame();
        activity.dispatchTouchEvent(up);
        frame();
    }

    /** A tap at world coordinates (y up), as the screens place things. */
    public void tapWorld(float x, float y) {
        // With HEIGHT 1280, world y 1000 becomes window y 280.
        tap(x, HEIGHT - y);
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** The current screen's class and the overlays on the stage. */
    public String status() {
        StringBuilder s = new StringBuilder(game().getScreen().getClass().getSimpleName());
        for (Actor a : game().stage.getActors()) {
            // Only actors that are BaseScreen instances are listed; other actors on the stage are
            // left out.
            if (a instanceof game.screen.BaseScreen) s.append(' ').append(a.getClass().getSimpleName());
        }
        return s.toString();
    }

    /** Writes the frame buffer into a PNG. */
    public void shot(String file) throws Exception {
        if (!realGl) throw new IllegalStateException("no real GL: nothing to read");
        // With flipping on, rows come top-first, as BufferedImage expects. Each pixel takes four
        // bytes, RGBA.
        byte[] rgba = ScreenUtils.getFrameBufferPixels(0, 0, WIDTH, HEIGHT, true);
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int i = (y * WIDTH + x) * 4;
                // Alpha is forced opaque and the fourth byte is ignored. For example, pixel (1,0)
                // reads bytes 4 to 6.
                img.setRGB(x, y, 0xff000000 | (rgba[i] & 0xff) << 16 | (rgba[i + 1] & 0xff) << 8 | (rgba[i + 2] & 0xff));
            }
        }
        ImageIO.write(img, "png", new File(file));
    }

    /** A GL20 that does nothing, hands out ids and reports success. */
    static GL20 fakeGl() {
        // One counter serves every glGen and glCreate call, so ids start at 1 and are never
        // repeated within one fake.
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (type == int.class) return ids.incrementAndGet();
                        IntBuffer out = (IntBuffer) args[1];
                        // Writes at absolute positions without moving the buffer. For example,
                        // glGenTextures(2, buf) at position 0 with the counter at 3 writes 4 and
                        // 5.
                        for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ids.incrementAndGet());
                        return null;
                    }
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        // Compile and link status report success; any other parameter, such as a
                        // log length, reads 0.
                        boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
                        return null;
                    }
                    // Every integer query answers 4096, whatever is asked.
                    if (name.equals("glGetIntegerv")) {
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    }
                    if (type == int.class) return 0;
                    if (type == boolean.class) return true;
                    if (type == String.class) return "";
                    return null;
                });
    }

    /** libGDX's LWJGL 3 GL20 on a hidden GLFW window made current on this thread, or null. */
    static GL20 realGl() {
        try {
            Class<?> glfw = Class.forName("org.lwjgl.glfw.GLFW");
            // Reflection keeps LWJGL a runtime-only need; a failed init means there is no real GL.
            if (!(Boolean) glfw.getMethod("glfwInit").invoke(null)) return null;
            // A window hint applied before the window is created.
            glfw.getMethod("glfwWindowHint", int.class, int.class).invoke(null, 0x00020004, 0);
            long window = (Long) glfw.getMethod("glfwCreateWindow", int.class, int.class, CharSequence.class, long.class, long.class)
                    .invoke(null, WIDTH, HEIGHT, "bead", 0L, 0L);
            // A zero handle means the window could not be created.
            if (window == 0) return null;
            glfw.getMethod("glfwMakeContextCurrent", long.class).invoke(null, window);
            // LWJGL needs capabilities created after the context is made current, before any GL
            // call on this thread.
            Class.forName("org.lwjgl.opengl.GL").getMethod("createCapabilities").invoke(null);
            // The constructor is not public, so access is forced.
            Constructor<?> c = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
            c.setAccessible(true);
            return (GL20) c.newInstance();
        } catch (Throwable e) {
            System.out.println("no real GL (" + e + "): using a fake one");
            return null;
        }
    }
}
