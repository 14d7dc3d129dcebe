/*
 * When the popup closes, the host fragment's apply icon is reset to the left arrow, and the apply
 * layout is enabled again 100 ms later through a runnable posted on the apply text view.
 */
package app.keymap.ui;

import android.widget.PopupWindow;

import com.qx.gamepadspace.R;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
   public final StickSettingsFragment host;

   public PopupDismissListener(StickSettingsFragment page) {
      this.host = page;
   }

   @Override
   public void onDismiss() {
      this.host.applyIcon.setImageResource(R.drawable.arrow_left);
      // Until the runnable runs, the layout stays disabled, so touches on it in that short window
      // are ignored.
      this.host.applyText.postDelayed(new Runnable() {
         @Override
         public void run() {
            PopupDismissListener.this.host.applyLayout.setEnabled(true);
         }
      }, 100L);
   }
}
