/*
 * Declares a pair of hooks that add or remove a PartEntity.
 */
package travelers.util;

import travelers.server.entity.PartEntity;

public interface ServerLevelExtension {
    void    travelers$addToList(PartEntity<?> partEntity);

    void travelers$removeFromList(PartEntity<?> partEntity);
}
