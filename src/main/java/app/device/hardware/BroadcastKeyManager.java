/*
 * Turns vendor key broadcasts into debounced key events: register attaches a KeyBroadcastReceiver,
 * which calls back into handleKeyDown and handleKeyUp. A single keyPressed flag covers every key,
 * so a down is accepted only after the previous accepted down has had its up. No down is accepted
 * within 200 ms of the last up.
 */
package app.device.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.evnetra.KeyManager;

public class BroadcastKeyManager extends KeyManager
{
    Context context;
    BroadcastReceiver keyReceiver;
    long lastKeyUpTime;
    boolean keyPressed;

    public BroadcastKeyManager()
    {
        super();
        // Because the window starts at construction time, downs in the first 200 ms are dropped.
        lastKeyUpTime = System.currentTimeMillis();
        keyPressed = false;
        keyReceiver = new KeyBroadcastReceiver(this);
        running = false;
    }

    public void register(Context ctx)
    {
        context = ctx;
        try
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.eastaeon.rfidkey.KEY_DOWN");
            filter.addAction("com.eastaeon.rfidkey.KEY_UP");
            filter.addAction("com.eastaeon.scankey.KEY_DOWN");
            filter.addAction("com.eastaeon.scankey.KEY_UP");
            filter.addAction("com.eastaeon.floatingbutton.KEY_DOWN");
            filter.addAction("com.eastaeon.floatingbutton.KEY_UP");
            // Registration failures are swallowed, so a manager whose register failed simply
            // receives no keys.
            ctx.registerReceiver(keyReceiver, filter);
        }
        catch (Exception e)
        {
        }
    }

    protected int getKey()
    {
        // Always returns -1; key events come in through the receiver's calls to the handlers
        // below.
        return -1;
    }

    @Override
    protected boolean handleKeyDown(int keyCode)
    {
        // Example: an up at t=1000 followed by a down at t=1150 gives 150 < 200, so the down is
        // dropped; a down at t=1250 passes.
        if (System.currentTimeMillis() - lastKeyUpTime < 200)
            return false;
        if (keyPressed)
            return false;
        keyPressed = true;
        return super.handleKeyDown(keyCode);
    }

    @Override
    protected boolean handleKeyUp(int keyCode)
    {
        // The time is recorded even for an up that is then ignored, which restarts the 200 ms
        // window.
        lastKeyUpTime = System.currentTimeMillis();
        if (!keyPressed)
            return false;
        keyPressed = false;
        return super.handleKeyUp(keyCode);
    }
}
