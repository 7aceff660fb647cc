// Stand-in for the Easemob chat SDK's HyphenateException: thrown by calls that need a logged-in
// account or a message attribute that is absent.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
