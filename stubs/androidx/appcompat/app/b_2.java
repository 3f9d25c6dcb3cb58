// Stand-in for the shrunk AndroidX alert dialog: Android's own AlertDialog and its builder.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public class b_2
{
    private final AlertDialog dialog;

    b_2(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    public Window getWindow()
    {
        return dialog.getWindow();
    }

    public void show()
    {
        dialog.show();
    }

    public void dismiss()
    {
        dialog.dismiss();
    }

    /** The builder. */
    public static class a
    {
        private final AlertDialog.Builder builder;

        public a(Context context)
        {
            builder = new AlertDialog.Builder(context);
        }

        public a b(View view)
        {
            builder.setView(view);
            return this;
        }

        public a b(CharSequence title)
        {
            builder.setTitle(title);
            return this;
        }

        public a a(CharSequence message)
        {
            builder.setMessage(message);
            return this;
        }

        public a a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener)
        {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener)
        {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public a a(boolean cancelable)
        {
            builder.setCancelable(cancelable);
            return this;
        }

        public b_2 a()
        {
            // This builds a framework android.app.AlertDialog, unlike AndroidX, whose dialog is an
            // AppCompatDialog subclass.
            return new b_2(builder.create());
        }

        public b_2 c()
        {
            b_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
