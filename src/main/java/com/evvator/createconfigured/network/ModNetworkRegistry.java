/*
 * Registers the mod's two payloads under the "createconfigured" namespace on the mod bus. Each
 * payload type is paired with its stream codec and a static client handler. playToClient registers
 * them only for the server-to-client direction.
 */
package com.evvator.createconfigured.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.MOD)
public class ModNetworkRegistry {

    @SubscribeEvent
    public static void registerNetwork(final RegisterPayloadHandlersEvent event) {
        // The registrar's namespace has to match the one in each payload TYPE's ResourceLocation.
        final PayloadRegistrar registrar = event.registrar("createconfigured");

        registrar.playToClient(
                SanitySyncPacket.TYPE,
                SanitySyncPacket.STREAM_CODEC,
                (payload, context) -> SanitySyncPacket.handle(payload, context)
        );

        registrar.playToClient(
                PossessionStatusPacket.TYPE,
                PossessionStatusPacket.STREAM_CODEC,
                (payload, context) -> PossessionStatusPacket.handleClient(payload, context)
        );
    }
}
