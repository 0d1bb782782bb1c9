// Stand-in for Minecraft's Blocks: only the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of()));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(Properties.of()));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of().lightLevel(state -> 15)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(Properties.of()));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(Properties.of().noOcclusion()));
    public static final Block BARREL = register("barrel", new Block(Properties.of()));
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight", new Block(Properties.of().lightLevel(state -> 15)));
    public static final Block SMOOTH_STONE_SLAB = register("smooth_stone_slab", new Block(Properties.of()) {
        // The slab's default state: a bottom half slab.
        @Override protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // Every state gets the bottom half here, since this stub keeps no slab type property;
            // Minecraft's slab also has top and double shapes.
            return Shapes.box(0, 0, 0, 1, 0.5, 1);
        }
    });
    public static final Block YELLOW_CONCRETE = register("yellow_concrete", new Block(Properties.of()));
    public static final Block BROWN_WOOL = register("brown_wool", new Block(Properties.of()));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(Properties.of()));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    private Blocks() {}
}
