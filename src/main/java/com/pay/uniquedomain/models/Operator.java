/*
 * Gson model of the operator-list reply: status, msg and an item list of name and code pairs.
 * These are filled from operator_name and operator_code through the Api's underscore naming
 * policy.
 */
package com.pay.uniquedomain.models;

import java.util.List;

public class Operator {

    private int status;
    private String msg;
    private List<Item> item;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Item> getItem() {
        return item;
    }

    public static class Item {
        private String operatorName, operatorCode;

        public String getOperatorName() {
            return operatorName;
        }

        public String getOperatorCode() {
            return operatorCode;
        }
    }
}
