package com.drararia.block;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The boolean behind MISTLOGGED, with its values listed dry first. A state definition builds its
 * states in value order and a block's default is the first of them, so a vanilla block that gains
 * the property through a mixin and never pins it still starts dry.
 */
public final class MistloggedProperty extends BooleanProperty {
    // BooleanProperty lists true first, which would make every mixed-in block start mistlogged.
    private static final List<Boolean> VALUES = List.of(false, true);

    private MistloggedProperty(String name) {
        super(name);
    }

    public static MistloggedProperty create(String name) {
        return new MistloggedProperty(name);
    }

    @Override
    public Collection<Boolean> getPossibleValues() {
        return VALUES;
    }
}
