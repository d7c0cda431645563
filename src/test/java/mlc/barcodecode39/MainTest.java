/*
 * Starts main and checks its button labels, that start creates barcode.db, and that Templates and
 * Connections open their screens with their lists filled.
 */
package mlc.barcodecode39;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class MainTest extends AppTest {
    @Test
    public void mainShowsItsButtons() {
        main m = startMain();
        assertEquals("Templates", m._btplantillas.getText());
        assertEquals("Connections", m._btconexiones.getText());
        // The database file is created in the app folder on start.
        assertTrue(new File(main._mipath, "barcode.db").exists());
    }

    @Test
    public void templatesOpensWithItsSpinners() {
        main m = startMain();
        m._btplantillas.getObject().performClick();
        modplantillaconfig t = next(modplantillaconfig.class);
        // The unit spinner holds two entries.
        assertEquals(2, t._spinnermm.getSize());
        assertTrue(t._spinnernombre.IsInitialized() && t._spinnernombre1.IsInitialized());
    }

    @Test
    public void connectionsListsTheSavedOnes() throws Exception {
        main m = startMain();
        // Written before the button tap so Connections reads it when it opens; each line lists
        // name, host, port and password.
        Files.writeString(new File(main._mipath, "connections.txt").toPath(), "Office,127.0.0.1,755,pw\n");
        m._btconexiones.getObject().performClick();
        modcon c = next(modcon.class);
        assertEquals(1, c._listviewconexiones.getSize());
        // Each item shows the name and host joined by " - ".
        assertEquals("Office - 127.0.0.1", c._listviewconexiones.getObject().getAdapter().getItem(0).toString());
    }
}
