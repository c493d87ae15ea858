/*
 * Carries one menu action from a player to a carpenter entity. encode writes carpenterId, action,
 * type, seed and param in that order, and decode reads them back in the same order. handle runs on
 * the main thread through enqueueWork, finds the entity by id and passes the packet to
 * CarpenterEntity.handleMenuAction, which decides what the action does.
 */
package com.teltanex.net;

import com.teltanex.CarpenterEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class ActionPacket {

    /**
     * Codes for the action field; carpenterId says which entity receives it.
     */
    public static final int ACTION_BUILD  = 0;
    public static final int ACTION_REROLL = 1;
    public static final int ACTION_PING   = 2;

    /** プレイヤーが従事者GUIを閉じた。 */
    public static final int ACTION_CLOSE  = 3;

    public final int carpenterId;
    public final int action;
    public final int type;
    public final long seed;
    public final int param;

    public ActionPacket(int carpenterId, int action, int type, long seed, int param) {
        this.carpenterId = carpenterId;
        this.action      = action;
        this.type        = type;
        this.seed        = seed;
        this.param       = param;
    }

    /**
     * The write order here must match the read order in decode, or every later field is misread.
     */
    public static void encode(ActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.carpenterId);
        buf.m_130130_(msg.action);
        buf.m_130130_(msg.type);
        buf.writeLong(msg.seed);
        buf.m_130130_(msg.param);
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads happen in field order.
     */
    public static ActionPacket decode(FriendlyByteBuf buf) {
        return new ActionPacket(
            buf.m_130242_(),
            buf.m_130242_(),
            buf.m_130242_(),
            buf.readLong(),
            buf.m_130242_()
        );
    }

    public static void handle(ActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer p = c.getSender();
            // getSender is null when the packet did not come from a player, so it is dropped.
            if (p == null) return;
            // An unknown id, or an entity that is not a CarpenterEntity, is ignored without a
            // reply.
            Entity e = p.m_9236_().m_6815_(msg.carpenterId);
            if (e instanceof CarpenterEntity carp) {
                carp.handleMenuAction(p, msg);
            }
        });
        c.setPacketHandled(true);
    }
}
