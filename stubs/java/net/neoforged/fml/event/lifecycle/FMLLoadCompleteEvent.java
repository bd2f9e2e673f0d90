// Stand-in for NeoForge's net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent (not the real API): only the members this project calls.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.*;

import net.neoforged.bus.api.Event;

public class FMLLoadCompleteEvent extends Event {
    private final Executor mainThread;

    /** mainThread runs the queued work once every mod has seen the event. */
    public FMLLoadCompleteEvent(Executor mainThread) {
        this.mainThread = mainThread;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, mainThread);
    }
}
