// Stand-in for NeoForge's IConfigSpec (only what this mod calls).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
