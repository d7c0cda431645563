// Stand-in for the B4A runtime's ContentResolver library; only its Uri object is used.
package anywheresoftware.b4a.objects;

import android.net.Uri;

public class ContentResolverWrapper {
    public static class UriWrapper {
        private Uri uri;

        public void Parse(String text) {
            uri = Uri.parse(text);
        }

        public Uri getObject() {
            return uri;
        }
    }
}
