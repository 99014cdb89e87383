// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks in use, registered under their ids.
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(of().m_60996_().m_60910_().replaceable()));
    public static final Block f_50069_ = register("stone", new Block(stone(1.5f)));
    public static final Block f_50440_ = register("grass_block", new Block(of().m_60978_(0.6f)));
    public static final Block f_50493_ = register("dirt", new Block(of().m_60978_(0.5f)));
    public static final Block f_50752_ = register("bedrock", new Block(of().m_60913_(-1f, 3600000f)));
    public static final Block f_49990_ = register("water",
            new LiquidBlock(Fluids.f_76193_, of().m_60910_().replaceable().m_60978_(100f)));
    public static final Block f_50705_ = register("oak_planks", new Block(wood(2f)));
    public static final Block f_50741_ = register("spruce_planks", new Block(wood(2f)));
    public static final Block f_50745_ = register("dark_oak_planks", new Block(wood(2f)));
    public static final Block f_220865_ = register("mangrove_planks", new Block(wood(2f)));
    public static final Block f_50000_ = register("spruce_log", new RotatedPillarBlock(wood(2f)));
    public static final Block f_50004_ = register("dark_oak_log", new RotatedPillarBlock(wood(2f)));
    public static final Block f_50005_ = register("stripped_spruce_log", new RotatedPillarBlock(wood(2f)));
    public static final Block f_220832_ = register("mangrove_log", new RotatedPillarBlock(wood(2f)));
    public static final Block f_220835_ = register("stripped_mangrove_log", new RotatedPillarBlock(wood(2f)));
    public static final Block f_50479_ = register("spruce_fence", new FenceBlock(wood(2f)));
    public static final Block f_50483_ = register("dark_oak_fence", new FenceBlock(wood(2f)));
    public static final Block f_220852_ = register("mangrove_fence", new FenceBlock(wood(2f)));
    public static final Block f_50087_ = register("chest", new ChestBlock(wood(2.5f)));
    /**
     * A plain block here, without the facing and open properties or the container of Minecraft's
     * barrel.
     */
    public static final Block f_50618_ = register("barrel", new Block(wood(2.5f)));
    /**
     * A plain block here, without the hanging property or shape of Minecraft's lantern.
     */
    public static final Block f_50681_ = register("lantern", new Block(stone(3.5f).m_60955_()));
    /**
     * A plain block here, without the lit property of Minecraft's lamp, so it never turns on.
     */
    public static final Block f_50261_ = register("redstone_lamp", new Block(of().m_60978_(0.3f)));
    public static final Block f_152555_ = register("polished_deepslate", new Block(stone(3.5f)));
    public static final Block f_152559_ = register("deepslate_tiles", new Block(stone(3.5f)));
    /**
     * Both walls are plain full blocks here, where Minecraft makes them wall blocks that connect
     * to neighbours.
     */
    public static final Block f_152562_ = register("deepslate_tile_wall", new Block(stone(3.5f)));
    public static final Block f_152554_ = register("cobbled_deepslate_wall", new Block(stone(3.5f)));
    public static final Block f_50734_ = register("polished_blackstone", new Block(stone(2f)));
    public static final Block f_50711_ = register("polished_basalt", new RotatedPillarBlock(stone(1.25f)));
    public static final Block f_50454_ = register("structure_void", new Block(of().m_60910_().replaceable().m_60966_()));
    public static final Block f_50375_ = register("barrier", new Block(of().m_60913_(-1f, 3600000f).m_60955_()));
    public static final Block f_50142_ = register("nether_portal", new Block(of().m_60910_().m_60978_(-1f)));
    public static final Block f_50257_ = register("end_portal", new Block(of().m_60910_().m_60978_(-1f)));
    public static final Block f_50446_ = register("end_gateway", new Block(of().m_60910_().m_60978_(-1f)));

    static {
        // reachable by id only
        register("red_bed", new BedBlock(of().m_60978_(0.2f).m_60955_()));
        register("respawn_anchor", new RespawnAnchorBlock(stone(50f)));
    }

    private static Properties of() {
        return Properties.m_284310_();
    }

    private static Properties stone(float hardness) {
        return of().m_60978_(hardness).m_60999_();
    }

    private static Properties wood(float hardness) {
        return of().m_60978_(hardness);
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
