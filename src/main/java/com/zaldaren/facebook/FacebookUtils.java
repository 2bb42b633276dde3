/*
 * Turns each FBPermission into its permission name, in the same order, giving an empty array when
 * none are passed.
 */
package com.zaldaren.facebook;

/**
 * Helper class fo facebook in soc. module
 */
public class FacebookUtils {

    public static String[] createPermission(FBPermission... permissions) {
        String[] temp = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            temp[i] = permissions[i].getNamePermission();
        }

        return temp;
    }

}
