package net.dorsabex.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not one of the tests: `mvn -B -q test -Dtest=StartApp` starts the stand-in
 * server and the app as Android launches it, runs it to the home page, writes a screenshot to
 * target/start-screenshot.png and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRunner {

    @Test
    public void start() throws IOException {
        startApp();
        assertPage(PageManagerFragment.UP_TO_YOU);

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server: " + server.getUrl() + "\nOn screen:");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
