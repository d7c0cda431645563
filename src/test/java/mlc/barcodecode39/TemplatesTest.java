/*
 * Covers the Templates screen's two editors, paper sizes in papel and label grids in plantilla.
 * open runs the given SQL before opening, so the screen loads those rows; each test then edits
 * fields, taps a button and reads the tables back through rows. Dialog answers are set before the
 * tap that raises them, and userPicks lets a spinner selection reach its listener. Further tests
 * check the help image intent, the preview PDF geometry, the send path with no saved connection
 * and that saved defaults come back on reopening.
 */
package mlc.barcodecode39;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TemplatesTest extends AppTest {
    /** Opens Templates from main after the statements given. */
    private modplantillaconfig open(String... statements) {
        startMain();
        // Runs after main starts, so the tables exist, and before Templates opens, so its spinners
        // load these rows.
        for (String statement : statements)
            main._sql1.ExecNonQuery(statement);
        main.mostCurrent._btplantillas.getObject().performClick();
        return next(modplantillaconfig.class);
    }

    private static String rows(String query) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = main._sql1.ExecQuery(query)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++)
                    sb.append(i == 0 ? "" : "|").append(c.getString(i));
                sb.append(";");
            }
        }
        return sb.toString();
    }

    private static void userPicks(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        // Lets the selection listener run before the test reads the fields.
        idle(100);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void paperNewClearsTheFields() {
        modplantillaconfig t = open();
        t._txtnombre.setText("A4");
        t._txtmmancho.setText("210");
        t._btnuevo.getObject().performClick();
        // Both fields are empty after the tap, so the joined text is "".
        assertEquals("", t._txtnombre.getText() + t._txtmmancho.getText());
    }

    @Test
    public void paperSaveFillsTheOtherUnitThenUpdatesByTrimmedName() {
        modplantillaconfig t = open();
        t._txtnombre.setText("Label ");
        t._txtmmancho.setText("100");
        t._txtinchalto.setText("6");
        t._btguardar.getObject().performClick();
        // The name is trimmed; 100 mm gives 100/25.4 = 3.94 in and 6 in gives 6*25.4 = 152.4 mm,
        // each size stored as width x height; the last column 0 means not default.
        assertEquals("Label|100x152.4|3.94x6|0;", rows("select * from papel"));
        t._txtnombre.setText("Label");
        // Clearing the inch width makes the new mm width the one converted.
        t._txtinchancho.setText("");
        t._txtmmancho.setText("50");
        t._btguardar.getObject().performClick();
        // Same trimmed name, so the row is updated: 50/25.4 = 1.97 in, with the height kept.
        assertEquals("Label|50x152.4|1.97x6|0;", rows("select * from papel"));
        // Still one paper in the spinner, no duplicate.
        assertEquals(1, t._spinnernombre.getSize());
    }

    @Test
    public void paperSaveWithNoNameShowsMessage99() {
        modplantillaconfig t = open();
        t._txtmmancho.setText("100");
        // The answer is set before the tap raises the message.
        press(AlertDialog.BUTTON_POSITIVE);
        t._btguardar.getObject().performClick();
        assertEquals("Type a name", lastMessage());
        // Nothing is stored without a name.
        assertEquals("", rows("select * from papel"));
    }

    @Test
    public void pickingAPaperFillsTheFieldsAndTheCheckMakesItTheOnlyDefault() {
        modplantillaconfig t = open(
                "insert into papel values ('A4', '210x297', '8.27x11.69', 1), ('Small', '50x30', '1.97x1.18', 0)");
        assertEquals("A4", t._txtnombre.getText());
        userPicks(t._spinnernombre.getObject(), 1);
        assertEquals("Small 50 30 1.97 1.18", t._txtnombre.getText() + " " + t._txtmmancho.getText() + " "
                + t._txtmmalto.getText() + " " + t._txtinchancho.getText() + " " + t._txtinchalto.getText());
        // The check's tag is 0 while the shown paper is not the default.
        assertEquals(0, t._imprehoja.getTag());
        t._imprehoja.getObject().performClick();
        // Tapping the check moves the default to Small and clears A4, so only one paper is default
        // at a time.
        assertEquals("A4|0;Small|1;", rows("select formato, predet from papel"));
        assertEquals(1, t._imprehoja.getTag());
    }

    @Test
    public void namesOverTheirLengthAreTakenBack() {
        modplantillaconfig t = open();
        t._txtnombre.setText("Twelve chars");
        press(AlertDialog.BUTTON_POSITIVE);
        // A thirteenth character is taken back and the limit message shown.
        t._txtnombre.getObject().append("!");
        assertEquals("Twelve chars", t._txtnombre.getText());
        assertEquals("Name too long. Maximum characters : 12", lastMessage());
        t._txtnombre1.setText("Fifteen chars!!");
        press(AlertDialog.BUTTON_POSITIVE);
        t._txtnombre1.getObject().append("!");
        // The second name field allows 15 characters.
        assertEquals("Fifteen chars!!", t._txtnombre1.getText());
    }

    @Test
    public void templateNewClearsTheFieldsAndZeroesTheGaps() {
        modplantillaconfig t = open();
        t._txt[0].setText("3");
        t._btnuevo1.getObject().performClick();
        // The six size fields become empty and the last two gaps become 0.
        assertEquals("||||||0|0", String.join("|", texts(t)));
    }

    private static ArrayList<String> texts(modplantillaconfig t) {
        ArrayList<String> all = new ArrayList<>();
        for (anywheresoftware.b4a.objects.EditTextWrapper e : t._txt)
            all.add(e.getText());
        return all;
    }

    private static void fillTemplate(modplantillaconfig t, String name, String... values) {
        t._txtnombre1.setText(name);
        // Eight values, in _txt order.
        for (int i = 0; i < 8; i++)
            t._txt[i].setText(values[i]);
    }

    @Test
    public void templateSaveStoresTheUnitAndTheNumbersThenUpdates() {
        modplantillaconfig t = open();
        fillTemplate(t, "Grid", "2", "3", "0.5", "0.25", "1.5", "2.5", "0.1", "0.2");
        // The unit index is stored in the second column.
        t._spinnermm.setSelectedIndex(0);
        t._btguardar1.getObject().performClick();
        // Numbers are stored as typed, with predet 0.
        assertEquals("Grid|0|2|3|0.5|0.25|1.5|2.5|0.1|0.2|0;", rows("select * from plantilla"));
        t._spinnermm.setSelectedIndex(1);
        t._txt[0].setText("4");
        t._btguardar1.getObject().performClick();
        // Same name, so the row is updated with the new unit and first field.
        assertEquals("Grid|1|4|3|0.5|0.25|1.5|2.5|0.1|0.2|0;", rows("select * from plantilla"));
    }

    @Test
    public void templateSaveRefusesABlankOrNonNumericField() {
        modplantillaconfig t = open();
        // The second field is blank.
        fillTemplate(t, "Grid", "2", "", "0.5", "0.25", "1.5", "2", "0", "0");
        press(AlertDialog.BUTTON_POSITIVE);
        t._btguardar1.getObject().performClick();
        assertEquals("Check the template: every field needs a number", lastMessage());
        // A non-numeric value is refused the same way, so no row is ever stored.
        t._txt[1].setText("x");
        press(AlertDialog.BUTTON_POSITIVE);
        t._btguardar1.getObject().performClick();
        assertEquals("", rows("select * from plantilla"));
    }

    @Test
    public void pickingATemplateFillsTheFieldsAndTheCheckMakesItTheOnlyDefault() {
        modplantillaconfig t = open("insert into plantilla values ('A', 0, 1, 1, 0, 0, 1, 1, 0, 0, 1), "
                + "('B', 1, 2, 3, 5, 4, 20, 30, 2.5, 1, 0)");
        userPicks(t._spinnernombre1.getObject(), 1);
        assertEquals("B", t._txtnombre1.getText());
        // The unit spinner follows the stored unit.
        assertEquals(1, t._spinnermm.getSelectedIndex());
        // The first two fields show as whole numbers and the rest as decimals, so 5 reads 5.0.
        assertEquals("2|3|5.0|4.0|20.0|30.0|2.5|1.0", String.join("|", texts(t)));
        t._imprehoja1.getObject().performClick();
        // As with papers, only one template is default.
        assertEquals("A|0;B|1;", rows("select nombre, predet from plantilla"));
    }

    @Test
    public void aPropertyIconOpensItsHelpImage() {
        modplantillaconfig t = open();
        ImageView rowsIcon = views(t._scv.getObject(), ImageView.class).stream()
                .filter(v -> Integer.valueOf(1).equals(v.getTag()) && v.hasOnClickListeners()).findFirst().get();
        rowsIcon.performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals(new File(main._mipath, "mnfilas.png").getPath(), view.getData().getPath());
        // The help image is written to the app folder before it is viewed.
        assertTrue(new File(main._mipath, "mnfilas.png").length() > 0);
    }

    @Test
    public void previewDrawsTheDefaultGridOnAPageOfTheDefaultPaper() throws Exception {
        modplantillaconfig t = open("insert into papel values ('4x6', '102x152', '4x6', 1)",
                "insert into plantilla values ('G', 0, 2, 3, 0.5, 0.25, 1.5, 1.75, 0.125, 0.25, 1)");
        // This choice opens the preview for viewing;
        // sendingThePreviewWithNoSavedConnectionOpensConnections uses pick(1) to send it instead.
        pick(2);
        t._btprevia.getObject().performClick();
        File pdf = new File(main._mipath + "template", "Preview.pdf");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pdf.getPath(), view.getData().getPath());
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDPage page = doc.getPage(0);
            // PDF points are 1/72 inch: 4 x 72 = 288 and 6 x 72 = 432, taken from the paper's inch
            // size.
            assertEquals(288f, page.getMediaBox().getWidth(), 0);
            assertEquals(432f, page.getMediaBox().getHeight(), 0);
            String content = new String(page.getContents().readAllBytes());
            // Each "x y w h re" is the PDF rectangle operator, one per label.
            Matcher m = Pattern.compile("(\\S+) (\\S+) (\\S+) (\\S+) re").matcher(content);
            ArrayList<String> rects = new ArrayList<>();
            while (m.find())
                rects.add(m.group(1) + "," + m.group(2) + "," + m.group(3) + "," + m.group(4));
            // 2 x 3 labels give six rectangles, each 1.75 x 72 = 126 wide and 1.5 x 72 = 108 tall.
            assertEquals(6, rects.size());
            // column 1, row 2: left 126+18+9 = 153, bottom 3*108+36+2*18 = 396, in PDF space 432-396 = 36
            assertTrue(rects.toString(), rects.contains("153,36,126,108"));
        }
    }

    @Test
    public void previewWithNoDefaultPaperShowsMessage112() {
        modplantillaconfig t = open();
        press(AlertDialog.BUTTON_POSITIVE);
        t._btprevia.getObject().performClick();
        // With no default paper or template, the preview stops with this message.
        assertEquals("Check the template: every field needs a number", lastMessage());
        // No file is written and no activity is started.
        assertTrue(!new File(main._mipath + "template", "Preview.pdf").exists() && started() == null);
    }

    @Test
    public void sendingThePreviewWithNoSavedConnectionOpensConnections() {
        // Only a paper: no template and no connections.txt.
        modplantillaconfig t = open("insert into papel values ('4x6', '102x152', '4x6', 1)");
        pick(1);
        press(AlertDialog.BUTTON_POSITIVE);
        t._btprevia.getObject().performClick();
        // Send records file kind 1 and the preview's name on main before looking for a connection.
        assertEquals(1, main._tipo);
        assertEquals("Preview.pdf", main._excelpdfarch);
        assertEquals("There is no saved PC connection. Add one first.", lastMessage());
        // With no saved connection, Connections opens.
        next(modcon.class);
    }

    @Test
    public void reopeningShowsTheDefaultsAgain() {
        modplantillaconfig t = open("insert into papel values ('A', '1x1', '2x2', 0), ('B', '210x297', '8.27x11.69', 1)",
                "insert into plantilla values ('P', 0, 1, 1, 0, 0, 1, 1, 0, 0, 0), "
                + "('Q', 1, 2, 3, 5, 4, 20, 30, 2.5, 1, 1)");
        // Finishing and reopening makes the screen load again from the tables.
        t.finish();
        main.mostCurrent._btplantillas.getObject().performClick();
        t = next(modplantillaconfig.class);
        assertEquals("B 210 297 1", t._txtnombre.getText() + " " + t._txtmmancho.getText() + " "
                + t._txtmmalto.getText() + " " + t._spinnernombre.getSelectedIndex());
        assertEquals("Q 1 1", t._txtnombre1.getText() + " " + t._spinnermm.getSelectedIndex() + " "
                + t._spinnernombre1.getSelectedIndex());
        // every row holds its views whole: none runs under the next row
        android.view.ViewGroup panel = t._scv.getPanel().getObject();
        // Each child of the panel is one row.
        for (int r = 0; r < panel.getChildCount(); r++) {
            android.view.ViewGroup row = (android.view.ViewGroup) panel.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++)
                assertTrue("row " + r + ", view " + i, row.getChildAt(i).getBottom() <= row.getHeight());
        }
    }
}
