// Stand-in for the UPI payment library in this project (a billing stand-in): the payment app chosen.
package com.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    GOOGLE_PAY,
    PHONE_PE
}
