/*
 * Seven named token states, declared in the order that fixes their ordinals.
 */
package com.briveren.ca.token;

public enum TOKEN_STATUS {
    PROVIDER_NOTFOUND,
    PIN_INCORRECT,
    TOKEN_AVAILABLE,
    TOKEN_NOTFOUND,
    TOKEN_UNINITIALIZED,
    TOKEN_LOCKED,
    SLOT_INVALID
}
