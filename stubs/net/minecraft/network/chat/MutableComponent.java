// Stand-in for Minecraft's MutableComponent (only what this mod calls).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        // Formats pile up as a list in call order, so BOLD applied twice is not equal to BOLD
        // applied once here, while Minecraft merges them into one Style.
        formats.addAll(Arrays.asList(formatting));
        return this;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && contents.equals(c.contents) && formats.equals(c.formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, formats);
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
