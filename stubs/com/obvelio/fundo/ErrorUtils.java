package com.obvelio.fundo;

import com.valbelia.bluetooth.utils.Utils;

/** Stand-in for the FunDo SDK's error text (com.obvelio.fundo), which no registry serves. */
public class ErrorUtils {
    public static String describe(Throwable t) {
        return Utils.describe(t);
    }
}
