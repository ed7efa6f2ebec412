/*
 * Describes one payment against a sale as four strings: date, method, payment amount and
 * ChequeDDNumber. Each setter stores its argument and returns it, and nothing is validated or
 * converted.
 */
package com.beldetia.wms.sims.model;

public class SimsSalesPaymentModel {

    /**
     * All four start as null until set.
     */
    String Date, Method, Payment,ChequeDDNumber;

    public String getDate() {
        return Date;
    }

    public String setDate(String date) {
        Date = date;
        return date;
    }

    public String getMethod() {
        return Method;
    }

    public String setMethod(String method) {
        Method = method;
        return method;
    }

    public String getPayment() {
        return Payment;
    }

    public String setPayment(String payment) {
        Payment = payment;
        return payment;
    }

    public String getChequeDDNumber() {
        return ChequeDDNumber;
    }

    public String setChequeDDNumber(String chequeDDNumber) {
        ChequeDDNumber = chequeDDNumber;
        return chequeDDNumber;
    }
}
