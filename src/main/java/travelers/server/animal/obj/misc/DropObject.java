/*
 * Immutable pair of a maximum drop count and a DropType tag, with no logic of its own.
 */
package travelers.server.animal.obj.misc;

public record DropObject(int maxDrop, DropType type) {
}
