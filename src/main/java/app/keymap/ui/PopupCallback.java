package app.keymap.ui;

import app.popup.JoystickMenuPopup;

/**
 * Holds only the page; it overrides no callback methods itself.
 */
public class PopupCallback implements JoystickMenuPopup.JoystickCallback {
   public final CurveAdjustPage host;

   public PopupCallback(CurveAdjustPage page) {
      this.host = page;
   }
}
