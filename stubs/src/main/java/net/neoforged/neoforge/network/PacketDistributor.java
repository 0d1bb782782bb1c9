// Stand-in for NeoForge's PacketDistributor: encodes the payload with its registered codec,
// decodes it and hands it to the client handler of the player's client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivery happens in-process inside sendToPlayer with no connection between the sides. The
 * context offers only enqueueWork. When the player has no client, the payload is still encoded and
 * decoded, then dropped.
 */
public final class PacketDistributor {
    private static final IPayloadContext CLIENT = task -> {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Minecraft.getInstance().execute(() -> {
            task.run();
            done.complete(null);
        });
        return done;
    };

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload p : payloads) deliver(player, p);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.clientbound(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (player.connection.hasClient()) Minecraft.getInstance().getConnection().payloads.add((CustomPacketPayload) decoded);
        if (player.connection.hasClient()) registration.handler().handle(decoded, CLIENT);
    }

    private PacketDistributor() {}
}
