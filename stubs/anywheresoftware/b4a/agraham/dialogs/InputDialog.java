// Stand-in for the Dialogs library's InputDialog: a modal dialog with one text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    private String input = "";
    private int inputType = android.text.InputType.TYPE_CLASS_TEXT;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setInputType(int type) {
        inputType = type;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon) {
        final int[] result = {DialogResponse.CANCEL};
        final EditText field = new EditText(ba.context);
        field.setInputType(inputType);
        field.setText(input);
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(field);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        if (positive.length() > 0)
            b.setPositiveButton(positive, (d, which) -> result[0] = which);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, (d, which) -> result[0] = which);
        if (negative.length() > 0)
            b.setNegativeButton(negative, (d, which) -> result[0] = which);
        Msgbox.showModal(b.create());
        input = field.getText().toString();
        return result[0];
    }
}
