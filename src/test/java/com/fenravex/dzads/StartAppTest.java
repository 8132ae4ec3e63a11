/*
 * Signs in with credentials taken from the dzads.email and dzads.password system properties, which
 * default to a seeded account. Then builds LoginActivity so its stored-session check starts
 * MainActivity, and builds MainActivity from that intent. After three seconds of idling, so that
 * network answers land, it draws the decor view into a bitmap and writes it out as a PNG; NATIVE
 * graphics mode makes that drawing produce real pixels.
 */
package com.fenravex.dzads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start job (README's start command): the launcher activity with a stored session goes on to the main screen,
 * whose picture is saved as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {
    @Test
    public void startsAtTheLauncherAndSavesTheMainScreen() throws Exception {
        signIn(System.getProperty("dzads.email", "amine@example.com"), System.getProperty("dzads.password", "secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        // visible() attaches the window, so the decor view is laid out with a nonzero size;
        // Bitmap.createBitmap rejects a zero width or height.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) idle();

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // mkdirs creates the target directory when it is absent and does nothing when it exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
