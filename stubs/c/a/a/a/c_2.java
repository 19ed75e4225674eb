// Stand-in for the consent library's consent information, under the shrunk name that ConsentManager uses.
// It asks no server: after an update consent is required (2) with a form available, unless it was obtained (3)
// before; the status is kept in the app's SharedPreferences, as consent outlives a start. Answers come on the
// main looper.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    public interface UpdateListener { void onUpdated(); }

    public interface ErrorListener { void onError(e error); }

    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    private final Context context;
    private boolean formAvailable = false;

    c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 params, UpdateListener onUpdated, ErrorListener onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentStatus() != OBTAINED) prefs(context).edit().putInt("status", REQUIRED).apply();
            formAvailable = true;
            onUpdated.onUpdated();
        });
    }

    public int getConsentStatus() { return prefs(context).getInt("status", 0); }

    public boolean isConsentFormAvailable() { return formAvailable; }
}
