/*
 * Collects one entity type, two blocks and three items in three deferred registers under the mod
 * id. register(modBus) hooks those registers to the mod event bus, where Forge creates each entry
 * during registration. The suppliers run only then, so the block items can call get() on their
 * blocks. This works because Forge registers blocks before items.
 */
package de.peldedor.quantum;

import de.peldedor.quantum.block.HelmBlock;
import de.peldedor.quantum.item.ShipyardItem;
import de.peldedor.quantum.projection.QuantumProjection;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's blocks, items and the projection entity. */
public final class ModRegistry {
    /**
     * Entries added to these registers are only created once register(modBus) attaches them to the
     * bus.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, RkdQuantum.MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, RkdQuantum.MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, RkdQuantum.MOD_ID);

    /** Shows a craft in the world; big crafts are seen from far away. */
    public static final RegistryObject<EntityType<QuantumProjection>> PROJECTION = ENTITIES.register("projection",
            () -> EntityType.Builder.<QuantumProjection>m_20704_(QuantumProjection::new, MobCategory.MISC)
                    .m_20699_(1f, 1f)
                    .m_20702_(10)
                    .m_20712_("projection"));

    /**
     * The helm block, whose facing and mode the craft reads.
     */
    public static final RegistryObject<HelmBlock> HELM = BLOCKS.register("helm",
            () -> new HelmBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2f)));
    /**
     * A plain block with no behaviour of its own.
     */
    public static final RegistryObject<Block> WEAPON_MOUNT = BLOCKS.register("weapon_mount",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(5f)));

    /**
     * The Shipyard item.
     */
    public static final RegistryObject<ShipyardItem> SHIPYARD = ITEMS.register("shipyard",
            () -> new ShipyardItem(new Item.Properties().m_41487_(1)));
    /**
     * HELM.get() would fail before the block exists; the supplier defers it until item
     * registration, after blocks.
     */
    public static final RegistryObject<BlockItem> HELM_ITEM = ITEMS.register("helm",
            () -> new BlockItem(HELM.get(), new Item.Properties()));
    public static final RegistryObject<BlockItem> WEAPON_MOUNT_ITEM = ITEMS.register("weapon_mount",
            () -> new BlockItem(WEAPON_MOUNT.get(), new Item.Properties()));

    private ModRegistry() {}

    /**
     * Must run during mod construction, as RkdQuantum does, before the registry events fire; later
     * calls miss them.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
    }
}
