// Stand-in for Minecraft's Blocks (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", stone(MapColor.STONE, 1.5F, 6.0F));
    public static final Block GRANITE = register("granite", stone(MapColor.DIRT, 1.5F, 6.0F));
    public static final Block DIORITE = register("diorite", stone(MapColor.QUARTZ, 1.5F, 6.0F));
    public static final Block ANDESITE = register("andesite", stone(MapColor.STONE, 1.5F, 6.0F));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", stone(MapColor.STONE, 2.0F, 6.0F));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, liquid(MapColor.WATER)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, liquid(MapColor.NETHER).randomTicks().lightLevel(state -> 15)));
    /**
     * Sand and gravel are plain blocks in this stub, so they don't fall, unlike Minecraft's
     * falling blocks.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(0.6F)));
    /**
     * Ores are plain blocks in this stub, so breaking them gives no experience, unlike Minecraft's
     * experience-dropping ore blocks.
     */
    public static final Block GOLD_ORE = register("gold_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block IRON_ORE = register("iron_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block COAL_ORE = register("coal_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", stone(MapColor.NETHER, 3.0F, 3.0F));
    public static final Block LAPIS_ORE = register("lapis_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block DIAMOND_ORE = register("diamond_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    /**
     * Redstone ore is a plain block in this stub, so it doesn't light up when touched as it does
     * in Minecraft.
     */
    public static final Block REDSTONE_ORE = register("redstone_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block CLAY = register("clay", new Block(Properties.of().mapColor(MapColor.CLAY).strength(0.6F)));
    public static final Block NETHERRACK = register("netherrack", stone(MapColor.NETHER, 0.4F, 0.4F));
    /**
     * Soul sand is a plain block in this stub, so it neither slows entities nor feeds bubble
     * columns as Minecraft's does.
     */
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F)));
    public static final Block EMERALD_ORE = register("emerald_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", stone(MapColor.NETHER, 3.0F, 3.0F));
    public static final Block FLOWER_POT = register("flower_pot", new FlowerPotBlock(null, () -> AIR, Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY)));
    /**
     * The wither rose is a plain block in this stub, so it doesn't wither entities that touch it.
     */
    public static final Block WITHER_ROSE = register("wither_rose", new Block(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().pushReaction(PushReaction.DESTROY)));
    public static final Block KELP = register("kelp", new KelpBlock(plant(MapColor.WATER).randomTicks()));
    public static final Block KELP_PLANT = register("kelp_plant", new KelpPlantBlock(plant(MapColor.WATER)));
    public static final Block DEAD_TUBE_CORAL_BLOCK = register("dead_tube_coral_block", stone(MapColor.COLOR_GRAY, 1.5F, 6.0F));
    public static final Block DEAD_BRAIN_CORAL_BLOCK = register("dead_brain_coral_block", stone(MapColor.COLOR_GRAY, 1.5F, 6.0F));
    public static final Block DEAD_BUBBLE_CORAL_BLOCK = register("dead_bubble_coral_block", stone(MapColor.COLOR_GRAY, 1.5F, 6.0F));
    public static final Block DEAD_FIRE_CORAL_BLOCK = register("dead_fire_coral_block", stone(MapColor.COLOR_GRAY, 1.5F, 6.0F));
    public static final Block DEAD_HORN_CORAL_BLOCK = register("dead_horn_coral_block", stone(MapColor.COLOR_GRAY, 1.5F, 6.0F));
    public static final Block DEAD_TUBE_CORAL_FAN = register("dead_tube_coral_fan", deadFan());
    public static final Block DEAD_BRAIN_CORAL_FAN = register("dead_brain_coral_fan", deadFan());
    public static final Block DEAD_BUBBLE_CORAL_FAN = register("dead_bubble_coral_fan", deadFan());
    public static final Block DEAD_FIRE_CORAL_FAN = register("dead_fire_coral_fan", deadFan());
    public static final Block DEAD_HORN_CORAL_FAN = register("dead_horn_coral_fan", deadFan());
    public static final Block SEAGRASS = register("seagrass", new SeagrassBlock(plant(MapColor.WATER).replaceable()));
    public static final Block TALL_SEAGRASS = register("tall_seagrass", new TallSeagrassBlock(plant(MapColor.WATER).replaceable()));
    /**
     * The glass pane is a plain block in this stub, so it doesn't connect to its neighbours the
     * way Minecraft's pane does.
     */
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.of().strength(0.3F).noOcclusion()));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5F)));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", stone(MapColor.COLOR_BLACK, 30.0F, 1200.0F));
    public static final Block BLACKSTONE = register("blackstone", stone(MapColor.COLOR_BLACK, 1.5F, 6.0F));
    public static final Block WEEPING_VINES = register("weeping_vines", new WeepingVinesBlock(plant(MapColor.NETHER).randomTicks()));
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", new WeepingVinesPlantBlock(plant(MapColor.NETHER)));
    public static final Block TWISTING_VINES = register("twisting_vines", new TwistingVinesBlock(plant(MapColor.COLOR_CYAN).randomTicks()));
    public static final Block TWISTING_VINES_PLANT = register("twisting_vines_plant", new TwistingVinesPlantBlock(plant(MapColor.COLOR_CYAN)));
    public static final Block TUFF = register("tuff", stone(MapColor.TERRACOTTA_GRAY, 1.5F, 6.0F));
    public static final Block CALCITE = register("calcite", stone(MapColor.TERRACOTTA_WHITE, 0.75F, 0.75F));
    public static final Block SCULK_SENSOR = register("sculk_sensor", new SculkSensorBlock(Properties.of().mapColor(MapColor.COLOR_CYAN).strength(1.5F).noOcclusion().lightLevel(state -> 1)));
    public static final Block SCULK = register("sculk", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(0.2F)));
    public static final Block SCULK_VEIN = register("sculk_vein", new SculkVeinBlock(Properties.of().mapColor(MapColor.COLOR_BLACK).noCollission().strength(0.2F).pushReaction(PushReaction.DESTROY)));
    public static final Block SCULK_SHRIEKER = register("sculk_shrieker", new SculkShriekerBlock(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(3.0F, 3.0F)));
    public static final Block COPPER_ORE = register("copper_ore", stone(MapColor.STONE, 3.0F, 3.0F));
    public static final Block DEEPSLATE = register("deepslate", stone(MapColor.DEEPSLATE, 3.0F, 6.0F));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", stone(MapColor.TERRACOTTA_BROWN, 1.5F, 1.0F));
    public static final Block MUD = register("mud", new Block(Properties.of().mapColor(MapColor.TERRACOTTA_CYAN).strength(0.5F)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }

    private static Block stone(MapColor color, float hardness, float resistance) {
        return new Block(Properties.of().mapColor(color).requiresCorrectToolForDrops().strength(hardness, resistance));
    }

    private static Properties liquid(MapColor color) {
        return Properties.of().mapColor(color).replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid();
    }

    private static Properties plant(MapColor color) {
        return Properties.of().mapColor(color).noCollission().instabreak().pushReaction(PushReaction.DESTROY);
    }

    private static Block deadFan() {
        return new BaseCoralFanBlock(Properties.of().mapColor(MapColor.COLOR_GRAY).requiresCorrectToolForDrops().noCollission().instabreak());
    }
}
