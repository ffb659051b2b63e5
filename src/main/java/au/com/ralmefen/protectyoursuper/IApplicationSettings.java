package au.com.ralmefen.protectyoursuper;

import au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings;

/** The settings that an application is given through an IProvideApplicationSettings. */
public interface IApplicationSettings extends IShareSwitchingSettings {
}
