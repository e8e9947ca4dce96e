/*
 * Declares a callback that receives a payment option, plus the option's value type, which compares
 * and hashes by title alone.
 */
package com.taobao.trip.train.ui.grab.vm;

public interface TrainGrabPayChangeListener {

    void onPaymentChange(Payment payment);

    public static class Payment {
        public String title;
        public String subTitle;
        public String description;
        public String displayTitle;
        /**
         * Left out of the constructor, so each new option starts unselected (false).
         */
        public boolean isSelected;

        public Payment(String title, String subTitle, String description, String displayTitle) {
            this.title = title;
            this.subTitle = subTitle;
            this.description = description;
            this.displayTitle = displayTitle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Payment payment = (Payment) o;

            // Two null titles count as equal, and the other fields, including isSelected, never
            // affect equality.
            return title != null ? title.equals(payment.title) : payment.title == null;

        }

        @Override
        public int hashCode() {
            // A null title hashes to 0, consistent with the title-only equals.
            return title != null ? title.hashCode() : 0;
        }
    }

}
