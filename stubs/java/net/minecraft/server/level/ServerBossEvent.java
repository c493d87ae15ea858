// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar; each of its players' clients is told when it changes. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private String shown;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    private String line() { return "[bossbar] " + name.getString() + " " + Math.round(progress * 100) + "% " + color; }

    @Override
    public void m_142711_(float progress) {
        super.m_142711_(progress);
        changed();
    }

    @Override
    public void m_6456_(Component name) {
        super.m_6456_(name);
        changed();
    }

    private void changed() {
        // A change that keeps the rounded percent, name text and colour sends nothing here;
        // Minecraft updates players whenever the exact progress or the name component changes.
        if (line().equals(shown)) return;
        shown = line();
        for (ServerPlayer p : players) p.show(shown);
    }

    public void m_6543_(ServerPlayer p) { if (players.add(p)) p.show(line()); }
    public void m_6539_(ServerPlayer p) { if (players.remove(p)) p.show("[bossbar] removed " + name.getString()); }

    public void m_7706_() {
        for (ServerPlayer p : Set.copyOf(players)) m_6539_(p);
    }

    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
}
