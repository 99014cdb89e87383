package de.peldedor.quantum;

import de.peldedor.quantum.client.ClientSetup;
import de.peldedor.quantum.network.ModNetwork;
import de.peldedor.quantum.server.ServerEvents;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quantum mod: captures block structures into crafts that live in their own
 * dimension and shows, moves and pilots them as projection entities.
 */
@Mod(RkdQuantum.MOD_ID)
public class RkdQuantum {
    public static final String MOD_ID = "rkdquantum";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public RkdQuantum() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModRegistry.register(modBus);
        Config.register();
        ModNetwork.register();
        ServerEvents.register();
        // Client-only wiring stays behind DistExecutor.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.init(modBus));
    }
}
