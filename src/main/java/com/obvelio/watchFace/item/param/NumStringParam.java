package com.obvelio.watchFace.item.param;

/** A number drawn as a string of digit frames. */
public class NumStringParam extends TextParam {
}
