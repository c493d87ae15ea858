// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages by index. Client and server share this process: a message is encoded into bytes,
 * decoded from them as a new message and handed to its handler on the receiving side.
 */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                              Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public ResourceLocation getName() { return name; }
    public String getVersion() { return version; }
    public boolean isRegistered(Class<?> type) { return byType.containsKey(type); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        Message<M> m = new Message<>(index, type, encoder, decoder, handler, direction);
        if (byIndex.put(index, m) != null || byType.put(type, m) != null)
            throw new IllegalArgumentException("Message " + type + " or index " + index + " registered twice on " + name);
    }

    /**
     * The target is ignored, so the message is handled once with no sender, whichever player the
     * target names; Forge sends it only over that target's connection.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(message, NetworkDirection.PLAY_TO_CLIENT, null); }

    public <M> void sendToServer(M message) { deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().player); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Message " + message.getClass() + " is not registered on " + name);
        if (m.direction().isPresent() && m.direction().get() != direction)
            throw new IllegalStateException(message.getClass().getSimpleName() + " may not be sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index());
        m.encoder().accept(message, buf);
        Message<Object> received = (Message<Object>) byIndex.get((int) buf.readByte());
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        // The handler runs at once on the sending thread, where Forge calls it from the network
        // thread.
        received.handler().accept(decoded, () -> ctx);
    }
}
