/*
 * Two read modes, MRZ and CAN, with no fields or behaviour beyond their declaration order.
 */
package vn.brileno.ekyc.sdk.eid.impl;

public enum ReadMode {
    MRZ,
    CAN
}
