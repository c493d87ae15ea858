/*
 * Holds the records for one house row of the carpenter menu, plus their wire format. Option.write
 * and Option.read mirror each other field for field, ending in a count-prefixed list of Entry
 * rows. Both OpenMenuPacket and UpdateOptionPacket serialize options only through these two
 * methods, so a field added to one must be added to the other in the same position.
 */
package com.teltanex.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/**
 * 従事者の選択GUIに並ぶ家1種類ぶんの表示情報。
 */
public final class MenuData {

    /**
     * No instances; the class only groups the nested records.
     */
    private MenuData() {}

    /** 1列ぶんの要求資材：アイテムID と「必要数 / 所持数」。 */
    public record Entry(String itemId, int need, int have) {}

    /**
     * 家 1 種類。
     *  - type/seed/param : 家の記述子
     *  - styleKey        : 名前を引く翻訳キー
     *  - valid           : build できるか（false なら failKey が理由の翻訳キー）
     *  - entries         : 要求資材の表
     */
    public record Option(int type, long seed, int param, String styleKey,
                         boolean valid, String failKey, List<Entry> entries) {

        /** 表に資材行を出さない「理由表示のみ」のオプション。 */
        public static Option invalid(int type, long seed, String failKey) {
            // param is 0, styleKey is empty and the list is empty, so write sends a row count of
            // 0.
            return new Option(type, seed, 0, "", false, failKey, List.of());
        }

        public void write(FriendlyByteBuf buf) {
            buf.m_130130_(type);
            buf.writeLong(seed);
            buf.m_130130_(param);
            buf.m_130070_(styleKey);
            buf.writeBoolean(valid);
            buf.m_130070_(failKey);
            // The count goes before the rows so read knows how many Entry triples follow.
            buf.m_130130_(entries.size());
            for (Entry e : entries) {
                buf.m_130070_(e.itemId());
                buf.m_130130_(e.need());
                buf.m_130130_(e.have());
            }
        }

        /**
         * Fields come back in exactly the order write sent them.
         */
        public static Option read(FriendlyByteBuf buf) {
            int type = buf.m_130242_();
            long seed = buf.readLong();
            int param = buf.m_130242_();
            String style = buf.m_130277_();
            boolean valid = buf.readBoolean();
            String fail = buf.m_130277_();
            int n = buf.m_130242_();
            List<Entry> entries = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // Left-to-right argument evaluation reads itemId, then need, then have, matching
                // write.
                entries.add(new Entry(buf.m_130277_(), buf.m_130242_(), buf.m_130242_()));
            }
            // entries here is a mutable ArrayList, unlike the List.of in invalid.
            return new Option(type, seed, param, style, valid, fail, entries);
        }
    }
}
