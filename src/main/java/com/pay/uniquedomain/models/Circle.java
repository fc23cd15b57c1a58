/*
 * Gson model of the circle-list reply: status, msg and a data list. Each entry pairs a circle id
 * with its name, filled from circle_id and circle_name through the Api's naming policy.
 */
package com.pay.uniquedomain.models;

import java.util.List;

public class Circle {

    private int status;
    private String msg;
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String circleId, circleName;

        public String getCircleId() {
            return circleId;
        }

        public String getCircleName() {
            return circleName;
        }
    }
}
