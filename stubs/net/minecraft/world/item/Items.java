// Stand-in for Minecraft's Items (only what this mod calls).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Items {
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item GLASS_PANE = registerBlock(Blocks.GLASS_PANE);
    public static final Item WITHER_ROSE = registerBlock(Blocks.WITHER_ROSE);
    public static final Item PRISMARINE_SHARD = registerItem("prismarine_shard", new Item(new Item.Properties()));
    public static final Item PRISMARINE_CRYSTALS = registerItem("prismarine_crystals", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = registerItem("amethyst_shard", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = registerItem("iron_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = registerItem("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item LEATHER = registerItem("leather", new Item(new Item.Properties()));
    public static final Item PAPER = registerItem("paper", new Item(new Item.Properties()));
    /**
     * Both pickaxes carry no attack damage or attack speed attributes here, unlike Minecraft's,
     * which give them these.
     */
    public static final Item IRON_PICKAXE = registerItem("iron_pickaxe", new PickaxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item NETHERITE_PICKAXE = registerItem("netherite_pickaxe",
            new PickaxeItem(Tiers.NETHERITE, new Item.Properties().fireResistant()));
    public static final Item BUCKET = registerItem("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = registerItem("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LAVA_BUCKET = registerItem("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item FILLED_MAP = registerItem("filled_map", new MapItem(new Item.Properties()));
    /**
     * Both boats are plain Items here, where Minecraft uses BoatItem, so using them places no
     * boat.
     */
    public static final Item OAK_BOAT = registerItem("oak_boat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item OAK_CHEST_BOAT = registerItem("oak_chest_boat", new Item(new Item.Properties().stacksTo(1)));
    /**
     * A plain Item here, where Minecraft's empty map is an EmptyMapItem that makes a filled map
     * when used.
     */
    public static final Item MAP = registerItem("map", new Item(new Item.Properties()));
    public static final Item FIREWORK_ROCKET = registerItem("firework_rocket", new FireworkRocketItem(new Item.Properties()));
    // The vanilla ores' drops, named by their loot tables under stubs/data/.
    public static final Item COAL = registerItem("coal", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = registerItem("raw_copper", new Item(new Item.Properties()));
    public static final Item RAW_IRON = registerItem("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = registerItem("raw_gold", new Item(new Item.Properties()));
    public static final Item REDSTONE = registerItem("redstone", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = registerItem("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item DIAMOND = registerItem("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = registerItem("emerald", new Item(new Item.Properties()));

    public static Item registerBlock(Block block) {
        return registerBlock(new BlockItem(block, new Item.Properties()));
    }

    public static Item registerBlock(BlockItem item) {
        return registerItem(BuiltInRegistries.BLOCK.getKey(item.getBlock()), item);
    }

    public static Item registerItem(String name, Item item) {
        return registerItem(ResourceLocation.withDefaultNamespace(name), item);
    }

    public static Item registerItem(ResourceLocation name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
