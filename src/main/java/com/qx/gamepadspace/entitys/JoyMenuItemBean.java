/*
 * Plain holder for one menu row. Only the on/off state can change after construction; the name is
 * fixed.
 */
package com.qx.gamepadspace.entitys;

/**
 * One row of the joystick options menu: its name and whether the option is switched on.
 */
public class JoyMenuItemBean {

    private String name;
    private boolean isOpen;

    public JoyMenuItemBean(String name, boolean isOpen) {
        this.name = name;
        this.isOpen = isOpen;
    }

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Flipped in place, so a list holding this bean sees the new state without being rebuilt.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }
}
