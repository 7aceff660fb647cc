// Stand-in for the Easemob chat SDK's EMOptions: the options handed to EMClient.init. The
// in-memory chat of this stand-in needs none, so it holds nothing.
package com.hyphenate.chat;

public class EMOptions {
}
