/*
 * Registers the mod's content when the loader constructs the mod. Two blocks, two items and a
 * player data attachment go into deferred registers held in static fields. The constructor hands
 * the mod event bus to these registers and to the entity, sound and chunk-generator registers, so
 * each entry is created when its registry fills. On the client only, a nested subscriber binds a
 * renderer to each of the two entity types when renderer registration fires.
 */
package com.evvator.createconfigured;

import com.evvator.createconfigured.block.DarknessBlock;
import com.evvator.createconfigured.client.renderer.LifeformRenderer;
import com.evvator.createconfigured.client.renderer.SmilerRenderer;
import com.evvator.createconfigured.entity.ModEntities;
import com.evvator.createconfigured.sanity.SanityData;
import com.evvator.createconfigured.sound.ModSounds;
import com.evvator.createconfigured.worldgen.ModChunkGenerators;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Mod entry point: holds the blocks, items and the per-player sanity attachment, and hands the mod
 * bus to every register.
 */
@Mod(CreateConfigured.MODID)
public class CreateConfigured {
    public static final String MODID = "createconfigured";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

    /**
     * The suppliers run later, when the register fires, so no holder here may be read with get()
     * before registration.
     */
    public static final DeferredHolder<Block, DarknessBlock> DARKNESS = BLOCKS.register("darkness",
            () -> new DarknessBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, Block> CONCRETE = BLOCKS.register("concrete",
            () -> new Block(BlockBehaviour.Properties.of()));
    /**
     * The item's supplier calls CONCRETE.get(), which works only because the loader fills the
     * block registry before the item registry; calling it at class load would fail.
     */
    public static final DeferredHolder<Item, BlockItem> CONCRETE_ITEM = ITEMS.register("concrete",
            () -> new BlockItem(CONCRETE.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> ALMOND_WATER = ITEMS.register("almond_water",
            () -> new Item(new Item.Properties()));

    /** Each player's sanity, starting at 100. */
    public static final Supplier<AttachmentType<SanityData>> SANITY = ATTACHMENT_TYPES.register("sanity",
            () -> AttachmentType.builder(SanityData::new).build());

    /**
     * Runs once at mod construction; a register only creates its entries if it is attached to the
     * bus here, so a new DeferredRegister left out of this list stays empty.
     */
    public CreateConfigured(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        ATTACHMENT_TYPES.register(modEventBus);
        ModEntities.register(modEventBus);
        ModSounds.register(modEventBus);
        ModChunkGenerators.register(modEventBus);
    }

    /**
     * Loaded only on the client distribution, which keeps renderer classes off a dedicated server.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // get() is safe here because this event fires after registration; each renderer
            // constructor serves as the factory.
            event.registerEntityRenderer(ModEntities.LIFEFORM.get(), LifeformRenderer::new);
            event.registerEntityRenderer(ModEntities.SMILER.get(), SmilerRenderer::new);
        }
    }
}
