// Stand-in for Minecraft's ClientLevel (only what this mod calls).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, Holder<DimensionType> dimensionType) {
        super(dimension, registryAccess, dimensionType, true);
    }

    @Override
    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    // The client is sent biomes with its chunks; outside them it falls back to plains.
    @Override
    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) {
        return registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.PLAINS);
    }

    public Iterable<Entity> entitiesForRendering() {
        return new ArrayList<>(entities.values());
    }

    // Sky and cloud colours come from the renderer, which is not run here.
    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        return Vec3.ZERO;
    }

    public Vec3 getCloudColor(float partialTick) {
        return Vec3.ZERO;
    }
}
