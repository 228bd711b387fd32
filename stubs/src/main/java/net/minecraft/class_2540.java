package net.minecraft;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft's PacketByteBuf (intermediary class_2540), over a Netty buffer. */
public class class_2540 {
    private final ByteBuf buffer;

    public class_2540(ByteBuf buffer) { this.buffer = buffer; }

    public int readableBytes() { return buffer.readableBytes(); }

    public void readBytes(byte[] bytes) { buffer.readBytes(bytes); }
}
