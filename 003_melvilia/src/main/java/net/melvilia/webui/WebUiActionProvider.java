package net.melvilia.webui;

import java.util.List;

/** Optional extension point for module buttons backed by Beacon's Java state machine. */
public interface WebUiActionProvider {
    /** Action metadata rendered by Beacon screens. */
    List<WebUiModuleAction> webUiActions();

    /** Run an action previously advertised by {@link #webUiActions()}. */
    boolean runWebUiAction(String actionId);
}
