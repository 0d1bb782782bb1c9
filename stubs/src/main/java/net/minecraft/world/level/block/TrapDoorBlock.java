// Stand-in for Minecraft's TrapDoorBlock: a closed trapdoor, a thin slab at the top or bottom.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TrapDoorBlock extends Block {
    public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);

    public TrapDoorBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(HALF, Half.BOTTOM));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always the closed shape: this stub has no open or facing properties, whereas Minecraft's
        // open trapdoor stands as a thin wall on its facing side.
        return state.getValue(HALF) == Half.TOP ? Shapes.box(0, 13 / 16.0, 0, 1, 1, 1) : Shapes.box(0, 0, 0, 1, 3 / 16.0, 1);
    }
}
