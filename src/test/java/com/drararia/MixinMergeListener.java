package com.drararia;

import net.neoforged.fml.loading.MixinMerge;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Merges the mod's mixins into their targets before JUnit loads any test class, since loading and
 * verifying a test class may already load Entity or a block.
 */
public class MixinMergeListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        MixinMerge.apply();
    }
}
