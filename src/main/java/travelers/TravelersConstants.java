/*
 * Holds the mod id, the display name and a logger named after the display name, shared across the
 * mod.
 */
package travelers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TravelersConstants {
    public static final String MOD_ID = "travelerslib";
    public static final String MOD_NAME = "Travelers Lib";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);
}
