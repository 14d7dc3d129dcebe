/*
 * Click handler that only dismisses the KeySelectDialog it was built with.
 */
package app.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final KeySelectDialog dialog;

    public CancelClickListener(final KeySelectDialog dialog) {
        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
