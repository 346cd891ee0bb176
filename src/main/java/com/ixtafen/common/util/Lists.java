/*
 * Factory methods that return a new, empty ArrayList, typed either as ArrayList or as List.
 */
package com.ixtafen.common.util;

import java.util.ArrayList;
import java.util.List;

public class Lists {
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static <T> List<T> create() {
        return new ArrayList<>();
    }
}
