// Stand-in for Minecraft's ModelBakery.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

public class ModelBakery {
    // The ten block-breaking stages.
    public static final List<RenderType> f_119229_;

    static {
        List<RenderType> stages = new ArrayList<>();
        for (int i = 0; i < 10; i++) stages.add(RenderType.crumbling("textures/block/destroy_stage_" + i + ".png"));
        f_119229_ = List.copyOf(stages);
    }
}
