/*
 * Exercises the label list and the history of the Templates screen against a seeded database and
 * one history PDF. open seeds three articles, two with label counts (A1 3, Z9 2) and one with none
 * (C3), plus two recuperar rows stamped TIME and a matching file, then opens Templates. List tests
 * tap the list button and history tests tap the history button; both draw into the same scroll
 * view, so an icon index means a different action in each. Helpers read back the count cells, the
 * icons, the label column of articulos and the next started intent.
 */
package mlc.barcodecode39;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pcserver.PcServer;

public class ListsTest extends AppTest {
    /**
     * Fixed timestamp shared by the recuperar rows and the history file name, so the file and its
     * rows belong to the same moment.
     */
    private static final long TIME = 1700000000000L;
    /**
     * The 4 in the name is what the history row shows as its label count, not the 7 summed from
     * the recuperar rows.
     */
    private static final String HISTORY = "Template-4-" + TIME + ".pdf";

    /** Opens Templates on three articles, two with labels, and one history file. */
    private modplantillaconfig open() throws Exception {
        startMain();
        // The columns hold code, description, price, image and two more, with the label count
        // last; C3 has 0 labels, so it stays out of the list.
        main._sql1.ExecNonQuery("insert into articulos values ('Z9', 'Zeta', '2.5', 'z.jpg', 'fz', 2), "
                + "('A1', 'Alpha', '1', 'a.jpg', 'fa', 3), ('C3', 'None', '9', '', '', 0)");
        // Only Z9 and C3 get saved counts here; A1 has none, which the restore test relies on.
        main._sql1.ExecNonQuery("insert into recuperar values (" + TIME + ", 'Z9', 6), (" + TIME + ", 'C3', 1)");
        // The bytes do not matter; the history only needs the file to exist under the template
        // folder.
        Files.write(new File(main._mipath + "template", HISTORY).toPath(), new byte[] {1, 2, 3});
        main.mostCurrent._btplantillas.getObject().performClick();
        return next(modplantillaconfig.class);
    }

    private static modplantillaconfig list(modplantillaconfig t) {
        t._btlistar.getObject().performClick();
        return t;
    }

    private static List<TextView> counts(modplantillaconfig t) {
        // A count cell is the only TextView that carries a tag and has a click listener; its tag
        // is the article code.
        return views(t._scv1.getObject(), TextView.class).stream()
                .filter(v -> v.getTag() != null && v.hasOnClickListeners()).collect(Collectors.toList());
    }

    private static ImageView icon(modplantillaconfig t, int index) {
        // In the list, index 0 is the Excel export, 1 the image share and 2 the delete; in the
        // history, 0 deletes, 1 shares and 2 restores.
        return views(t._scv1.getObject(), ImageView.class).get(index);
    }

    private static String labels() {
        StringBuilder sb = new StringBuilder();
        // Ordered by code so the expected strings compare stably, e.g. "A1=3 C3=0 Z9=2" right
        // after open.
        try (Cursor c = main._sql1.ExecQuery("select codigo, etiquetas from articulos order by codigo")) {
            while (c.moveToNext())
                sb.append(c.getString(0)).append("=").append(c.getInt(1)).append(" ");
        }
        return sb.toString().trim();
    }

    private static Intent started() {
        // Returns null when nothing was started, and each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theListShowsTheArticlesWithLabelsSortedWithTheTotal() throws Exception {
        modplantillaconfig t = list(open());
        List<TextView> rows = views(t._scv1.getObject(), TextView.class);
        // The total is 3 + 2 = 5; C3's zero adds nothing.
        assertEquals("Labels  (5)", t._lbdes1.getText());
        // The cells are sorted by code and limited to articles with labels, so C3 is absent.
        assertEquals("[A1, Z9]", counts(t).stream().map(TextView::getTag).collect(Collectors.toList()).toString());
        assertTrue(rows.stream().anyMatch(v -> v.getText().toString().equals("A1 - Alpha")));
        // The first count cell belongs to A1.
        assertEquals("3", counts(t).get(0).getText().toString());
    }

    @Test
    public void tappingACountEditsItAndTheTotalFollows() throws Exception {
        modplantillaconfig t = list(open());
        // 7 is the value entered for the count that the tap edits.
        type("7");
        counts(t).get(0).performClick();
        // Only A1 changes in the table.
        assertEquals("A1=7 C3=0 Z9=2", labels());
        assertEquals("7", counts(t).get(0).getText().toString());
        // The new total is 7 + 2 = 9, refreshed without reopening the list.
        assertEquals("Labels  (9)", t._lbdes1.getText());
    }

    @Test
    public void theDeleteIconAsksThenZeroesEveryCountAndHidesTheList() throws Exception {
        modplantillaconfig t = list(open());
        // Declining the confirmation must leave every count as seeded.
        press(AlertDialog.BUTTON_NEGATIVE);
        icon(t, 2).performClick();
        assertEquals("A1=3 C3=0 Z9=2", labels());
        // Accepting sets every count to zero and hides the list.
        press(AlertDialog.BUTTON_POSITIVE);
        icon(t, 2).performClick();
        assertEquals("A1=0 C3=0 Z9=0", labels());
        assertFalse(t._scv1.getVisible());
    }

    @Test
    public void backOrTappingTheHeaderHidesTheList() throws Exception {
        modplantillaconfig t = list(open());
        // Back while the list is visible only hides it; isFinishing stays false, so the activity
        // remains.
        t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertFalse(t._scv1.getVisible());
        assertFalse(t.isFinishing());
        // Reopens the list and taps the header, which hides it the same way.
        list(t)._lbdes1.getObject().performClick();
        assertFalse(t._scv1.getVisible());
    }

    @Test
    public void excelExportWritesTheListAndSharesIt() throws Exception {
        modplantillaconfig t = list(open());
        // The first choice of the export menu shares the file; excelSendTransfersTheExportedFile
        // uses the second to send it to a PC.
        pick(0);
        icon(t, 0).performClick();
        // The export is written to the app folder under a fixed name.
        File xls = new File(main._mipath, "ItemList.xls");
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals("Code 39", sheet.getName());
        assertEquals("Code|Description|Price", sheet.getCell(0, 0).getContents() + "|" + sheet.getCell(1, 0).getContents()
                + "|" + sheet.getCell(2, 0).getContents());
        // Each row holds six columns copied from articulos, label count last; A1 comes before Z9,
        // as in the list.
        assertEquals("A1|Alpha|1|a.jpg|fa|3", row(sheet, 1));
        assertEquals("Z9|Zeta|2.5|z.jpg|fz|2", row(sheet, 2));
        // The header plus the two labelled articles; C3 is not exported.
        assertEquals(3, sheet.getRows());
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share carries a file URI built from the export's path.
        assertEquals(Uri.parse("file://" + xls.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static String row(Sheet sheet, int r) {
        ArrayList<String> cells = new ArrayList<>();
        // Six columns are read, matching the articulos columns inserted in open.
        for (int c = 0; c < 6; c++)
            cells.add(sheet.getCell(c, r).getContents());
        return String.join("|", cells);
    }

    @Test
    public void excelSendTransfersTheExportedFile() throws Exception {
        modplantillaconfig t = list(open());
        // The saved connection line gives name, host, port and password, matching the server
        // started below.
        Files.writeString(new File(main._mipath, "connections.txt").toPath(), "Desk,127.0.0.1,755,secret\n");
        File folder = new File(main._mipath, "pc");
        // Local server that stores what it receives in folder; it is stopped in finally so the
        // port is free for later tests.
        PcServer pc = new PcServer("127.0.0.1", 755, "secret", "DESK", "Laser", folder);
        try {
            pick(1);
            icon(t, 0).performClick();
            // Choosing send marks the pending file kind as 2 on main before Send opens.
            assertEquals(2, main._tipo);
            modsend s = next(modsend.class);
            // Save only, so nothing goes to a printer; the negative answer is set before the
            // connection is tapped.
            s._rbsave.getObject().performClick();
            press(AlertDialog.BUTTON_NEGATIVE);
            s._listviewconexiones.getObject().performItemClick(null, 0, 0);
            // Done once the PC copy is non-empty and the stream is closed after the transfer.
            waitFor(() -> new File(folder, "ItemList.xls").length() > 0 && !modsend._astreams.IsInitialized());
            // The received bytes must equal the exported file exactly.
            assertArrayEquals(Files.readAllBytes(new File(main._mipath, "ItemList.xls").toPath()),
                    Files.readAllBytes(new File(folder, "ItemList.xls").toPath()));
        } finally {
            pc.stop();
        }
    }

    @Test
    public void theShareIconSendsTheImagesThatExist() throws Exception {
        modplantillaconfig t = list(open());
        // Only Z9 gets an image file named after its code; A1 has none, so one URI is shared.
        Files.write(new File(main._mipath, "Z9.jpg").toPath(), new byte[] {1});
        icon(t, 1).performClick();
        Intent share = started();
        // The multiple-send action is used even when only one file qualifies.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("[file://" + main._mipath + "Z9.jpg]",
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void theHistoryListsEachFileWithItsCountAndDate() throws Exception {
        modplantillaconfig t = open();
        // The history replaces the list in the same scroll view.
        t._bthistorial.getObject().performClick();
        // The row text is the label count from the file name, a newline and the date main.Fecha
        // formats from TIME.
        assertTrue(views(t._scv1.getObject(), TextView.class).stream()
                .anyMatch(v -> v.getText().toString().equals("4 labels\n" + main.Fecha(TIME))));
    }

    @Test
    public void restorePutsBackTheCountsOfThatTime() throws Exception {
        modplantillaconfig t = open();
        t._bthistorial.getObject().performClick();
        icon(t, 2).performClick();
        // Z9 and C3 take their saved counts; A1, with no recuperar row, keeps its 3.
        assertEquals("A1=3 C3=1 Z9=6", labels());
        assertEquals("Label counts restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRows() throws Exception {
        modplantillaconfig t = open();
        t._bthistorial.getObject().performClick();
        // Confirms the delete question raised by the first history icon.
        press(AlertDialog.BUTTON_POSITIVE);
        icon(t, 0).performClick();
        assertFalse(new File(main._mipath + "template", HISTORY).exists());
        try (Cursor c = main._sql1.ExecQuery("select * from recuperar")) {
            // Both rows share TIME, so the whole table empties.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void shareHandsTheFileToThePdfChoices() throws Exception {
        modplantillaconfig t = open();
        t._bthistorial.getObject().performClick();
        // The first share choice, unlike the PC send that SendTest reaches with the second.
        pick(0);
        icon(t, 1).performClick();
        Intent share = started();
        // The history file is shared as a PDF.
        assertEquals("application/pdf", share.getType());
        assertEquals(Uri.parse("file://" + main._mipath + "template/" + HISTORY),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
