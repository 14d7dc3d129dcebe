/*
 * Holds one shared instance, which Table's constructor creates on first use.
 */
package app.table;

public final class DefaultsHolder {
    public static DefaultsHolder instance;
}
