/*
 * Highlights the key option in MacroEditFragment, dims the step option and stores type 0 on the
 * selected macro. PressTypeHoldClickListener does the mirror image.
 */
package app.keymap.ui;

import android.graphics.Color;
import android.view.View;

import com.qx.gamepadspace.R;

/** ImageView A 点击：切换图标与文字颜色，设置宏类型为 0 */
public class PressTypeTapClickListener implements View.OnClickListener {
    public final MacroEditFragment owner;

    public PressTypeTapClickListener(MacroEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.keyIcon.setImageResource(R.drawable.macro_key_edit_1);
        owner.keyLabel.setTextColor(Color.WHITE);         // 文字 WHITE
        owner.keyBox.setBackgroundResource(R.drawable.keyedit_box_corner);

        owner.stepIcon.setImageResource(R.drawable.macro_key_edit_2);
        owner.stepLabel.setTextColor(0xFF5B77A2);
        // Resource id 0 clears the step box's frame, so only one of the two boxes is framed at a
        // time.
        owner.stepBox.setBackgroundResource(0);

        owner.macroKeys.get(owner.selectedIndex).setType((byte) 0);
    }
}
