// Stand-in for the game client: mirrors the server into the ClientLevel, ticks, renders frames, takes input.
package standin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Unlike the game client, no network sits between client and server: this one instance reads the
 * server's player and entities directly and writes input back to them.
 */
public final class ClientHost {
    @Nullable private static ClientHost instance;

    private final Minecraft mc = Minecraft.m_91087_();
    // server entity id -> (server entity, client copy)
    private final Map<Integer, Entity[]> mirrors = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    @Nullable private Player serverPlayer;

    public static synchronized ClientHost get() {
        if (instance == null) instance = new ClientHost();
        return instance;
    }

    public Minecraft minecraft() {
        return mc;
    }

    // --- session ---

    // the player joined: a ClientLevel for his level, a LocalPlayer with his id, then a sync
    public void login(Player player) {
        serverPlayer = player;
        ClientLevel level = new ClientLevel(player.m_9236_());
        LocalPlayer local = new LocalPlayer(level, player.m_7755_().getString());
        local.m_20234_(player.m_19879_());
        local.m_20084_(player.m_20148_());
        copyPose(player, local);
        level.m_7967_(local);
        mc.f_91073_ = level;
        mc.f_91074_ = local;
        mc.f_91072_ = new MultiPlayerGameMode(mc);
        sync();
    }

    public void logout() {
        dropMirrors();
        serverPlayer = null;
        mc.f_91073_ = null;
        mc.f_91074_ = null;
        mc.f_91072_ = null;
        mc.f_91077_ = null;
        mc.f_91076_ = null;
    }

    // --- mirror ---

    // brings the client level in step with the player's server level
    public void sync() {
        // The game client updates its level as packets arrive; here nothing changes on the client
        // until sync runs, and login, use and attack call it.
        Player sp = serverPlayer;
        LocalPlayer local = mc.f_91074_;
        if (sp == null || local == null || mc.f_91073_ == null) return;
        Level server = sp.m_9236_();
        if (mc.f_91073_.server() != server) changeLevel(server, local);
        ClientLevel level = mc.f_91073_;
        level.setGameTime(server.m_46467_());

        copyPose(sp, local);
        local.creative = sp.m_7500_();
        local.spectator = sp.m_5833_();
        local.m_20260_(sp.m_6144_());
        for (InteractionHand hand : InteractionHand.values()) local.m_21008_(hand, sp.m_21120_(hand).m_41777_());

        // new entities, then poses and data of the known ones
        for (Entity e : server.entities()) {
            if (e == sp || e.m_213877_()) continue;
            Entity[] pair = mirrors.get(e.m_19879_());
            if (pair != null && pair[0] != e) {
                pair[1].m_142467_(Entity.RemovalReason.DISCARDED);
                pair = null;
            }
            if (pair == null) {
                ClientboundAddEntityPacket add = (ClientboundAddEntityPacket) e.m_5654_();
                Entity copy = add.type().m_20615_(level);
                if (copy == null) continue;
                copy.m_20234_(add.id());
                copy.m_20084_(add.uuid());
                copy.m_6034_(add.x(), add.y(), add.z());
                copy.m_146922_(add.yRot());
                copy.m_146926_(add.xRot());
                copy.f_19859_ = add.yRot();
                copy.m_20088_().m_135356_(e.m_20088_().packAll());
                e.m_20088_().m_135378_();
                level.m_7967_(copy);
                mirrors.put(e.m_19879_(), new Entity[] {e, copy});
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(sp, e));
            } else {
                copyPose(e, pair[1]);
                SynchedEntityData data = e.m_20088_();
                if (data.m_135352_()) pair[1].m_20088_().m_135356_(data.m_135378_());
            }
        }
        for (Iterator<Entity[]> it = mirrors.values().iterator(); it.hasNext(); ) {
            Entity[] pair = it.next();
            if (pair[0].m_213877_() || pair[0].m_9236_() != server || server.m_6815_(pair[0].m_19879_()) != pair[0]) {
                it.remove();
                pair[1].m_142467_(Entity.RemovalReason.DISCARDED);
            }
        }
        mirrorVehicle(sp, local);
        for (Entity[] pair : mirrors.values()) mirrorVehicle(pair[0], pair[1]);
    }

    private void mirrorVehicle(Entity server, Entity client) {
        Entity vehicle = server.m_20202_();
        Entity[] pair = vehicle != null ? mirrors.get(vehicle.m_19879_()) : null;
        Entity want = pair != null ? pair[1] : null;
        if (client.m_20202_() == want) return;
        client.m_8127_();
        if (want != null) client.m_7998_(want, true);
        copyPose(server, client);
    }

    private void changeLevel(Level server, LocalPlayer local) {
        dropMirrors();
        local.m_8127_();
        local.m_9236_().removeEntity(local);
        ClientLevel level = new ClientLevel(server);
        level.m_7967_(local);
        mc.f_91073_ = level;
        mc.f_91077_ = null;
    }

    private void dropMirrors() {
        for (Entity[] pair : mirrors.values()) pair[1].m_142467_(Entity.RemovalReason.DISCARDED);
        mirrors.clear();
    }

    private static void copyPose(Entity from, Entity to) {
        if (to.m_20185_() != from.m_20185_() || to.m_20186_() != from.m_20186_() || to.m_20189_() != from.m_20189_()) {
            to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        }
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.f_19859_ = from.f_19859_;
    }

    // --- tick ---

    // START, client entity ticks, END; a move or turn made on the client goes to the server player
    public void tick() {
        // Unlike the game's tick, the local player is not ticked itself, only its f_19797_ is
        // raised, and its changed position and rotation are written straight onto the server
        // player.
        LocalPlayer local = mc.f_91074_;
        Vec3 before = local != null ? local.m_20182_() : null;
        float yaw = local != null ? local.m_146908_() : 0, pitch = local != null ? local.m_146909_() : 0;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.f_91073_ != null) {
            for (Entity e : mc.f_91073_.entities()) {
                if (e.m_213877_() || e == local) continue;
                e.f_19797_++;
                e.m_8119_();
            }
        }
        if (local != null) local.f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (local != null && serverPlayer != null && mc.f_91074_ == local) {
            if (!local.m_20182_().equals(before)) serverPlayer.m_146884_(local.m_20182_());
            if (local.m_146908_() != yaw || local.m_146909_() != pitch) {
                serverPlayer.m_146922_(local.m_146908_());
                serverPlayer.m_146926_(local.m_146909_());
            }
        }
    }

    // --- frame ---

    // pick, camera angles, AFTER_SKY, every entity through its renderer, AFTER_TRANSLUCENT_BLOCKS
    public void frame(float partialTick) {
        // Only entities are drawn, and only those whose type has a provider in Mods.RENDERERS;
        // there are no blocks or sky, and the field of view is a fixed 70 degrees rather than the
        // player's setting.
        LocalPlayer local = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        if (local == null || level == null) return;
        mc.m_167982_().rendered().clear();
        pick(partialTick);

        Camera camera = mc.f_91063_.m_109153_();
        Entity viewer = mc.m_91288_();
        camera.setup(viewer != null ? viewer : local, partialTick);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partialTick));

        RenderSystem.setProjectionMatrix(new Matrix4f().perspective((float) Math.toRadians(70),
            (float) mc.width / mc.height, 0.05f, 512f));
        PoseStack pose = new PoseStack();
        pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(camera.xRot())));
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(camera.yRot() + 180f)));
        RenderSystem.setModelViewMatrix(new Matrix4f());

        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, camera));
        Vec3 cam = camera.m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        for (Entity e : level.entities()) {
            if (e == camera.entity() || e.m_213877_()) continue;
            EntityRenderer<Entity> renderer = renderer(e.m_6095_());
            if (renderer == null) continue;
            BlockPos at = e.m_20183_();
            int light = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, at), level.m_45517_(LightLayer.SKY, at));
            pose.m_85836_();
            pose.m_85837_(e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_);
            renderer.m_7392_(e, e.m_146908_(), partialTick, pose, buffers, light);
            pose.m_85849_();
        }
        buffers.m_109911_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(
            RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, camera));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private EntityRenderer<Entity> renderer(EntityType<?> type) {
        return (EntityRenderer<Entity>) renderers.computeIfAbsent(type, t -> {
            EntityRendererProvider<?> provider = Mods.RENDERERS.get(t);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context());
        });
    }

    // sets the crosshair result: the first block outline along the camera's view within reach
    public void pick(float partialTick) {
        // Entities are never picked here and f_91076_ is always left null, whereas the game's pick
        // also tests entities in reach.
        Entity viewer = mc.m_91288_();
        ClientLevel level = mc.f_91073_;
        mc.f_91076_ = null;
        if (viewer == null || level == null || mc.f_91072_ == null) {
            mc.f_91077_ = null;
            return;
        }
        Vec3 from = viewer.m_20299_(partialTick);
        Vec3 to = from.m_82549_(viewer.m_20252_(partialTick).m_82490_(mc.f_91072_.m_105286_()));
        CollisionContext ctx = CollisionContext.m_82750_(viewer);
        mc.f_91077_ = BlockGetter.m_151361_(from, to, level, (l, pos) -> {
            BlockState state = l.m_8055_(pos);
            return l.m_45558_(from, to, pos, state.m_60651_(l, pos, ctx), state);
        }, l -> {
            Vec3 d = from.m_82546_(to);
            Direction face = Direction.UP;
            double best = -1;
            for (Direction dir : Direction.values()) {
                double dot = d.f_82479_ * dir.m_122429_() + d.f_82480_ * dir.m_122430_() + d.f_82481_ * dir.m_122431_();
                if (dot > best) {
                    best = dot;
                    face = dir;
                }
            }
            return BlockHitResult.m_82426_(to, face, BlockPos.m_274446_(to));
        });
    }

    // --- input ---

    // right click: the event first, then the vanilla use for each hand until one acts
    public void use() {
        // Each click acts at once on the server player, with no repeat delay between clicks and no
        // entity interaction, unlike the game client, which sends its use to the server.
        Player sp = serverPlayer;
        if (sp == null || mc.f_91074_ == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) swing(hand);
                break;
            }
            if (vanillaUse(sp, hand)) {
                swing(hand);
                break;
            }
        }
        sync();
    }

    private boolean vanillaUse(Player sp, InteractionHand hand) {
        Level level = sp.m_9236_();
        ItemStack stack = sp.m_21120_(hand);
        if (mc.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            boolean skipBlock = sp.m_36341_() && (!sp.m_21205_().m_41619_() || !sp.m_21206_().m_41619_());
            if (!skipBlock && level.m_8055_(hit.m_82425_()).m_60664_(level, sp, hand, hit).m_19077_()) return true;
            if (!stack.m_41619_() && stack.m_41661_(new UseOnContext(sp, hand, hit)).m_19077_()) return true;
        }
        if (stack.m_41619_()) return false;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, sp, hand);
        if (result.m_19095_() != stack) sp.m_21008_(hand, result.m_19095_());
        return result.m_19089_().m_19077_();
    }

    // left click: the event first, then breaking the hit block on the server
    public void attack() {
        // No breaking progress is kept: the hit block is changed in one call, where the game
        // breaks blocks in survival over several ticks.
        Player sp = serverPlayer;
        if (sp == null || mc.f_91074_ == null) return;
        var event = new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND);
        boolean canceled = MinecraftForge.EVENT_BUS.post(event);
        if (!canceled && mc.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK
                && sp.m_36326_()) {
            Level level = sp.m_9236_();
            BlockState state = level.m_8055_(hit.m_82425_());
            if (!state.m_60795_()) level.m_7731_(hit.m_82425_(), state.m_60819_().m_76188_(), 3);
        }
        if (!canceled || event.shouldSwingHand()) swing(InteractionHand.MAIN_HAND);
        sync();
    }

    private void swing(InteractionHand hand) {
        mc.f_91074_.m_6674_(hand);
        serverPlayer.m_6674_(hand);
    }

    // holds or releases a key: forward, back, left, right, jump, sneak, or a registered mapping's name
    public void key(String name, boolean down) {
        // Forward, back, left and right are turned into the two values zza and xxa and written to
        // both players at once, where the game computes them from its keys on each tick.
        KeyMapping key = mapping(name);
        key.m_7249_(down);
        var o = mc.f_91066_;
        if (key == o.f_92090_) sneak(down);
        float zza = (o.f_92085_.m_90857_() ? 1 : 0) - (o.f_92087_.m_90857_() ? 1 : 0);
        float xxa = (o.f_92086_.m_90857_() ? 1 : 0) - (o.f_92088_.m_90857_() ? 1 : 0);
        for (Player p : new Player[] {serverPlayer, mc.f_91074_}) {
            if (p == null) continue;
            p.f_20902_ = zza;
            p.f_20900_ = xxa;
        }
    }

    private KeyMapping mapping(String name) {
        var o = mc.f_91066_;
        switch (name) {
            case "forward": return o.f_92085_;
            case "back": return o.f_92087_;
            case "left": return o.f_92086_;
            case "right": return o.f_92088_;
            case "jump": return o.f_92089_;
            case "sneak": return o.f_92090_;
            default:
        }
        for (KeyMapping k : Mods.KEY_MAPPINGS) {
            if (k.name().equals(name) || k.name().endsWith("." + name)) return k;
        }
        throw new IllegalArgumentException("No key " + name);
    }

    public void sneak(boolean down) {
        mc.f_91066_.f_92090_.m_7249_(down);
        if (serverPlayer != null) serverPlayer.m_20260_(down);
        if (mc.f_91074_ != null) mc.f_91074_.m_20260_(down);
    }

    // turns the player (server and client) to look at the point from his eyes
    public void look(Vec3 point) {
        // Both rotations change in one step, where the game turns the player through mouse input
        // and then tells the server.
        Player sp = serverPlayer;
        if (sp == null) return;
        Vec3 d = point.m_82546_(sp.m_146892_());
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        float pitch = (float) Math.toDegrees(-Math.atan2(d.f_82480_, horizontal));
        for (Entity p : new Entity[] {sp, mc.f_91074_}) {
            if (p == null) continue;
            p.m_146922_(yaw);
            p.m_146926_(pitch);
            p.f_19859_ = yaw;
        }
    }
}
