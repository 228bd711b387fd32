/*
 * Kinetics limits held in AtomicIntegers; no config file is read.
 */
package com.simibubi.create.infrastructure.config;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Create's server config, with Create's defaults. */
public final class AllConfigs {
    private static final Server SERVER = new Server();

    public static Server server() { return SERVER; }

    public static final class Server {
        public final Kinetics kinetics = new Kinetics();
    }

    public static final class Kinetics {
        public final AtomicInteger maxChainConveyorLength = new AtomicInteger(32);
        public final AtomicInteger maxChainConveyorConnections = new AtomicInteger(4);
    }
}
