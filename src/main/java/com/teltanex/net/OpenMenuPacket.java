/*
 * Sends the whole carpenter menu from server to client: the entity id, the free flag and every
 * house option. encode writes the option count and then each option through Option.write, and
 * decode rebuilds the list with Option.read. handle passes the decoded packet to
 * TeltanexClientPackets.openMenu on the client.
 */
package com.teltanex.net;

import com.teltanex.client.TeltanexClientPackets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * サーバーがクライアントへ、GUI展開に必要な全家（資材付き）を渡す。
 */
public class OpenMenuPacket {

    public final int carpenterId;

    public final boolean free;

    public final List<MenuData.Option> options;

    public OpenMenuPacket(int carpenterId, boolean free, List<MenuData.Option> options) {
        this.carpenterId = carpenterId;
        this.free = free;
        this.options = options;
    }

    public static void encode(OpenMenuPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.carpenterId);
        buf.writeBoolean(msg.free);
        // The count prefix tells decode how many options to read.
        buf.m_130130_(msg.options.size());
        for (MenuData.Option o : msg.options) o.write(buf);
    }

    public static OpenMenuPacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        boolean free = buf.readBoolean();
        int n = buf.m_130242_();
        List<MenuData.Option> opts = new ArrayList<>(n);
        // Each Option.read consumes exactly the bytes one Option.write produced.
        for (int i = 0; i < n; i++) opts.add(MenuData.Option.read(buf));
        return new OpenMenuPacket(id, free, opts);
    }

    /**
     * DistExecutor limits the call to the client, so TeltanexClientPackets is never reached on a
     * dedicated server. The packet is marked handled before the queued work runs.
     */
    public static void handle(OpenMenuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves openMenu off the network thread onto the main game thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> TeltanexClientPackets.openMenu(msg)));
        ctx.get().setPacketHandled(true);
    }
}
