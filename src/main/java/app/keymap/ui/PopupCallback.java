/*
 * Holds the stick settings fragment for a joystick menu popup and adds no behaviour of its own.
 */
package app.keymap.ui;

import app.popup.JoystickMenuPopup;

public class PopupCallback implements JoystickMenuPopup.JoystickCallback {
   public final StickSettingsFragment host;

   public PopupCallback(StickSettingsFragment page) {
      this.host = page;
   }
}
