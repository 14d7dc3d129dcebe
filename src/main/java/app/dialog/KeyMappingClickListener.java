/*
 * Handles a tap in the key selection grid that remaps a controller key. It builds a MappingKeys
 * entry pairing the binder's original key with the tapped key, and replaces the matching entries
 * in the fragment's list. It then rebuilds the whole mapping byte table from that list, stores it
 * on the shared BLE device model and sends it. Last, it refreshes the fragment's three key
 * adapters and shows a success toast.
 */
package app.dialog;

import android.view.View;

import app.keymap.ui.KeyMappingFragment;
import app.keymap.ui.MappingKeyBinder;
import app.macro.CommandSender;
import app.macro.KeyIconResources;
import toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.MappingKeys;

import java.util.ArrayList;

public class KeyMappingClickListener implements OnItemClickListener {

    public final KeySelectDialog owner;

    public KeyMappingClickListener(final KeySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter<?, ?> baseQuickAdapter, final View view, final int i) {
        // The tapped row is highlighted even when no callback is set; in that case nothing else
        // happens.
        owner.adapter.selectPosition(i);
        KeySelectDialog.KeySelectCallback callback = owner.callback;
        if (callback != null) {
            Keys keys = (Keys) owner.adapter.getData().get(i);

            // owner.callback must be a MappingKeyBinder, which carries both the key being remapped
            // and the fragment holding the list.
            MappingKeyBinder binder = (MappingKeyBinder) callback;
            MappingKeys newMapping = new MappingKeys();
            newMapping.setOrgId(binder.mappingKeys.getOrgId());
            newMapping.setOrgName(KeyIconResources.getKeyName(binder.mappingKeys.getOrgId()));

            newMapping.setOrgDrawable(binder.mappingKeys.getOrgDrawable());
            newMapping.setMappingId(keys.getOrgId());
            newMapping.setMappingDrawable(keys.getOrgDrawable());
            newMapping.setMappingName(KeyIconResources.getKeyName(keys.getOrgId()));
            newMapping.setSel(true);
            // Every entry whose orgId matches is replaced, not just the first.
            for (int index = 0; index < binder.screen.mappingKeys.size(); index++) {
                if (binder.screen.mappingKeys.get(index).getOrgId() == binder.mappingKeys.getOrgId()) {
                    binder.screen.mappingKeys.set(index, newMapping);
                }
            }

            KeyMappingFragment keyMappingFragment = binder.screen;
            BleDevice bleDevice = MyApplication.bleDevice;
            ArrayList<MappingKeys> keyMappingInfos = keyMappingFragment.mappingKeys;
            // Table size follows the device's map version: 22 entries for version 1, 23 for any
            // other.
            int keyCnt = bleDevice.getMapVersion() == 1 ? 22 : 23;
            // Starts as an identity table, so unmapped keys stay on themselves. For example, orgId
            // 3 mapped to 7 gives mappingTable[3] = 7.
            byte[] mappingTable = new byte[keyCnt];
            for (int k = 0; k < keyCnt; k++) {
                mappingTable[k] = (byte) k;
            }
            for (int k = 0; k < keyMappingInfos.size(); k++) {
                // orgIds at or past the table size are skipped so they cannot index outside the
                // array. Mapping ids are cast to byte, which keeps only their low eight bits.
                if (keyMappingInfos.get(k).getOrgId() < keyCnt) {
                    mappingTable[keyMappingInfos.get(k).getOrgId()] = ((byte) keyMappingInfos.get(k).getMappingId());
                }
            }
            // Stored on the device model first, because sendMappingTable reads the table back from
            // it.
            bleDevice.setKeyMappingDataPro(mappingTable);
            CommandSender.sendMappingTable(MyApplication.bleDevice.getKeyMappingDataPro());

            // Key flags are recomputed from the updated lists before the adapters get fresh data.
            keyMappingFragment.markKeyFlags(
                    keyMappingFragment.mappingKeys,
                    keyMappingFragment.turboKeys,
                    keyMappingFragment.macroKeys
            );
            keyMappingFragment.primaryKeyAdapter.setNewInstance(keyMappingFragment.getPrimaryKeys());
            keyMappingFragment.secondaryKeyAdapter.setNewInstance(keyMappingFragment.getSecondaryKeys());
            keyMappingFragment.gridAdapter.setNewInstance(keyMappingFragment.getGridKeys());
            ToastUtils.show(R.string.text_mapping_success);
        }
    }
}
