// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The example host: loads the mod as Forge would, makes a flat world with one operator player and
 * the client, then takes lines: "/command" runs as the player, "tick N" advances N ticks.
 */
public final class Host {
    private static final List<String> STAND_IN = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/", "standin/");
    private static Host instance;

    public final String modId;
    public final Path gameDir;
    public final Map<EntityType<?>, AttributeSupplier> attributes = new LinkedHashMap<>();
    public final Map<ResourceKey<CreativeModeTab>, List<Item>> tabs = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** What was printed since the world was made. */
    public final List<String> out = new ArrayList<>();
    public boolean echo;
    public ServerLevel level;
    public ServerPlayer player;
    private Screen shownScreen;

    /** Loads the mod once; later calls give the same host. */
    public static synchronized Host load(Path gameDir) throws Exception {
        if (instance == null) instance = new Host(gameDir);
        return instance;
    }

    /** Reads META-INF/mods.toml, constructs the @Mod class, registers subscribers and fires the loading events. */
    private Host(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(r).get("mods");
            modId = mods.get(0).get("modId");
        }
        List<Class<?>> classes = modClasses(toml);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().activeModId = modId;
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && List.of(s.value()).contains(Dist.CLIENT))
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Only these four registries get a RegisterEvent, in this fixed order, while Forge fires
        // one for every registry.
        for (IForgeRegistry<?> r : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.ENTITY_TYPES))
            modBus.post(new RegisterEvent(r));
        loadConfigs();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
            tabs.put(tab, new ArrayList<>());
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, tabs.get(tab)));
        }
        // Posted on this thread once, after registration; Forge dispatches common setup to mods in
        // parallel, which is why it offers enqueueWork.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        // Fired once at load here, while Forge fires it each time a server builds its commands,
        // reloads included.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        newWorld();
    }

    /** Loads each registered config from config/<modid>-<type>.toml under the game folder. */
    public void loadConfigs() throws IOException {
        // Every config type is read from the config folder here, SERVER included, while Forge
        // reads server configs from the world's serverconfig folder.
        for (ModConfig c : ModLoadingContext.get().configs()) c.spec().load(gameDir.resolve("config").resolve(c.getFileName()));
    }

    /** Every class beside META-INF/mods.toml, the stand-in's own packages left out. */
    private static List<Class<?>> modClasses(URL toml) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().forEach(e -> names.add(e.getName()));
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> s = Files.walk(root)) {
                s.forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith(".class") || STAND_IN.stream().anyMatch(n::startsWith)) continue;
            out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
        }
        return out;
    }

    /** A new flat world with one operator player (survival) at 0.5 64 0.5, and the client with no screen. */
    public void newWorld() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) mc.m_91152_(null);
        out.clear();
        level = new ServerLevel();
        player = new ServerPlayer(level, this::print);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        level.m_7967_(player);
        mc.player = player;
        shownScreen = null;
    }

    public void print(String line) {
        out.add(line);
        if (echo) System.out.println(line);
    }

    /** One line of input: "/command" as the player, "tick N"; then a newly opened screen is printed. */
    public void run(String line) {
        line = line.trim();
        if (line.startsWith("/")) command(line.substring(1));
        else if (line.matches("tick \\d+")) tick(Integer.parseInt(line.substring(5)));
        else if (!line.isEmpty()) print("[host] unknown input: " + line);
        showScreen();
    }

    /** Runs a command as the operator player (permission level 4); a syntax error goes to the player. */
    public int command(String command) {
        CommandSourceStack src = new CommandSourceStack(level, player.m_20182_(), 4, this::print);
        try {
            return commands.execute(command, src);
        } catch (CommandSyntaxException e) {
            src.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** Advances the world, and the open screen with it. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
            Screen s = Minecraft.m_91087_().f_91080_;
            if (s != null) s.m_86600_();
        }
    }

    private void showScreen() {
        Screen s = Minecraft.m_91087_().f_91080_;
        if (s != null && s != shownScreen) {
            GuiGraphics g = new GuiGraphics();
            s.m_88315_(g, -1, -1, 0);
            print("[screen] " + s.getTitle().getString());
            for (GuiGraphics.Drawn d : g.drawn()) print("[screen]   " + d);
        }
        shownScreen = s;
    }

    public static void main(String[] args) throws Exception {
        Host host = load(Path.of("."));
        host.echo = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.run(line);
    }
}
