package com.cytelix.game.plugin.channel.selfgame.app;

/** The user agreement screen: the web view screen under the name the login screen uses. */
public class UserAgentActivity extends WebViewActivity {
}
