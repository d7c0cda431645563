// Stand-in for the B4A runtime's Common keywords: constants, conversions, the modal dialogs, toasts,
// StartActivity and LoadBitmap.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1;
    public static final Colors Colors = null;
    public static final TypefaceWrapper Typeface = null;
    public static final Bit Bit = null;
    public static final Regex Regex = null;
    public static final File File = null;
    public static final DialogResponse DialogResponse = null;
    public static final Gravity Gravity = null;
    public static final KeyCodes KeyCodes = null;

    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    public static void Log(String text) {
        BA.LogInfo(text);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static Object Sender(BA ba) {
        return BA.getSender();
    }

    public static String BytesToString(byte[] data, int start, int length, String charset)
            throws UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        // Grouping is off here, so 12345.678 with 0 and 2 gives 12345.68, unlike B4A's
        // NumberFormat, which groups thousands and gives 12,345.68.
        f.setGroupingUsed(false);
        return f.format(number);
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.Initialize();
        list.getObject().addAll(Arrays.asList(array));
        return list;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent intent = activity instanceof Intent ? (Intent) activity
                : new Intent(ba.context, activity instanceof Class ? (Class<?>) activity : classOf(activity));
        ba.context.startActivity(intent);
    }

    private static Class<?> classOf(Object name) {
        try {
            return Class.forName(String.valueOf(name));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            bw.setObject(android.graphics.BitmapFactory.decodeStream(in));
        }
        return bw;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        return Msgbox.ask(new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title), positive, cancel,
                negative, icon);
    }

    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] result = {DialogResponse.CANCEL};
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = String.valueOf(items.Get(i));
        AlertDialog dialog = new AlertDialog.Builder(ba.context).setTitle(title)
                .setSingleChoiceItems(texts, checkedItem, (d, which) -> {
                    result[0] = which;
                    d.dismiss();
                }).create();
        Msgbox.showModal(dialog);
        return result[0];
    }

    public static void InputMap(Map map, CharSequence title, BA ba) {
        int n = map.getSize();
        CharSequence[] keys = new CharSequence[n];
        final boolean[] checked = new boolean[n];
        for (int i = 0; i < n; i++) {
            keys[i] = String.valueOf(map.GetKeyAt(i));
            checked[i] = BA.ObjectToBoolean(map.GetValueAt(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(ba.context).setTitle(title)
                .setMultiChoiceItems(keys, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("OK", (d, which) -> {
                    for (int i = 0; i < n; i++)
                        map.Put(map.GetKeyAt(i), checked[i]);
                }).create();
        Msgbox.showModal(dialog);
    }
}
