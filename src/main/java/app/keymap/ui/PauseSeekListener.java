/*
 * Links the macro key fragment's pause bar to selectedPauseTime. Every change stores the raw
 * progress and, while attached, shows it times 15 with the run_time text; releasing a drag saves
 * the step through updateStep.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

public class PauseSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MacroKeyFragment owner;

    public PauseSeekListener(MacroKeyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stored on every change, even when isAdded() is false; only the text update is skipped.
        owner.selectedPauseTime = progress;
        // 同步更新文字
        if (owner.isAdded()) {
            // For example, progress 2 shows 30 followed by the run_time string. isAdded guards
            // getString, which needs the fragment attached.
            owner.pauseText.setText(
                    owner.selectedPauseTime * 15
                            + owner.getString(R.string.run_time)
            );
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    /**
     * Only touch drags reach here, so setProgress from code does not save; the press buttons call
     * updateStep themselves.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 把最终时间与暂停值写回对应的 MacroKeysItems
        owner.updateStep(
                owner.selectedKeyIndex,
                owner.stepAdapter.getSelectedPosition(),
                owner.selectedTime,
                owner.selectedPauseTime
        );
    }
}
