/*
 * Declares a single accessor that returns a TravelersPathfindingRenderer.
 */
package travelers.util;

import travelers.client.debug.TravelersPathfindingRenderer;

public interface TravelersDebugAdditions {
    TravelersPathfindingRenderer travelers$DebugAdditions();
}
