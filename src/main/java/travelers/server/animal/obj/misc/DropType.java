/*
 * Three drop modes, STATIC, NONE and RANDOM, carried by DropObject.
 */
package travelers.server.animal.obj.misc;

public enum DropType {
    STATIC, NONE, RANDOM
}
