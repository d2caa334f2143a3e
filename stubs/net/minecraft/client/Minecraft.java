// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the client, sharing the integrated server's level and player.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final LayeredDraw guiLayers = new LayeredDraw();
    public ServerPlayer player;
    public ServerLevel level;
    public Screen screen;
    private final Window window = new Window();
    private final UUID profileId = UUID.nameUUIDFromBytes("Dev".getBytes());
    private Entity cameraEntity;
    private MinecraftServer singleplayerServer;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public boolean isPaused() {
        return false;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        cameraEntity = entity;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Leaves any world, then starts a fresh integrated server and logs the client's player in. */
    public void startIntegratedServer() {
        disconnect();
        singleplayerServer = new MinecraftServer();
        level = singleplayerServer.overworld();
        singleplayerServer.getPlayerList().onRespawn = (dead, fresh) -> {
            if (player == dead) {
                joinAs(fresh);
            }
        };
        logIn();
    }

    /** Logs the client's player out and in again, as a new player entity with the same id. */
    public void relog() {
        singleplayerServer.getPlayerList().remove(player);
        logIn();
    }

    private void logIn() {
        ServerPlayer fresh = new ServerPlayer(singleplayerServer, level, profileId, "Dev");
        joinAs(fresh);
        singleplayerServer.getPlayerList().placeNewPlayer(fresh);
    }

    private void joinAs(ServerPlayer fresh) {
        player = fresh;
        cameraEntity = fresh;
    }

    /** Logs out and drops the world; the client ticks once more without one, as on the title screen. */
    public void disconnect() {
        if (singleplayerServer != null) {
            singleplayerServer.getPlayerList().remove(player);
        }
        singleplayerServer = null;
        player = null;
        level = null;
        cameraEntity = null;
        KeyMapping.releaseAll();
        options.setCameraType(CameraType.FIRST_PERSON);
        tick();
    }

    /** A client tick: ClientTickEvent.Pre, then .Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key or mouse button goes down or up: the raw state, then every mapping bound to it. */
    public void pressKey(InputConstants.Key key, boolean down) {
        if (key.getType() == InputConstants.Type.KEYSYM) {
            window.setKeyDown(key.getValue(), down);
        }
        if (down) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        } else {
            KeyMapping.release(key);
        }
    }

    /**
     * Draws one frame: the camera angles, the hand in first person, each entity's renderer and
     * texture, then the GUI layers over a GUI_WIDTH x GUI_HEIGHT image.
     */
    public Frame renderFrame() {
        Entity camera = cameraEntity != null ? cameraEntity : player;
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(camera.getViewYRot(1.0F), camera.getViewXRot(1.0F)));
        boolean handDrawn = options.getCameraType().isFirstPerson()
                && !NeoForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND)).isCanceled();
        Map<Entity, ResourceLocation> textures = new LinkedHashMap<>();
        for (Entity entity : level.getAllEntities()) {
            textures.put(entity, EntityRenderers.getRenderer(entity).getTextureLocation(entity));
        }
        BufferedImage image = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT / 2, 0xFF78A7FF);
        graphics.fill(0, GUI_HEIGHT / 2, GUI_WIDTH, GUI_HEIGHT, 0xFF7F7F7F);
        guiLayers.render(graphics, DeltaTracker.ONE);
        return new Frame(camera, options.getCameraType(), angles.getYaw(), angles.getPitch(), handDrawn, textures,
                graphics.drawnText, image);
    }

    public record Frame(Entity camera, CameraType cameraType, float yaw, float pitch, boolean handDrawn,
                        Map<Entity, ResourceLocation> textures, List<String> text, BufferedImage image) {
    }
}
