// Stand-in for Minecraft's client: its player, level, screen, sounds, textures, window and task
// queue. A client tick runs queued work, posts ClientTickEvent.Post, ticks the client level, then
// renders the open screen and the mirrored entities.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    /** What the open screen drew on the last frame. */
    public GuiGraphics lastFrame;
    public final MultiBufferSource.BufferSource renderBuffers = new MultiBufferSource.BufferSource();

    private final MinecraftServer server;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
        this.renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
    }

    public static Minecraft getInstance() { return instance; }

    public MinecraftServer getSingleplayerServer() { return server; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public ClientPacketListener getConnection() { return connection; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getEntityRenderer(T entity) { return (EntityRenderer<T>) renderers.get(entity.getType()); }

    /**
     * Always queues the task for the next tick, unlike Minecraft, which runs it at once when
     * called on its own thread outside a running task.
     */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * A null screen is simply stored, while Minecraft opens the title screen when no level is
     * loaded; each close and open is also printed.
     */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
            System.out.println("[client] screen closed: " + screen.getClass().getSimpleName());
        }
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            System.out.println("[client] screen opened: " + next.getClass().getSimpleName());
        }
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        // Only Post is fired here; NeoForge also fires ClientTickEvent.Pre at the start of a
        // client tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (level != null) level.tickEntities();
        if (screen != null) {
            lastFrame = new GuiGraphics(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            screen.render(lastFrame, 0, 0, 1.0F);
        }
        if (level != null) {
            for (Entity entity : level.entitiesForRendering()) {
                EntityRenderer<Entity> renderer = getEntityRenderer(entity);
                if (renderer != null) renderer.render(entity, 1.0F, renderBuffers);
            }
        }
    }
}
