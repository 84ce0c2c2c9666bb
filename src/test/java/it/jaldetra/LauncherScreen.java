/*
 * Robolectric test that starts whichever activity the manifest marks as launcher, with the
 * StubBackend rule serving the backend, and renders its window into a PNG file. The launcher is
 * resolved through the package manager rather than named, so the test follows the manifest.
 */
package it.jaldetra;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: with the stub backend running, opens the manifest's launcher
 * activity and writes a picture of its screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {

    @Rule
    public StubBackend stub = new StubBackend();

    @Test
    public void start() throws Exception {
        // Limiting the intent to this package keeps other apps' launcher activities out of the
        // resolution.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Fails when the manifest declares no launcher activity for the package.
        assertNotNull(info);
        // The explicit component makes the started intent match the class that was resolved.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                launcher).setup().get();
        // With a condition that already holds, await idles the main looper once and returns:
        // queued main-thread work runs, but background tasks are not waited for.
        StubBackend.await(() -> true);

        View screen = activity.getWindow().getDecorView();
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 window needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist.
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher screen " + info.activityInfo.name + " written to target/launcher.png");
    }
}
