package com.ralsaro.pathfinder.server;

/** Hall of fame and pins: totalawardcollectionlist, pin. */
class AwardActions {

    static void register(final PathfinderServer server) {
    }
}
