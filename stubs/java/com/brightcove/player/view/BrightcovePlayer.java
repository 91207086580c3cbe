// Stand-in for the Brightcove player SDK (com.brightcove.player.view.BrightcovePlayer): the Activity
// base class of a player screen.
package com.brightcove.player.view;

import android.app.Activity;

public class BrightcovePlayer extends Activity {
}
