/*
 * Enum of stored system variable names, each paired with a fixed integer from 1 to 5.
 */
package com.zensavo.encryption.storage;

/**
 * The system variables whose values are kept in the secure store; each value is the key it is stored under.
 */
public enum SystemVariables {
    SystemVariables_RenewToken_IV_Value(1),
    SystemVariables_ImageShow_K_Value(2),
    SystemVariables_ImageShow_IV_Value(3),
    SystemVariables_RenewToken_K_Value(4),
    SystemVariables_OpenOtherApplicationEncryptK_Value(5);

    /**
     * This value comes from the declaration, not from the ordinal; the first constant has value 1
     * but ordinal 0.
     */
    private final int value;

    SystemVariables(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
