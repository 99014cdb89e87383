// Stand-in for Minecraft's ModelBakery.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.renderer.RenderType;

public class ModelBakery {
    // DESTROY_TYPES: the ten block-breaking stages
    public static final List<RenderType> f_119229_ = Stream.generate(RenderType::crumbling).limit(10).toList();
}
