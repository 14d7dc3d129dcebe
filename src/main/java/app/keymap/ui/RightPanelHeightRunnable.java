package app.keymap.ui;

/**
 * Gives the secondary key adapter the list's measured height; before layout getHeight returns 0,
 * so this only helps after layout.
 */
public class RightPanelHeightRunnable implements Runnable {

    public final KeyMappingFragment host;

    public RightPanelHeightRunnable(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void run() {

        KeyMappingFragment self = host;
        self.secondaryKeyAdapter.updateItemHeight(self.secondaryKeyList.getHeight());
    }
}
