// Stand-in for the share builder of androidx.core under the shrunk names that AppActions calls, which no
// registry serves: c(activity) starts it, f sets the type, e the text, g starts an ACTION_SEND through a chooser.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class m {
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND);

    private m(Activity activity) {
        this.activity = activity;
    }

    public static m c(Activity activity) { return new m(activity); }

    public m f(String type) {
        intent.setType(type);
        return this;
    }

    public m e(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public void g() { activity.startActivity(Intent.createChooser(intent, null)); }
}
