/*
 * Builds ready-made walkers and rigs custom ones. The preset spawn picks a body layout, hip
 * positions, leg-part block columns and gait numbers for one of the names in NAMES. It registers
 * each part as a separate craft through CraftFactory, packs their ids into a WalkerSpec, and hands
 * the body craft id to the second spawn, which places a QuantumProjection driven by a WalkerBrain.
 * assemble instead takes crafts that are already registered, sets the leg pivots from their
 * scanned bounds, rescans them, and derives hips and proportions from the body's bounds and
 * facing. Unknown preset names and missing or empty parts yield null.
 */
package de.peldedor.quantum.walker;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.block.HelmBlock;
import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftFactory;
import de.peldedor.quantum.craft.CraftMode;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class WalkerPresets {
    /**
     * Lists exactly the names the preset spawn's switch accepts; any other string makes spawn
     * return null.
     */
    public static final List<String> NAMES = List.of("strider", "hound", "mule", "crawler", "octo");

    private WalkerPresets() {
    }

    /**
     * A part's block layout keyed by local position, plus the point the craft pivots around.
     */
    private record Body(Map<BlockPos, BlockState> blocks, Vec3 pivot) {
    }

    // a single-column part: `height` blocks stacked upward from the origin
    private static Map<BlockPos, BlockState> column(BlockState state, int height) {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        for (int y = 0; y < height; y++) {
            // For height 3 this fills y 0, 1 and 2, so height() later reports 3 and the leg pivot
            // lands on the column's top.
            blocks.put(new BlockPos(0, y, 0), state);
        }
        return blocks;
    }

    // a flat `w`×`l` deck with a fence rim above the floor (open at the back
    // centre), a helm, a log and a few fittings; pivot at the centre
    private static Body deck(int w, int l, BlockState floor, BlockState fence, BlockState log) {
        Map<BlockPos, BlockState> m = new HashMap<>();
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < l; z++) {
                m.put(new BlockPos(x, 0, z), floor);
                boolean edge = x == 0 || x == w - 1 || z == 0 || z == l - 1;
                // The abs(...) <= 0 test holds only when x == w/2, so the back rim skips just its
                // centre block; for w 5 and l 7 that leaves (2,1,6) open behind the helm at
                // (2,1,5).
                if (edge && !(z == l - 1 && Math.abs(x - w / 2) <= 0)) {
                    m.put(new BlockPos(x, 1, z), fence);
                }
            }
        }
        // These puts come after the rim loop, so they overwrite anything already at the same spot;
        // the helm gets its direction property set to SOUTH and MODE set to GROUND.
        m.put(new BlockPos(w / 2, 1, l - 2),
            ModRegistry.HELM.get().m_49966_().m_61124_(HelmBlock.f_54117_, Direction.SOUTH).m_61124_(HelmBlock.MODE, CraftMode.GROUND));
        m.put(new BlockPos(1, 1, 1), Blocks.f_50087_.m_49966_());
        m.put(new BlockPos(w - 2, 1, 1), Blocks.f_50618_.m_49966_());
        m.put(new BlockPos(w / 2, 1, 1), log);
        m.put(new BlockPos(w / 2, 2, 1), Blocks.f_50681_.m_49966_());
        // For a 5×7 deck the pivot is (2.5, 0, 3.5), the floor's centre; the map goes through
        // CraftFactory.connect before it is stored, which cockpit's map does not.
        return new Body(CraftFactory.connect(m), new Vec3(w / 2.0, 0, l / 2.0));
    }

    // a cockpit body: floor, walls on three sides, and an open back row
    private static Body cockpit(int w, int l) {
        Map<BlockPos, BlockState> m = new HashMap<>();
        BlockState floor = Blocks.f_152555_.m_49966_();
        BlockState wall = Blocks.f_152559_.m_49966_();
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < l; z++) {
                m.put(new BlockPos(x, 0, z), floor);
                // Walls stand on the two sides and the front row z 0, but never on the back row z
                // l−1; a 3×3 cockpit gets five wall blocks, and the one at (1,1,0) is replaced
                // further down.
                if ((x == 0 || x == w - 1 || z == 0) && z < l - 1) {
                    m.put(new BlockPos(x, 1, z), wall);
                }
            }
        }
        // the open back row holds the helm and two weapon mounts
        m.put(new BlockPos(w / 2, 1, l - 1),
            ModRegistry.HELM.get().m_49966_().m_61124_(HelmBlock.f_54117_, Direction.SOUTH).m_61124_(HelmBlock.MODE, CraftMode.GROUND));
        m.put(new BlockPos(0, 1, l - 1), ModRegistry.WEAPON_MOUNT.get().m_49966_());
        m.put(new BlockPos(w - 1, 1, l - 1), ModRegistry.WEAPON_MOUNT.get().m_49966_());
        // Overwrites the wall in the middle of the front row.
        m.put(new BlockPos(w / 2, 1, 0), Blocks.f_50261_.m_49966_());
        return new Body(m, new Vec3(w / 2.0, 0, l / 2.0));
    }

    // `rows` hips on each flank; rows run from `zFront` to `zBack`
    private static void sideHips(List<Vec3> hips, List<Vec3> spread, int rows, int w,
            double zFront, double zBack, double y, double out) {
        for (int r = 0; r < rows; r++) {
            // A single row uses the midpoint, because the general formula would divide 0 by 0 and
            // give NaN; with rows 2, zFront 4.2 and zBack 0.8, z is 4.2 and then 0.8.
            double z = rows == 1 ? (zFront + zBack) / 2 : zFront + (zBack - zFront) * r / (rows - 1);
            // Each row adds the +X hip first and then the -X hip, so hips and spread stay
            // index-aligned and alternate flanks; x = w is the body's far edge and x = 0 its near
            // edge.
            hips.add(new Vec3(w, y, z)); // +X side
            spread.add(new Vec3(out, 0, 0));
            hips.add(new Vec3(0, y, z)); // -X side
            spread.add(new Vec3(-out, 0, 0));
        }
    }

    /**
     * Builds and places one of the NAMES presets at `at` facing `yaw`; any other name returns null
     * before any craft is created. Each case must assign body, legs, hips, spread, thigh, shin and
     * the five gait values, and only strider sets foot.
     */
    @Nullable
    public static QuantumProjection spawn(ServerLevel level, String preset, Vec3 at, float yaw,
            UUID owner) {
        MinecraftServer server = level.m_7654_();
        Body body;
        int legs;
        List<Vec3> hips = new ArrayList<>();
        List<Vec3> spread = new ArrayList<>();
        Map<BlockPos, BlockState> thigh;
        Map<BlockPos, BlockState> shin;
        Map<BlockPos, BlockState> foot = null;
        double stand;
        double stride;
        boolean insect;
        double speed;
        float turn;
        switch (preset) {
            case "strider" -> { // a biped with feet
                body = cockpit(3, 3);
                legs = 2;
                // The strider's two hips sit inside the 3-wide cockpit at x 2.2 and 0.8, at
                // mid-depth, each with the same no-spread vector that assemble gives a biped.
                hips.add(new Vec3(2.2, 0, 1.5));
                spread.add(Vec3.f_82478_);
                hips.add(new Vec3(0.8, 0, 1.5));
                spread.add(Vec3.f_82478_);
                thigh = column(Blocks.f_50711_.m_49966_(), 3);
                shin = column(Blocks.f_152562_.m_49966_(), 3);
                foot = new HashMap<>();
                foot.put(new BlockPos(0, 0, 0), Blocks.f_50734_.m_49966_()); // feet
                foot.put(new BlockPos(0, 0, 1), Blocks.f_50734_.m_49966_());
                stand = 5.3;
                stride = 2.0;
                insect = false;
                speed = 0.14;
                turn = 3.0f;
            }
            case "hound" -> { // a 4-leg insect-knee hound
                body = cockpit(3, 5);
                legs = 4;
                // Two rows on a 3-wide body give hips at (3,0.3,4.2), (0,0.3,4.2), (3,0.3,0.8) and
                // (0,0.3,0.8), each spreading 0.8 outward.
                sideHips(hips, spread, 2, 3, 4.2, 0.8, 0.3, 0.8);
                thigh = column(Blocks.f_50711_.m_49966_(), 2);
                shin = column(Blocks.f_152562_.m_49966_(), 3);
                stand = 3.6;
                stride = 2.2;
                insect = true;
                speed = 0.16;
                turn = 4.0f;
            }
            case "mule" -> {
                body = deck(5, 7, Blocks.f_50741_.m_49966_(), Blocks.f_50479_.m_49966_(), log(Blocks.f_50000_));
                legs = 4;
                sideHips(hips, spread, 2, 5, 5.5, 1.5, 0.5, 1.8);
                thigh = column(log(Blocks.f_50000_), 3);
                shin = column(log(Blocks.f_50005_), 4);
                stand = 4.0;
                stride = 2.4;
                insect = true;
                speed = 0.10;
                turn = 2.0f;
            }
            case "crawler" -> { // a 6-leg walker
                body = deck(5, 9, Blocks.f_50745_.m_49966_(), Blocks.f_50483_.m_49966_(), log(Blocks.f_50004_));
                legs = 6;
                sideHips(hips, spread, 3, 5, 7.5, 1.5, 0.5, 2.0);
                thigh = column(log(Blocks.f_50004_), 3);
                shin = column(Blocks.f_152554_.m_49966_(), 3);
                stand = 3.8;
                stride = 2.2;
                insect = true;
                speed = 0.10;
                turn = 2.0f;
            }
            case "octo" -> { // an 8-leg walker
                body = deck(7, 11, Blocks.f_220865_.m_49966_(), Blocks.f_220852_.m_49966_(), log(Blocks.f_220832_));
                legs = 8;
                sideHips(hips, spread, 4, 7, 9.5, 1.5, 0.5, 2.4);
                thigh = column(log(Blocks.f_220832_), 4);
                shin = column(log(Blocks.f_220835_), 4);
                stand = 4.8;
                stride = 2.6;
                insect = true;
                speed = 0.09;
                turn = 1.5f;
            }
            default -> {
                return null;
            }
        }
        // Every part becomes its own registered craft; the body keeps the deck or cockpit pivot,
        // and each leg part pivots at its top centre, e.g. (0.5, 3, 0.5) for a 3-block thigh.
        Craft bodyCr = CraftFactory.create(server, preset, body.blocks(), body.pivot(), owner);
        int thighH = height(thigh);
        int shinH = height(shin);
        Craft thighCr = CraftFactory.create(server, preset + " thigh", thigh, new Vec3(0.5, thighH, 0.5), owner);
        Craft shinCr = CraftFactory.create(server, preset + " shin", shin, new Vec3(0.5, shinH, 0.5), owner);
        // An id of 0 tells WalkerSpec there is no foot, and footH then stays 0 so it adds nothing
        // to the leg.
        int footId = 0;
        double footH = 0;
        if (foot != null) {
            footH = height(foot);
            // The foot covers z 0 and 1, so z 1.0 puts its pivot on top, between the two blocks.
            Craft footCr = CraftFactory.create(server, preset + " foot", foot, new Vec3(0.5, footH, 1.0), owner);
            footId = footCr.id;
        }
        // Forward is +Z, the way the helm was set to face.
        WalkerSpec spec = new WalkerSpec(legs, thighCr.id, shinCr.id, footId, thighH, shinH, footH,
            hips, spread, stand, stride, insect, speed, turn, new Vec3(0, 0, 1));
        return spawn(level, bodyCr.id, spec, at, yaw);
    }

    private static BlockState log(Block block) {
        // Sets the pillar's axis property to Y so log parts stand upright.
        return block.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
    }

    /**
     * Returns one more than the highest y in the map, or 0 for an empty map; the preset parts all
     * start at y 0, so this is their height in blocks.
     */
    private static int height(Map<BlockPos, BlockState> blocks) {
        int h = 0;
        for (BlockPos p : blocks.keySet()) {
            h = Math.max(h, p.m_123342_() + 1);
        }
        return h;
    }

    // spawn a walker projection for an existing body craft and a given spec
    public static QuantumProjection spawn(ServerLevel level, int bodyCraft, WalkerSpec spec,
            Vec3 at, float yaw) {
        // Creates the projection, links it to the body craft by id, sets its position and yaw, and
        // attaches a WalkerBrain built from spec before adding it to the level; the leg part craft
        // ids travel inside spec.
        QuantumProjection walker = new QuantumProjection(ModRegistry.PROJECTION.get(), level);
        walker.setCraftId(bodyCraft);
        walker.setPose(new ProjectionPose(at.f_82479_, at.f_82480_, at.f_82481_, yaw));
        walker.setWalker(new WalkerBrain(spec));
        level.m_7967_(walker);
        return walker;
    }

    // rig a walker from scanned parts: the leg parts get pivots from their
    // bounds, the body's bounds and facing place the hips; null if a part is
    // missing or empty
    @Nullable
    public static WalkerSpec assemble(MinecraftServer server, int legs, int body,
            int thigh, int shin, int foot) {
        // A foot id of 0 means no foot and skips that lookup; any other id must resolve, or the
        // whole rig is refused.
        CraftRegistry reg = CraftRegistry.get(server);
        Craft bodyCr = reg.get(body);
        Craft thighCr = reg.get(thigh);
        Craft shinCr = reg.get(shin);
        Craft footCr = foot == 0 ? null : reg.get(foot);
        if (bodyCr == null || thighCr == null || shinCr == null || (foot != 0 && footCr == null)) {
            return null;
        }
        // Pivots are written only after both the registry check and the snapshot check pass, so a
        // refused rig leaves its parts untouched.
        CraftSnapshot bSnap = ServerCrafts.get(server, body);
        CraftSnapshot tSnap = ServerCrafts.get(server, thigh);
        CraftSnapshot sSnap = ServerCrafts.get(server, shin);
        CraftSnapshot fSnap = footCr == null ? null : ServerCrafts.get(server, foot);
        if (bSnap == null || tSnap == null || sSnap == null
                || bSnap.isEmpty() || tSnap.isEmpty() || sSnap.isEmpty()
                || (footCr != null && (fSnap == null || fSnap.isEmpty()))) {
            return null;
        }
        // each leg part pivots at the top centre of its bounds
        thighCr.pivot = new Vec3(tSnap.minX + tSnap.sizeX / 2.0, tSnap.minY + tSnap.sizeY,
                tSnap.minZ + tSnap.sizeZ / 2.0);
        // A shin snapshot with min (4,10,2) and size (1,3,1) gets the pivot (4.5, 13, 2.5).
        shinCr.pivot = new Vec3(sSnap.minX + sSnap.sizeX / 2.0, sSnap.minY + sSnap.sizeY,
                sSnap.minZ + sSnap.sizeZ / 2.0);
        double footH = 0;
        if (footCr != null) {
            // The foot's full height becomes footH, which is added to the stand height below.
            footH = fSnap.sizeY;
            footCr.pivot = new Vec3(fSnap.minX + fSnap.sizeX / 2.0, fSnap.minY + fSnap.sizeY,
                    fSnap.minZ + fSnap.sizeZ / 2.0);
            // The foot is rescanned here, right after its pivot changes; the thigh and shin follow
            // after the registry is marked.
            ServerCrafts.rescan(server, foot);
        }
        // mark the registry dirty so the new pivots are saved
        reg.m_77762_();
        // rescan the leg parts with their new pivots
        ServerCrafts.rescan(server, thigh);
        ServerCrafts.rescan(server, shin);

        // body frame: the scanned forward (south if none); right is forward
        // turned a quarter in the horizontal
        Direction fd = bSnap.forward != null ? bSnap.forward
                : Direction.SOUTH;
        // Only the horizontal part of the facing is kept; for SOUTH, fwd is (0,0,1) and right
        // becomes (-1,0,0).
        Vec3 fwd = new Vec3(fd.m_122429_(), 0, fd.m_122431_());
        Vec3 right = new Vec3(-fwd.f_82481_, 0, fwd.f_82479_);
        Vec3 hipCentre = new Vec3(bSnap.minX + bSnap.sizeX / 2.0, bSnap.minY + 0.5,
                bSnap.minZ + bSnap.sizeZ / 2.0);
        // halfF and halfR pick the body's half extent along each axis; a body 5 wide and 9 long
        // facing south gives halfF 4.5 and halfR 2.5.
        double halfF = Math.abs(fwd.f_82479_) * bSnap.sizeX / 2.0
                + Math.abs(fwd.f_82481_) * bSnap.sizeZ / 2.0;
        double halfR = Math.abs(right.f_82479_) * bSnap.sizeX / 2.0
                + Math.abs(right.f_82481_) * bSnap.sizeZ / 2.0;
        // `legs / 2` rows of hips along the body, one on each side; a biped's
        // hips sit closer in and lower, with no spread
        int rows = legs / 2;
        List<Vec3> hips = new ArrayList<>();
        List<Vec3> spread = new ArrayList<>();
        double thighLen = tSnap.sizeY;
        double shinLen = sSnap.sizeY;
        boolean biped = legs == 2;
        for (int r = 0; r < rows; r++) {
            // Rows spread evenly from 0.8 inside the front end to 0.8 inside the back end; with
            // halfF 4.5 and 3 rows, along is 3.7, 0 and −3.7, while a single row sits at the
            // centre.
            double along = rows == 1 ? 0 : halfF - 0.8 - (2 * halfF - 1.6) * r / (rows - 1);
            for (int side = 0; side < 2; side++) {
                // Side 0 puts the hip at −right and side 1 at +right, so each row adds its pair in
                // that order.
                double s = side == 0 ? -1 : 1;
                double offset = biped ? halfR * 0.5 : halfR;
                hips.add(hipCentre.m_82549_(fwd.m_82490_(along))
                    .m_82549_(right.m_82490_(s * offset))
                    .m_82520_(0, biped ? -0.5 : 0, 0)); // biped hips sit half a block down
                // Spread points outward on the hip's side at 0.6 of the thigh length, which is 1.8
                // blocks for a 3-block thigh.
                spread.add(biped ? Vec3.f_82478_ : right.m_82490_(s * thighLen * 0.6));
            }
        }
        // With thigh 3, shin 3 and foot 1, a biped stands at 5.8 and a multi-legged rig at 4.72;
        // the stride is 40% of the leg but at least 1.5, here 2.4, and speed and turn are fixed at
        // 0.10 and 2.0.
        double stand = biped
            ? (thighLen + shinLen) * 0.8 + footH
            : (thighLen + shinLen) * 0.62 + footH;
        return new WalkerSpec(legs, thigh, shin, foot, thighLen, shinLen, footH,
            hips, spread, stand, Math.max(1.5, (thighLen + shinLen) * 0.4), !biped,
            0.10, 2.0f, fwd);
    }
}
