// Stand-in for Minecraft's Vec2.
package net.minecraft.world.phys;

public class Vec2 {
    public final float f_82471_;

    public Vec2(float x, float y) {
        this.f_82471_ = y;
    }
}
