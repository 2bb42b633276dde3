// Stand-in for the Pontiflex SDK's older package: the class its presence is checked by.
package com.pontiflex.mobile.sdk;

public class AdManager {
}
