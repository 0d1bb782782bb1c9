package com.evvator.createconfigured.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block with no collision box; occlusion is switched off in the constructor so the faces of
 * neighbouring blocks still render behind it.
 */
public class DarknessBlock extends Block {

    /**
     * noOcclusion is applied to the given properties before they reach Block, so callers need not
     * set it themselves.
     */
    public DarknessBlock(BlockBehaviour.Properties properties) {
        // Force this block to render as transparent
        super(properties.noOcclusion());
    }

    /**
     * Override the collision shape so players and items fall straight through it.
     */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }
}
