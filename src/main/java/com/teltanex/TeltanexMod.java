/*
 * Mod entry point that declares every registry entry the mod adds and wires it into Forge's
 * loading sequence. Four deferred registers collect three mob entity types and their spawn eggs,
 * two blocks with block items, and one block entity type per block. The constructor attaches these
 * registers and three lifecycle listeners to the mod event bus, registers the config spec as
 * COMMON and puts the command handler on the game event bus. Suppliers refer to one another
 * through RegistryObject.get(), which resolves only once the matching register has fired, so those
 * lookups stay inside the lambdas.
 */
package com.teltanex;

import com.teltanex.farm.FarmerEntity;
import com.teltanex.farm.SuperComposterBlock;
import com.teltanex.farm.SuperComposterBlockEntity;
import com.teltanex.mine.MinerCartBlock;
import com.teltanex.mine.MinerCartBlockEntity;
import com.teltanex.mine.MinerEntity;
import com.teltanex.net.TeltanexNetwork;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(TeltanexMod.MODID)
public final class TeltanexMod {
    /**
     * Namespace for every deferred register below, so entries get ids such as teltanex:carpenter.
     */
    public static final String MODID = "teltanex";

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);

    /**
     * All three entity types use identical builder arguments, so they differ only in factory and
     * registry name; onAttributes must supply attributes for each of them.
     */
    public static final RegistryObject<EntityType<CarpenterEntity>> CARPENTER = ENTITIES.register("carpenter",
            () -> EntityType.Builder.m_20704_(CarpenterEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20712_("carpenter"));

    public static final RegistryObject<EntityType<FarmerEntity>> FARMER = ENTITIES.register("farmer",
            () -> EntityType.Builder.m_20704_(FarmerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20712_("farmer"));

    public static final RegistryObject<EntityType<MinerEntity>> MINER = ENTITIES.register("miner",
            () -> EntityType.Builder.m_20704_(MinerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20712_("miner"));

    /**
     * The two ints are the egg's base and spot colours; passing the RegistryObject rather than the
     * type lets the egg be created before the entity type is resolved.
     */
    public static final RegistryObject<Item> CARPENTER_SPAWN_EGG = ITEMS.register("carpenter_spawn_egg",
            () -> new ForgeSpawnEggItem(CARPENTER, 0x3b4e6b, 0x8a5a33, new Item.Properties()));

    public static final RegistryObject<Item> FARMER_SPAWN_EGG = ITEMS.register("farmer_spawn_egg",
            () -> new ForgeSpawnEggItem(FARMER, 0xc9a64b, 0x4c7a2e, new Item.Properties()));

    public static final RegistryObject<Item> MINER_SPAWN_EGG = ITEMS.register("miner_spawn_egg",
            () -> new ForgeSpawnEggItem(MINER, 0x4a4a52, 0xe8c84a, new Item.Properties()));

    public static final RegistryObject<Block> SUPER_COMPOSTER = BLOCKS.register("super_composter",
            () -> new SuperComposterBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(1.2f).m_60918_(SoundType.f_56736_)));

    /**
     * SUPER_COMPOSTER.get() sits inside the supplier because the block exists only after the block
     * register has fired; calling it during field initialisation would throw.
     */
    public static final RegistryObject<Item> SUPER_COMPOSTER_ITEM = ITEMS.register("super_composter",
            () -> new BlockItem(SUPER_COMPOSTER.get(), new Item.Properties()));

    @SuppressWarnings("DataFlowIssue") // no datafixer type is passed
    public static final RegistryObject<BlockEntityType<SuperComposterBlockEntity>> SUPER_COMPOSTER_BE =
            BLOCK_ENTITIES.register("super_composter",
                    () -> BlockEntityType.Builder.m_155273_(SuperComposterBlockEntity::new, SUPER_COMPOSTER.get())
                            .m_58966_(null));

    public static final RegistryObject<Block> MINER_CART = BLOCKS.register("miner_cart",
            () -> new MinerCartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(2.0f).m_60918_(SoundType.f_56743_)));

    public static final RegistryObject<Item> MINER_CART_ITEM = ITEMS.register("miner_cart",
            () -> new BlockItem(MINER_CART.get(), new Item.Properties()));

    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<MinerCartBlockEntity>> MINER_CART_BE =
            BLOCK_ENTITIES.register("miner_cart",
                    () -> BlockEntityType.Builder.m_155273_(MinerCartBlockEntity::new, MINER_CART.get())
                            .m_58966_(null));

    /**
     * Runs once when Forge loads the mod, and each register has to be attached to the mod bus
     * here, before the registry events fire, or its entries are never created.
     */
    public TeltanexMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(bus);
        ITEMS.register(bus);
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
        bus.addListener(this::onAttributes);
        bus.addListener(this::onCreativeTabs);
        bus.addListener(this::onCommonSetup);
        // A COMMON config is loaded on both the client and the server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TeltanexConfig.SPEC);
        // RegisterCommandsEvent is posted on the Forge game bus rather than the mod bus, so this
        // listener is added there.
        MinecraftForge.EVENT_BUS.addListener(TeltanexCommand::onRegisterCommands);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers TeltanexNetwork.register until after the parallel setup phase and
        // runs it on the main thread, not alongside other mods' setup.
        event.enqueueWork(TeltanexNetwork::register);
    }

    private void onAttributes(EntityAttributeCreationEvent event) {
        // Each entity type registered above needs its own line here so that it has an attribute
        // map when spawned.
        event.put(CARPENTER.get(), CarpenterEntity.createAttributes().m_22265_());
        event.put(FARMER.get(), FarmerEntity.createAttributes().m_22265_());
        event.put(MINER.get(), MinerEntity.createAttributes().m_22265_());
    }

    private void onCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference, and each event call is for a single tab: the three
        // spawn eggs go to one tab and the two block items to another.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(CARPENTER_SPAWN_EGG);
            event.accept(FARMER_SPAWN_EGG);
            event.accept(MINER_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(SUPER_COMPOSTER_ITEM);
            event.accept(MINER_CART_ITEM);
        }
    }
}
