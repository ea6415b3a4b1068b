// Stand-in for Minecraft's MutableComponent (only what this mod calls).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    // args == null marks a literal text; otherwise text is a translation key.
    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        formats.addAll(Arrays.asList(formatting));
        return this;
    }

    @Override
    public String getString() {
        if (args == null || args.length == 0) return text;
        StringBuilder sb = new StringBuilder(text);
        for (Object arg : args) sb.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && text.equals(c.text) && Arrays.equals(args, c.args)
                && formats.equals(c.formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, Arrays.hashCode(args), formats);
    }

    @Override
    public String toString() {
        return args == null ? "literal{" + text + "}" : "translation{key='" + text + "', args=" + Arrays.toString(args) + "}";
    }
}
