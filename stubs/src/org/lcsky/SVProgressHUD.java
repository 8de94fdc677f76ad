// Stand-in for org.lcsky.SVProgressHUD (progress/message HUD library, not served); written for this project.
package org.lcsky;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the spinner as a ProgressDialog held per Context and timed text as a Toast, cancelled
 * after the delay, which dismiss never hides.
 */
public class SVProgressHUD {
    private static final Map<Context, Dialog> sHuds = new WeakHashMap<Context, Dialog>();

    public static void showInView(Context context, String message, boolean cancelable) {
        dismiss(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        sHuds.put(context, dialog);
    }

    public static void showInViewWithoutIndicator(Context context, String message, float durationSeconds) {
        showInViewWithoutIndicator(context, message, (long) (durationSeconds * 1000));
    }

    public static void showInViewWithoutIndicator(Context context, String message, long durationMillis) {
        dismiss(context);
        final Toast toast = Toast.makeText(context, message, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMillis);
    }

    public static void dismiss(Context context) {
        Dialog dialog = sHuds.remove(context);
        if (dialog != null) dialog.dismiss();
    }
}
