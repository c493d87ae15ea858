/*
 * Tests the carpenter's menu on the client screen, the build action sent as a packet, right-click
 * reports, cancel and death drops, and saving and loading a build. The helpers spawn a carpenter,
 * render the open screen into a recording GuiGraphics and filter what it drew, find widgets by
 * label, read the build seed through the save method, and count dropped items. The tests click the
 * screen coordinates in the constants above and then check the carpenter's state, the chat lines
 * and the chests.
 */
package com.teltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltanex.build.HousePlanner;
import com.teltanex.build.MaterialBill;
import com.teltanex.client.CarpenterScreen;
import com.teltanex.net.ActionPacket;
import com.teltanex.net.TeltanexNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The carpenter's menu, right-click and saving, client side included. */
class CarpenterMenuTest extends HostTest {
    // Where CarpenterScreen lays out its tabs and buttons on the host's 427 x 240 screen.
    static final int TAB_Y = 60, BRIDGE_TAB_X = 291, BUTTON_Y = 219, REROLL_X = 130, BUILD_X = 210, CLOSE_X = 290;

    static CarpenterEntity carpenter() {
        // Spawns the carpenter five blocks south of the origin, block-centred at y 64.
        return spawn(TeltanexMod.CARPENTER.get(), 0.5, 64, 5.5);
    }

    static CarpenterScreen screen() {
        // Casting null yields null, so when no menu is open the helpers below fail on first use.
        return (CarpenterScreen) Minecraft.m_91087_().f_91080_;
    }

    static List<String> drawn(String kind) {
        GuiGraphics g = new GuiGraphics();
        // Renders with the mouse at 0,0 into a fresh recorder, so each call sees the draws of one
        // frame only.
        screen().m_88315_(g, 0, 0, 0);
        return g.drawn().stream().filter(d -> d.kind().equals(kind)).map(GuiGraphics.Drawn::text).toList();
    }

    static AbstractWidget button(String label) {
        // Matches the label exactly; if no widget has it, orElseThrow fails the test.
        return screen().widgets().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    static long buildSeed(CarpenterEntity c) {
        CompoundTag tag = new CompoundTag();
        // The seed is read from the tag that the entity's own save method writes, under the key
        // TeltanexSeed.
        c.m_7380_(tag);
        return tag.m_128454_("TeltanexSeed");
    }

    static int dropped() {
        int n = 0;
        // Sums the stack sizes of every item entity, so a count of 0 means nothing was dropped.
        for (Entity e : host.level.entities()) if (e instanceof ItemEntity i) n += i.getItem().m_41613_();
        return n;
    }

    @Test
    void idleCarpenterOpensTheMenuAndABridgeWithoutRiverIsInvalid() {
        CarpenterEntity c = carpenter();
        // No chests are stocked, so the menu shows the shortage and the Build widget's f_93623_
        // flag is false.
        c.m_6071_(host.player, InteractionHand.MAIN_HAND);
        List<String> texts = drawn("text");
        assertTrue(texts.containsAll(List.of("Carpenter", "House", "Castle", "Bridge", "The nearby chests are short of materials")), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Style: ")));
        assertFalse(drawn("item").isEmpty());
        assertFalse(button("Build").f_93623_);
        // Clicking where Build is drawn must not start a build while that flag is false.
        screen().m_6375_(BUILD_X, BUTTON_Y, 0);
        assertFalse(c.isBuilding());

        // The Bridge tab checks the site at once and shows why a bridge is not possible here.
        screen().m_6375_(BRIDGE_TAB_X, TAB_Y, 0);
        assertTrue(drawn("text").contains("There is no river ahead to bridge."));
        // Ticks pass before closing, so the menu stays open over server ticks.
        host.tick(40);
        screen().m_6375_(CLOSE_X, BUTTON_Y, 0);
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void rerollReplacesTheShownOption() {
        carpenter().m_6071_(host.player, InteractionHand.MAIN_HAND);
        List<String> before = drawn("text");
        screen().m_6375_(REROLL_X, BUTTON_Y, 0);
        // Reroll must change what the menu draws.
        assertNotEquals(before, drawn("text"));
    }

    @Test
    void creativeBuildButtonStartsTheShownPlanForFree() {
        // Sets the player's f_35937_ abilities flag; the menu then reports free materials.
        host.player.m_150110_().f_35937_ = true;
        CarpenterEntity c = carpenter();
        c.m_6071_(host.player, InteractionHand.MAIN_HAND);
        assertTrue(drawn("text").contains("Creative: materials are free"));
        List<String> items = drawn("item");
        screen().m_6375_(BUILD_X, BUTTON_Y, 0);
        assertTrue(c.isBuilding());
        assertNull(Minecraft.m_91087_().f_91080_);
        // The bill shown is the bill of the plan started, largest need first.
        List<Map.Entry<Item, Integer>> bill = new ArrayList<>(MaterialBill.compute(HousePlanner.generate(buildSeed(c)).entries(), 0).entrySet());
        // List.sort is stable, so items with equal counts keep the bill's order.
        bill.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        // Items are compared by registry id, in the order the menu drew them.
        assertEquals(bill.stream().map(e -> ForgeRegistries.ITEMS.getKey(e.getKey()).toString()).toList(), items);
    }

    @Test
    void actionPacketReachesTheCarpenterAndItsBuildTakesTheMaterials() {
        CarpenterEntity c = carpenter();
        CarpenterBuildTest.stock(MaterialBill.compute(HousePlanner.generate(42).entries(), 0));
        // The packet goes through the channel by entity id, with 42 as the seed; the build must
        // start, use seed 42 and empty the first chest's first slot.
        TeltanexNetwork.toServer(new ActionPacket(c.m_19879_(), ActionPacket.ACTION_BUILD, 0, 42L, 0));
        assertTrue(c.isBuilding());
        assertEquals(42L, buildSeed(c));
        assertTrue(said("[chat] Took "));
        assertTrue(((Container) host.level.m_7702_(new BlockPos(0, 58, 0))).m_8020_(0).m_41619_());
    }

    @Test
    void buildTheStockCannotCoverIsRefusedNamingTheMostMissing() {
        CarpenterEntity c = carpenter();
        Map<Item, Integer> bill = MaterialBill.compute(HousePlanner.generate(42).entries(), 0);
        Map<Item, Integer> half = new LinkedHashMap<>();
        // Integer division stocks the lower half: a need of 7 stocks 3 and leaves 4 missing.
        bill.forEach((item, n) -> half.put(item, n / 2));
        CarpenterBuildTest.stock(half);
        TeltanexNetwork.toServer(new ActionPacket(c.m_19879_(), ActionPacket.ACTION_BUILD, 0, 42L, 0));
        assertFalse(c.isBuilding());
        List<Map.Entry<Item, Integer>> missing = new ArrayList<>(bill.entrySet());
        // Sorts by the missing count, n minus n/2, largest first, to rebuild the refusal's
        // wording.
        missing.sort((a, b) -> Integer.compare(b.getValue() - b.getValue() / 2, a.getValue() - a.getValue() / 2));
        StringBuilder top = new StringBuilder();
        // The message names the top three as name×count joined by commas, then how many more are
        // missing; the bill needs at least three items for this.
        for (int i = 0; i < 3; i++) {
            Map.Entry<Item, Integer> e = missing.get(i);
            top.append(i > 0 ? ", " : "").append(new ItemStack(e.getKey()).m_41786_().getString()).append('×').append(e.getValue() - e.getValue() / 2);
        }
        assertTrue(said("[chat] Not enough materials in the chests nearby. Missing: " + top + " and " + (missing.size() - 3) + " more"), host.out.toString());
    }

    @Test
    void buildingCarpenterReportsProgressAndSneakCancelDropsTheRest() {
        CarpenterBuildTest.stock(MaterialBill.compute(HousePlanner.generate(42).entries(), 0));
        // A paid build at the carpenter's usual spot, stocked in full, then given 300 ticks to get
        // going.
        host.run("/teltanex build house 0 64 5 42 south paid");
        CarpenterEntity c = CarpenterBuildTest.carpenters().get(0);
        host.tick(300);
        c.m_6071_(host.player, InteractionHand.MAIN_HAND);
        // A plain right-click while building reports the percentage and the current phase in chat.
        assertTrue(host.out.stream().anyMatch(l -> l.matches("\\[chat] Building: \\d+% done, now: \\w+\\.")), host.out.toString());
        host.player.setShiftKeyDown(true);
        // The same right-click while sneaking cancels the build and drops the unused materials.
        c.m_6071_(host.player, InteractionHand.MAIN_HAND);
        assertFalse(c.isBuilding());
        assertTrue(said("[chat] Building cancelled.") && said("[chat] I dropped the materials I had not used yet."));
        assertTrue(dropped() > 0);
    }

    @Test
    void dyingCarpenterDropsTheUnplacedMaterials() {
        CarpenterBuildTest.stock(MaterialBill.compute(HousePlanner.generate(42).entries(), 0));
        host.run("/teltanex build house 0 64 5 42 south paid");
        host.tick(300);
        // Killing the carpenter mid-build must drop the materials it had not placed.
        CarpenterBuildTest.carpenters().get(0).kill();
        assertTrue(dropped() > 0);
        assertTrue(said("[chat] I dropped the materials I had not used yet."));
    }

    @Test
    void savedBuildResumesAtTheSameBlockInALoadedCarpenter() {
        host.run("/teltanex build house 0 64 0 42 west");
        CarpenterEntity old = CarpenterBuildTest.carpenters().get(0);
        host.tick(300);
        CompoundTag saved = new CompoundTag();
        // Saves the carpenter part-way through the build, then removes it as if its chunk had
        // unloaded.
        old.m_7380_(saved);
        old.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        CarpenterEntity loaded = spawn(TeltanexMod.CARPENTER.get(), old.m_20185_(), old.m_20186_(), old.m_20189_());
        // A fresh carpenter at the same position loads that tag.
        loaded.m_7378_(saved);
        CompoundTag again = new CompoundTag();
        loaded.m_7380_(again);
        // Saving again must give back the same TeltanexIndex, and an index above 0 shows the build
        // had progressed before saving.
        assertEquals(saved.m_128451_("TeltanexIndex"), again.m_128451_("TeltanexIndex"));
        assertTrue(saved.m_128451_("TeltanexIndex") > 0);
        // The loaded carpenter finishes the build, and the whole house must stand facing west as
        // first ordered.
        CarpenterBuildTest.tickUntilDone(loaded);
        CarpenterBuildTest.assertBuilt(HousePlanner.generate(42), new BlockPos(0, 64, 0), net.minecraft.core.Direction.WEST);
    }
}
