// Stand-in for Forge's ViewportEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    private final double partialTick;

    public ViewportEvent(double partialTick) {
        this.partialTick = partialTick;
    }

    public double getPartialTick() {
        return partialTick;
    }

    /**
     * Has no yaw, pitch or roll, unlike Forge.
     */
    public static class ComputeCameraAngles extends ViewportEvent {
        public ComputeCameraAngles(double partialTick) {
            super(partialTick);
        }
    }
}
