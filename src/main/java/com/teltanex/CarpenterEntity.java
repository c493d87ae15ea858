/*
 * Runs a server-driven builder mob that offers three building options (house, castle or bridge),
 * checks the site and the materials in nearby containers, then places the chosen plan block by
 * block over many ticks. Player interaction opens the menu, client packets come back through
 * handleMenuAction, and beginBuild commits the choice; the per-tick loop then walks the entry list
 * until finishBuild, or until cancelBuild or death refunds what is left. A plan is rebuilt from
 * type, seed and param, so only those values, the anchor, facing, index and leveling snapshot are
 * saved, and ensurePlan regenerates the entry list lazily. On the server, buildIndex >= 0 means a
 * build is running, and the synced BUILDING flag mirrors that for the client.
 */
package com.teltanex;

import com.teltanex.build.Blueprint;
import com.teltanex.build.BridgePlanner;
import com.teltanex.build.CastlePlanner;
import com.teltanex.build.HousePlanner;
import com.teltanex.build.MaterialBill;
import com.teltanex.build.PlanAdapter;
import com.teltanex.build.PlanResult;
import com.teltanex.net.ActionPacket;
import com.teltanex.net.TeltanexNetwork;
import com.teltanex.net.MenuData;
import com.teltanex.net.OpenMenuPacket;
import com.teltanex.net.UpdateOptionPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class CarpenterEntity extends PathfinderMob
{
    /**
     * These codes index TYPE_KEYS and are saved as a byte, which is clamped to 0..2 when read
     * back.
     */
    public static final byte TYPE_HOUSE = 0;
    public static final byte TYPE_CASTLE = 1;
    public static final byte TYPE_BRIDGE = 2;
    /**
     * The order must match the TYPE_ constants, because typeKey() and beginBuild index this array
     * to build translation keys.
     */
    private static final String[] TYPE_KEYS = { "house", "castle", "bridge" };
    /**
     * Synced so the client can answer isBuilding(); the server decides from buildIndex instead.
     */
    private static final EntityDataAccessor<Boolean> BUILDING =
            SynchedEntityData.m_135353_(CarpenterEntity.class, EntityDataSerializers.f_135035_);

    private byte buildMode = 0;

    private byte buildType = TYPE_HOUSE;
    /**
     * For bridges, width is packed in the low byte and drop + 16 in the next byte. For example,
     * width 12 and drop -2 give 12 | (14 << 8) = 3596, which generatePlan unpacks back to 12 and
     * 14 - 16 = -2. It is 0 for the other types.
     */
    private int buildParam = 0;
    /**
     * True only when beginBuild actually took materials from containers, and the refund is gated
     * on it.
     */
    private boolean paidBuild = false;
    /**
     * Together with buildType and buildParam, this regenerates the same plan after a reload.
     */
    private long buildSeed;
    /**
     * Holds the carpenter's x/z when the build started, and y is the audited baseY (the
     * carpenter's own y for bridges).
     */
    private BlockPos anchor = BlockPos.f_121853_;
    private int facing2d = 0; // Valor 2D da direção da frente
    /**
     * -1 means idle; otherwise it is the next entry to handle, and a value equal to entries.size()
     * means the build is finished.
     */
    private int buildIndex = -1;
    private int lastPhase = 0; // Fase para narração
    private int[] levelSnapshot = new int[0]; // Y do chão pra cada (x,z) da área do plano
    private BlockPos homePos;
    /**
     * Tick count until which wandering stays frozen for an open menu.
     */
    private int menuFrozenUntil = 0;
    /**
     * Stays null until ensurePlan fills it; leveling entries come first, then the plan's entries.
     */
    private List<Blueprint.Entry> entries;
    /**
     * Maps plan-local coordinates to world positions and specs to block states, using anchor and
     * facing2d.
     */
    private PlanAdapter adapter;
    // Índices das entradas (metade de cima da porta, cabeceira da cama) já colocadas antes da vez
    private final Set<Integer> placedEarly = new HashSet<>();

    // Progresso e ritmo da construção
    private int realTotal;
    /**
     * realDone and realTotal count only non-air entries, so clearing blocks never moves the
     * progress percent.
     */
    private int realDone;
    /**
     * Blocks placed per placement step, set to 1, 2 or 4 by plan size in ensurePlan.
     */
    private int batch = 1;
    private int placeCooldown;
    /**
     * Consecutive ticks spent waiting to get within reach of a block; reset once placement
     * proceeds.
     */
    private int waitTicks;
    /**
     * Ticks counted in unstickIfNeeded, which acts on every 60th value.
     */
    private int stuckTicks;
    private BlockPos lastSelfPos = BlockPos.f_121853_;
    private ServerBossEvent progressBar;
    /**
     * Set by measureRiver just before it returns null, and read right after by its callers.
     */
    private String riverFailKey;
    
    public CarpenterEntity(EntityType<? extends PathfinderMob> entityType, Level level)
    {
        super(entityType, level);
        this.m_21553_(false);
    }

    public static AttributeSupplier.Builder createAttributes()
    {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        // Registers BUILDING with a false default after the superclass has defined its own data.
        this.f_19804_.m_135372_(BUILDING, false);
    }

    @Override
    protected void m_8099_()
    {
        // Ajustes da navegação terrestre
        if (this.m_21573_() instanceof GroundPathNavigation nav)
        {
            nav.m_26477_(true);
            nav.m_148214_(true);
        }

        // Tempt and stroll are gated by canWander, so the carpenter neither follows food nor roams
        // while building or while a menu is open. The two look goals only check isBuilding, so it
        // can still face a player who has the menu open.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(2, new TemptGoal(this, 1.0, Ingredient.m_204132_(ItemTags.f_13182_), false)
        {
            @Override
            public boolean m_8036_()
            {
                return CarpenterEntity.this.canWander() && super.m_8036_();
            }

            @Override
            public boolean m_8045_()
            {
                return CarpenterEntity.this.canWander() && super.m_8045_();
            }

            // Ao parar de seguir, a posição atual vira a nova casa
            @Override
            public void m_8041_()
            {
                super.m_8041_();
                // Moving the home keeps later strolling inside the configured radius around the
                // place the player led it to.
                CarpenterEntity.this.setHome(CarpenterEntity.this.m_20183_());
            }
        });
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F)
        {
            @Override
            public boolean m_8036_()
            {
                return !CarpenterEntity.this.isBuilding() && super.m_8036_();
            }
        });
        WaterAvoidingRandomStrollGoal stroll = new WaterAvoidingRandomStrollGoal(this, 0.45)
        {
            @Override
            public boolean m_8036_()
            {
                return CarpenterEntity.this.canWander() && super.m_8036_();
            }
        };
        // Sets 200 on the stroll goal before it is registered at priority 4.
        stroll.m_25746_(200);
        this.f_21345_.m_25352_(4, stroll);
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this)
        {
            @Override
            public boolean m_8036_()
            {
                return !CarpenterEntity.this.isBuilding() && super.m_8036_();
            }
        });
    }

    // No cliente usa o dado sincronizado; no servidor, o índice da construção
    public boolean isBuilding()
    {
        // buildIndex is not synced, so the client has to rely on the data flag.
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(BUILDING) : this.buildIndex >= 0;
    }

    private boolean isMenuOpen()
    {
        // The freeze only counts while idle; once a build starts, isBuilding takes over blocking
        // the wander goals.
        return !this.isBuilding() && this.f_19797_ < this.menuFrozenUntil;
    }

    private boolean canWander()
    {
        return !this.isBuilding() && !this.isMenuOpen();
    }

    private void setHome(BlockPos pos)
    {
        this.homePos = pos;
        // homePos is kept in its own field so that m_7380_ can save it; the configured radius is
        // passed along with it.
        this.m_21446_(pos, TeltanexConfig.HOME_RADIUS.get());
    }

    @Override
    public boolean m_6785_(double dist)
    {
        return false;
    }

    private String typeKey()
    {
        // The clamp keeps a bad saved or received byte from indexing past the array.
        return TYPE_KEYS[Mth.m_14045_(this.buildType, 0, 2)];
    }

    // Interação: cancela, mostra o progresso ou abre o menu
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand)
    {
        // Only the main hand is handled, so the same click is not processed twice.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client only reports success; all the logic below runs on the server.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        if (this.isBuilding())
        {
            // While building, player.m_6144_() chooses cancel (with a refund) over a progress
            // report.
            if (player.m_6144_())
            {
                this.cancelBuild();
                say("teltanex.msg.cancel");
                playVoice(SoundEvents.f_12507_);
            }
            else
                say("teltanex.msg.progress", this.progressPercent(),
                        Component.m_237115_("teltanex.phasename."
                        + typeKey() + "."
                        + Blueprint.PHASE_KEYS[Math.max(0, this.lastPhase - 1)]));
            return InteractionResult.CONSUME;
        }

        // Reached only on the server, where the interacting player is a ServerPlayer.
        this.openMenu((ServerPlayer) player);
        return InteractionResult.CONSUME;
    }

    // Abre o menu com as 3 opções; para a navegação e olha pro jogador
    public void openMenu(ServerPlayer player)
    {
        // Each option gets its own random seed, which the client echoes back in ActionPacket so
        // that the build matches the plan that was shown.
        List<MenuData.Option> opts = new ArrayList<>(3);
        opts.add(computeOption(player, TYPE_HOUSE, this.f_19796_.m_188505_()));
        opts.add(computeOption(player, TYPE_CASTLE, this.f_19796_.m_188505_()));
        opts.add(computeOption(player, TYPE_BRIDGE, this.f_19796_.m_188505_()));

        this.m_21573_().m_26573_();
        this.m_21563_().m_148051_(player);
        // The client renews this freeze with ACTION_PING while the menu is open; after 20 ticks with
        // no renewal, wandering resumes.
        this.menuFrozenUntil = this.f_19797_ + 20; // Trava de 1s, renovada enquanto o menu está aberto
        // The same ability flag that decides requireMaterials in handleMenuAction travels with the
        // menu packet.
        TeltanexNetwork.toPlayer(player, new OpenMenuPacket(this.m_19879_(), player.m_150110_().f_35937_, opts));
    }

    public void handleMenuAction(ServerPlayer player, ActionPacket msg)
    {
        // Close is accepted at any distance and ends the freeze at once, so the carpenter may
        // wander on the next tick.
        if (msg.action == ActionPacket.ACTION_CLOSE)
        {
            this.menuFrozenUntil = 0;
            return;
        }
        // Every other action is ignored beyond 14 blocks, compared in squared form (196).
        if (this.m_20280_(player) > 14.0 * 14.0) return;

        if (msg.action == ActionPacket.ACTION_PING)
        {
            this.menuFrozenUntil = this.f_19797_ + 20; // Trava de 1s, renovada enquanto o menu está aberto
            this.m_21573_().m_26573_();
            this.m_21563_().m_148051_(player);
            return;
        }

        // The packet's type is clamped so that an out-of-range value cannot reach TYPE_KEYS.
        int type = Mth.m_14045_(msg.type, 0, 2);
        if (msg.action == ActionPacket.ACTION_REROLL)
        {
            // Reroll recomputes one option with a fresh seed and sends only that option.
            TeltanexNetwork.toPlayer(player,
                    new UpdateOptionPacket(this.m_19879_(), computeOption(player, (byte) type, this.f_19796_.m_188505_())));
            return;
        }

        // A second build request during a build is dropped silently.
        if (msg.action == ActionPacket.ACTION_BUILD && !this.isBuilding())
        {
            // Players with the ability flag build for free, and beginBuild then neither checks nor
            // consumes containers.
            boolean requireMaterials = !player.m_150110_().f_35937_;
            Component fail = beginBuild((byte) type, msg.seed, frontFor(player), requireMaterials);
            if (fail != null)
            {
                sayRaw(fail);
                playVoice(SoundEvents.f_12507_);
            }
            else
                playVoice(SoundEvents.f_12509_);
        }
    }

    private MenuData.Option computeOption(ServerPlayer player, byte type, long seed)
    {
        // Containers are searched around the carpenter with the argument 10, the same value
        // beginBuild uses.
        List<Container> chests = MaterialBill.findContainers(this.m_9236_(), this.m_20183_(), 10);
        Direction front = this.frontFor(player);

        if (type == TYPE_BRIDGE)
        {
            // Bridges skip the site audit and measure the river instead; the packed param matches
            // what beginBuild computes, so the option shows the same plan that would be built.
            int[] m = this.measureRiver(front.m_122424_());
            if (m == null) return MenuData.Option.invalid(type, seed, this.riverFailKey);
            int param = (m[0] & 0xFF) | ((m[1] + 16) << 8);
            return billOption(type, seed, param, BridgePlanner.generate(seed, m[0], m[1]), chests);
        }

        // House and castle use param 0, and the probe plan supplies both the audit rectangle and
        // the material bill.
        PlanResult probe = this.generatePlan(type, seed, 0);
        PlanAdapter pa = new PlanAdapter(probe, this.m_20183_(), front);
        AuditResult audit = this.auditSite(probe, pa);
        if (audit.fail() != null) return MenuData.Option.invalid(type, seed, audit.fail());
        return billOption(type, seed, 0, probe, chests);
    }

    private MenuData.Option billOption(byte type, long seed, int param, PlanResult plan, List<Container> chests)
    {
        // Start index 0 bills the whole plan, with no leveling entries because none exist yet.
        Map<Item, Integer> bill = MaterialBill.compute(plan.entries(), 0);
        Map<Item, Integer> have = MaterialBill.available(bill, chests);
        List<MenuData.Entry> entries = new ArrayList<>();
        for (Map.Entry<Item, Integer> e : bill.entrySet())
        {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(e.getKey());
            if (key == null) continue;
            entries.add(new MenuData.Entry(key.toString(), e.getValue(), have.getOrDefault(e.getKey(), 0)));
        }
        // Largest needs are listed first.
        entries.sort((v1, v2) -> Integer.compare(v2.need(), v1.need()));
        // A valid option carries an empty failure key.
        return new MenuData.Option(type, seed, param, plan.styleName(), true, "", entries);
    }

    private Direction frontFor(Player player)
    {
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        // Direction from the carpenter toward the player. When the two stand within 0.2 blocks
        // (0.04 squared) the vector is useless, so the player's own facing, reversed, is used. For
        // example, dx = 3 and dz = -1 give the direction closest to +x.
        Direction f = dx * dx + dz * dz < 0.04 ? player.m_6350_().m_122424_() : Direction.m_122372_((float) dx, 0.0F, (float) dz);
        // When the axis check on the result holds, the same player-based fallback replaces it.
        return f.m_122434_().m_122478_() ? player.m_6350_().m_122424_() : f;
    }

    // De fato, começa a construção
    public Component beginBuild(byte type, long seed, Direction front, boolean requireMaterials)
    {
        int param = 0;
        int baseY;
        int[] levelSnap = new int[0];
        // Bridges keep the carpenter's own y as baseY and get no leveling snapshot.
        if (type == TYPE_BRIDGE)
        {
            int[] measured = this.measureRiver(front.m_122424_());
            if (measured == null) return Component.m_237115_(this.riverFailKey);
            param = (measured[0] & 0xFF) | ((measured[1] + 16) << 8);
            baseY = this.m_20183_().m_123342_();
        }
        else
        {
            // The audit runs on a param-0 probe, and the snapshot is taken at the audited baseY so
            // that levelEntries can later cut or fill each column toward baseY - 1.
            PlanResult probeResult = this.generatePlan(type, seed, 0);
            PlanAdapter probe = new PlanAdapter(probeResult, this.m_20183_(), front);
            AuditResult audit = this.auditSite(probeResult, probe);
            if (audit.fail() != null) return Component.m_237115_(audit.fail());
            baseY = audit.baseY();
            levelSnap = this.captureLevelSnapshot(probeResult, probe);
            if (needsLeveling(levelSnap, baseY)) this.say("teltanex.msg.leveling");
        }

        // The plan is regenerated with the final param, which matters for bridges, whose param was
        // just measured.
        PlanResult plan = this.generatePlan(type, seed, param);
        int consumedTotal = 0;
        if (requireMaterials)
        {
            List<Container> chests = MaterialBill.findContainers(this.m_9236_(), this.m_20183_(), 10);
            Map<Item, Integer> bill = MaterialBill.compute(plan.entries(), 0);
            // Missing materials are checked before anything is consumed, so a refused build takes
            // nothing from the containers.
            Map<Item, Integer> missing = MaterialBill.missing(bill, chests);
            if (!missing.isEmpty()) return missingMessage(missing);
            MaterialBill.consume(bill, chests);
            consumedTotal = MaterialBill.total(bill);
        }

        // Build state is committed only after every check has passed; every earlier return leaves
        // the carpenter idle.
        this.paidBuild = requireMaterials;
        this.menuFrozenUntil = 0;
        this.buildType = type;
        this.buildParam = param;
        this.buildSeed = seed;
        this.anchor = new BlockPos(this.m_20183_().m_123341_(), baseY, this.m_20183_().m_123343_());
        this.facing2d = front.m_122416_();
        this.levelSnapshot = levelSnap;
        this.buildIndex = 0;
        this.lastPhase = 0;
        // Clearing entries makes the next tick's ensurePlan build the list, leveling included,
        // from the fields set here.
        this.entries = null;
        this.placedEarly.clear();
        this.f_19804_.m_135381_(BUILDING, true);
        this.m_21573_().m_26573_();
        say("teltanex.msg.start." + TYPE_KEYS[type], Component.m_237115_("teltanex.style." + plan.styleName()));
        if (consumedTotal > 0) say("teltanex.msg.materials_taken", consumedTotal);
        // Null signals success; callers show any non-null result as a chat message.
        return null;
    }

    private static Component missingMessage(Map<Item, Integer> missing)
    {
        // Lista dos itens que mais faltam
        List<Map.Entry<Item, Integer>> sorted = new ArrayList<>(missing.entrySet());
        // Missing items are sorted by count, largest first, and at most three are named. For
        // example, five missing items list three, followed by and_more with 2.
        sorted.sort((v1, v2) -> Integer.compare(v2.getValue(), v1.getValue()));
        MutableComponent list = Component.m_237119_();
        int shown = Math.min(3, sorted.size());
        for (int i = 0; i < shown; i++)
        {
            if (i > 0) list.m_7220_(Component.m_237115_("teltanex.msg.list_sep"));
            list.m_7220_(Component.m_237115_(sorted.get(i).getKey().m_5524_())).m_130946_("×" + sorted.get(i).getValue());
        }
        if (sorted.size() > shown) list.m_7220_(Component.m_237110_("teltanex.msg.and_more", sorted.size() - shown));
        return Component.m_237110_("teltanex.msg.deny_materials", list);
    }

    // Antes de parar, se ainda tiver item não colocado, dropa
    private void refundRemaining()
    {
        // Nothing is refunded for free builds or when idle, and refundRemaining clears paidBuild
        // below so a second call refunds nothing.
        if (!this.paidBuild || this.buildIndex < 0) return;
        this.ensurePlan();
        // The leveling entries come first and were never charged, so the refund starts past them.
        int levelCount = this.entries.size() - this.generatePlan(this.buildType, this.buildSeed, this.buildParam).entries().size();
        Map<Item, Integer> bill = MaterialBill.compute(this.entries, Math.max(levelCount, this.buildIndex));
        for (Map.Entry<Item, Integer> en : bill.entrySet())
        {
            int n = en.getValue();
            while (n > 0)
            {
                // Drops are split into stacks of at most 64, so 150 becomes 64, 64 and 22.
                int take = Math.min(64, n);
                this.m_19983_(new ItemStack(en.getKey(), take));
                n -= take;
            }
        }
        if (!bill.isEmpty()) say("teltanex.msg.refund");
        this.paidBuild = false;
    }

    private PlanResult generatePlan(byte type, long seed, int param)
    {
        // Any type other than castle or bridge, including out-of-range values, falls back to the
        // house planner.
        return switch (type)
        {
            case TYPE_CASTLE -> CastlePlanner.generate(seed);
            case TYPE_BRIDGE -> BridgePlanner.generate(seed, param & 0xFF, ((param >> 8) & 0xFF) - 16);
            default -> HousePlanner.generate(seed);
        };
    }

    /**
     * fail is null when the site passed, and baseY is meaningful only then.
     */
    private record AuditResult(String fail, int baseY) {}

    // Varredura, verifica o espaço pra onde o carpinteiro planeja construir
    private AuditResult auditSite(PlanResult result, PlanAdapter probe)
    {
        int minX = result.auditMinX(), maxX = result.auditMaxX();
        int minZ = result.auditMinZ(), maxZ = result.auditMaxZ();
        List<Integer> heights = new ArrayList<>();

        // Samples a grid of about 5x5 columns. A span of 0..12 gives step 3, so x = 0, 3, 6, 9,
        // 12. A span of 0..13 also gives step 3, leaving column 13 unsampled.
        int stepX = Math.max(1, (maxX - minX) / 4);
        int stepZ = Math.max(1, (maxZ - minZ) / 4);
        for (int z = minZ; z <= maxZ; z += stepZ)
            for (int x = minX; x <= maxX; x += stepX)
            {
                BlockPos col = probe.worldPos(x, 0, z);
                Integer gy = groundY(col);
                // A single sampled column with no ground in the scan window, or with fluid,
                // rejects the whole site.
                if (gy == null) return new AuditResult("teltanex.msg.deny_noground", 0);
                if (gy == Integer.MIN_VALUE) return new AuditResult("teltanex.msg.deny_fluid", 0);
                heights.add(gy);
            }
        heights.sort(Integer::compare);
        // baseY sits one above the median ground height. For example, sorted heights [63, 64, 64,
        // 65, 70] give 64, so baseY is 65.
        int median = heights.get(heights.size() / 2);
        return new AuditResult(null, median + 1);
    }

    // Guarda a altura do chão de cada coluna da área do plano
    private int[] captureLevelSnapshot(PlanResult result, PlanAdapter probe)
    {
        int minX = result.auditMinX(), maxX = result.auditMaxX();
        int minZ = result.auditMinZ(), maxZ = result.auditMaxZ();
        // Stored row-major with z outer and x inner, the same order levelEntries walks.
        int[] snap = new int[(maxX - minX + 1) * (maxZ - minZ + 1)];
        int i = 0;
        for (int z = minZ; z <= maxZ; z++)
            for (int x = minX; x <= maxX; x++)
            {
                Integer gy = groundY(probe.worldPos(x, 0, z));
                // groundY yields MIN_VALUE for fluid and null for no ground, and both are stored
                // as MIN_VALUE, which leveling skips.
                snap[i++] = gy == null ? Integer.MIN_VALUE : gy;
            }
        return snap;
    }

    // Precisa nivelar se alguma coluna com chão não estiver logo abaixo de baseY
    private static boolean needsLeveling(int[] snapshot, int baseY)
    {
        // Returns true at the first column with ground that is not exactly at baseY - 1.
        for (int gy : snapshot)
            if (gy != Integer.MIN_VALUE && gy != baseY - 1)
                return true;
        return false;
    }

    // Gera as entradas de nivelamento: corta o que está acima do chão e preenche os buracos abaixo
    private List<Blueprint.Entry> levelEntries(PlanResult result, int baseY)
    {
        // An empty snapshot (bridges, or flat ground that was never saved) means no leveling
        // entries.
        if (this.levelSnapshot.length == 0) return List.of();
        int minX = result.auditMinX(), maxX = result.auditMaxX();
        int minZ = result.auditMinZ(), maxZ = result.auditMaxZ();
        List<Blueprint.Entry> cut = new ArrayList<>();
        List<Blueprint.Entry> fill = new ArrayList<>();
        int i = 0;
        for (int z = minZ; z <= maxZ; z++)
            for (int x = minX; x <= maxX; x++)
            {
                // Columns past the end of the snapshot get no entries, and i still advances.
                if (i >= this.levelSnapshot.length) { i++; continue; }
                int gy = this.levelSnapshot[i];
                i++;
                if (gy == Integer.MIN_VALUE) continue;
                // localTop is the ground top relative to baseY, where -1 is already level. With
                // baseY 65: gy 62 gives -3, so dirt at y = -2 and grass at -1; gy 67 gives 2, so
                // air at y = 0, 1 and 2.
                int localTop = gy - baseY;
                if (localTop < -1)
                    for (int y = localTop + 1; y <= -1; y++)
                        fill.add(new Blueprint.Entry(1, 0, x, y, z,
                                Blueprint.Spec.of(y == -1 ? "minecraft:grass_block" : "minecraft:dirt")));
                else if (localTop > -1)
                    for (int y = 0; y <= localTop; y++)
                        cut.add(new Blueprint.Entry(1, 0, x, y, z,
                                Blueprint.Spec.of("minecraft:air")));
            }

        // Cuts run top-down and fills bottom-up, and all cuts come before any fill.
        cut.sort(Comparator.comparingInt(Blueprint.Entry::y).reversed());
        fill.sort(Comparator.comparingInt(Blueprint.Entry::y));
        List<Blueprint.Entry> all = new ArrayList<>(cut.size() + fill.size());
        all.addAll(cut);
        all.addAll(fill);
        return all;
    }

    private Integer groundY(BlockPos col)
    {
        // Scans 24 blocks down the column, starting 8 above this.m_146904_(). It returns the first
        // block that is not see-through, MIN_VALUE if fluid appears first, or null if the window
        // holds neither.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(col.m_123341_(), this.m_146904_() + 8, col.m_123343_());
        for (int i = 0; i < 24; i++)
        {
            BlockState state = this.m_9236_().m_8055_(p);
            FluidState fluid = state.m_60819_();
            if (!fluid.m_76178_()) return Integer.MIN_VALUE;
            boolean seeThrough = state.m_60795_()
                    || state.m_204336_(BlockTags.f_13035_)
                    || state.m_204336_(BlockTags.f_13106_)
                    || state.m_204336_(BlockTags.f_278394_)
                    || state.m_60713_(Blocks.f_50125_);
            if (!seeThrough) return p.m_123342_();
            p.m_122184_(0, -1, 0);
        }
        return null;
    }

    // Mede a largura do rio e o desnível da outra margem
    private int[] measureRiver(Direction cross)
    {
        BlockPos base = this.m_20183_();
        int nearWalkY = base.m_123342_();
        int firstWater = -1;
        // Walks up to 44 columns along cross. Dry columns before any water end the search after
        // column 8; the first dry column after water is the far bank. For example, water at 3..10
        // and ground y 64 at column 11, with the carpenter at y 64, give {11, 1}.
        for (int i = 1; i <= 44; i++)
        {
            BlockPos col = base.m_5484_(cross, i);
            Integer gy = this.groundY(col);
            if (gy == null || gy != Integer.MIN_VALUE)
            {
                // Columns with no ground in the window are neither bank nor water and are skipped.
                if (gy == null) continue;
                if (firstWater != -1)
                {
                    // dy compares the far bank's walking level (ground + 1) with the carpenter's
                    // y, and more than 3 either way is rejected.
                    int dy = gy + 1 - nearWalkY;
                    if (Math.abs(dy) > 3)
                    {
                        this.riverFailKey = "teltanex.msg.deny_banks";
                        return null;
                    }
                    // Width is at least 4, even when the bank is found closer.
                    return new int[] { Math.max(4, i), dy };
                }
                if (i > 8)
                {
                    this.riverFailKey = "teltanex.msg.deny_noriver";
                    return null;
                }
            }
            else if (firstWater == -1) firstWater = i;
        }
        // The loop ended without a far bank: no water at all, or water all the way to column 44.
        this.riverFailKey = firstWater == -1 ? "teltanex.msg.deny_noriver" : "teltanex.msg.deny_toowide";
        return null;
    }

    // Passo da construção a cada tick
    @Override
    protected void m_8024_()
    {
        super.m_8024_();
        // Home is set lazily on the first tick when none was loaded.
        if (this.homePos == null) this.setHome(this.m_20183_());
        // Keeps the carpenter standing still while the menu freeze lasts.
        if (this.isMenuOpen()) this.m_21573_().m_26573_();
        if (this.buildIndex < 0)
        {
            this.clearBar();
            return;
        }

        // Rebuilds the entry list after a load or a fresh beginBuild.
        this.ensurePlan();
        this.updateBar();
        if (this.buildIndex >= this.entries.size())
        {
            this.finishBuild();
            return;
        }

        if (this.placeCooldown > 0)
        {
            this.placeCooldown--;
            return;
        }
        // Only reached on ticks with no cooldown.
        this.unstickIfNeeded();

        int airOps = 0, skips = 0, placed = 0;
        // Per tick, the loop handles at most 4096 skips, 8 * batch air removals and batch
        // placements. With batch 2, that is up to 16 removals and 2 placements.
        while (this.buildIndex < this.entries.size() && skips < 4096 && airOps < 8 * this.batch)
        {
            // Parte já colocada junto com a de baixo (porta, cama)
            if (this.placedEarly.remove(this.buildIndex))
            {
                this.realDone++;
                this.buildIndex++;
                continue;
            }
            Blueprint.Entry e = this.entries.get(this.buildIndex);
            BlockPos pos = this.adapter.worldPos(e);
            BlockState target = this.adapter.state(e.spec());
            BlockState current = this.m_9236_().m_8055_(pos);
            // Entries already in place, air-on-air, or refused by shouldSkip are passed over;
            // non-air ones still count toward realDone so that progress can reach 100.
            if (current == target || (target.m_60795_() && current.m_60795_()) || this.shouldSkip(current, target, pos, e.y()))
            {
                if (!target.m_60795_()) this.realDone++;
                this.buildIndex++;
                skips++;
                continue;
            }

            // Narration only fires for entries that actually change the world.
            if (e.phase() != this.lastPhase) { this.lastPhase = e.phase(); this.narratePhase(e.phase()); }

            // Se for pra ter bloco de ar, só tem que tirar o velho
            if (target.m_60795_())
            {
                // Removals need no reach check and add nothing to realDone.
                this.m_9236_().m_7731_(pos, target, 3);
                if (this.f_19796_.m_188503_(10) == 0) this.m_9236_().m_5594_(null, pos, SoundEvents.f_144206_, SoundSource.BLOCKS, 0.4F, 0.9F);
                this.buildIndex++;
                airOps++;
                continue;
            }

            double dsq = this.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            // Placement needs the block centre within 9 blocks (81 squared).
            if (dsq > 81.0)
            {
                // When something was already placed this tick, the loop stops here instead of
                // walking away.
                if (placed > 0) break;
                this.waitTicks++;
                boolean giveUp = dsq > 24.0 * 24.0                                 // Longe demais, teleporta
                        || this.waitTicks >= 30                                        // Esperou demais, teleporta
                        || (this.waitTicks > 8 && this.m_21573_().m_26571_());         // Navegação parou sem chegar, teleporta
                // While waiting, the carpenter re-paths when navigation is idle and returns
                // without a cooldown, so it retries next tick.
                if (!giveUp)
                {
                    if (this.m_21573_().m_26571_()) this.m_21573_().m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 1.0);
                    return;
                }
                // A failed warp is ignored, and placement proceeds from wherever the carpenter
                // stands.
                this.warpNear(pos);
            }
            this.waitTicks = 0;

            // When the carpenter's box overlaps the target block, it moves out first so the block
            // does not land inside it.
            if (this.m_20191_().m_82381_(new AABB(pos))) this.stepAside(pos);
            this.placeBlock(pos, target, e);
            this.realDone++;
            this.buildIndex++;
            if (++placed >= this.batch) break;
        }
        // The configured interval applies only after a tick that placed something.
        if (placed > 0) this.placeCooldown = TeltanexConfig.BUILD_INTERVAL_TICKS.get();
    }

    private void ensurePlan()
    {
        if (this.entries != null) return;
        PlanResult result = this.generatePlan(this.buildType, this.buildSeed, this.buildParam);
        this.adapter = new PlanAdapter(result, this.anchor, Direction.m_122407_(this.facing2d));
        List<Blueprint.Entry> level = this.levelEntries(result, this.anchor.m_123342_());
        // Without leveling, the planner's own list is used as is.
        if (level.isEmpty()) this.entries = result.entries();
        else
        {
            this.entries = new ArrayList<>(level.size() + result.entries().size());
            this.entries.addAll(level);
            this.entries.addAll(result.entries());
        }
        this.realTotal = 0;
        for (Blueprint.Entry e : this.entries) if (!e.spec().isAir()) this.realTotal++;
        this.realDone = 0;
        // realDone is rebuilt from the saved index as the number of non-air entries before it,
        // which matches how the tick loop counts both skips and placements.
        for (int i = 0; i < Math.min(this.buildIndex, this.entries.size()); i++) if (!this.entries.get(i).spec().isAir()) this.realDone++;
        // 5000 real entries give batch 2, and 10000 give 4.
        this.batch = this.realTotal > 9000 ? 4 : (this.realTotal > 3500 ? 2 : 1);
    }

    /**
     * A true result leaves the world block alone; the caller still advances the index and counts
     * non-air targets as done.
     */
    private boolean shouldSkip(BlockState current, BlockState target, BlockPos pos, int planY)
    {
        // Já é um bloco com tile entity (como baú), não deve mexer
        if (current.m_155947_()) return true;
        // Não apagar fluidos com ar
        if (target.m_60795_() && !current.m_60819_().m_76178_()) return true;

        // Não mexer em blocos inquebráveis
        if (!current.m_60795_() && current.m_60800_(this.m_9236_(), pos) < 0.0F) return true;

        // Blocos que precisam de apoio não vão em cima de ar
        if (!target.m_60795_() && needsFloor(target) && this.m_9236_().m_8055_(pos.m_7495_()).m_60795_()) return true;

        // Bem abaixo do chão do plano, mantém o bloco que já está lá
        if (planY <= -2 && current.m_60815_()) return true;
        return false;
    }

    private static boolean needsFloor(BlockState target)
    {
        return target.m_204336_(BlockTags.f_13041_)
                || target.m_204336_(BlockTags.f_215838_)
                || target.m_60713_(Blocks.f_50034_)
                || target.m_60713_(Blocks.f_271445_);
    }

    // Colocando o bloco mesmo
    private void placeBlock(BlockPos pos, BlockState target, Blueprint.Entry e)
    {
        // Flag 3 updates neighbours and notifies clients.
        this.m_9236_().m_7731_(pos, target, 3);
        this.placePartner(e);
        // Som e partículas de colocação
        SoundType st = target.m_60827_();
        // Volume is (v + 1) / 2 * 0.8 and pitch varies between 0.9 and 1.1 times the sound's
        // pitch, so v = 1.0 plays at 0.8.
        this.m_9236_().m_5594_(null, pos, st.m_56777_(), SoundSource.BLOCKS,
                (st.m_56773_() + 1.0F) / 2.0F * 0.8F, st.m_56774_() * (0.9F + this.f_19796_.m_188501_() * 0.2F));
        ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 2, 0.15, 0.15, 0.15, 0.01);
        // Balança o braço e olha pro bloco
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_21563_().m_24946_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    // Coloca junto a metade de cima da porta ou a cabeceira da cama
    private void placePartner(Blueprint.Entry e)
    {
        String id = e.spec().id();
        int px = e.x(), py = e.y(), pz = e.z();
        // Plan-local offsets: a lower door half looks for its upper half at y + 1, and a bed foot
        // looks for its head at z - 1; the adapter applies rotation afterwards.
        if (id.endsWith("_door") && "lower".equals(e.spec().props().get("half"))) py += 1;
        else if (id.endsWith("_bed") && "foot".equals(e.spec().props().get("part"))) pz -= 1;
        else return;

        // Only the next 399 entries are searched; a match with the same id is placed now and
        // remembered so the main loop counts it instead of placing it again.
        for (int i = this.buildIndex + 1; i < Math.min(this.entries.size(), this.buildIndex + 400); i++)
        {
            Blueprint.Entry other = this.entries.get(i);
            if (other.x() != px || other.y() != py || other.z() != pz || !other.spec().id().equals(id)) continue;
            this.m_9236_().m_7731_(this.adapter.worldPos(other), this.adapter.state(other.spec()), 3);
            this.placedEarly.add(i);
            return;
        }
    }

    // Procura, em anéis ao redor do bloco, um lugar livre com chão pra ficar
    private BlockPos findStandSpot(BlockPos around)
    {
        // Rings are checked nearest first, by the larger of |dx| and |dz|, so any valid spot in
        // ring 1 beats every spot in ring 2.
        for (int ring = 1; ring <= 4; ring++)
        {
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            for (int dx = -ring; dx <= ring; dx++)
                for (int dz = -ring; dz <= ring; dz++)
                {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int dy = 2; dy >= -4; dy--)
                    {
                        BlockPos feet = around.m_7918_(dx, dy, dz);
                        // The target block and the one under it are excluded, so standing there
                        // cannot block placement.
                        if (feet.equals(around) || feet.equals(around.m_7495_())) continue;
                        if (!this.m_9236_().m_8055_(feet).m_60795_()) continue;
                        if (!this.m_9236_().m_8055_(feet.m_7494_()).m_60795_()) continue;
                        BlockPos below = feet.m_7495_();
                        // The block below must have a non-empty collision shape to stand on.
                        if (this.m_9236_().m_8055_(below).m_60812_(this.m_9236_(), below).m_83281_()) continue;
                        // Squared distance plus (2 - dy) favours the target's height. At dx = 1,
                        // dz = 0: dy = 0 scores 1 + 2 = 3, and dy = 2 scores 5 + 0 = 5.
                        double d = feet.m_123331_(around) + (2 - dy);
                        if (d < bestD)
                        {
                            bestD = d;
                            best = feet.m_7949_();
                        }
                    }
                }
            if (best != null) return best;
        }
        return null;
    }

    private boolean warpNear(BlockPos target)
    {
        BlockPos spot = findStandSpot(target);
        // Returns false without moving when no spot is found.
        if (spot == null) return false;
        ServerLevel level = (ServerLevel) this.m_9236_();
        level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 12, 0.3, 0.6, 0.3, 0.05);
        this.m_21573_().m_26573_();
        this.m_6021_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
        level.m_8767_(ParticleTypes.f_123760_, spot.m_123341_() + 0.5, spot.m_123342_() + 1.0, spot.m_123343_() + 0.5, 12, 0.3, 0.6, 0.3, 0.05);
        this.m_9236_().m_5594_(null, spot, SoundEvents.f_11757_, SoundSource.NEUTRAL, 0.5F, 1.2F);
        return true;
    }

    private void stepAside(BlockPos pos)
    {
        BlockPos spot = findStandSpot(pos);
        if (spot != null)
        {
            this.m_6021_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
            return;
        }
        // Without a spot, falls back to the build anchor.
        this.m_6021_(this.anchor.m_123341_() + 0.5, this.anchor.m_123342_(), this.anchor.m_123343_() + 0.5);
    }

    // A cada 60 ticks, teleporta se estiver preso
    private void unstickIfNeeded()
    {
        // Acts on every 60th call, not every 60th game tick, since calls stop during cooldowns.
        if ((++this.stuckTicks % 60) != 0) return;
        BlockPos here = this.m_20183_();
        boolean cramped = !this.m_9236_().m_45756_(this, this.m_20191_().m_82406_(0.05));
        // Teleports when the box check reports cramped space, or when the carpenter was waiting
        // and has not moved since the last check.
        if (cramped || (this.waitTicks > 0 && here.equals(this.lastSelfPos)))
        {
            // Aims for the current entry; otherwise it tries its own position.
            BlockPos target = this.buildIndex >= 0 && this.entries != null && this.buildIndex < this.entries.size()
                    ? this.adapter.worldPos(this.entries.get(this.buildIndex)) : here;
            if (!this.warpNear(target)) this.stepAside(here);
        }
        this.lastSelfPos = here;
    }

    // Porcentagem da construção
    private int progressPercent()
    {
        if (this.realTotal <= 0) return 0;
        // The long multiply keeps realDone * 100 from overflowing. For example, 350 of 1200 gives
        // 29.
        return Mth.m_14045_((int) (this.realDone * 100L / this.realTotal), 0, 100);
    }

    private void finishBuild()
    {
        say("teltanex.msg.done." + typeKey());
        playVoice(SoundEvents.f_12504_);
        ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123748_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 24, 1.2, 1.0, 1.2, 0.02);
        this.resetBuildState();
    }

    private void cancelBuild()
    {
        // The refund runs before the reset because it needs buildIndex, the entries and paidBuild.
        this.refundRemaining();
        this.resetBuildState();
    }

    private void resetBuildState()
    {
        this.buildIndex = -1;
        this.lastPhase = 0;
        this.entries = null;
        this.adapter = null;
        this.levelSnapshot = new int[0];
        this.placedEarly.clear();
        this.waitTicks = 0;
        this.realTotal = 0;
        this.realDone = 0;
        this.paidBuild = false;
        // Clearing the synced flag lets clients see the carpenter as idle again.
        this.f_19804_.m_135381_(BUILDING, false);
        this.clearBar();
    }

    // Termina a construção toda de uma vez, com as mesmas regras de pular blocos
    public void finishInstantly()
    {
        // Uses the same skip rules as the tick loop, but with no reach checks, no movement and no
        // progress counting.
        if (this.buildIndex < 0) return;
        this.ensurePlan();
        while (this.buildIndex < this.entries.size())
        {
            if (this.placedEarly.remove(this.buildIndex))
            {
                this.buildIndex++;
                continue;
            }
            Blueprint.Entry e = this.entries.get(this.buildIndex);
            BlockPos pos = this.adapter.worldPos(e);
            BlockState target = this.adapter.state(e.spec());
            BlockState current = this.m_9236_().m_8055_(pos);
            if (current != target && !(target.m_60795_() && current.m_60795_()) && !this.shouldSkip(current, target, pos, e.y()))
            {
                this.m_9236_().m_7731_(pos, target, 3);
                this.placePartner(e);
            }
            this.buildIndex++;
        }
        this.finishBuild();
    }

    // Anuncia a fase atual, se ativado na config
    private void narratePhase(int phase)
    {
        if (!TeltanexConfig.NARRATE.get()) return;
        // phase must be at least 1, since it indexes PHASE_KEYS at phase - 1.
        say("teltanex.phase." + this.typeKey() + "." + Blueprint.PHASE_KEYS[phase - 1]);
    }

    private void say(String key, Object... args)
    {
        // Sends the message to every player within 64 blocks, the same radius the progress bar
        // uses.
        sayRaw(Component.m_237110_(key, args));
    }

    // Envia a mensagem aos jogadores a até 64 blocos
    private void sayRaw(Component msg)
    {
        for (ServerPlayer p : ((ServerLevel) this.m_9236_()).m_6907_())
            if (p.m_20280_(this) < 64.0 * 64.0) p.m_5661_(msg, false);
    }

    private void playVoice(SoundEvent sound)
    {
        this.m_9236_().m_5594_(null, this.m_20183_(), sound, SoundSource.NEUTRAL, 1.0F, this.m_6100_());
    }

    private void updateBar()
    {
        if (!TeltanexConfig.PROGRESS_BAR.get())
        {
            this.clearBar();
            return;
        }
        // The bar is refreshed every 10 ticks, while the config check above applies on every tick.
        if ((this.f_19797_ % 10) != 0) return;
        if (this.progressBar == null)
        {
            this.progressBar = new ServerBossEvent(this.barName(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);
        }
        this.progressBar.m_142711_(this.progressPercent() / 100.0F);
        this.progressBar.m_6456_(this.barName());
        for (ServerPlayer p : ((ServerLevel) this.m_9236_()).m_6907_())
        {
            boolean near = p.m_20280_(this) < 64.0 * 64.0;
            // Players are added when they come within 64 blocks and removed when they leave.
            if (near && !this.progressBar.m_8324_().contains(p)) this.progressBar.m_6543_(p);
            else if (!near && this.progressBar.m_8324_().contains(p)) this.progressBar.m_6539_(p);
        }
    }

    private Component barName()
    {
        return Component.m_237110_("teltanex.bar." + this.typeKey(), this.progressPercent());
    }

    private void clearBar()
    {
        if (this.progressBar != null)
        {
            this.progressBar.m_7706_();
            this.progressBar = null;
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason)
    {
        // Hides the bar from its viewers when the carpenter is removed.
        this.clearBar();
        super.m_142687_(reason);
    }

    @Override
    public void m_6667_(DamageSource source)
    {
        // Materials are refunded on the server before death, and the bar is cleared in every case.
        if (!this.m_9236_().f_46443_) this.refundRemaining();
        this.clearBar();
        super.m_6667_(source);
    }

    @Override
    protected SoundEvent m_7515_()
    {
         return SoundEvents.f_12503_;
    }
    
    @Override
    protected SoundEvent m_7975_(DamageSource source)
    {
        return SoundEvents.f_12506_;
    }
    
    @Override
    protected SoundEvent m_5592_()
    {
         return SoundEvents.f_12505_;
    }

    @Override
    public void m_7380_(CompoundTag tag)
    {
        super.m_7380_(tag);
        tag.m_128344_("TeltanexMode", this.buildMode);
        tag.m_128344_("TeltanexType", this.buildType);
        tag.m_128405_("TeltanexParam", this.buildParam);
        tag.m_128379_("TeltanexPaid", this.paidBuild);
        tag.m_128356_("TeltanexSeed", this.buildSeed);
        // The anchor is saved packed in a long; buildIndex is always written, -1 included.
        tag.m_128356_("TeltanexAnchor", this.anchor.m_121878_());
        tag.m_128344_("TeltanexFacing", (byte) this.facing2d);
        tag.m_128405_("TeltanexIndex", this.buildIndex);
        tag.m_128344_("TeltanexPhase", (byte) this.lastPhase);
        // The leveling snapshot is written only when present, and loading treats its absence as
        // empty.
        if (this.levelSnapshot.length > 0) tag.m_128385_("TeltanexLevel", this.levelSnapshot);
        if (this.homePos != null) tag.m_128356_("TeltanexHome", this.homePos.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag)
    {
        super.m_7378_(tag);
        this.buildMode = (byte) Mth.m_14045_(tag.m_128445_("TeltanexMode"), 0, 2);
        this.buildType = (byte) Mth.m_14045_(tag.m_128445_("TeltanexType"), 0, 2);
        this.buildParam = tag.m_128451_("TeltanexParam");
        this.paidBuild = tag.m_128471_("TeltanexPaid");
        this.buildSeed = tag.m_128454_("TeltanexSeed");
        this.anchor = BlockPos.m_122022_(tag.m_128454_("TeltanexAnchor"));
        this.facing2d = tag.m_128445_("TeltanexFacing");
        // A missing index loads as idle; entries stay null, so ensurePlan regenerates the plan on
        // the next tick.
        this.buildIndex = tag.m_128441_("TeltanexIndex") ? tag.m_128451_("TeltanexIndex") : -1;
        this.lastPhase = tag.m_128445_("TeltanexPhase");
        this.levelSnapshot = tag.m_128441_("TeltanexLevel") ? tag.m_128465_("TeltanexLevel") : new int[0];
        // Restores the synced flag to match the loaded index.
        this.f_19804_.m_135381_(BUILDING, this.buildIndex >= 0);
        if (tag.m_128441_("TeltanexHome")) this.setHome(BlockPos.m_122022_(tag.m_128454_("TeltanexHome")));
    }
}
