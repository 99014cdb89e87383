// Stand-in for Minecraft's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

// Every combination of property values, created once; a state is its index.
public class StateDefinition<O, S> {
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, int index);
    }

    private final List<Property<?>> properties;
    private final List<List<?>> values = new ArrayList<>();
    private final int[] strides;
    private final List<S> states = new ArrayList<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        // Properties keep the order they were added in, whereas Minecraft sorts them by name, so
        // the order of m_61056_ can differ from the game's.
        this.properties = List.copyOf(properties);
        this.strides = new int[properties.size()];
        int count = 1;
        for (int i = properties.size() - 1; i >= 0; i--) {
            List<?> v = List.copyOf(properties.get(i).m_6908_());
            values.add(0, v);
            strides[i] = count;
            count *= v.size();
        }
        for (int i = 0; i < count; i++) states.add(factory.create(owner, this, i));
    }

    public List<S> m_61056_() {
        return states;
    }

    public S m_61090_() {
        return states.get(0);
    }

    public Collection<Property<?>> m_61092_() {
        return properties;
    }

    private int slot(Property<?> property) {
        int i = properties.indexOf(property);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + property.m_61708_());
        return i;
    }

    // value of a property in the state with this index
    Object value(int index, Property<?> property) {
        int i = slot(property);
        return values.get(i).get(index / strides[i] % values.get(i).size());
    }

    // the state equal to the indexed one except for one property value
    S with(int index, Property<?> property, Object value) {
        int i = slot(property);
        int to = values.get(i).indexOf(value);
        if (to < 0) throw new IllegalArgumentException("Cannot set property " + property.m_61708_() + " to " + value);
        int from = index / strides[i] % values.get(i).size();
        return states.get(index + (to - from) * strides[i]);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) {
                // Only duplicate names are rejected here, whereas Minecraft also rejects invalid
                // property names and properties with fewer than two values.
                if (properties.stream().anyMatch(q -> q.m_61708_().equals(p.m_61708_()))) {
                    throw new IllegalArgumentException("Duplicate property " + p.m_61708_());
                }
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
