/*
 * Bakes, for each of the six faces, 64 quads that each show one 2x2-unit piece of the texture.
 * getModelData folds a block's world position modulo 8 into one of 512 shared ModelData values.
 * getQuads decodes that value and uses piece() to pick the quad each face shows, so neighbouring
 * blocks show neighbouring pieces. The nested Loading class registers a geometry loader under
 * drararia:beyond_fabric, and its Geometry bakes the model from the texture named "all".
 */
package com.drararia.client;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.IDynamicBakedModel;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.client.model.geometry.IUnbakedGeometry;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/** Splits one texture into 8x8 pieces so that it spans an 8x8x8 region of blocks. */
public final class BeyondFabricModel implements IDynamicBakedModel {
    /**
     * Must stay a power of two, because the position code masks with SHEET - 1 instead of using a
     * modulo.
     */
    private static final int SHEET = 8;
    private static final ModelProperty<Integer> PLACE = new ModelProperty<>();
    /**
     * Built once for all 512 places, so getModelData allocates nothing per block.
     */
    private static final ModelData[] PLACES = new ModelData[SHEET * SHEET * SHEET];

    static {
        for (int i = 0; i < PLACES.length; i++) {
            PLACES[i] = ModelData.builder().with(PLACE, i).build();
        }
    }

    private final TextureAtlasSprite sprite;
    private final ItemTransforms transforms;
    private final ItemOverrides overrides;
    /**
     * Indexed by face ordinal, then by v * SHEET + u. Each cell is a one-quad list.
     */
    private final List<BakedQuad>[][] quads;

    private BeyondFabricModel(TextureAtlasSprite sprite, ItemTransforms transforms, ItemOverrides overrides) {
        this.sprite = sprite;
        this.transforms = transforms;
        this.overrides = overrides;
        this.quads = new List[6][SHEET * SHEET];
        FaceBakery bakery = new FaceBakery();
        // Each piece spans 2 UV units of the 16-unit texture.
        float piece = 16F / SHEET;
        for (Direction face : Direction.values()) {
            for (int v = 0; v < SHEET; v++) {
                for (int u = 0; u < SHEET; u++) {
                    // For example, u = 3 and v = 5 give the UV rectangle 6, 10 to 8, 12.
                    BlockFaceUV uv = new BlockFaceUV(new float[]{u * piece, v * piece, (u + 1) * piece, (v + 1) * piece}, 0);
                    // Every quad covers the full cube face. The face itself is the cull direction,
                    // so faces hidden by a neighbour are skipped.
                    quads[face.ordinal()][v * SHEET + u] = List.of(bakery.bakeQuad(
                            new Vector3f(0, 0, 0),
                            new Vector3f(16, 16, 16),
                            new BlockElementFace(face, 0, "", uv),
                            sprite,
                            face,
                            BlockModelRotation.X0_Y0,
                            null,
                            true));
                }
            }
        }
    }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
        int mask = SHEET - 1; // power of two
        // Packs the place as (y * 8 + z) * 8 + x. The mask also wraps negatives: position 9, -1, 3
        // becomes x 1, y 7, z 3, giving index 473.
        return PLACES[((pos.getY() & mask) * SHEET + (pos.getZ() & mask)) * SHEET + (pos.getX() & mask)];
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand,
                                    ModelData data, @Nullable RenderType renderType) {
        // Unculled general quads are empty, because all geometry sits in the per-side lists.
        if (side == null) return List.of();
        Integer place = data.get(PLACE);
        // Reverses the packing: 473 gives x = 473 % 8 = 1, y = 473 / 64 = 7, z = 473 / 8 % 8 = 3.
        // When PLACE is absent, for example in item rendering, piece 0 is used.
        return quads[side.ordinal()][place == null ? 0 : piece(side, place % SHEET, place / (SHEET * SHEET), place / SHEET % SHEET)];
    }

    /** Picks which texture piece a face shows for a block at the given place in the region. */
    private static int piece(Direction side, int x, int y, int z) {
        // The texture's v runs downward, so side faces use mask - y. North, east and down mirror
        // their axis so the image is not reversed when seen from outside. For example, north at x
        // 0, y 0 gives u 7, v 7, which is piece 63.
        int mask = SHEET - 1;
        int u = switch (side) {
            case NORTH -> mask - x;
            case WEST -> z;
            case EAST -> mask - z;
            default -> x;
        };
        int v = switch (side) {
            case UP -> z;
            case DOWN -> mask - z;
            default -> mask - y;
        };
        return v * SHEET + u;
    }

    @Override
    public boolean useAmbientOcclusion() {
        return true;
    }

    @Override
    public boolean isGui3d() {
        return true;
    }

    @Override
    public boolean usesBlockLight() {
        return true;
    }

    @Override
    public boolean isCustomRenderer() {
        return false;
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return sprite;
    }

    @Override
    public ItemTransforms getTransforms() {
        return transforms;
    }

    @Override
    public ItemOverrides getOverrides() {
        return overrides;
    }

    /**
     * Registered on the client only, because model loading does not run on a server.
     */
    @EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
    public static final class Loading {
        private Loading() {
        }

        @SubscribeEvent
        public static void register(ModelEvent.RegisterGeometryLoaders event) {
            // The loader ignores the model JSON; every texture setting comes from the baking
            // context.
            IGeometryLoader<Geometry> loader = (json, context) -> new Geometry();
            event.register(ResourceLocation.fromNamespaceAndPath("drararia", "beyond_fabric"), loader);
        }
    }

    private static final class Geometry implements IUnbakedGeometry<Geometry> {
        @Override
        public BakedModel bake(IGeometryBakingContext context, ModelBaker baker,
                               Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelState,
                               ItemOverrides overrides) {
            // The model must define a texture named "all"; its sprite serves both the quads and
            // the particle icon.
            return new BeyondFabricModel(spriteGetter.apply(context.getMaterial("all")),
                    context.getTransforms(), overrides);
        }
    }
}
