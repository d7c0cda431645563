/*
 * Starts main under Robolectric with native graphics and saves what its window draws as a PNG, a
 * screenshot of the first screen.
 */
package mlc.barcodecode39;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: launches main in Robolectric, its host here, and writes a screenshot of its screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        View screen = startMain().getWindow().getDecorView();
        // The bitmap takes the decor view's size once main has been laid out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            // PNG is lossless, so the quality argument does not change the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
