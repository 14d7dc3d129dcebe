/*
 * Switches the preset dialog to its custom tab. It does the reverse of FirstTabClickListener:
 * customTab is highlighted, officialTab is dimmed and only customContainer is visible.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;

import com.qx.gamepadspace.R;

public class SecondTabClickListener implements View.OnClickListener {
    public final PresetDialog owner;
    public SecondTabClickListener(PresetDialog owner) {
        this.owner = owner;
    }
    public void onClick(View view) {
        owner.officialTab.setBackgroundResource(R.drawable.preset_side_officia_unsel);
        owner.officialTab.setTextColor(0xFFA6A6A6);
        owner.customTab.setBackgroundResource(R.drawable.preset_side_custom_sel);
        owner.customTab.setTextColor(Color.WHITE);
        // The official list is GONE rather than INVISIBLE, so it frees its space for the custom
        // list.
        owner.officialContainer.setVisibility(View.GONE);
        owner.customContainer.setVisibility(View.VISIBLE);
    }
}
