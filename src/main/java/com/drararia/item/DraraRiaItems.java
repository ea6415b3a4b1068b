/*
 * Declares the mod's items and its one creative tab as deferred registrations, so each item is
 * built only when the item registry fires, not when this class loads. Most entries either wrap a
 * block from DraraRiaBlocks as a block item or add a plain item. The rest build custom item
 * classes, foods, an acid bucket, two boat variants and spawn eggs. Nothing here takes effect
 * until ITEMS and TABS are registered on the mod event bus. The tab's display list then reads
 * these holders lazily, each time the tab contents are rebuilt.
 */
package com.drararia.item;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.gear.RespiratorItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only a holder for static registration fields. Class loading creates the holders, and the item
 * objects come later through their suppliers.
 */
public final class DraraRiaItems {
    /**
     * Private constructor, because the class is never instantiated and only its static fields are
     * used.
     */
    private DraraRiaItems() {}

    /**
     * The namespace must match the mod id. Every name below becomes "drararia:<name>", so renaming
     * an entry changes the id that saves, recipes and loot tables refer to.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("drararia");
    /**
     * Tabs share the "drararia" namespace, so MAIN_TAB below gets the id "drararia:main".
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "drararia");

    /**
     * registerSimpleBlockItem takes the item's name from the block holder's id and uses default
     * properties. The item id therefore always equals the block id, and renaming the block renames
     * the item.
     */
    public static final DeferredItem<BlockItem> NIOBIUM_ORE = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.NIOBIUM_ORE);
    /**
     * registerSimpleItem builds a plain Item with default properties, so it stacks to 64 and has
     * no special behaviour.
     */
    public static final DeferredItem<Item> RAW_NIOBIUM = ITEMS.registerSimpleItem("raw_niobium");
    public static final DeferredItem<Item> NIOBIUM_INGOT = ITEMS.registerSimpleItem("niobium_ingot");
    public static final DeferredItem<Item> NIOBIUM_NUGGET = ITEMS.registerSimpleItem("niobium_nugget");
    public static final DeferredItem<BlockItem> POROUS_STONE = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.POROUS_STONE);
    /**
     * The respirator is its own item class given default properties here. Any behaviour comes from
     * RespiratorItem, not from this registration.
     */
    public static final DeferredItem<RespiratorItem> LEATHER_RESPIRATOR = ITEMS.register(
            "leather_respirator", () -> new RespiratorItem(new Item.Properties())
    );

    // ── Vegetation blocks
    public static final DeferredItem<BlockItem> MIRE_NYLIUM      = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_NYLIUM);
    public static final DeferredItem<BlockItem> MIRE_STEM        = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_STEM);
    public static final DeferredItem<BlockItem> MIRE_WART_BLOCK  = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_WART_BLOCK);
    public static final DeferredItem<BlockItem> MIRE_FUNGUS      = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_FUNGUS);
    public static final DeferredItem<BlockItem> MIRE_VINES       = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_VINES);
    public static final DeferredItem<BlockItem> MIRE_ROOTS       = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_ROOTS);
    public static final DeferredItem<BlockItem> MIRE_SPROUTS     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_SPROUTS);

    /**
     * The gloom set mirrors the mire set entry for entry, with one block item per block holder of
     * the same name.
     */
    public static final DeferredItem<BlockItem> GLOOM_NYLIUM     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_NYLIUM);
    public static final DeferredItem<BlockItem> GLOOM_STEM       = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_STEM);
    public static final DeferredItem<BlockItem> GLOOM_WART_BLOCK = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_WART_BLOCK);
    public static final DeferredItem<BlockItem> GLOOM_FUNGUS     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_FUNGUS);
    public static final DeferredItem<BlockItem> GLOOM_VINES      = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_VINES);
    public static final DeferredItem<BlockItem> GLOOM_ROOTS      = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_ROOTS);
    public static final DeferredItem<BlockItem> GLOOM_SPROUTS    = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_SPROUTS);
    /**
     * EMBER_LICHEN is the one vegetation entry with its own item class. Its block is resolved with
     * get() inside the supplier, at item registration time. Calling get() at field initialisation
     * would fail, because the block holder is not yet bound then.
     */
    public static final DeferredItem<EmberLichenItem> EMBER_LICHEN = ITEMS.register(
            "ember_lichen",
            () -> new EmberLichenItem(DraraRiaBlocks.EMBER_LICHEN.get(), new Item.Properties())
    );

    /**
     * These are plain block items with default properties, unlike the lichen above.
     */
    public static final DeferredItem<BlockItem> CORRUPTED_STONE_CORAL = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.CORRUPTED_STONE_CORAL);
    public static final DeferredItem<BlockItem> CORRUPTED_ORE_BUD     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.CORRUPTED_ORE_BUD);

    // ── Mist crystal blocks and items
    public static final DeferredItem<BlockItem> MIST_CRYSTAL  = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIST_CRYSTAL);
    public static final DeferredItem<BlockItem> MIST_HEART    = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIST_HEART);
    /**
     * The rough and purified crystals are plain items with no block, unlike the two crystal
     * entries above them.
     */
    public static final DeferredItem<Item> ROUGH_MIST_CRYSTAL = ITEMS.registerSimpleItem("rough_mist_crystal");
    public static final DeferredItem<Item> PURIFIED_MIST_CRYSTAL = ITEMS.registerSimpleItem("purified_mist_crystal");

    // ── Mire and gloom wood
    public static final DeferredItem<BlockItem> MIRE_PLANKS     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_PLANKS);
    public static final DeferredItem<BlockItem> MIRE_STAIRS     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_STAIRS);
    public static final DeferredItem<BlockItem> MIRE_SLAB       = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_SLAB);
    public static final DeferredItem<BlockItem> MIRE_FENCE      = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_FENCE);
    public static final DeferredItem<BlockItem> MIRE_FENCE_GATE = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIRE_FENCE_GATE);
    public static final DeferredItem<BlockItem> GLOOM_PLANKS    = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_PLANKS);
    public static final DeferredItem<BlockItem> GLOOM_STAIRS    = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_STAIRS);
    public static final DeferredItem<BlockItem> GLOOM_SLAB      = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_SLAB);
    public static final DeferredItem<BlockItem> GLOOM_FENCE     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_FENCE);
    public static final DeferredItem<BlockItem> GLOOM_FENCE_GATE= ITEMS.registerSimpleBlockItem(DraraRiaBlocks.GLOOM_FENCE_GATE);
    public static final DeferredItem<BlockItem> MISTY_LIGHT     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MISTY_LIGHT);

    /**
     * These storage and machine block items use default properties. Their behaviour lives entirely
     * on the blocks.
     */
    public static final DeferredItem<BlockItem> NIOBIUM_BLOCK        = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.NIOBIUM_BLOCK);
    public static final DeferredItem<BlockItem> PURIFIER_FURNACE     = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.PURIFIER_FURNACE);
    public static final DeferredItem<BlockItem> CRYSTALLINE_PURIFIER = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.CRYSTALLINE_PURIFIER);
    public static final DeferredItem<BlockItem> EXHAUSTED_PURIFIER   = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.EXHAUSTED_PURIFIER);
    public static final DeferredItem<BlockItem> PURIFIED_ROSE        = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.PURIFIED_ROSE);
    public static final DeferredItem<BlockItem> MIST_ROSE            = ITEMS.registerSimpleBlockItem(DraraRiaBlocks.MIST_ROSE);

    /**
     * This overload passes explicit properties. EPIC rarity changes the name colour, and
     * fireResistant keeps the dropped item entity from burning up in fire or lava.
     */
    public static final DeferredItem<BlockItem> FRAGMENT_OF_BEYOND = ITEMS.registerSimpleBlockItem(
            DraraRiaBlocks.FRAGMENT_OF_BEYOND,
            new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant()
    );
    /**
     * The shard is also fire resistant but one rarity tier lower, RARE, than the fragment.
     */
    public static final DeferredItem<Item> SHARD_OF_BEYOND = ITEMS.registerSimpleItem(
            "shard_of_beyond",
            new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant()
    );
    /**
     * No Item.Properties are passed here, so whatever properties the sigil has come from
     * SygilOfBeyondItem itself.
     */
    public static final DeferredItem<SygilOfBeyondItem> SYGIL_OF_BEYOND = ITEMS.register(
            "sygil_of_beyond", SygilOfBeyondItem::new
    );

    // ── Food and mob drops
    public static final DeferredItem<Item> SCAVENGER_MEAT = ITEMS.register(
            "scavenger_meat",
            () -> new Item(new Item.Properties()
                    .food(new net.minecraft.world.food.FoodProperties.Builder()
                            .nutrition(3).saturationModifier(0.3f)
                            .effect(() -> new net.minecraft.world.effect.MobEffectInstance(
                                    net.minecraft.world.effect.MobEffects.HUNGER, 600, 0), 0.3f)
                            .build()))
    );
    public static final DeferredItem<Item> COOKED_SCAVENGER_MEAT = ITEMS.register(
            "cooked_scavenger_meat",
            () -> new Item(new Item.Properties()
                    .food(new net.minecraft.world.food.FoodProperties.Builder()
                            .nutrition(7).saturationModifier(0.7f).build()))
    );
    /**
     * Rarity RARE only recolours the name. Otherwise this is a plain item that stacks to 64.
     */
    public static final DeferredItem<Item> CRYSTAL_CHITIN = ITEMS.register(
            "crystal_chitin",
            () -> new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE))
    );
    /**
     * This is a plain item with no food component, so it cannot be eaten despite being kelp.
     */
    public static final DeferredItem<Item> CONTAMINATED_KELP = ITEMS.registerSimpleItem("contaminated_kelp");

    /**
     * The glider stacks to 1 and has UNCOMMON rarity. Its behaviour comes from GliderItem.
     */
    public static final DeferredItem<GliderItem> MIST_GLIDER =
            ITEMS.register("mist_glider", () -> new GliderItem(
                    new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    /**
     * A plain ingredient item with default properties.
     */
    public static final DeferredItem<Item> WEIGHTLESS_SAC = ITEMS.registerSimpleItem("weightless_sac");

    /**
     * A custom item class given default properties.
     */
    public static final DeferredItem<com.drararia.item.UpdraftBundleItem> UPDRAFT_BUNDLE =
            ITEMS.register("updraft_bundle", () -> new com.drararia.item.UpdraftBundleItem(
                    new Item.Properties()));

    // ── Navigation.
    public static final DeferredItem<MistCompassItem> MIST_COMPASS =
            ITEMS.register("mist_compass", () -> new MistCompassItem(new Item.Properties()));
    /**
     * The blank map is listed in the creative tab.
     */
    public static final DeferredItem<BlankMistyMapItem> BLANK_MISTY_MAP =
        ITEMS.register("blank_misty_map", () -> new BlankMistyMapItem(new Item.Properties()));
    /**
     * MISTY_MAP is registered but never passed to output.accept below, so it does not appear in
     * the creative tab. Players can only obtain it some other way, or through commands.
     */
    public static final DeferredItem<MistyMapItem> MISTY_MAP =
        ITEMS.register("misty_map", () -> new MistyMapItem(new Item.Properties()));

    // Buckets.
    public static final DeferredItem<BucketItem> ACID_BUCKET =
            ITEMS.register("acid_bucket", () -> new BucketItem(
                    DraraRiaFluids.ACID.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    // Niobium boats — plain and chest variants, each with one matching DeferredItem.
    public static final DeferredItem<NiobiumBoatItem> NIOBIUM_BOAT =
            ITEMS.register("niobium_boat",
                    () -> new NiobiumBoatItem(false, new Item.Properties().stacksTo(1)));
    /**
     * The boolean chooses the variant: false for the plain boat, true for the chest boat. Both
     * stack to 1, like vanilla boats.
     */
    public static final DeferredItem<NiobiumBoatItem> NIOBIUM_CHEST_BOAT =
            ITEMS.register("niobium_chest_boat",
                    () -> new NiobiumBoatItem(true, new Item.Properties().stacksTo(1)));

    // Spawn eggs.
    public static final DeferredItem<DeferredSpawnEggItem> FUNGAL_PURSUER_SPAWN_EGG =
            ITEMS.register("fungal_pursuer_spawn_egg",
                    () -> new DeferredSpawnEggItem(
                            DraraRiaEntities.FUNGAL_PURSUER,
                            0x2E0C42,           // dark base
                            0xC896EE,           // pale violet accent
                            new Item.Properties()));
    /**
     * DeferredSpawnEggItem takes the entity type holder rather than a resolved type, so the entity
     * need not be bound when the item is built. The two ints are 0xRRGGBB colours for the egg's
     * base and spots.
     */
    public static final DeferredItem<DeferredSpawnEggItem> MUCUS_STALKER_SPAWN_EGG =
            ITEMS.register("mucus_stalker_spawn_egg",
                    () -> new DeferredSpawnEggItem(
                            DraraRiaEntities.MUCUS_STALKER,
                            0x12301A,           // dark base
                            0x9CE096,           // pale green accent
                            new Item.Properties()));

    // ── Ghost Narwhal spawn egg
    public static final DeferredItem<DeferredSpawnEggItem> GHOST_NARWHAL_SPAWN_EGG =
            ITEMS.register("ghost_narwhal_spawn_egg",
                    () -> new DeferredSpawnEggItem(
                            DraraRiaEntities.GHOST_NARWHAL,
                            0xD8E8F0,   // pale white base
                            0x2ECC71,   // green accent
                            new Item.Properties()));

    // ── Ember Vermin spawn egg
    public static final DeferredItem<DeferredSpawnEggItem> EMBER_VERMIN_SPAWN_EGG =
            ITEMS.register("ember_vermin_spawn_egg",
                    () -> new DeferredSpawnEggItem(
                            DraraRiaEntities.EMBER_VERMIN,
                            0x4A2C1A,   // dark rust base
                            0xF07830,   // ember orange accent
                            new Item.Properties()));

    // ── Vermin Scavenger spawn egg
    public static final DeferredItem<DeferredSpawnEggItem> VERMIN_SCAVENGER_SPAWN_EGG =
            ITEMS.register("vermin_scavenger_spawn_egg",
                    () -> new DeferredSpawnEggItem(
                            DraraRiaEntities.VERMIN_SCAVENGER,
                            0xF2B27A,   // peach base
                            0x9B59D0,   // purple accent
                            new Item.Properties()));

    /**
     * The builder runs when TABS fires. The icon is a supplier, so NIOBIUM_INGOT is only resolved
     * when the icon is drawn. The title uses the translation key "itemGroup.drararia", which needs
     * an entry in the language files.
     */
    public static final Supplier<CreativeModeTab> MAIN_TAB = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.drararia"))
                    .icon(() -> NIOBIUM_INGOT.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // Each accept adds one default stack, and the tab shows entries in exactly
                        // this call order. Adding the same item twice makes the game throw when
                        // the tab is built, so each holder must appear at most once.
                        output.accept(NIOBIUM_ORE);
                        output.accept(RAW_NIOBIUM);
                        output.accept(NIOBIUM_INGOT);
                        output.accept(NIOBIUM_NUGGET);
                        output.accept(POROUS_STONE);

                        // Mire blocks are grouped first in the tab, then gloom, keeping the same
                        // order as their registration.
                        output.accept(MIRE_NYLIUM);
                        output.accept(MIRE_STEM);
                        output.accept(MIRE_WART_BLOCK);
                        output.accept(MIRE_FUNGUS);
                        output.accept(MIRE_VINES);
                        output.accept(MIRE_ROOTS);
                        output.accept(MIRE_SPROUTS);

                        output.accept(GLOOM_NYLIUM);
                        output.accept(GLOOM_STEM);
                        output.accept(GLOOM_WART_BLOCK);
                        output.accept(GLOOM_FUNGUS);
                        output.accept(GLOOM_VINES);
                        output.accept(GLOOM_ROOTS);
                        output.accept(GLOOM_SPROUTS);
                        // The lichen is listed last in the gloom group, matching where it is
                        // registered.
                        output.accept(EMBER_LICHEN);

                        output.accept(CORRUPTED_STONE_CORAL);
                        output.accept(CORRUPTED_ORE_BUD);

                        // Crystal blocks come before their loose crystal items.
                        output.accept(MIST_CRYSTAL);
                        output.accept(MIST_HEART);
                        output.accept(ROUGH_MIST_CRYSTAL);
                        output.accept(PURIFIED_MIST_CRYSTAL);

                        // The wood group runs planks, stairs, slab, fence and gate for mire, then
                        // the same five for gloom, then the light.
                        output.accept(MIRE_PLANKS);
                        output.accept(MIRE_STAIRS);
                        output.accept(MIRE_SLAB);
                        output.accept(MIRE_FENCE);
                        output.accept(MIRE_FENCE_GATE);
                        output.accept(GLOOM_PLANKS);
                        output.accept(GLOOM_STAIRS);
                        output.accept(GLOOM_SLAB);
                        output.accept(GLOOM_FENCE);
                        output.accept(GLOOM_FENCE_GATE);
                        output.accept(MISTY_LIGHT);

                        output.accept(NIOBIUM_BLOCK);
                        output.accept(PURIFIER_FURNACE);
                        output.accept(CRYSTALLINE_PURIFIER);
                        output.accept(EXHAUSTED_PURIFIER);
                        output.accept(PURIFIED_ROSE);
                        output.accept(MIST_ROSE);
                        // The three "beyond" entries sit together, ordered block, shard, then
                        // sigil.
                        output.accept(FRAGMENT_OF_BEYOND);
                        output.accept(SHARD_OF_BEYOND);
                        output.accept(SYGIL_OF_BEYOND);
                        output.accept(LEATHER_RESPIRATOR);
                        output.accept(MIST_COMPASS);
                        output.accept(BLANK_MISTY_MAP);
                        output.accept(ACID_BUCKET);
                        output.accept(NIOBIUM_BOAT);
                        output.accept(NIOBIUM_CHEST_BOAT);
                        // Only two spawn eggs appear in this block. The other three are added
                        // after the food group further down.
                        output.accept(FUNGAL_PURSUER_SPAWN_EGG);
                        output.accept(MUCUS_STALKER_SPAWN_EGG);
                        // The glider, sac and bundle are listed together, in their registration
                        // order.
                        output.accept(MIST_GLIDER);
                        output.accept(WEIGHTLESS_SAC);
                        output.accept(UPDRAFT_BUNDLE);

                        // The food and mob-drop items appear after the gear, in the same order
                        // they are declared.
                        output.accept(SCAVENGER_MEAT);
                        output.accept(COOKED_SCAVENGER_MEAT);
                        output.accept(CRYSTAL_CHITIN);
                        output.accept(CONTAMINATED_KELP);

                        output.accept(GHOST_NARWHAL_SPAWN_EGG);
                        output.accept(EMBER_VERMIN_SPAWN_EGG);
                        // A new item must also be listed here to show up in this tab. Registering
                        // the DeferredItem alone does not add it.
                        output.accept(VERMIN_SCAVENGER_SPAWN_EGG);
                    })
                    .build()
    );
}
