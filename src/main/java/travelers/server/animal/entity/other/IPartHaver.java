/*
 * Exposes a map from string keys to part entities of one type.
 */
package travelers.server.animal.entity.other;

import java.util.HashMap;

import travelers.server.entity.PartEntity;

public interface IPartHaver<T extends PartEntity<?>> {
    HashMap<String, T> subEntityParts();
}
