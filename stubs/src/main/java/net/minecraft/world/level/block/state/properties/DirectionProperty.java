// Stand-in for Minecraft's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) {
        super(name, List.of(values));
    }

    public static DirectionProperty m_61546_(String name, Direction... values) {
        return new DirectionProperty(name, values);
    }
}
