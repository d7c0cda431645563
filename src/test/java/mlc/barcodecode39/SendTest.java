/*
 * Drives the Send screen against a local PcServer. open reaches Send the way the app does, from
 * the Templates history, with a seeded 10000-byte history file and one saved connection whose
 * password may differ from the server's. connect taps that connection and waits for either the
 * printer list or a refused login; choose walks the printer, resolution and paper stages by
 * waiting on _tipolw. Progress is read from modsend's static fields, so every wait polls them
 * until the background connection settles, and stopServer frees the port after each test.
 */
package mlc.barcodecode39;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pcserver.PcServer;

public class SendTest extends AppTest {
    /**
     * The history file sent in every test; it also names the received copy and appears in the
     * printer log.
     */
    private static final String HISTORY = "Template-3-1700000000000.pdf";
    private PcServer pc;
    private File folder;
    /**
     * Filled from a fixed seed in open, so every run sends the same bytes.
     */
    private final byte[] content = new byte[10000];

    @After
    public void stopServer() throws Exception {
        // Null when a test already stopped the server itself.
        if (pc != null)
            pc.stop();
    }

    /** Opens Send the way the app does: Templates, history, share, "Send to PC". */
    private modsend open(String printers, String password) throws Exception {
        startMain();
        new Random(7).nextBytes(content);
        // Written before Templates opens so the history lists it.
        Files.write(new File(main._mipath + "template", HISTORY).toPath(), content);
        // The password argument goes into the saved connection while the server below always
        // expects its own, so passing another value makes the login fail.
        Files.writeString(new File(main._mipath, "connections.txt").toPath(), "Desk,127.0.0.1,755," + password + "\n");
        folder = new File(main._mipath, "pc");
        // printers is a comma list where a leading star marks the printer in use; an empty string
        // gives a PC with no printer.
        pc = new PcServer("127.0.0.1", 755, "secret", "DESK", printers, folder);
        main.mostCurrent._btplantillas.getObject().performClick();
        modplantillaconfig t = next(modplantillaconfig.class);
        t._bthistorial.getObject().performClick();
        // The second history icon is share, and pick(1) chooses sending to a PC from the choices
        // it shows.
        ImageView share = views(t._scv1.getObject(), ImageView.class).get(1);
        pick(1);
        share.performClick();
        return next(modsend.class);
    }

    private static void connect(modsend s) {
        s._listviewconexiones.getObject().performItemClick(null, 0, 0);
        // Either the login succeeded and the printer stage (1) is shown, or the connection closed
        // with no server version and no attempt running.
        waitFor(() -> modsend._tipolw == 1 || !modsend._astreams.IsInitialized() && modsend._suversion == 0
                && !modsend._a1started);
    }

    private static void choose(modsend s, int position, int tipolw) {
        s._listviewconexiones.getObject().performItemClick(null, position, position);
        // Each stage number is set only after the server's answer arrives, so the wait holds until
        // the next list is shown.
        waitFor(() -> modsend._tipolw == tipolw);
    }

    private static String item(modsend s, int position) {
        return s._listviewconexiones.getObject().getAdapter().getItem(position).toString();
    }

    @Test
    public void openingListsTheConnectionsNotConnected() throws Exception {
        modsend s = open("P1", "secret");
        assertEquals("Desk - 127.0.0.1", item(s, 0));
        // Before any tap, Send lists the saved connections, not printers.
        assertEquals("Not connected", s._lblestado.getText());
        assertEquals("red", modsend._a1color);
    }

    @Test
    public void aFailedConnectGivesTheListBack() throws Exception {
        modsend s = open("P1", "secret");
        // Stopping the server makes the connect fail; pc is cleared so stopServer does not stop it
        // twice.
        pc.stop();
        pc = null;
        s._listviewconexiones.getObject().performItemClick(null, 0, 0);
        // Waits for the attempt to end; the list must then be enabled again and still show the
        // connection.
        waitFor(() -> !modsend._a1started);
        assertTrue(s._listviewconexiones.getObject().isEnabled());
        assertEquals("Desk - 127.0.0.1", item(s, 0));
        assertEquals("Not connected", s._lblestado.getText());
    }

    @Test
    public void loginShowsThePrintersWithTheOneInUseMarked() throws Exception {
        modsend s = open("Laser,*Zebra", "secret");
        connect(s);
        // _suversion holds 5 once the login has been accepted.
        assertEquals(5, modsend._suversion);
        // Names show without the star; Zebra is the one marked in use.
        assertEquals("Laser", item(s, 0));
        assertEquals("Zebra", item(s, 1));
        // Green after login, against red before it in openingListsTheConnectionsNotConnected.
        assertEquals("green", modsend._a1color);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        modsend s = open("P1", "nope");
        connect(s);
        // The mismatched password is rejected with a toast and the connection closes; the list
        // returns to the saved connection.
        waitFor(() -> ShadowToast.showedToast("Wrong password") && !modsend._astreams.IsInitialized());
        assertEquals("Desk - 127.0.0.1", item(s, 0));
    }

    @Test
    public void aPcWithNoPrinterShowsMessage75() throws Exception {
        modsend s = open("", "secret");
        // The answer for the message dialog is set before the tap that leads to it.
        press(AlertDialog.BUTTON_POSITIVE);
        s._listviewconexiones.getObject().performItemClick(null, 0, 0);
        waitFor(() -> "The PC has no printer".equals(lastMessage()) && !modsend._astreams.IsInitialized());
    }

    @Test
    public void printAndSaveSendsTheFileInChunksAndPrintsIt() throws Exception {
        modsend s = open("Laser,*Zebra", "secret");
        connect(s);
        // Picking Zebra at position 1 moves to the resolution stage, 2.
        choose(s, 1, 2);
        assertEquals("600 dpi", item(s, 1));
        // Picking the first resolution moves to the paper stage, 3; the log below records it as
        // 300 dpi.
        choose(s, 0, 3);
        assertEquals("Labels 4x6", item(s, 2));
        // The positive answer is set before the paper tap; the test ends by expecting main,
        // matching the question that closes the transfer.
        press(AlertDialog.BUTTON_POSITIVE);
        s._listviewconexiones.getObject().performItemClick(null, 2, 2);
        waitFor(() -> !modsend._astreams.IsInitialized());
        // All 10000 bytes were sent, so progress reaches 100.
        assertEquals(100, s._pb.getProgress());
        assertEquals("Transfer finished. The file is on the PC. Go back to the main screen?", lastMessage());
        assertArrayEquals(content, Files.readAllBytes(new File(folder, HISTORY).toPath()));
        // One log line per print job, with default copies 1, color 0 and portrait 1, plus the
        // chosen printer, resolution and paper.
        assertEquals("file=" + HISTORY + " printer=Zebra copies=1 color=0 portrait=1 real=0 center=0 resolution=300 dpi"
                + " paper=Labels 4x6\n", Files.readString(new File(folder, "printer.log").toPath()));
        next(main.class);
    }

    @Test
    public void saveOnlySendsTheFileStraightAfterLoginAndPrintsNothing() throws Exception {
        modsend s = open("Laser", "secret");
        // Save only turns the settings button off, since nothing is printed.
        s._rbsave.getObject().performClick();
        assertFalse(s._btsettings.getObject().isEnabled());
        press(AlertDialog.BUTTON_NEGATIVE);
        s._listviewconexiones.getObject().performItemClick(null, 0, 0);
        // In save-only mode the bar ends at 0 while _parcial counts the data sent, and the stream
        // closes when the upload ends.
        waitFor(() -> s._pb.getProgress() == 0 && !modsend._astreams.IsInitialized() && modsend._parcial > 0);
        assertArrayEquals(content, Files.readAllBytes(new File(folder, HISTORY).toPath()));
        // No print job ran, so the server wrote no log.
        assertFalse(new File(folder, "printer.log").exists());
    }

    @Test
    public void speedChangesTheChunkSize() throws Exception {
        modsend s = open("Laser", "secret");
        // The first speed choice sets the chunk size used when the file is split.
        pick(0);
        s._btspeed.getObject().performClick();
        connect(s);
        choose(s, 0, 2);
        // 10000 bytes in 3072-byte chunks: three full chunks hold 9216, and the 784 left make a
        // fourth.
        assertEquals(4, modsend._listar.getSize());
        // Only the first chunk is checked; the last is shorter.
        assertEquals(3072, ((byte[]) modsend._listar.Get(0)).length);
    }

    @Test
    public void copiesTakesANumberAboveZeroOnly() throws Exception {
        modsend s = open("Laser", "secret");
        type("3");
        // The typed 3 is accepted as the copy count.
        s._btcopias.getObject().performClick();
        assertEquals("3", modsend._txtcopiasstarted);
        type("0");
        s._btcopias.getObject().performClick();
        // 0 is refused, so the count stays 3.
        assertEquals("3", modsend._txtcopiasstarted);
    }

    @Test
    public void settingsReachThePrintJob() throws Exception {
        modsend s = open("Laser", "secret");
        // The callback answers the settings dialog when it appears: tapping items 0 and 1 turns
        // color on and portrait off before OK.
        answer(d -> {
            for (int i = 0; i < 4; i++) // as the list shows, each item takes its check
                d.getListView().getAdapter().getView(i, null, d.getListView());
            d.getListView().performItemClick(null, 0, 0);
            d.getListView().performItemClick(null, 1, 1);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        s._btsettings.getObject().performClick();
        // Both flags flip from the defaults seen in the print log of
        // printAndSaveSendsTheFileInChunksAndPrintsIt.
        assertTrue(modsend._lastcolor);
        assertFalse(modsend._lastportrait);
        connect(s);
        choose(s, 0, 2);
        choose(s, 0, 3);
        // Negative answer set before the paper tap; the job still runs and writes its log.
        press(AlertDialog.BUTTON_NEGATIVE);
        s._listviewconexiones.getObject().performItemClick(null, 0, 0);
        waitFor(() -> new File(folder, "printer.log").exists() && !modsend._astreams.IsInitialized());
        // The changed settings reach the server's print log.
        assertTrue(Files.readString(new File(folder, "printer.log").toPath()).contains("color=1 portrait=0"));
    }

    @Test
    public void cancelDisconnectsAndListsTheConnectionsAgain() throws Exception {
        modsend s = open("Laser", "secret");
        connect(s);
        // Cancel closes the stream at once, with no wait, and the screen returns to the connection
        // list.
        s._btcancel.getObject().performClick();
        assertFalse(modsend._astreams.IsInitialized());
        assertEquals("Desk - 127.0.0.1", item(s, 0));
        assertEquals("Not connected", s._lblestado.getText());
    }

    @Test
    public void backWhileConnectedAsksFirst() throws Exception {
        modsend s = open("Laser", "secret");
        connect(s);
        // Declining the back question keeps the connection open.
        press(AlertDialog.BUTTON_NEGATIVE);
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertTrue(modsend._astreams.IsInitialized());
        // Accepting it closes the connection and finishes the screen.
        press(AlertDialog.BUTTON_POSITIVE);
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertFalse(modsend._astreams.IsInitialized());
        assertTrue(s.isFinishing());
    }

    @Test
    public void connectionsButtonOpensConnections() throws Exception {
        modsend s = open("Laser", "secret");
        s._btconexiones.getObject().performClick();
        // Expects Connections to be the next screen started.
        next(modcon.class);
    }

    @Test
    public void aSecondAppWhileOneIsConnectedIsTurnedAway() throws Exception {
        modsend s = open("Laser", "secret");
        // A raw client connects to the server first and keeps its socket open for the whole test.
        try (Socket first = new Socket("127.0.0.1", 755)) {
            OutputStream out = first.getOutputStream();
            // Sends a login with the server's password, then reads the reply, so the server holds
            // this session before the app tries.
            out.write("V18<EOF>Psecret<EOF>".getBytes());
            first.getInputStream().read(new byte[100]);
            press(AlertDialog.BUTTON_POSITIVE);
            s._listviewconexiones.getObject().performItemClick(null, 0, 0);
            // While the first client is logged in, the server turns the app away with this
            // message.
            waitFor(() -> "The PC is busy with another device".equals(lastMessage())
                    && !modsend._astreams.IsInitialized());
        }
    }
}
