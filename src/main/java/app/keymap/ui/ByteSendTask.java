/*
 * A Runnable that passes the byte array given at construction to CommandSender.queueCommand each
 * time it runs.
 */
package app.keymap.ui;

import app.macro.CommandSender;

public class ByteSendTask implements Runnable {
    public final byte[] data;

    public ByteSendTask(StickSettingsFragment owner, byte[] data) {
        this.data = data;
    }

    @Override
    public void run() {
        CommandSender.queueCommand(data);
    }
}
