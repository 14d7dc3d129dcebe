package app.keymap.ui;

/**
 * Gives the primary key adapter the list's measured height; getHeight returns 0 before layout, so
 * this only helps once layout has run.
 */
public class LeftPanelHeightRunnable implements Runnable {

    public final KeyMappingFragment host;

    public LeftPanelHeightRunnable(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void run() {

        KeyMappingFragment self = host;
        self.primaryKeyAdapter.updateItemHeight(self.primaryKeyList.getHeight());
    }
}
