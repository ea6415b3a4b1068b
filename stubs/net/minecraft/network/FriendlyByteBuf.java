// Stand-in for Minecraft's FriendlyByteBuf (only what this mod calls).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    // A duplicate shares the source's bytes; reads and writes go through this view's own indexes.
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
