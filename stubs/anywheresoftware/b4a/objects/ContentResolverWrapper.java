// Stand-in for the B4A ContentResolver library's ContentResolverWrapper: here only its UriWrapper is used.
package anywheresoftware.b4a.objects;

import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ContentResolverWrapper {

    /** Wraps an android.net.Uri. */
    public static class UriWrapper extends AbsObjectWrapper<Uri> {
        public void Parse(String uri) {
            setObject(Uri.parse(uri));
        }
    }
}
