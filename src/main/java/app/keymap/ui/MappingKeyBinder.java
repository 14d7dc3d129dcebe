/*
 * Pairs a key mapping screen with one set of mapping keys so both travel together as a key-select
 * dialog callback.
 */
package app.keymap.ui;

import app.dialog.KeySelectDialog;

import com.qx.gamepadspace.entitys.MappingKeys;

public class MappingKeyBinder implements KeySelectDialog.KeySelectCallback {
    public final KeyMappingFragment screen;
    public final MappingKeys mappingKeys;
    public MappingKeyBinder(KeyMappingFragment fragment, MappingKeys keys){
        this.screen = fragment;
        this.mappingKeys = keys;
    }
}
