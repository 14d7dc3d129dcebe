package app.keymap.ui;

import android.widget.SeekBar;

import app.listeners.TextAppendUtil;

public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final KeySettingPage panel;

    public ProgressSeekBarListener(KeySettingPage panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, including drags. The device is sent data only once, on
        // release.
        panel.deadZoneX = progress;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.deadZoneX, panel.recoilLabel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        KeySettingPage.sendGyroData(panel);
    }
}
