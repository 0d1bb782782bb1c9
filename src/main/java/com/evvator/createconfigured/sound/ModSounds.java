/*
 * Creates one deferred register for sound events in the "createconfigured" namespace and adds
 * three named sounds plus eight numbered flicker layers to it. Each sound event's ID matches its
 * registry name. The static fields fill the register in declaration order, and register must then
 * attach it to the event bus so the entries are created.
 */
package com.evvator.createconfigured.sound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom sound event registry.
 */
public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "createconfigured");

    /**
     * The supplier runs only when the registry is populated, so the holder cannot be resolved
     * before that.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BACKROOMS_NOCLIP = SOUND_EVENTS.register(
            "backrooms_noclip", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("createconfigured", "backrooms_noclip")));

    public static final DeferredHolder<SoundEvent, SoundEvent> BACKROOMS_HUM = SOUND_EVENTS.register(
            "backrooms_hum", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("createconfigured", "backrooms_hum")));

    public static final DeferredHolder<SoundEvent, SoundEvent> LIFEFORM_CHASE = SOUND_EVENTS.register(
            "lifeform_chase", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("createconfigured", "lifeform_chase")));

    // Flicker layers light_blink1 .. light_blink8
    public static final List<DeferredHolder<SoundEvent, SoundEvent>> LIGHT_FLICKERS = registerFlickerLayers();

    /**
     * Returns the holders in order, so list index i - 1 holds layer i; for example, index 0 is
     * light_blink1.
     */
    private static List<DeferredHolder<SoundEvent, SoundEvent>> registerFlickerLayers() {
        List<DeferredHolder<SoundEvent, SoundEvent>> list = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            String name = "light_blink" + i;
            // Each pass declares a new name, so each lambda captures its own ID rather than the
            // last value of the loop.
            list.add(SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("createconfigured", name))));
        }
        return list;
    }

    /**
     * Hands the register to the given bus, which builds every entry added above.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
