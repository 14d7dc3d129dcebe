/*
 * Switches the preset dialog to its official tab. It gives officialTab the selected drawable and
 * white text, dims customTab, shows officialContainer and hides customContainer.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;

import com.qx.gamepadspace.R;

public class FirstTabClickListener implements View.OnClickListener {
    public final PresetDialog owner;
    public FirstTabClickListener(PresetDialog owner) {
        this.owner = owner;
    }
    public void onClick(View view) {
        owner.officialTab.setBackgroundResource(R.drawable.preset_side_officia_sel);
        owner.officialTab.setTextColor(Color.WHITE);
        owner.customTab.setBackgroundResource(R.drawable.preset_side_custom_unsel);
        // This is the same color SecondTabClickListener gives the unselected tab, so the two
        // listeners keep the tabs mirrored.
        owner.customTab.setTextColor(0xFFA6A6A6);
        owner.officialContainer.setVisibility(View.VISIBLE);
        // GONE instead of INVISIBLE, so the hidden list takes no layout space.
        owner.customContainer.setVisibility(View.GONE);
    }
}
