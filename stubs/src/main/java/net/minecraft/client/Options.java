// Stand-in for Minecraft's Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Only default bindings; Minecraft's Options also loads saved settings from file.
 */
public class Options {
    public final KeyMapping f_92085_ = key("key.forward", 87);
    public final KeyMapping f_92086_ = key("key.left", 65);
    public final KeyMapping f_92087_ = key("key.back", 83);
    public final KeyMapping f_92088_ = key("key.right", 68);
    public final KeyMapping f_92089_ = key("key.jump", 32);
    public final KeyMapping f_92090_ = key("key.sneak", 340);
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    // Stand-in only: graphics mode "fabulous"
    public boolean fabulous;

    private static KeyMapping key(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, "key.categories.movement");
    }
}
