/*
 * Stands in for the Android host around the program under Robolectric: each new Host sets every
 * non-final static of the compiled classes back to the value it had after class initialization,
 * empties the collections those fields held, and grants audio-recording and fine-location
 * permission. Tests then call launch, drive time with idle or the click helpers, and end with
 * close. Each idle step advances the main looper by 50 ms and then turns the services and
 * in-package activities the program started into running controllers, kept in start order. Intents
 * for other apps land in external.
 */
package com.lansalin.radmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.objects.RuntimePermissions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The host's part, as Android does it on a device: a fresh process, the permissions, the
 * activities and services that the program starts, and the clock of the main looper.
 */
public final class Host {
    /**
     * Shared by every Host of this class loader: filled on the first construction only, mapping
     * each static field to the object it held then.
     */
    private static Map<Field, Object> firstValues;
    /**
     * In start order; the last live entry counts as the top of the back stack for top, back and
     * close.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * At most one controller per service class, since a repeated start goes to the controller that
     * running finds.
     */
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** A new process: every static of the program and of its libraries back at its first value. */
    public Host() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        if (firstValues == null) {
            firstValues = new HashMap<>();
            Path classes = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(classes)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // For example target/classes/com/lansalin/radmeter/main.class becomes
                    // com.lansalin.radmeter.main.
                    String name = classes.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                    // Passing true initializes each class here, so the recorded values are those
                    // its static initializers left.
                    for (Field f : Class.forName(name, true, loader).getDeclaredFields()) {
                        // Final fields cannot be set back and synthetic ones are skipped, so only
                        // declared mutable statics are reset.
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            firstValues.put(f, f.get(null));
                        }
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
            Object v = e.getValue();
            // The stored value is the same object the field first held, which the program may have
            // filled since, so a collection or map comes back empty before it is put back.
            if (v instanceof Collection) ((Collection<?>) v).clear();
            if (v instanceof Map) ((Map<?, ?>) v).clear();
            e.getKey().set(null, v);
        }
        shadowOf(app()).grantPermissions(RuntimePermissions.PERMISSION_RECORD_AUDIO, RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher and lets it come up. */
    public main launch() {
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        activities.add(c);
        // Half a second of clock lets the program start its services and any further activities
        // before the test looks at main.
        idle(500);
        return c.get();
    }

    /** Runs the main looper for ms of clock, creating what the program starts meanwhile. */
    public void idle(long ms) {
        // Time advances in 50 ms steps, rounding up: idle(120) runs steps at 0, 50 and 100, so 150
        // ms pass, with startStarted after each.
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            startStarted();
        }
    }

    @SuppressWarnings("unchecked")
    private void startStarted() {
        Intent in;
        boolean more = true;
        while (more) {
            more = false;
            while ((in = shadowOf(app()).getNextStartedService()) != null) {
                more = true;
                try {
                    Class<? extends Service> c = (Class<? extends Service>) Class.forName(in.getComponent().getClassName());
                    // A second start of a class already running goes to its existing controller as
                    // a further onStartCommand, instead of creating it again; the start id passed
                    // is the count of controllers held.
                    ServiceController<? extends Service> s = running(c);
                    if (s == null) {
                        s = Robolectric.buildService(c, in).create();
                        services.add(s);
                    }
                    s.withIntent(in).startCommand(0, services.size());
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            // Iterates a copy because starting an activity appends to activities.
            for (ActivityController<? extends Activity> a : new ArrayList<>(activities)) {
                while ((in = shadowOf(a.get()).getNextStartedActivity()) != null) {
                    // Only explicit intents into the program's own package become activities, with
                    // the starting one paused first; implicit or foreign intents go to external
                    // and do not cause another pass.
                    if (in.getComponent() != null && in.getComponent().getPackageName().equals(app().getPackageName())) {
                        more = true;
                        try {
                            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
                            a.pause();
                            activities.add(Robolectric.buildActivity(c, in).setup());
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        external.add(in);
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Intents for other apps that the program started. */
    public final List<Intent> external = new ArrayList<>();

    /**
     * Matches the exact class, not subclasses; null when none has been created.
     */
    private ServiceController<? extends Service> running(Class<?> c) {
        for (ServiceController<? extends Service> s : services) {
            if (s.get().getClass() == c) return s;
        }
        return null;
    }

    /** The activity on top, of this class. */
    public <T extends Activity> T top(Class<T> c) {
        // Searches newest first and skips finishing activities; returns null when no live activity
        // is of class c.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && c.isInstance(a)) return c.cast(a);
        }
        return null;
    }

    /** Brings back the activity under one that finished, as the back stack does. */
    public void back() {
        // Handles only the newest finishing activity: destroys it, drops it from the list, resumes
        // the one beneath if any, and lets 100 ms pass. Does nothing when none is finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> a = activities.get(i);
            if (a.get().isFinishing()) {
                a.pause().stop().destroy();
                activities.remove(i);
                if (i > 0) activities.get(i - 1).resume();
                idle(100);
                return;
            }
        }
    }

    /** Backs out of every activity as a user does, then stops the services: the program's threads end. */
    public void close() {
        // Walks from the top down; the top one is already resumed, and each lower one is resumed
        // before it finishes, as after a back press. Controllers stay in the list.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (i < activities.size() - 1) c.resume();
            shadowOf(Looper.getMainLooper()).idle();
            c.get().finish();
            c.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> s : services) s.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View v) {
        // Idling afterwards runs what the click posted to the main looper before the caller checks
        // the result.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void longClick(View v) {
        v.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a user sees in the view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree; empty texts are skipped, and the result
        // is in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Draws the activity's window into target/<name>.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        return screenshot(a.getWindow().getDecorView(), name);
    }

    /** Draws a window (an activity's or a dialog's) into target/<name>.png. */
    public static File screenshot(View root, String name) throws Exception {
        // A view not yet laid out has zero size, which createBitmap rejects, so each side is at
        // least one pixel.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
