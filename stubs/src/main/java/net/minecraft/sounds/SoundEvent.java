// Stand-in for Minecraft's SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private SoundEvent() {
    }

    // createVariableRangeEvent
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent();
    }

    // getRange: 16 blocks, growing with volumes above 1
    public float m_215668_(float volume) {
        return 16f * Math.max(1f, volume);
    }
}
