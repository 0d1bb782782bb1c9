// Stand-in for NeoForge's IPayloadContext.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
