package com.lansalin.radmeter;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README: launches the program, lets it run three seconds of clock,
 * saves a screenshot of each activity shown under target/ and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        // Advances three seconds of clock, as the class comment states, before anything is
        // captured.
        host.idle(3000);
        for (var c : host.activities) {
            Activity a = c.get();
            String name = a.getClass().getSimpleName();
            System.out.println("== " + name + ": " + Host.screenshot(a, name));
            for (String t : Host.texts(a.getWindow().getDecorView())) {
                // Newlines become " | " so that each text prints on one line.
                System.out.println("   " + t.replace("\n", " | "));
            }
        }
        host.close();
    }
}
