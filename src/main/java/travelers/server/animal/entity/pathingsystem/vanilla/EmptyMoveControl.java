package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * The game's move control made inert; travelers animals move through TravelersMoveControl.
 */
public class EmptyMoveControl extends MoveControl
{
    public EmptyMoveControl(Mob mob)
    {
        super(mob);
    }

    @Override
    public void setWantedPosition(double x, double y, double z, double speed)
    {
    }

    @Override
    public void tick()
    {
    }
}
