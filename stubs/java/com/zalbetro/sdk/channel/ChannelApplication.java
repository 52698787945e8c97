// Stand-in for the channel module's Application, which JfApplication extends.
package com.zalbetro.sdk.channel;

import android.app.Application;

public class ChannelApplication extends Application {
}
