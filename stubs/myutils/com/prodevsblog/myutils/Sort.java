// Stand-in for com.prodevsblog.myutils (served by no registry), written from its callers.
package com.prodevsblog.myutils;

public enum Sort {
    FIRST_TEXT_VALUE
}
