// Stand-in for the consent library's consent form, under the shrunk name that ConsentManager uses. Showing it
// stands for a user who gives consent: the status becomes obtained (3) and the dismissed listener is called on
// the main looper.
package c.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    public interface DismissedListener { void onDismissed(e error); }

    public void show(Activity activity, DismissedListener onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            c_2.prefs(activity).edit().putInt("status", c_2.OBTAINED).apply();
            onDismissed.onDismissed(null);
        });
    }
}
