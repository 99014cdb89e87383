// Stand-in for Minecraft's Vec3Argument.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

// "x y z", absolute or "~"-relative; whole absolute x and z mean the block's centre.
public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {

    // vec3
    public static Vec3Argument m_120841_() {
        return new Vec3Argument();
    }

    // getVec3
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        Vec3 at = context.getSource().m_81371_();
        return new Vec3(c.x.resolve(at.f_82479_), c.y.resolve(at.f_82480_), c.z.resolve(at.f_82481_));
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coord x = coord(reader, true);
        expectSpace(reader);
        Coord y = coord(reader, false);
        expectSpace(reader);
        return new Coordinates(x, y, coord(reader, true));
    }

    private static void expectSpace(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
        }
        reader.skip();
    }

    private static Coord coord(StringReader reader, boolean center) throws CommandSyntaxException {
        // Only absolute and "~" forms parse; the "^" local form that Minecraft accepts fails in
        // readDouble here.
        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            return new Coord(true, reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);
        }
        if (!reader.canRead() || reader.peek() == ' ') {
            throw new CommandSyntaxException("Expected a coordinate");
        }
        int start = reader.getCursor();
        double value = reader.readDouble();
        boolean whole = reader.getString().substring(start, reader.getCursor()).indexOf('.') < 0;
        return new Coord(false, center && whole ? value + 0.5 : value);
    }

    record Coord(boolean relative, double value) {
        double resolve(double origin) {
            return relative ? origin + value : value;
        }
    }

    public record Coordinates(Coord x, Coord y, Coord z) {
    }
}
