/*
 * Creates an empty generic ArrayList by delegating to Lists.newArrayList.
 */
package com.ixtafen.common.util;

import java.util.ArrayList;

public class CollectionUtils {
    public static <T> ArrayList<T> newArrayList() {
        return Lists.newArrayList();
    }
}
