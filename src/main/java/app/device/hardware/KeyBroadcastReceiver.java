/*
 * Forwards broadcasts from the six-action filter to its BroadcastKeyManager: RFID key actions
 * become KEY_TRIG and scan key actions become KEY_SCAN. The floating-button actions are logged but
 * match no case, so they produce no key event.
 */
package app.device.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.Strings;

import com.evnetra.KeyManager;

class KeyBroadcastReceiver extends BroadcastReceiver
{
    final BroadcastKeyManager owner;

    KeyBroadcastReceiver(BroadcastKeyManager manager)
    {
        owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("HYH820", Strings.builder("Action:").append(intent.getAction()).toString());

        // A null action throws NullPointerException in the string switch. The handlers' return
        // values are ignored.
        switch (intent.getAction())
        {
            case "com.eastaeon.rfidkey.KEY_DOWN":
                owner.handleKeyDown(KeyManager.KEY_TRIG);
                break;
            case "com.eastaeon.rfidkey.KEY_UP":
                owner.handleKeyUp(KeyManager.KEY_TRIG);
                break;
            case "com.eastaeon.scankey.KEY_DOWN":
                owner.handleKeyDown(KeyManager.KEY_SCAN);
                break;
            case "com.eastaeon.scankey.KEY_UP":
                owner.handleKeyUp(KeyManager.KEY_SCAN);
                break;
        }
    }
}
