package app.macro;

import constants.PlaceholderConstants;

/**
 * Shared protocol value; reading it also initializes {@link PlaceholderConstants}.
 */
public class ProtocolConstants {
    /**
     * Assigned in the static block, so reads trigger class initialization.
     */
    public static final int defaultValue;

    static {
        defaultValue = 0;
        int placeholder = PlaceholderConstants.defaultValue;
    }
}
