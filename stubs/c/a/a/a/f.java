// Stand-in for the consent library's entry point, under the shrunk name that ConsentManager uses:
// a(context) gives the consent information, b(context, onLoaded, onError) loads a form on the main looper.
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {

    public interface FormListener { void onLoaded(b_2 form); }

    public static c_2 a(Context context) { return new c_2(context); }

    public static void b(Context context, FormListener onLoaded, c_2.ErrorListener onError) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.onLoaded(new b_2()));
    }
}
