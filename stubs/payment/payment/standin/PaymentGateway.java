// Stand-in for the payment service behind the paid plan: billing is not rebuilt, so no payment ever completes.
package payment.standin;

import android.content.Context;

public class PaymentGateway {

    /** Answers whether the payment of amount for description went through: always unpaid here. */
    public static boolean pay(Context context, String amount, String description) {
        return false;
    }
}
