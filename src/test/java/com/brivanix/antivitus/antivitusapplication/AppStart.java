/*
 * Finds the launcher activity declared for this package, builds it through Robolectric with that
 * same launch intent, draws its decor view into a bitmap and writes the result as a PNG. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;

/**
 * The app's start, run by README's start command (surefire leaves it out of the test run): the
 * manifest's launcher activity, resolved through the package manager, opens in Robolectric with
 * the manifest's application class, and its screen is saved to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        // resolveActivity returns null when no activity answers MAIN/LAUNCHER for the package; the
        // assert turns that into a readable failure.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

        View decor = activity.getWindow().getDecorView();
        // setup() has already laid out the window, so the decor's size comes from the qualifiers;
        // for example, 360dp wide at xhdpi's factor of 2 is 720 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the JVM.
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        // Quality 100 is ignored by lossless PNG, but the call requires the argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + activityClass.getName() + " with " + activity.getApplication().getClass().getName() + "; screen saved to " + png.getAbsolutePath());
    }
}
