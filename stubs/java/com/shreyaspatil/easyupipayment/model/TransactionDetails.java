// Stand-in for the UPI payment library in this project (a billing stand-in): what a payment attempt
// reports back. The stand-in normally reports FAILURE (unpaid); see EasyUpiPayment.
package com.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private final TransactionStatus transactionStatus;

    public TransactionDetails(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
