package com.syvavel.utils;

/**
 * Package-private, so it is usable only inside com.syvavel.utils.
 */
enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND;
}
