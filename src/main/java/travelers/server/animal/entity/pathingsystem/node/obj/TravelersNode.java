package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.Nullable;

/**
 * One cell of a search. Costs and links are filled in by the path finder and the evaluators.
 */
public class TravelersNode
{
    public final int x;
    public final int y;
    public final int z;
    /**
     * Slot in the open set, -1 when not in it.
     */
    public int heapIdx = -1;
    public float g;
    public float h;
    public float f;
    public float walkedDistance;
    public float costMalus;
    public boolean closed;
    @Nullable
    public TravelersNode cameFrom;
    public TravelersPathType type = TravelersPathType.BLOCKED;

    public TravelersNode(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Packs the low 11 bits of x and z and 10 bits of y, so cells are distinct within any
     * 2048 x 1024 x 2048 window, far more than one search covers.
     */
    public static int createHash(int x, int y, int z)
    {
        return (x & 0x7FF) | (z & 0x7FF) << 11 | (y & 0x3FF) << 22;
    }

    public static TravelersNode createFromStream(FriendlyByteBuf buf)
    {
        TravelersNode node = new TravelersNode(buf.readInt(), buf.readInt(), buf.readInt());
        node.readData(buf);
        return node;
    }

    public boolean inOpenSet()
    {
        return this.heapIdx >= 0;
    }

    public float distanceTo(TravelersNode other)
    {
        float dx = other.x - this.x;
        float dy = other.y - this.y;
        float dz = other.z - this.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public float distanceManhattan(TravelersNode other)
    {
        return Math.abs(other.x - this.x) + Math.abs(other.y - this.y) + Math.abs(other.z - this.z);
    }

    public float distanceManhattan(BlockPos pos)
    {
        return Math.abs(pos.getX() - this.x) + Math.abs(pos.getY() - this.y) + Math.abs(pos.getZ() - this.z);
    }

    public BlockPos asBlockPos()
    {
        return new BlockPos(this.x, this.y, this.z);
    }

    /**
     * Coordinates first, then what readData reads back.
     */
    public void writeToStream(FriendlyByteBuf buf)
    {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        buf.writeFloat(this.walkedDistance);
        buf.writeFloat(this.costMalus);
        buf.writeBoolean(this.closed);
        buf.writeInt(this.type.ordinal());
        buf.writeFloat(this.f);
    }

    protected void readData(FriendlyByteBuf buf)
    {
        this.walkedDistance = buf.readFloat();
        this.costMalus = buf.readFloat();
        this.closed = buf.readBoolean();
        this.type = TravelersPathType.values()[buf.readInt()];
        this.f = buf.readFloat();
    }
}
