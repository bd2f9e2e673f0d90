/*
 * Passes a received path-finding debug packet to the client debug renderer as a path for the
 * entity. If the renderer lacks the debug additions, the packet is ignored.
 */
package travelers.client.packet;

import net.minecraft.client.Minecraft;

import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.util.TravelersDebugAdditions;

public class TravelersPathFindingDebugClient {

    public static void sync(TravelersPathFindingDebug debug) {
        if (Minecraft.getInstance().debugRenderer instanceof TravelersDebugAdditions travelersAdditions) {
            travelersAdditions.travelers$DebugAdditions()
                    .addPath(debug.entityId(), debug.path(), debug.maxNodeDistance());
        }
    }
}
