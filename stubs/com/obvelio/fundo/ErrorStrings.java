package com.obvelio.fundo;

/** Stand-in for the FunDo SDK's error text (com.obvelio.fundo), which no registry serves. */
public class ErrorStrings {
    public static String describe(Throwable t) {
        return ErrorUtils.describe(t);
    }
}
