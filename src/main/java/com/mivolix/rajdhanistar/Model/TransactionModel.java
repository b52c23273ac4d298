/*
 * Read-only holder for one wallet transaction, keeping six of the eight constructor strings and
 * returning each through a getter unchanged.
 */
package com.mivolix.rajdhanistar.Model;

/**
 * One wallet transaction. transaction_type "1" is points in, "2" points out.
 */
public class TransactionModel {
    /**
     * transaction_type holds the code as text, so callers compare strings such as "1" rather than
     * numbers.
     */
    String amount, transaction_type, transaction_note, transfer_note, insert_date, tx_request_number;

    /**
     * transaction_id and amount_status are accepted but not stored, so nothing can read them back
     * from this object.
     */
    public TransactionModel(String transaction_id, String amount, String transaction_type, String transaction_note,
                            String transfer_note, String amount_status, String insert_date, String tx_request_number) {
        this.amount = amount;
        this.transaction_type = transaction_type;
        this.transaction_note = transaction_note;
        this.transfer_note = transfer_note;
        this.insert_date = insert_date;
        this.tx_request_number = tx_request_number;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getTransaction_note() {
        return transaction_note;
    }

    public String getTransfer_note() {
        return transfer_note;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public String getTx_request_number() {
        return tx_request_number;
    }
}
