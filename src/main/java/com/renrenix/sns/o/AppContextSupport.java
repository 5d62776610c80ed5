/*
 * Base for helpers that need the application object. tag takes the runtime subclass's simple name,
 * so each subclass logs under its own name.
 */
package com.renrenix.sns.o;

public class AppContextSupport {

	protected String tag = getClass().getSimpleName();
	protected RenreNixApplication appContext;

	public AppContextSupport(RenreNixApplication appContext) {
		super();
		this.appContext = appContext;
	}

	public RenreNixApplication getAppContext() {
		return appContext;
	}

}
