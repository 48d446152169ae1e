// Stand-in for the live-chat SDK, which cannot be had here: the consumer's first name, last name
// and phone number, built with ConsumerProfile.Builder.
package com.evdedex.messaging.sdk.api.model;

public class ConsumerProfile {
    private final String mFirstName;
    private final String mLastName;
    private final String mPhoneNumber;

    private ConsumerProfile(Builder builder) {
        mFirstName = builder.mFirstName;
        mLastName = builder.mLastName;
        mPhoneNumber = builder.mPhoneNumber;
    }

    public static class Builder {
        private String mFirstName;
        private String mLastName;
        private String mPhoneNumber;

        public Builder setFirstName(String firstName) {
            mFirstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            mLastName = lastName;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            mPhoneNumber = phoneNumber;
            return this;
        }

        public ConsumerProfile build() {
            return new ConsumerProfile(this);
        }
    }
}
