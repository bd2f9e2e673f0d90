package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * The game's navigation made inert; travelers animals path through TravelersPathNavigation.
 */
public class EmptyNavigation extends PathNavigation
{
    public EmptyNavigation(Mob mob, Level level)
    {
        super(mob, level);
    }

    @Override
    public void tick()
    {
    }
}
