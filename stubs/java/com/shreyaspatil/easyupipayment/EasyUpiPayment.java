// Stand-in for the UPI payment library in this project: a BILLING stand-in. No money moves and no
// payment app is opened. startPayment() always answers UNPAID: it reports a transaction with status
// FAILURE. The only way to make it answer otherwise is answerForTest(status), meant to be called by a
// test's own code (answerForTest(null) resets it); nothing in the app calls it.
package com.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import com.shreyaspatil.easyupipayment.model.PaymentApp;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {
    private static TransactionStatus testAnswer;

    private PaymentStatusListener listener;

    private EasyUpiPayment() {
    }

    /** For a test's own call only: the status the next payments report; null goes back to FAILURE. */
    public static void answerForTest(TransactionStatus status) {
        testAnswer = status;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void startPayment() {
        TransactionStatus status = testAnswer != null ? testAnswer : TransactionStatus.FAILURE;
        final TransactionDetails details = new TransactionDetails(status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onTransactionCancelled is never called here; the library calls it when the
                // payment is backed out of.
                listener.onTransactionCompleted(details);
            }
        });
    }

    public static class Builder {
        // Nobody is paid here, so none of the payment's details are kept.
        public Builder(Activity activity) {
        }

        public Builder with(PaymentApp paymentApp) {
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment();
        }
    }
}
