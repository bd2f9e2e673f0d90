/*
 * Adds the debug command to the command dispatcher only while debug mode is on, which
 * TravelersMain sets by default.
 */
package travelers;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = TravelersConstants.MOD_ID, bus = EventBusSubscriber.Bus.GAME)
public class ServerGameEvents {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        if (TravelersMain.isDebugging()) {
            event.getDispatcher().register(TravelersDebug.debugCommand);
        }
    }
}
