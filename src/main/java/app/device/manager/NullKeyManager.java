/*
 * Key source that reports -1 on every poll.
 */
package app.device.manager;

import com.evnetra.KeyManager;

public class NullKeyManager extends KeyManager {
    @Override
    protected int getKey() {
        return -1;
    }
}
