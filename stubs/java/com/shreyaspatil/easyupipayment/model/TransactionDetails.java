// Stand-in for the UPI payment library in this project (a billing stand-in): what a payment attempt
// reports back. The stand-in normally reports FAILURE (unpaid); see EasyUpiPayment.
package com.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private final String transactionId;
    private final String transactionRefId;
    private final String amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String transactionRefId, String amount,
                              TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
