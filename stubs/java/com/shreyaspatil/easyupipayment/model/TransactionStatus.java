// Stand-in for the UPI payment library in this project (a billing stand-in): a payment's outcome.
package com.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS,
    FAILURE,
    SUBMITTED
}
