// Stand-in for Blaze3D's InputConstants.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key key(int code) {
            return new Key(this, code);
        }
    }

    public record Key(Type type, int code) {
    }
}
