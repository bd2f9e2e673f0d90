// Stand-in for Minecraft's net.minecraft.network.syncher.SyncedDataHolder (not the real API): only the members this project calls.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
