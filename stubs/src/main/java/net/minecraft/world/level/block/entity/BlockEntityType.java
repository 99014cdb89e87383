// Stand-in for Minecraft's BlockEntityType (only the stand-in's own block entities have one).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
