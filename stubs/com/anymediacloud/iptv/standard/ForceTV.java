// Stand-in for a peer-to-peer stream engine: nothing runs, so stopping always succeeds.
package com.anymediacloud.iptv.standard;

public class ForceTV {

    /** Stops the engine; 0 when stopped. */
    public int stop() {
        return 0;
    }
}
