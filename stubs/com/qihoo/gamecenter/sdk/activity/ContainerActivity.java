package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 game SDK's screen, which the SDK's vendor ships: a bare activity that the
 * SDK's requests are addressed to.
 */
public class ContainerActivity extends Activity {
}
