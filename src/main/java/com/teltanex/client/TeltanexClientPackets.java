/*
 * Client-side handlers for two packets: one replaces the current screen with a new carpenter menu,
 * and the other patches one option in only when a carpenter menu is already open.
 */
package com.teltanex.client;

import com.teltanex.net.OpenMenuPacket;
import com.teltanex.net.UpdateOptionPacket;

import net.minecraft.client.Minecraft;

/** 客户端包落点。 */
public final class TeltanexClientPackets {

    private TeltanexClientPackets() {}

    public static void openMenu(OpenMenuPacket msg) {
        Minecraft.m_91087_().m_91152_(new CarpenterScreen(msg.carpenterId, msg.free, msg.options));
    }

    public static void updateOption(UpdateOptionPacket msg) {
        if (Minecraft.m_91087_().f_91080_ instanceof CarpenterScreen s) {
            s.replaceOption(msg.option);
        }
    }
}
