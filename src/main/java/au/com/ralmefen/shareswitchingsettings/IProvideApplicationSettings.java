package au.com.ralmefen.shareswitchingsettings;

import au.com.ralmefen.protectyoursuper.IApplicationSettings;

/** Provides an IApplicationSettings.
 * 
 * It is implemented by classes that supply 
 * an IApplicationSettings to an application,
 * which is made available by getApplicationSettings().
 *
 */
public interface IProvideApplicationSettings {

	/** Gets the application settings.
	 *
	 * @return the application settings
	 */
	public IApplicationSettings getApplicationSettings();

}
