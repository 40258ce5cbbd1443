/*
 * Runs the launcher activity once under native graphics, so drawing produces real pixels rather
 * than an empty Robolectric bitmap; nothing is asserted.
 */
package abcfc.futebolcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the Android launcher would (mvn test -Dtest=RunApp): prints the URL that its
 * WebView was asked to load and saves a picture of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        // Taking the activity from the manifest's launcher intent means whichever activity is
        // marked as launcher is the one run.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Expects the launched activity's layout to contain SConteudo; otherwise this is null and
        // the print fails.
        WebView page = activity.findViewById(R.id.SConteudo);
        System.out.println("Loaded: " + shadowOf(page).getLastLoadedUrl());

        View window = activity.getWindow().getDecorView();
        // setup() has laid the window out, so it has a size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist; PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
