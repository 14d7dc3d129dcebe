/*
 * Holds one shared int constant, assigned zero in a static initializer.
 */
package app.macro;

/**
 * Shared protocol value.
 */
public class ProtocolConstants {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }
}
