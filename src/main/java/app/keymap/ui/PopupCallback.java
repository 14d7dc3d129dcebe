package app.keymap.ui;

import app.popup.JoystickMenuPopup;

/**
 * Holds only the page; it overrides no callback methods itself.
 */
public class PopupCallback implements JoystickMenuPopup.JoystickCallback {
   public final JoystickSettingsFragment2 host;

   public PopupCallback(JoystickSettingsFragment2 page) {
      this.host = page;
   }
}
