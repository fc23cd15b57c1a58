/*
 * Gson model of the profile reply: status, msg and one item holding the agent's eight text fields.
 */
package com.pay.uniquedomain.models;

public class Profile {

    private int status;
    private String msg;
    /**
     * Gson leaves this null when the reply has no item key, so getItem can return null and callers
     * must check it.
     */
    private Item item;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Item getItem() {
        return item;
    }

    public static class Item {
        /**
         * These all-lowercase names map to the JSON keys unchanged under the naming policy, so
         * each must match its key exactly.
         */
        private String name, user, mobile, email, address, city, pin, cname;

        public String getName() {
            return name;
        }

        public String getUser() {
            return user;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getPin() {
            return pin;
        }

        public String getCname() {
            return cname;
        }
    }
}
