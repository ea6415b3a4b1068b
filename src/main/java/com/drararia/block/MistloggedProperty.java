package com.drararia.block;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * The boolean behind MISTLOGGED, with its values listed dry first. A state definition builds its
 * states in value order and a block's default is the first of them, so a vanilla block that gains
 * the property through a mixin and never pins it still starts dry.
 */
public final class MistloggedProperty extends Property<Boolean> {
    // BooleanProperty lists true first, which would make every mixed-in block start mistlogged.
    private static final List<Boolean> VALUES = List.of(false, true);

    private MistloggedProperty(String name) {
        super(name, Boolean.class);
    }

    public static MistloggedProperty create(String name) {
        return new MistloggedProperty(name);
    }

    @Override
    public Collection<Boolean> getPossibleValues() {
        return VALUES;
    }

    @Override
    public String getName(Boolean value) {
        return value.toString();
    }

    @Override
    public Optional<Boolean> getValue(String name) {
        // Only the two exact names parse, as for vanilla booleans in commands and saved states.
        return switch (name) {
            case "true" -> Optional.of(true);
            case "false" -> Optional.of(false);
            default -> Optional.empty();
        };
    }
}
