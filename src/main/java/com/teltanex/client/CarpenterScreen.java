/*
 * Client-side menu for one carpenter entity. Up to three options, one per type 0–2, fill fixed tab
 * slots, and the selected tab decides which bill is drawn and which option reroll and build send.
 * While open it pings the server every 10 ticks and sends a single close message on removal. Build
 * is enabled only for a valid option whose entries are all covered, unless free mode waives that.
 */
package com.teltanex.client;

import com.teltanex.net.ActionPacket;
import com.teltanex.net.TeltanexNetwork;
import com.teltanex.net.MenuData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 木匠菜单（纯客户端 Screen）。窗口只有一个——三页共用：顶部"房子/城堡/桥"三个 tab 切换预览，
 * 选中的那栋在正中显示下料单，下面一排操作共用。
 */
public class CarpenterScreen extends Screen {

    private static final ResourceLocation PANEL = new ResourceLocation("minecraft", "textures/gui/demo_background.png");
    /**
     * Panel is 248×166; the bill grid uses 8 columns on a 27px pitch with 18px slots, so a row
     * spans 7×27+18=207px.
     */
    private static final int W = 248;
    private static final int H = 166;
    private static final int COLS = 8;
    private static final int CELL = 27;
    private static final int SLOT = 18;

    private final int carpenterId;
    /**
     * When true, shortages neither block building nor turn counts red, and tooltips show only the
     * need.
     */
    private final boolean free;
    /**
     * Indexed by option type; a null slot means that tab has no option and ignores clicks.
     */
    private final MenuData.Option[] options = new MenuData.Option[3];
    private int selected;

    private int leftPos;
    private int topPos;
    private Button buildButton;
    /**
     * Each rect is {x1, y1, x2, y2}, hit-tested inclusively, in tab order.
     */
    private final List<int[]> tabRects = new ArrayList<>();
    /**
     * Starts at 0, so the first tick sends a ping at once.
     */
    private int pingTimer;
    private boolean closeSent;

    public CarpenterScreen(int carpenterId, boolean free, List<MenuData.Option> opts) {
        super(Component.m_237115_("teltanex.gui.title"));
        this.carpenterId = carpenterId;
        this.free = free;
        for (MenuData.Option o : opts) {
            // Types outside 0–2 are dropped; a repeated type keeps the later option.
            if (o.type() >= 0 && o.type() < 3) options[o.type()] = o;
        }
        // Selects the first valid option; if none is valid, selected stays 0 and may point at a
        // null or invalid option.
        for (int i = 0; i < 3; i++) {
            if (options[i] != null && options[i].valid()) { selected = i; break; }
        }
    }

    /** 重抽后服务端推回的新方案——原位替换刷新。 */
    public void replaceOption(MenuData.Option o) {
        if (o.type() >= 0 && o.type() < 3) options[o.type()] = o;
        // Before the first init there is no build button yet, so this only stores the option.
        refreshButtons();
    }

    @Override
    protected void m_7856_() {
        leftPos = (f_96543_ - W) / 2;
        topPos = (f_96544_ - H) / 2;

        // Three 74px buttons sit 6px below the panel with 6px gaps, at offsets 4, 84 and 164, the
        // last ending at 238 inside the 248px panel.
        int by = topPos + H + 6;
        int bw = 74;
        m_142416_(Button.m_253074_(Component.m_237115_("teltanex.gui.reroll"), b -> send(ActionPacket.ACTION_REROLL))
                .m_252987_(leftPos + 4, by, bw, 20).m_253136_());
        // Sends the build first, then closes. Closing sends ACTION_CLOSE when the screen is removed.
        buildButton = m_142416_(Button.m_253074_(Component.m_237115_("teltanex.gui.build"), b -> {
            send(ActionPacket.ACTION_BUILD);
            m_7379_();
        }).m_252987_(leftPos + 4 + bw + 6, by, bw, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("teltanex.gui.close"), b -> m_7379_())
                .m_252987_(leftPos + 4 + (bw + 6) * 2, by, bw, 20).m_253136_());

        // Cleared first so a repeated init does not append extra rects; click and render code read
        // indices 0–2.
        tabRects.clear();
        int[] cx = {leftPos + 46, leftPos + 124, leftPos + 202};
        for (int i = 0; i < 3; i++) {
            // Tabs are 60px wide around centers 46, 124 and 202, spanning y 16 to 30.
            tabRects.add(new int[]{cx[i] - 30, topPos + 16, cx[i] + 30, topPos + 30});
        }
        refreshButtons();
    }

    private void refreshButtons() {
        if (buildButton == null) return;
        MenuData.Option o = options[selected];
        // Same rule send() enforces for builds: option present, valid, and either free or nothing
        // short.
        boolean ok = o != null && o.valid() && (free || !isShort(o));
        buildButton.f_93623_ = ok;
    }

    private boolean isShort(MenuData.Option o) {
        for (MenuData.Entry e : o.entries()) {
            if (e.have() < e.need()) return true;
        }
        return false;
    }

    private void send(int action) {
        MenuData.Option o = options[selected];
        if (o == null) return;
        // Re-checks the button's rule so a build message never goes out for an invalid option, or
        // for a short one outside free mode.
        if (action == ActionPacket.ACTION_BUILD && (!o.valid() || (!free && isShort(o)))) return;
        // Carries the tab index along with the option's seed and param.
        TeltanexNetwork.toServer(new ActionPacket(carpenterId, action, selected, o.seed(), o.param()));
    }

    @Override
    public void m_86600_() {
        // With the timer reset to 10 after each ping, one ping goes out every 10 ticks.
        if (--pingTimer <= 0) {
            pingTimer = 10;
            TeltanexNetwork.toServer(new ActionPacket(carpenterId, ActionPacket.ACTION_PING, selected, 0L, 0));
        }
    }

    @Override
    public void m_7861_() {
        if (!closeSent) {
            closeSent = true;
            TeltanexNetwork.toServer(new ActionPacket(carpenterId, ActionPacket.ACTION_CLOSE, selected, 0L, 0));
        }
        super.m_7861_();
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        for (int i = 0; i < 3; i++) {
            int[] r = tabRects.get(i);
            // Clicks on a tab with no option fall through to the widgets; a click on the already
            // selected tab is consumed without a refresh.
            if (options[i] != null && mx >= r[0] && mx <= r[2] && my >= r[1] && my <= r[3]) {
                if (selected != i) {
                    selected = i;
                    refreshButtons();
                }
                return true;
            }
        }
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Order matters: background, panel, title, tabs and body first, then the widgets via
        // super, and the tooltip last so it lies above the buttons.
        m_280273_(g);
        g.m_280218_(PANEL, leftPos, topPos, 0, 0, W, H);

        g.m_280653_(f_96547_, f_96539_, leftPos + W / 2, topPos + 6, 0x404040);

        // 顶部三个 tab
        String[] keys = {"teltanex.gui.tab.house", "teltanex.gui.tab.castle", "teltanex.gui.tab.bridge"};
        for (int i = 0; i < 3; i++) {
            int[] r = tabRects.get(i);
            int tcx = (r[0] + r[2]) / 2;
            MenuData.Option o = options[i];
            // Grey for a missing or invalid option, black for the selected tab, dark grey
            // otherwise.
            int col = o == null || !o.valid() ? 0x999999 : (i == selected ? 0x000000 : 0x404040);
            Component label = Component.m_237115_(keys[i]);
            g.m_280653_(f_96547_, label, tcx, topPos + 20, col);
            if (i == selected) {
                // A 1px underline as wide as the label, centered under it.
                g.m_280509_(tcx - f_96547_.m_92852_(label) / 2, topPos + 30, tcx + f_96547_.m_92852_(label) / 2, topPos + 31, 0xFF404040);
            }
        }

        MenuData.Option o = options[selected];
        MenuData.Entry hovered = null;
        // Three cases: no option shows a notice, an invalid one shows its style and the wrapped
        // failure text, and a valid one shows the bill and a footer.
        if (o == null) {
            // 这页没有方案
            g.m_280653_(f_96547_, Component.m_237115_("teltanex.gui.unavailable"), leftPos + W / 2, topPos + 70, 0x883333);
        } else if (!o.valid()) {
            g.m_280653_(f_96547_,
                    Component.m_237110_("teltanex.gui.style", Component.m_237115_("teltanex.style." + o.styleKey())),
                    leftPos + W / 2, topPos + 36, 0x707070);
            drawWrapped(g, Component.m_237115_(o.failKey()).getString(), leftPos + W / 2, topPos + 74, 0x883333);
        } else {
            g.m_280653_(f_96547_,
                    Component.m_237110_("teltanex.gui.style", Component.m_237115_("teltanex.style." + o.styleKey())),
                    leftPos + W / 2, topPos + 36, 0x303030);

            hovered = renderBill(g, o, mx, my);

            Component foot;
            if (free) foot = Component.m_237115_("teltanex.gui.free");
            else foot = isShort(o) ? Component.m_237115_("teltanex.gui.short") : Component.m_237115_("teltanex.gui.enough");
            // Blue in free mode, red when short, green when everything is covered.
            int fcol = free ? 0x3070C0 : (isShort(o) ? 0xB03030 : 0x2E8B30);
            g.m_280653_(f_96547_, foot, leftPos + W / 2, topPos + H - 14, fcol);
        }

        super.m_88315_(g, mx, my, pt);

        if (hovered != null) {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(hovered.itemId()));
            List<Component> tip = new ArrayList<>();
            // Falls back to the raw id when the item is not in the registry.
            tip.add(item != null ? new ItemStack(item).m_41786_() : Component.m_237113_(hovered.itemId()));
            tip.add(free
                    ? Component.m_237110_("teltanex.gui.tip_free", hovered.need())
                    : Component.m_237110_("teltanex.gui.tip", hovered.have(), hovered.need()));
            g.m_280666_(f_96547_, tip, mx, my);
        }
    }

    /** 下料单排版：8列网格 + 右下需求数；不足用红色表示。 */
    private MenuData.Entry renderBill(GuiGraphics g, MenuData.Option o, int mx, int my) {
        int startX = leftPos + 12;
        int startY = topPos + 48;
        MenuData.Entry hover = null;
        List<MenuData.Entry> entries = o.entries();
        for (int i = 0; i < entries.size(); i++) {
            MenuData.Entry e = entries.get(i);
            // Entry 10 lands at column 2, row 1: x = startX + 54, y = startY + 30.
            int col = i % COLS;
            int row = i / COLS;
            int x = startX + col * CELL;
            int y = startY + row * 30;

            // 凹槽感
            g.m_280509_(x - 1, y - 1, x + SLOT + 1, y + SLOT + 1, 0xFF373737);
            g.m_280509_(x, y, x + SLOT, y + SLOT, 0xFF8B8B8B);

            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(e.itemId()));
            if (item != null) g.m_280480_(new ItemStack(item), x + 1, y + 1);

            // Green when covered and red when short; free mode then overrides this to white.
            int cnt = free || e.have() >= e.need() ? 0x55FF55 : 0xFF7070;
            if (free) cnt = 0xFFFFFF;
            String s = String.valueOf(e.need());
            // Right-aligns the count to the slot's right edge, 2px below the slot.
            g.m_280056_(f_96547_, s, x + SLOT - f_96547_.m_92895_(s) + 1, y + SLOT + 2, cnt, true);

            // Half-open bounds over the 18px slot; the last matching entry is returned.
            if (mx >= x && mx < x + SLOT && my >= y && my < y + SLOT) hover = e;
        }
        return hover;
    }

    private void drawWrapped(GuiGraphics g, String text, int cx, int y, int color) {
        // Wraps at 218px and centers each line on cx, stepping down 10px per line.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237113_(text), 218);
        for (FormattedCharSequence line : lines) {
            g.m_280649_(f_96547_, line, cx - f_96547_.m_92724_(line) / 2, y, color, false);
            y += 10;
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
