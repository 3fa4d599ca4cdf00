/*
 * Link manager with no links: getLink returns null for every name, and pause and goon do nothing.
 */
package app.device.manager;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class NullLinkManager extends LinkManager {
    public NullLinkManager() {
        super();
    }

    @Override
    public Link getLink(String link) {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void goon() {

    }
}
