// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (not the real API): only the members this project calls.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final SyncedDataHolder entity;
    private final DataItem<?>[] items;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) {
        this.entity = entity;
        this.items = items;
    }

    /**
     * Minecraft throws IllegalArgumentException once an id would pass 254; here ids grow without
     * any limit.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        LAST_ID.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) { return (DataItem<T>) items[accessor.id()]; }

    public <T> T get(EntityDataAccessor<T> accessor) { return item(accessor).value; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public List<DataValue<?>> packDirty() {
        if (!dirty) return null;
        dirty = false;
        List<DataValue<?>> list = new ArrayList<>();
        for (DataItem<?> item : items) {
            if (item.dirty) {
                item.dirty = false;
                list.add(item.value());
            }
        }
        return list;
    }

    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> list = new ArrayList<>();
        for (DataItem<?> item : items) if (!Objects.equals(item.value, item.initial)) list.add(item.value());
        return list.isEmpty() ? null : list;
    }

    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) assign(v);
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(DataValue<T> v) {
        // Minecraft checks that the value's serializer matches the item's and throws
        // IllegalStateException on a mismatch; this stub does not check.
        DataItem<T> item = (DataItem<T>) items[v.id()];
        item.value = v.serializer().copy(v.value());
        entity.onSyncedDataUpdated(item.accessor);
    }

    static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initial;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initial = value;
            this.value = value;
        }

        DataValue<T> value() { return DataValue.create(accessor, value); }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        public static <T> DataValue<T> create(EntityDataAccessor<T> accessor, T value) {
            return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
        }
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final List<DataItem<?>> items = new ArrayList<>();

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            while (items.size() <= id) items.add(null);
            if (items.get(id) != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            items.set(id, new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == null) throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
            }
            return new SynchedEntityData(entity, items.toArray(new DataItem<?>[0]));
        }
    }
}
