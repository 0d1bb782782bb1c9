/*
 * Declares the two monster entity types with their hitbox sizes and supplies their attribute sets.
 * register wires the type register onto the mod bus from the mod constructor. The attribute event
 * fires later on the mod bus and pairs each registered type with the builder its entity class
 * returns.
 */
package com.evvator.createconfigured.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types and their attributes; EntityAttributeCreationEvent fires on the mod bus.
 */
@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.MOD)
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "createconfigured");

    /**
     * Hitbox 0.6 blocks wide by 1.95 tall, taller than the smiler's 1.8.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LifeformEntity>> LIFEFORM = ENTITY_TYPES.register("lifeform",
            () -> EntityType.Builder.of(LifeformEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("lifeform"));

    public static final DeferredHolder<EntityType<?>, EntityType<SmilerEntity>> SMILER = ENTITY_TYPES.register("smiler",
            () -> EntityType.Builder.of(SmilerEntity::new, MobCategory.MONSTER).sized(0.6F, 1.8F).build("smiler"));

    /**
     * Must be called once with the mod bus; CreateConfigured does this in its constructor.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

    /**
     * Any living entity type needs attributes put here or it cannot be spawned, so a new type
     * needs its own put.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(LIFEFORM.get(), LifeformEntity.createAttributes().build());
        event.put(SMILER.get(), SmilerEntity.createAttributes().build());
    }
}
