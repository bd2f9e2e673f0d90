/*
 * Keeps a search's open nodes in a growable array laid out as a binary min-heap on f. Each node's
 * heapIdx mirrors its slot, so changeCost can re-sift a node without scanning for it. insert and
 * changeCost move nodes toward the root through up, and pop moves the last node into the root and
 * sinks it through down. Every move goes through place, so a slot and its node's heapIdx never
 * disagree.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import java.util.Arrays;

/**
 * The open set: a min-heap on f. Each node keeps its own slot in heapIdx.
 */
public class TravelersBinaryHeap
{
    private TravelersNode[] heap = new TravelersNode[128];
    private int size;

    public void insert(TravelersNode node)
    {
        // A node that already holds a slot would be stored twice, and its heapIdx could point at
        // only one of the copies.
        if (node.heapIdx >= 0)
        {
            throw new IllegalStateException("Node already in the open set");
        }
        if (this.size == this.heap.length)
        {
            // The array doubles when full, so 128 slots grow to 256.
            this.heap = Arrays.copyOf(this.heap, this.size * 2);
        }
        this.heap[this.size] = node;
        node.heapIdx = this.size;
        this.up(this.size++);
    }

    public TravelersNode pop()
    {
        TravelersNode top = this.heap[0];
        this.heap[0] = this.heap[--this.size];
        this.heap[this.size] = null;
        if (this.size > 0)
        {
            this.down(0);
        }
        top.heapIdx = -1;
        return top;
    }

    /**
     * The caller may already have written f, so the node is sifted both ways.
     */
    public void changeCost(TravelersNode node, float f)
    {
        node.f = f;
        // Of up and down, at most one moves the node, and down reads the heapIdx that up has
        // already updated.
        this.up(node.heapIdx);
        this.down(node.heapIdx);
    }

    public void clear()
    {
        for (int i = 0; i < this.size; i++)
        {
            this.heap[i].heapIdx = -1;
            this.heap[i] = null;
        }
        this.size = 0;
    }

    public boolean isEmpty()
    {
        return this.size == 0;
    }

    private void up(int i)
    {
        TravelersNode node = this.heap[i];
        while (i > 0)
        {
            // This is the parent of slot i: slots 5 and 6 both map to 2, and down gives the
            // children of 2 as 2*2+1=5 and 6.
            int parent = (i - 1) >> 1;
            if (this.heap[parent].f <= node.f) break;
            this.place(this.heap[parent], i);
            i = parent;
        }
        this.place(node, i);
    }

    private void down(int i)
    {
        TravelersNode node = this.heap[i];
        while (true)
        {
            int child = 2 * i + 1;
            if (child >= this.size) break;
            if (child + 1 < this.size && this.heap[child + 1].f < this.heap[child].f) child++;
            if (this.heap[child].f >= node.f) break;
            this.place(this.heap[child], i);
            i = child;
        }
        this.place(node, i);
    }

    private void place(TravelersNode node, int i)
    {
        this.heap[i] = node;
        node.heapIdx = i;
    }
}
