/*
 * Tests the connections screen, modcon, reached through main's Connections button. The tests cover
 * field editing and saving lines of "name,ip,port,password" to connections.txt in main._mipath,
 * picking and deleting saved lines, and the network search. For the search tests the device gets a
 * fake Wi-Fi address, and either a PcServer or a bare ServerSocket listens on port 755 at another
 * 127.0.0.x address. The search tests wait until the file exists and modcon._astarted is false.
 * Each dialog's answer is queued with press or type before the tap.
 */
package mlc.barcodecode39;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import pcserver.PcServer;

public class ConnectionsTest extends AppTest {
    /**
     * Both are stopped after every test, so port 755 is free again for the next one.
     */
    private PcServer pc;
    private ServerSocket silent;

    @After
    public void stopServers() throws Exception {
        if (pc != null)
            pc.stop();
        if (silent != null)
            silent.close();
    }

    /**
     * Sets the address that the shadow WifiManager reports as the phone's own Wi-Fi address.
     */
    static void wifi(String address) throws Exception {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Opens Connections from main on the saved lines given. */
    private modcon open(String... lines) throws Exception {
        startMain();
        // The file can be written only after startMain, because _mipath is set during
        // activity_create, and it must be written before the tap so the screen finds the lines.
        if (lines.length > 0)
            Files.writeString(new File(main._mipath, "connections.txt").toPath(), String.join("\n", lines) + "\n");
        main.mostCurrent._btconexiones.getObject().performClick();
        return next(modcon.class);
    }

    private static void fill(modcon c, String name, String ip, String port, String password) {
        c._txtname.setText(name);
        c._txtip.setText(ip);
        c._txtport.setText(port);
        c._txtpassword.setText(password);
    }

    private static String saved() throws Exception {
        return Files.readString(new File(main._mipath, "connections.txt").toPath());
    }

    @Test
    public void newClearsTheFields() throws Exception {
        modcon c = open();
        fill(c, "Office", "10.0.0.9", "755", "pw");
        c._btnuevo.getObject().performClick();
        assertEquals("", c._txtname.getText() + c._txtip.getText() + c._txtport.getText() + c._txtpassword.getText());
    }

    @Test
    public void saveStoresTheLineAndReplacesTheSameName() throws Exception {
        modcon c = open();
        fill(c, "Office", "10.0.0.9", "755", "pw");
        press(AlertDialog.BUTTON_POSITIVE);
        c._btguardar.getObject().performClick();
        fill(c, "Office", "10.0.0.7", "755", "pw2");
        press(AlertDialog.BUTTON_POSITIVE);
        c._btguardar.getObject().performClick();
        assertEquals("Office,10.0.0.7,755,pw2\n", saved());
        assertEquals("Office - 10.0.0.7", c._listviewconexiones.getObject().getAdapter().getItem(0).toString());
        assertEquals(1, c._listviewconexiones.getSize());
    }

    @Test
    public void saveWithAnEmptyFieldShowsMessage50() throws Exception {
        modcon c = open();
        fill(c, "Office", "10.0.0.9", "", "pw");
        press(AlertDialog.BUTTON_POSITIVE);
        c._btguardar.getObject().performClick();
        assertEquals("Fill in the name, IP, port and password", lastMessage());
        assertFalse(new File(main._mipath, "connections.txt").exists());
    }

    @Test
    public void aTypedCommaIsTakenBack() throws Exception {
        modcon c = open();
        c._txtname.setText("Off");
        c._txtname.getObject().append(",");
        c._txtpassword.setText("a,");
        assertEquals("Off", c._txtname.getText());
        assertEquals("", c._txtpassword.getText());
    }

    @Test
    public void pickingASavedLineFillsTheFields() throws Exception {
        // Tapping position 1 loads the second saved line, B, into the four fields.
        modcon c = open("A,1.1.1.1,755,x", "B,2.2.2.2,756,y");
        c._listviewconexiones.getObject().performItemClick(null, 1, 1);
        assertEquals("B2.2.2.2756y", c._txtname.getText() + c._txtip.getText() + c._txtport.getText()
                + c._txtpassword.getText());
    }

    @Test
    public void deleteAsksThenRemovesTheLineAndTheFileWithTheLast() throws Exception {
        // The first delete gets a negative answer and both lines stay. The next delete gets two
        // positive answers and only B is left. Deleting B as well removes the file.
        modcon c = open("A,1.1.1.1,755,x", "B,2.2.2.2,756,y");
        c._listviewconexiones.getObject().performItemClick(null, 0, 0);
        press(AlertDialog.BUTTON_NEGATIVE);
        c._bteliminar.getObject().performClick();
        assertEquals(2, c._listviewconexiones.getSize());
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        c._bteliminar.getObject().performClick();
        assertEquals("B,2.2.2.2,756,y\n", saved());
        c._listviewconexiones.getObject().performItemClick(null, 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        c._bteliminar.getObject().performClick();
        assertEquals(0, c._listviewconexiones.getSize());
        assertFalse(new File(main._mipath, "connections.txt").exists());
    }

    @Test
    public void scanFillsAndSavesTheAnsweringPc() throws Exception {
        wifi("127.0.0.5");
        modcon c = open();
        pc = new PcServer("127.0.0.3", 755, "secret", "DESK", "P1", new File(main._mipath, "pc"));
        press(AlertDialog.BUTTON_NEGATIVE);
        c._btwindows.getObject().performClick();
        waitFor(() -> new File(main._mipath, "connections.txt").exists() && !modcon._astarted);
        assertEquals("DESK,127.0.0.3,755,secret\n", saved());
        assertFalse(c._panelestado.getVisible());
    }

    @Test
    public void yesToSearchForMoreGoesOnToTheNextPc() throws Exception {
        wifi("127.0.0.40");
        modcon c = open();
        pc = new PcServer("127.0.0.6", 755, "shop", "SHOPPC", "P1", new File(main._mipath, "pc"));
        PcServer back = new PcServer("127.0.0.12", 755, "back", "BACKPC", "P1", new File(main._mipath, "pc2"));
        try {
            press(AlertDialog.BUTTON_POSITIVE);
            press(AlertDialog.BUTTON_NEGATIVE);
            c._btwindows.getObject().performClick();
            waitFor(() -> new File(main._mipath, "connections.txt").exists() && !modcon._astarted);
            assertEquals("SHOPPC,127.0.0.6,755,shop\nBACKPC,127.0.0.12,755,back\n", saved());
            assertFalse(c._panelestado.getVisible());
        } finally {
            back.stop();
        }
    }

    @Test
    public void aPcThatDoesNotAnswerIn3sGetsThePasswordDialog() throws Exception {
        wifi("127.0.0.5");
        modcon c = open();
        silent = new ServerSocket(755, 50, InetAddress.getByName("127.0.0.2"));
        type("pw");
        press(AlertDialog.BUTTON_NEGATIVE);
        c._btwindows.getObject().performClick();
        waitFor(() -> new File(main._mipath, "connections.txt").exists() && !modcon._astarted);
        assertEquals("127.0.0.2-755,127.0.0.2,755,pw\n", saved());
    }

    @Test
    public void aStreamErrorStopsTheScanForGood() throws Exception {
        wifi("127.0.0.5");
        modcon c = open();
        silent = new ServerSocket(755, 50, InetAddress.getByName("127.0.0.2"));
        AtomicInteger resets = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = silent.accept();
                    s.setSoLinger(true, 0);
                    s.close();
                    resets.incrementAndGet();
                }
            } catch (IOException e) {
                // the test is over
            }
        }).start();
        c._btwindows.getObject().performClick();
        waitFor(() -> resets.get() > 0 && !modcon._astarted);
        idle(3500);
        Thread.sleep(300);
        idle(100);
        assertEquals(0, modcon._machinenode);
        assertFalse(c._panelestado.getVisible());
        assertEquals(1, resets.get());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecondScanTapStopsTheScan() throws Exception {
        wifi("127.0.0.5");
        modcon c = open();
        c._btwindows.getObject().performClick();
        assertTrue(c._panelestado.getVisible());
        c._btwindows.getObject().performClick();
        idle(300);
        assertFalse(c._panelestado.getVisible() || modcon._astarted);
        assertEquals(0, modcon._machinenode);
    }

    @Test
    public void noWifiAddressRefusesTheScan() throws Exception {
        modcon c = open();
        press(AlertDialog.BUTTON_POSITIVE);
        c._btwindows.getObject().performClick();
        assertEquals("No Wi-Fi address found.\nJoin the Wi-Fi network of the PC to search for it.", lastMessage());
        idle(300);
        assertEquals(0, modcon._machinenode);
    }

    @Test
    public void longClicksShowTheirHelp() throws Exception {
        modcon c = open();
        press(AlertDialog.BUTTON_POSITIVE);
        c._btwindows.getObject().performLongClick();
        assertEquals("Search the local network for the PC program (tap again to stop)", lastMessage());
    }
}
