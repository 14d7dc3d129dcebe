/*
 * Highlights the step option in MacroEditFragment, dims the key option and stores type 1 on the
 * selected macro. PressTypeTapClickListener does the mirror image.
 */
package app.keymap.ui;

import android.graphics.Color;
import android.view.View;

import com.qx.gamepadspace.R;

/** ImageView B 点击：切换图标与文字颜色，设置宏类型为 1 */
public class PressTypeHoldClickListener implements View.OnClickListener {

    public final MacroEditFragment owner;

    public PressTypeHoldClickListener(MacroEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.keyIcon.setImageResource(R.drawable.macro_key_edit_3);
        owner.keyLabel.setTextColor(0xFF5B77A2);
        // Resource id 0 clears the background, so only the step box keeps the framed look.
        owner.keyBox.setBackgroundResource(0);

        owner.stepIcon.setImageResource(R.drawable.macro_key_edit_4);
        owner.stepLabel.setTextColor(Color.WHITE);
        owner.stepBox.setBackgroundResource(R.drawable.keyedit_box_corner);

        owner.macroKeys.get(owner.selectedIndex).setType((byte) 1);
    }
}
