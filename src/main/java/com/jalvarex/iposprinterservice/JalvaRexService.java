/*
 * Declares an interface that extends Android's IInterface and adds no methods of its own.
 */
package com.jalvarex.iposprinterservice;

import android.os.IInterface;

public interface JalvaRexService extends IInterface {
}
