/*
 * Stand-in for the payment service (billing), which is not part of this project: it takes no
 * money and answers "unpaid" to every order. Only a test's own call to setPaidForTest(true) makes
 * it answer "paid".
 */
package com.belvavan.haoyun.stub.pay;

import android.content.Context;

public class PayService {
	private static volatile boolean sPaid;
	private static volatile String sLastOrder;

	public PayService(Context context) {
	}

	/** Blocking call (run it off the main thread): pays the order, true when paid. */
	public boolean pay(String orderInfo) {
		sLastOrder = orderInfo;
		return sPaid;
	}

	/** For tests only: the answer of later pay() calls. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	/** For tests only: the order info of the last pay() call. */
	public static String getLastOrderForTest() {
		return sLastOrder;
	}
}
