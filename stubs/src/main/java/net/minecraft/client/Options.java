// Stand-in for Minecraft's Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping f_92085_ = key("key.forward", InputConstants.Type.KEYSYM, 87, "key.categories.movement");
    public final KeyMapping f_92086_ = key("key.left", InputConstants.Type.KEYSYM, 65, "key.categories.movement");
    public final KeyMapping f_92087_ = key("key.back", InputConstants.Type.KEYSYM, 83, "key.categories.movement");
    public final KeyMapping f_92088_ = key("key.right", InputConstants.Type.KEYSYM, 68, "key.categories.movement");
    public final KeyMapping f_92089_ = key("key.jump", InputConstants.Type.KEYSYM, 32, "key.categories.movement");
    public final KeyMapping f_92090_ = key("key.sneak", InputConstants.Type.KEYSYM, 340, "key.categories.movement");
    public final KeyMapping f_92095_ = key("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = key("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping f_92097_ = key("key.pickItem", InputConstants.Type.MOUSE, 2, "key.categories.gameplay");
    /** Stand-in only: graphics mode "fabulous" (translucency through shader targets). */
    public boolean fabulous;

    private static KeyMapping key(String name, InputConstants.Type type, int code, String category) {
        return new KeyMapping(name, type, code, category);
    }
}
