// Stand-in for com.hikvision.netsdk.INT_PTR of Hikvision's HCNetSDK (a camera SDK with native
// code that no registry serves): an int passed by reference.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;

    public INT_PTR() {
    }
}
