/*
 * Launches the app under Robolectric on a 360x640dp screen and writes the first rendered frame to
 * a PNG file, so the layout can be checked without a device. Drawing happens only after startup
 * work posted to the main looper has run.
 */
package com.bridelio.connect.onet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bridelio.connect.onet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game the way the phone does (App from the manifest, then MainActivity through its
 * lifecycle) and saves the screen as target/screen.png. Run: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes its window
        // visible, so the decor view is measured and laid out before its width and height are
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main looper during startup, so views filled in by those tasks
        // appear in the picture.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
