// Stand-in for the PiracyChecker licence check library: how a refused check is shown.
package com.github.javiersantos.piracychecker.enums;

/**
 * Only DIALOG is defined here; the library also has ACTIVITY, which shows the refusal on a screen
 * of its own.
 */
public enum Display {
    DIALOG
}
