/*
 * Single-method callback that receives one double through getValue.
 */
package com.dradanor.oplayerlibrary.callback;

public interface CurrTempListener {
    void getValue(double temp);
}
