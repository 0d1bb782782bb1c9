package com.evvator.createconfigured.network;

import com.evvator.createconfigured.sanity.TransformationController;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries a player UUID and a flag from server to client. On the client, queued work checks the
 * UUID against the local player, then starts the transformation when the flag is true or resets
 * the controller when it is false. SanityHandler sends true when sanity reaches zero and false
 * when almond water restores a player.
 */
public record PossessionStatusPacket(UUID playerUUID, boolean startRampage) implements CustomPacketPayload {

    public static final Type<PossessionStatusPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("createconfigured", "possession_status"));

    /**
     * The UUID is encoded first and the boolean second, and they are decoded in the same order
     * into the record constructor.
     */
    public static final StreamCodec<ByteBuf, PossessionStatusPacket> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, PossessionStatusPacket::playerUUID,
                    ByteBufCodecs.BOOL, PossessionStatusPacket::startRampage,
                    PossessionStatusPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(final PossessionStatusPacket payload, final IPayloadContext context) {
        // enqueueWork runs the lambda on the main client thread, so it can touch the player and
        // the controller.
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) return; // ignore while no world is loaded

            // A packet naming another player, or one that arrives with no local player, does
            // nothing.
            if (mc.player != null && mc.player.getUUID().equals(payload.playerUUID())) {
                if (payload.startRampage()) {
                    TransformationController.startTransformation();
                } else {
                    TransformationController.resetControllerState();
                }
            }
        });
    }
}
