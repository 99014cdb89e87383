// Stand-in for Forge's ModelData.
package net.minecraftforge.client.model.data;

/**
 * Holds no properties, unlike Forge's ModelData.
 */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
