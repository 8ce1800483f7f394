/*
 * Runs as a plain Java program: main switches off Robolectric's preinstrumented jars, runs this
 * class's single test through JUnit, prints each failure's trace and exits with 0 or 1. The test
 * resolves the launcher activity from the package's launch intent, so whichever activity is
 * registered there is the one drawn, with native graphics.
 */
package com.bribenex.videodownload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the launcher's activity as the launcher does and saves the screen to start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    public static void main(String[] args) {
        // Set before runClasses, since Robolectric reads it while it sets up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent intent = VDApp.instance.getPackageManager().getLaunchIntentForPackage(VDApp.instance.getPackageName());
        // Class.forName with asSubclass fails at once if the launcher component is not an
        // Activity.
        View view = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get().getWindow().getDecorView();
        // The size comes from the decor view after setup's layout; a zero width or height would
        // make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // start.png is written to the working directory and replaced on each run.
        try (FileOutputStream out = new FileOutputStream("start.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
