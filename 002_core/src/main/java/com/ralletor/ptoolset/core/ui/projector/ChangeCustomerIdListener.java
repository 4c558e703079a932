/*
 * Callback run after ChangeCustomerIdAction applies a new identifier.
 */
package com.ralletor.ptoolset.core.ui.projector;

public interface ChangeCustomerIdListener {
    void customerIdChanged();
}
