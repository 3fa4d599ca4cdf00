package com.util;

/**
 * The monitor a scanner waits on until its result arrives.
 */
public class Lock {
}
