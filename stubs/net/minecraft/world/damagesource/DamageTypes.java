// Stand-in for Minecraft's DamageTypes (only what this mod calls).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> DRY_OUT = key("dry_out");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> WITHER_SKULL = key("wither_skull");
    ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /**
     * Registers only these types, and DamageType here carries no damage effect or death-message
     * kind, unlike Minecraft's, where fire types burn and fall has its own message variants.
     */
    static void bootstrap(BootstrapContext<DamageType> context) {
        context.register(IN_FIRE, new DamageType("inFire", 0.1F));
        context.register(ON_FIRE, new DamageType("onFire", 0.0F));
        context.register(LAVA, new DamageType("lava", 0.1F));
        context.register(FALL, new DamageType("fall", 0.0F));
        context.register(GENERIC, new DamageType("generic", 0.0F));
        context.register(MAGIC, new DamageType("magic", 0.0F));
        context.register(WITHER, new DamageType("wither", 0.0F));
        context.register(DRY_OUT, new DamageType("dryout", 0.1F));
        context.register(GENERIC_KILL, new DamageType("genericKill", 0.0F));
        context.register(MOB_ATTACK, new DamageType("mob", 0.1F));
        context.register(PLAYER_ATTACK, new DamageType("player", 0.1F));
        context.register(MOB_PROJECTILE, new DamageType("mob", 0.1F));
        context.register(WITHER_SKULL, new DamageType("witherSkull", 0.1F));
        context.register(SONIC_BOOM, new DamageType("sonic_boom", DamageScaling.ALWAYS, 0.0F));
    }
}
