package com.ralsaro.pathfinder.server;

/** Buddies and sharing: buddysearch, addbuddy, fetchallrequest, requestaction, getallbuddy, deletebuddy, sendshareinspiration, shareinspirationcount, getshareinspiration. */
class BuddyActions {

    static void register(final PathfinderServer server) {
    }
}
