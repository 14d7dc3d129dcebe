/*
 * Runnable that passes CommandSender.connectCommand to CommandSender.queueCommand when it runs, on
 * the thread of the handler it was posted to.
 */
package app.runnable;

import app.macro.CommandSender;

import com.qx.gamepadspace.service.KeySettingManager;

/**
 * Posted 2100 ms after the reset command, just after DelayedResetRunnable: the pad's settings,
 * now the defaults, are read again from the start (the connect command).
 */
public class DelayedRestartRunnable implements Runnable {
    public final KeySettingManager manager;
    public DelayedRestartRunnable(KeySettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CommandSender.queueCommand(CommandSender.connectCommand);
    }
}
