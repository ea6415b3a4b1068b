// Stand-in for Minecraft's KnownPack (only what this mod calls).
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
