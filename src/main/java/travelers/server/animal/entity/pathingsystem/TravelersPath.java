/*
 * Holds a computed path: an ordered node list, a cursor at the next node to walk to, the target
 * block and whether the search reached it. The navigator advances the cursor and reads node
 * positions through it. The path and its debug data (open set, closed set and targets) can be
 * written to a network buffer and read back in the same field order. The distance to the target is
 * fixed at construction from the last node.
 */
package travelers.server.animal.entity.pathingsystem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.VisibleForDebug;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersConstants;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersPath {
    private final List<TravelersNode> nodes;
    private final BlockPos target;
    private final float distToTarget;
    private final boolean reached;
    @Nullable
    private DebugData debugData;
    private int nextNodeIndex;

    /**
     * The list is kept as passed, not copied, so truncateNodes and replaceNode also change the
     * caller's list. The distance is the Manhattan distance from the last node, or Float.MAX_VALUE
     * for an empty list. Debug data starts with empty open and closed sets and one target built
     * from the target block.
     */
    public TravelersPath(List<TravelersNode> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.distToTarget = nodes.isEmpty() ? Float.MAX_VALUE : this.nodes.getLast().distanceManhattan(this.target);
        this.reached = reached;
        this.setDebug(new TravelersNode[0], new TravelersNode[0], Set.of(new TravelersTarget(target.getX(), target.getY(), target.getZ())));
    }

    /**
     * Reads the fields in the order writeToStream writes them, then replaces the constructor's
     * default debug data and cursor with the decoded ones.
     */
    public static TravelersPath createFromStream(FriendlyByteBuf buf) {
        boolean reached = buf.readBoolean();
        int nextIndex = buf.readInt();
        BlockPos blockPos = buf.readBlockPos();
        List<TravelersNode> nodeList = buf.readList(TravelersNode::createFromStream);
        DebugData debugData = DebugData.read(buf);

        TravelersPath path = new TravelersPath(nodeList, blockPos, reached);
        path.debugData = debugData;
        path.nextNodeIndex = nextIndex;

        return path;
    }

    /**
     * Layout is an int length followed by each node; readNodeArray reads the same layout back.
     */
    public static void writeNodeArray(FriendlyByteBuf buffer, TravelersNode[] array) {
        buffer.writeInt(array.length);
        for (TravelersNode node : array) {
            node.writeToStream(buffer);
        }
    }

    public static TravelersNode[] readNodeArray(FriendlyByteBuf buffer) {
        int length = buffer.readInt();
        TravelersNode[] array = new TravelersNode[length];
        for (int i = 0; i < length; i++) {
            array[i] = TravelersNode.createFromStream(buffer);
        }
        return array;
    }

    public void advance() {
        ++this.nextNodeIndex;
    }

    public boolean notStarted() {
        return this.nextNodeIndex <= 0;
    }

    /**
     * An empty path counts as done at once, because the cursor starts at 0.
     */
    public boolean isDone() {
        return this.nextNodeIndex >= this.nodes.size();
    }

    @Nullable
    public TravelersNode getEndNode() {
        return !this.nodes.isEmpty() ? this.nodes.getLast() : null;
    }

    public TravelersNode getNode(int index) {
        return this.nodes.get(index);
    }

    /**
     * Removes nodes from index length onward out of the backing list; for example, 5 nodes
     * truncated to 3 keep indices 0 to 2. The cached distance to the target is not recomputed.
     */
    public void truncateNodes(int length) {
        if (this.nodes.size() > length) {
            this.nodes.subList(length, this.nodes.size()).clear();
        }
    }

    public void replaceNode(int index, TravelersNode point) {
        this.nodes.set(index, point);
    }

    public int getNodeCount() {
        return this.nodes.size();
    }

    public int getNextNodeIndex() {
        return this.nextNodeIndex;
    }

    /**
     * Centres x and z in the block and keeps the node's y. An index past the end logs an error and
     * returns the origin instead of throwing.
     */
    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        if (index >= nodes.size()) {
            TravelersConstants.LOGGER.error("getEntityPosAtNode - Index out of bounds! Size:{} Index:{}", this.nodes.size() - 1, index);
            return new Vec3(0, 0, 0);
        }

        TravelersNode node = this.nodes.get(index);

        double x = node.x + 0.5D;
        double y = node.y;
        double z = node.z + 0.5D;
        return new Vec3(x, y, z);
    }

    public BlockPos getNodePos(int index) {
        if (index >= nodes.size()) {
            TravelersConstants.LOGGER.error("getNodePos - Index out of bounds! Size:{} Index:{}", this.nodes.size() - 1, index);
            return BlockPos.ZERO;
        }

        return this.nodes.get(index).asBlockPos();
    }

    public Vec3 getNextEntityPos(Entity entity) {
        return this.getEntityPosAtNode(entity, this.nextNodeIndex);
    }

    /**
     * These index the list directly, so callers must check isDone() first.
     */
    public BlockPos getNextNodePos() {
        return this.nodes.get(this.nextNodeIndex).asBlockPos();
    }

    public TravelersNode getNextNode() {
        return this.nodes.get(this.nextNodeIndex);
    }

    @Nullable
    public TravelersNode getPreviousNode() {
        return this.nextNodeIndex > 0 ? this.nodes.get(this.nextNodeIndex - 1) : null;
    }

    /**
     * Compares only node coordinates, in order, and ignores the target, the cursor and the reached
     * flag.
     */
    public boolean sameAs(@Nullable TravelersPath other) {
        if (other == null) {
            return false;
        } else if (other.nodes.size() != this.nodes.size()) {
            return false;
        } else {
            for (int i = 0; i < this.nodes.size(); ++i) {
                TravelersNode node = this.nodes.get(i);
                TravelersNode otherNode = other.nodes.get(i);
                if (node.x != otherNode.x || node.y != otherNode.y || node.z != otherNode.z) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean canReach() {
        return this.reached;
    }

    @VisibleForDebug
    void setDebug(TravelersNode[] openSet, TravelersNode[] closedSet, Set<TravelersTarget> targetNodes) {
        this.debugData = new DebugData(openSet, closedSet, targetNodes);
    }

    @Nullable
    public DebugData debugData() {
        return this.debugData;
    }

    /**
     * Writes nothing when there is no debug data or no target, so the reader must know by other
     * means whether a path follows. Order: reached flag, cursor, target, nodes, then debug data.
     */
    public void writeToStream(FriendlyByteBuf buffer) {
        if (this.debugData == null || this.debugData.targetNodes.isEmpty()) {
            return;
        }
        buffer.writeBoolean(this.reached);
        buffer.writeInt(this.nextNodeIndex);
        buffer.writeBlockPos(this.target);
        buffer.writeCollection(this.nodes, (buf, node) -> node.writeToStream(buf));
        this.debugData.write(buffer);
    }

    @Override
    public String toString() {
        return "Path(length=" + this.nodes.size() + ")";
    }

    public BlockPos getTarget() {
        return this.target;
    }

    public float getDistToTarget() {
        return this.distToTarget;
    }

    /**
     * Shares the node list and debug data with this path and copies only the cursor, so changing
     * the nodes on either path changes both.
     */
    public TravelersPath copy() {
        TravelersPath path = new TravelersPath(this.nodes, this.target, this.reached);
        path.debugData = this.debugData;
        path.nextNodeIndex = this.nextNodeIndex;
        return path;
    }

    public List<TravelersNode> getNodes() {
        return nodes;
    }

    public boolean isReached() {
        return reached;
    }

    @Nullable
    public DebugData getDebugData() {
        return debugData;
    }

    public void setDebugData(@Nullable DebugData debugData) {
        this.debugData = debugData;
    }

    public void setNextNodeIndex(int nextNodeIndex) {
        this.nextNodeIndex = nextNodeIndex;
    }

    /**
     * Search snapshot for debugging. On the wire the order is targets, open nodes, then closed
     * nodes.
     */
    public record DebugData(TravelersNode[] openSet, TravelersNode[] closedSet, Set<TravelersTarget> targetNodes) {
        public static DebugData read(FriendlyByteBuf buffer) {
            HashSet<TravelersTarget> targets = buffer.readCollection(HashSet::new, TravelersTarget::createFromStream);
            TravelersNode[] openNodes = readNodeArray(buffer);
            TravelersNode[] closedNodes = readNodeArray(buffer);

            return new DebugData(openNodes, closedNodes, targets);
        }

        public void write(FriendlyByteBuf buffer) {
            buffer.writeCollection(this.targetNodes, (buf, target) -> target.writeToStream(buf));
            writeNodeArray(buffer, openSet);
            writeNodeArray(buffer, closedSet);
        }
    }
}
