/*
 * Click handler, wired to the key picker's close icon, that only dismisses its KeySelDialog.
 */
package app.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final KeySelDialog dialog;

    public CloseClickListener(final KeySelDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
