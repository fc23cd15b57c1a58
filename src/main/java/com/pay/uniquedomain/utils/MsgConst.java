/*
 * Fixed user-facing messages shared by the screens and the tests, so changing a wording changes
 * both.
 */
package com.pay.uniquedomain.utils;

public class MsgConst {
    public static final String NAME_ENTER = "Enter Name";
    public static final String CUSTOMER_ID_ENTER = "Please Enter Customer Id";
    public static final String OPERATOR_SELECT = "Please Select Operator";
    public static final String RESPONSE_INVALID = "Invalid Server Response";
}
