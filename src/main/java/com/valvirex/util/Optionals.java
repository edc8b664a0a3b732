package com.valvirex.util;

import java.util.List;

public final class Optionals {

    public static boolean isEmtpy(List<?> list) {
        return list == null || list.isEmpty();
    }
}
