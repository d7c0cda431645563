// Stand-in for the Dialogs library's InputDialog: a modal dialog with one text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    public static final int INPUT_TYPE_NUMBERS = android.text.InputType.TYPE_CLASS_NUMBER;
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
        final EditText field = new EditText(ba.context);
        field.setInputType(inputType);
        field.setText(input);
        int result = Msgbox.ask(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(field),
                positive, cancel, negative, icon);
        input = field.getText().toString();
        return result;
    }
}
