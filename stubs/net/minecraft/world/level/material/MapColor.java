// Stand-in for Minecraft's MapColor (only what this mod calls).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
    public static final MapColor CLAY = new MapColor(9, 0xA4A8B8);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor QUARTZ = new MapColor(14, 0xFFFCF5);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33);
    public static final MapColor COLOR_MAGENTA = new MapColor(16, 0xB24CD8);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6699D8);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 0xE5E533);
    public static final MapColor COLOR_PINK = new MapColor(20, 0xF27FA5);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor COLOR_CYAN = new MapColor(23, 0x4C7F99);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);
    public static final MapColor COLOR_BLUE = new MapColor(25, 0x334CB2);
    public static final MapColor COLOR_BROWN = new MapColor(26, 0x664C33);
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0x191919);
    public static final MapColor DIAMOND = new MapColor(31, 0x5CDBD5);
    public static final MapColor NETHER = new MapColor(35, 0x700200);
    public static final MapColor TERRACOTTA_WHITE = new MapColor(36, 0xD1B1A1);
    public static final MapColor TERRACOTTA_ORANGE = new MapColor(37, 0x9F5224);
    public static final MapColor TERRACOTTA_MAGENTA = new MapColor(38, 0x95576C);
    public static final MapColor TERRACOTTA_LIGHT_BLUE = new MapColor(39, 0x706C8A);
    public static final MapColor TERRACOTTA_YELLOW = new MapColor(40, 0xBA8524);
    public static final MapColor TERRACOTTA_PINK = new MapColor(42, 0xA04D4E);
    public static final MapColor TERRACOTTA_GRAY = new MapColor(43, 0x392923);
    public static final MapColor TERRACOTTA_CYAN = new MapColor(45, 0x575C5C);
    public static final MapColor TERRACOTTA_PURPLE = new MapColor(46, 0x7A4958);
    public static final MapColor TERRACOTTA_BLUE = new MapColor(47, 0x4C3E5C);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(48, 0x4C3223);
    public static final MapColor TERRACOTTA_RED = new MapColor(50, 0x8E3C2E);
    public static final MapColor TERRACOTTA_BLACK = new MapColor(51, 0x251610);
    public static final MapColor WARPED_STEM = new MapColor(56, 0x3A8E8C);
    public static final MapColor WARPED_WART_BLOCK = new MapColor(58, 0x14B485);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);
    public static final MapColor GLOW_LICHEN = new MapColor(61, 0x7FA796);

    public final int col;
    public final int id;

    /**
     * Unlike Minecraft, this constructor does not check that the id is in 0..63 and does not
     * record the colour in a table indexed by id.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }

    public byte getPackedId(Brightness brightness) {
        return (byte) (id << 2 | brightness.id & 3);
    }

    public static enum Brightness {
        LOW(0),
        NORMAL(1),
        HIGH(2),
        LOWEST(3);

        public final int id;

        Brightness(int id) {
            this.id = id;
        }
    }
}
