/*
 * Provides one shared helper for short Toast messages and for a progress dialog that blocks the
 * screen.
 */
package dfj.developer.serviceauto.LibsClass;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Functions {

    private static final Functions instance = new Functions();

    public static Functions getInstance() { return instance; }

    public void print(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // A loading dialog that stays until the caller closes it
    public Dialog startDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Without this, the back key or a tap outside could dismiss the dialog while the caller's
        // work is still running.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
