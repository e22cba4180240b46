/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which the Maven registry does not serve:
 * only the call the app makes, handed on to Android's own Toast.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
