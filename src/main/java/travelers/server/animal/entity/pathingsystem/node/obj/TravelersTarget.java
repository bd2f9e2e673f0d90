/*
 * Adds goal bookkeeping to a node: updateBest tracks the lowest-heuristic node offered so far. The
 * reached flag travels on the stream right after the node's own fields; writeToStream writes it
 * and createFromStream reads it back in the same order. bestNode, its heuristic and targetPos are
 * not streamed.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

/**
 * A search goal: remembers the nearest node seen, the exact position asked for, and whether a
 * node reached it.
 */
public class TravelersTarget extends TravelersNode
{
    /**
     * This starts at the largest float, so the first finite heuristic offered always replaces it;
     * bestNode stays null until then.
     */
    private float bestHeuristic = Float.MAX_VALUE;
    private TravelersNode bestNode;
    private boolean reached;
    private BlockPos targetPos;

    public TravelersTarget(TravelersNode node)
    {
        super(node.x, node.y, node.z);
    }

    public TravelersTarget(int x, int y, int z)
    {
        super(x, y, z);
    }

    public static TravelersTarget createFromStream(FriendlyByteBuf buf)
    {
        TravelersTarget target = new TravelersTarget(buf.readInt(), buf.readInt(), buf.readInt());
        target.readData(buf);
        target.reached = buf.readBoolean();
        return target;
    }

    public void updateBest(float heuristic, TravelersNode node)
    {
        // The comparison is strict, so a later node with an equal heuristic does not replace the
        // earlier one.
        if (heuristic < this.bestHeuristic)
        {
            this.bestHeuristic = heuristic;
            this.bestNode = node;
        }
    }

    public TravelersNode getBestNode()
    {
        return this.bestNode;
    }

    public void setReached(boolean reached)
    {
        this.reached = reached;
    }

    public void setTargetPos(BlockPos targetPos)
    {
        this.targetPos = targetPos;
    }

    /**
     * Falls back to the target's own cell when no exact position was set.
     */
    public BlockPos getTargetPos()
    {
        return this.targetPos != null ? this.targetPos : this.asBlockPos();
    }

    @Override
    public void writeToStream(FriendlyByteBuf buf)
    {
        super.writeToStream(buf);
        buf.writeBoolean(this.reached);
    }
}
