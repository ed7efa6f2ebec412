/*
 * Holds one duration option as four String fields, with the amounts kept as text rather than
 * numbers.
 */
package com.beldetia.wms.models;

public class Duration {

    public String Months;
    public String AmountPG;
    public String Amount;
    public String Text;

    public String getAmountPG() {
        return AmountPG;
    }

    public void setAmountPG(String amountPG) {
        this.AmountPG = amountPG;
    }

    public String getMonths() {
        return Months;
    }

    public void setMonths(String months) {
        this.Months = months;
    }

    /**
     * getMonth and setMonth are aliases of getMonths and setMonths: all four read or write the
     * same Months field.
     */
    public String getMonth() {
        return Months;
    }

    public void setMonth(String month) {
        this.Months = month;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }
}
