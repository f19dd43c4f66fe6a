/*
 * Lets a type supply a list of settings actions.
 */
package net.melvilia.module;

import java.util.List;

public interface ModuleSettingsActionProvider {
    List<ModuleSettingsAction> getSettingsActions();
}
