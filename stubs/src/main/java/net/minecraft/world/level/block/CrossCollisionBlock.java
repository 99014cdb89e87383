// Stand-in for Minecraft's CrossCollisionBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// A post with arms towards the connected sides (fences, bars).
public abstract class CrossCollisionBlock extends Block {
    public static final BooleanProperty f_52309_ = BooleanProperty.m_61465_("north");
    public static final BooleanProperty f_52310_ = BooleanProperty.m_61465_("east");
    public static final BooleanProperty f_52311_ = BooleanProperty.m_61465_("south");
    public static final BooleanProperty f_52312_ = BooleanProperty.m_61465_("west");

    private final double lo;
    private final double hi;

    // width of post and arms in sixteenths
    protected CrossCollisionBlock(double width, Properties properties) {
        super(properties);
        this.lo = (8 - width / 2) / 16;
        this.hi = (8 + width / 2) / 16;
        m_49959_(m_49966_().m_61124_(f_52309_, false).m_61124_(f_52310_, false)
                .m_61124_(f_52311_, false).m_61124_(f_52312_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52309_, f_52310_, f_52311_, f_52312_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Shapes here are always one block tall and there is no waterlogged property; the base
        // class reuses this shape for collision, whereas Minecraft gives fences a collision shape
        // 1.5 blocks high.
        VoxelShape shape = Shapes.m_83048_(lo, 0, lo, hi, 1, hi);
        if (state.m_61143_(f_52309_)) shape = Shapes.m_83110_(shape, Shapes.m_83048_(lo, 0, 0, hi, 1, lo));
        if (state.m_61143_(f_52311_)) shape = Shapes.m_83110_(shape, Shapes.m_83048_(lo, 0, hi, hi, 1, 1));
        if (state.m_61143_(f_52312_)) shape = Shapes.m_83110_(shape, Shapes.m_83048_(0, 0, lo, lo, 1, hi));
        if (state.m_61143_(f_52310_)) shape = Shapes.m_83110_(shape, Shapes.m_83048_(hi, 0, lo, 1, 1, hi));
        return shape;
    }
}
