/*
 * Bundles the bytes of one BLE command with a service UUID and a characteristic UUID, as a
 * serializable value built empty, with bytes only, or with all three.
 */
package com.qx.gamepadspace.entitys;

import java.io.Serializable;
import java.util.UUID;

public class ComBean implements Serializable {
    private static final long serialVersionUID = -4694702451547525846L;
    /**
     * These fields are public and mutable and are also reached through accessors; all three start
     * null.
     */
    public byte[] bleCmd = null;
    public UUID serviceUuid = null;
    public UUID characterUuid = null;


    public ComBean() {

    }

    public byte[] getBleCmd() {
        return bleCmd;
    }

    public void setBleCmd(byte[] bleCmd) {
        this.bleCmd = bleCmd;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getCharacterUuid() {
        return characterUuid;
    }

    public void setCharacterUuid(UUID characterUuid) {
        this.characterUuid = characterUuid;
    }

    /**
     * Leaves both UUIDs null, so only the command bytes are set.
     */
    public ComBean(byte[] bleCmd) {
        this.bleCmd = bleCmd;
    }

    public ComBean(byte[] bleCmd, UUID serviceUuid, UUID characterUuid) {
        this.bleCmd = bleCmd;
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
    }
}
