/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.renrenix.sns.i;

public interface MyHandler {
}
