/*
 * Keeps two lazily created PsamSlot objects, for slots 0 and 1, each built on first request under
 * the class lock.
 */
package com.lanletix.psam;

import app.psam.PsamSlot;

public class PSAMReader {

    private static PSAM psam0, psam1;

    public static synchronized PSAM getPSAM() {
        if (psam0 == null) {
            psam0 = new PsamSlot(0);
        }
        return psam0;
    }

    public static synchronized PSAM getPSAM2() {
        if (psam1 == null) {
            psam1 = new PsamSlot(1);
        }
        return psam1;
    }

    /**
     * Only 0 and 1 are valid; any other order, including negatives, returns null.
     */
    public static PSAM getPSAMInstance(int order) {

        if (order == 0) {
            return getPSAM();
        } else if (1 == order) {
            return getPSAM2();
        } else {
            return null;
        }
    }
}
