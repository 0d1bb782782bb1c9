package com.evvator.createconfigured.network;

import com.evvator.createconfigured.sanity.TransformationController;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sends a player's sanity from server to client as a single int. The client stores nothing here.
 * It only starts the transformation when the value is zero or below.
 */
public record SanitySyncPacket(int sanityValue) implements CustomPacketPayload {

    public static final Type<SanitySyncPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("createconfigured", "sanity_sync"));

    /**
     * The reader must consume exactly the one int the writer writes, or the payload is misread.
     */
    public static final StreamCodec<FriendlyByteBuf, SanitySyncPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, val) -> buf.writeInt(val.sanityValue()),
                    buf -> new SanitySyncPacket(buf.readInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SanitySyncPacket payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // SanityData clamps sanity to 0..100, so in practice only a value of exactly 0
            // triggers; for example, 5 is ignored.
            if (payload.sanityValue() <= 0) {
                TransformationController.startTransformation();
            }
        });
    }
}
