package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for androidx's AlertDialog and its Builder, by the shrunk member names the game calls. */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    /** Sets the content view. */
    public void a(View view) {
        setView(view);
    }

    /** What a dialog is built from. */
    public static class AlertParams {
        public final Context a;
        /** Message. */
        public CharSequence h;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        View title, view;
        boolean cancelable = true;

        AlertParams(Context context) {
            a = context;
        }
    }

    public static class Builder {
        public final AlertParams a;

        public Builder(Context context) {
            a = new AlertParams(context);
        }

        /** Not cancelable. */
        public Builder a() {
            a.cancelable = false;
            return this;
        }

        /** Custom title view. */
        public Builder a(View title) {
            a.title = title;
            return this;
        }

        /** Content view. */
        public Builder b(View view) {
            a.view = view;
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            AlertDialog dialog = new AlertDialog(a.a);
            dialog.setCustomTitle(a.title);
            dialog.setMessage(a.h);
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            }
            dialog.setView(a.view);
            dialog.setCancelable(a.cancelable);
            return dialog;
        }
    }
}
