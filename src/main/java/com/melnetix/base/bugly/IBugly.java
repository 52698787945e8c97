/*
 * Initialised with a Context and an app id, then notified of login, game and payment events.
 */
package com.melnetix.base.bugly;

import android.content.Context;

public interface IBugly {
	void init(Context ctx,String appId);

	void login();

	void logout();

	void enterGame();

	void exitGame();

	void pay();

	void payEnd();
}
