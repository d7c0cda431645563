// Stand-in for the B4A runtime's Intent object.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

public class IntentWrapper {
    private Intent intent;

    public void Initialize(String action, String uri) {
        intent = new Intent(action, uri.length() > 0 ? Uri.parse(uri) : null);
    }

    public void SetType(String type) {
        intent.setDataAndType(intent.getData(), type);
    }

    public Intent getObject() {
        return intent;
    }
}
