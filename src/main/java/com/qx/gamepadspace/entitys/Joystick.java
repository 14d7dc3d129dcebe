/*
 * Serializable holder for seven stick-remapping flags: swapping the two sticks, inverting each
 * axis of each stick, and mapping between the left stick and the arrow keys. The no-argument
 * constructor leaves every flag false. The full constructor sets all seven in the order the fields
 * are declared. Each flag has a plain getter and setter with no checks, and toString prints all of
 * them.
 */
package com.qx.gamepadspace.entitys;

import java.io.Serializable;

public class Joystick implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after edits to the
     * class, as long as the field changes stay compatible.
     */
    private static final long serialVersionUID = 7128674019947870808L;
    //左右摇杆对调
    private boolean isExchangeJoystick;
    //左摇杆X轴取反
    private boolean isLeftJoystickXReverse;
    /**
     * The remaining flags follow the same pattern: one per axis of each stick, plus the two
     * arrow-key mapping directions. Nothing here stops both mapping flags from being true at once.
     */
    private boolean isLeftJoystickYReverse;
    private boolean isRightJoystickXReverse;
    private boolean isRightJoystickYReverse;
    private boolean isLeftJoystickToArrowKeys;
    private boolean isArrowKeysToLeftJoystick;

    public Joystick() {
    }

    /**
     * The compiler cannot catch a swap between these seven same-typed booleans, so keep call sites
     * matched to this parameter order.
     */
    public Joystick(boolean isExchangeJoystick, boolean isLeftJoystickXReverse, boolean isLeftJoystickYReverse, boolean isRightJoystickXReverse, boolean isRightJoystickYReverse, boolean isLeftJoystickToArrowKeys, boolean isArrowKeysToLeftJoystick) {
        this.isExchangeJoystick = isExchangeJoystick;
        this.isLeftJoystickXReverse = isLeftJoystickXReverse;
        this.isLeftJoystickYReverse = isLeftJoystickYReverse;
        this.isRightJoystickXReverse = isRightJoystickXReverse;
        this.isRightJoystickYReverse = isRightJoystickYReverse;
        this.isLeftJoystickToArrowKeys = isLeftJoystickToArrowKeys;
        this.isArrowKeysToLeftJoystick = isArrowKeysToLeftJoystick;
    }

    public boolean isArrowKeysToLeftJoystick() {
        return isArrowKeysToLeftJoystick;
    }

    public boolean isExchangeJoystick() {
        return isExchangeJoystick;
    }

    public boolean isLeftJoystickToArrowKeys() {
        return isLeftJoystickToArrowKeys;
    }

    public boolean isLeftJoystickXReverse() {
        return isLeftJoystickXReverse;
    }

    public boolean isLeftJoystickYReverse() {
        return isLeftJoystickYReverse;
    }

    public boolean isRightJoystickXReverse() {
        return isRightJoystickXReverse;
    }

    public boolean isRightJoystickYReverse() {
        return isRightJoystickYReverse;
    }

    public void setArrowKeysToLeftJoystick(boolean arrowKeysToLeftJoystick) {
        isArrowKeysToLeftJoystick = arrowKeysToLeftJoystick;
    }

    public void setExchangeJoystick(boolean exchangeJoystick) {
        isExchangeJoystick = exchangeJoystick;
    }

    public void setLeftJoystickToArrowKeys(boolean leftJoystickToArrowKeys) {
        isLeftJoystickToArrowKeys = leftJoystickToArrowKeys;
    }

    public void setLeftJoystickXReverse(boolean leftJoystickXReverse) {
        isLeftJoystickXReverse = leftJoystickXReverse;
    }

    public void setLeftJoystickYReverse(boolean leftJoystickYReverse) {
        isLeftJoystickYReverse = leftJoystickYReverse;
    }

    public void setRightJoystickXReverse(boolean rightJoystickXReverse) {
        isRightJoystickXReverse = rightJoystickXReverse;
    }

    public void setRightJoystickYReverse(boolean rightJoystickYReverse) {
        isRightJoystickYReverse = rightJoystickYReverse;
    }

    @Override
    public String toString() {
        // The text lists the flags in declaration order.
        return "Joystick{" +
                "isExchangeJoystick=" + isExchangeJoystick +
                ", isLeftJoystickXReverse=" + isLeftJoystickXReverse +
                ", isLeftJoystickYReverse=" + isLeftJoystickYReverse +
                ", isRightJoystickXReverse=" + isRightJoystickXReverse +
                ", isRightJoystickYReverse=" + isRightJoystickYReverse +
                ", isLeftJoystickToArrowKeys=" + isLeftJoystickToArrowKeys +
                ", isArrowKeysToLeftJoystick=" + isArrowKeysToLeftJoystick +
                '}';
    }
}
