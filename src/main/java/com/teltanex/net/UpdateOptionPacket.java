/*
 * Replaces a single option in an open menu instead of resending the whole list. The packet is the
 * carpenter id followed by one Option in Option.write form. handle passes it to
 * TeltanexClientPackets.updateOption on the client, queued the same way as OpenMenuPacket.
 */
package com.teltanex.net;

import com.teltanex.client.TeltanexClientPackets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 1件ぶんの表示情報（Option）だけをクライアントへ送って差し替えるパケット。
 */
public class UpdateOptionPacket {

    public final int carpenterId;
    public final MenuData.Option option;

    public UpdateOptionPacket(int carpenterId, MenuData.Option option) {
        this.carpenterId = carpenterId;
        this.option = option;
    }

    public static void encode(UpdateOptionPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.carpenterId);
        // The id must come before the option because decode reads it first.
        msg.option.write(buf);
    }

    public static UpdateOptionPacket decode(FriendlyByteBuf buf) {
        return new UpdateOptionPacket(buf.m_130242_(), MenuData.Option.read(buf));
    }

    public static void handle(UpdateOptionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The Dist.CLIENT guard keeps TeltanexClientPackets from being reached on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> TeltanexClientPackets.updateOption(msg)));
        ctx.get().setPacketHandled(true);
    }
}
