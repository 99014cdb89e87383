// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    // Global state ids in order of creation (air is 0)
    private static final List<BlockState> BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState f_49785_;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(BlockState::new);
        synchronized (BY_ID) {
            for (BlockState state : f_49792_.m_61056_()) {
                IDS.put(state, BY_ID.size());
                BY_ID.add(state);
            }
        }
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        f_49785_ = state;
    }

    public final BlockState m_49966_() {
        return f_49785_;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_();
    }

    @Override
    public Item m_5456_() {
        return Item.f_41373_.getOrDefault(this, Items.f_41852_);
    }

    public String m_7705_() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return key == null ? "block.unregistered" : "block." + key.m_135827_() + "." + key.m_135815_();
    }

    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        synchronized (BY_ID) {
            Integer id = IDS.get(state);
            return id == null ? -1 : id;
        }
    }

    public static BlockState m_49803_(int id) {
        synchronized (BY_ID) {
            return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.f_50016_.m_49966_();
        }
    }

    // getDrops: the item entries of the block's loot table, data/<ns>/loot_tables/blocks/<name>.json on the
    // classpath (none without one); a minecraft block, standing for the game's own tables, drops its item
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos,
            @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (key == null) return drops;
        if (key.m_135827_().equals("minecraft")) {
            ItemStack stack = new ItemStack(state.m_60734_());
            if (!stack.m_41619_()) drops.add(stack);
            return drops;
        }
        String table = "data/" + key.m_135827_() + "/loot_tables/blocks/" + key.m_135815_() + ".json";
        InputStream in = Block.class.getClassLoader().getResourceAsStream(table);
        if (in == null) return drops;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement pool : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("pools")) {
                for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    // Conditions, functions, counts and weights are ignored and each pool adds
                    // every item entry once, unlike Minecraft's loot tables, which roll pools and
                    // pick one weighted entry per roll.
                    if (!entry.get("type").getAsString().equals("minecraft:item")) continue;
                    drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    // popResource: an item entity at the block's centre
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        // The entity sits at the exact centre with no random offset or motion, and the doTileDrops
        // game rule is not checked, unlike Minecraft.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }
}
