/*
 * Three ticket states; ordinals run UNUSED 0, USED 1, EXPIRED 2.
 */
package com.ixtalor.sdk.ui.data.model;

public enum TicketType {
    UNUSED, USED, EXPIRED
}
